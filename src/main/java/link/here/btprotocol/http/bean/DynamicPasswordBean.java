/*
 * Holds a dynamic password and its seqNum as plain strings.
 * HttpApiPresenter.requestProtocolPaformDynamicPassword hands an instance to its callback as the
 * data of a reply.
 */
package link.here.btprotocol.http.bean;

/*************************************
 * 功 能 描 述：动态密码
 **************************************/
public class DynamicPasswordBean {

    /**
     * 动态密码
     **/
    private String password;
    /**
     * 密钥
     **/
    private String seqNum;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }
}
