/*
 * Holds the SDK registration values as strings: an app id, two public keys, a merchant bid and a
 * security level. HttpApiPresenter reads it from SDKRegisterKeyStore and sends getAppId() with
 * several of its platform requests.
 */
package link.here.btprotocol.http.bean;

public class SdkRegisgerBean {

    /**
     * appId : <APP_ID>
     * busPubKey : <BUS_PUBLIC_KEY>
     * iotPubKey : <IOT_PUBLIC_KEY>
     */

    private String appId;
    private String busPubKey;
    private String iotPubKey;

    /**
     * These two are not part of the sample payload listed above, and they stay null unless set.
     */
    private String merchantBid;
    private String securityLevel;

    public String getMerchantBid() {
        return merchantBid;
    }

    public void setMerchantBid(String merchantBid) {
        this.merchantBid = merchantBid;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(String securityLevel) {
        this.securityLevel = securityLevel;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBusPubKey() {
        return busPubKey;
    }

    public void setBusPubKey(String busPubKey) {
        this.busPubKey = busPubKey;
    }

    public String getIotPubKey() {
        return iotPubKey;
    }

    public void setIotPubKey(String iotPubKey) {
        this.iotPubKey = iotPubKey;
    }
}
