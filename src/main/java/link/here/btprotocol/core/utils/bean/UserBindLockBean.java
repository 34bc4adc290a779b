/*
 * Plain pair of strings, a key and the platform data package returned to the caller, both null
 * until set and never parsed or checked here.
 */
package link.here.btprotocol.core.utils.bean;

public class UserBindLockBean {

    /**  30密钥 */
    private String key30 ;
    /** 返回的平台数据包 */
    private String protocolPlatformData ;

    public String getProtocolPlatformData() {
        return protocolPlatformData;
    }

    public void setProtocolPlatformData(String protocolPlatformData) {
        this.protocolPlatformData = protocolPlatformData;
    }

    public String getKey30() {
        return key30;
    }

    public void setKey30(String key30) {
        this.key30 = key30;
    }
}
