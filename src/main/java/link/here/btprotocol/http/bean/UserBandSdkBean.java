/*
 * Holds the result of binding a user to the SDK, all as strings: app id, record id, creation time,
 * authorisation window, bid, huid and a bst token. HttpApiPresenter reads it from
 * UserBindKeyStore. It uses getHuid() both to decide whether a user bind is still needed and as
 * the user id in its requests.
 */
package link.here.btprotocol.http.bean;

public class UserBandSdkBean {

    /**
     * appId : <APP_ID>
     * id : <ID>
     * gmtCreate : 1561883048000
     * gmtAuthStart : 1546309859000
     * gmtAuthEnd : 4170781859000
     * bid : <BID>
     * huid : <HUID>
     * bst : <BST_TOKEN>
     */

    private String appId;
    private String id;
    /**
     * The gmt values are strings, so comparing them as times needs parsing to numbers first. A
     * plain string comparison matches numeric order only when both values have the same number of
     * digits.
     */
    private String gmtCreate;
    private String gmtAuthStart;
    private String gmtAuthEnd;
    private String bid;
    private String huid;
    private String bst;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGmtAuthStart() {
        return gmtAuthStart;
    }

    public void setGmtAuthStart(String gmtAuthStart) {
        this.gmtAuthStart = gmtAuthStart;
    }

    public String getGmtAuthEnd() {
        return gmtAuthEnd;
    }

    public void setGmtAuthEnd(String gmtAuthEnd) {
        this.gmtAuthEnd = gmtAuthEnd;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public String getBst() {
        return bst;
    }

    public void setBst(String bst) {
        this.bst = bst;
    }
}
