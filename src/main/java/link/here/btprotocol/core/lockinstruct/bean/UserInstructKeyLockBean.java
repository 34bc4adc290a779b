/*
 * Carries an instruction that needs a password to be verified, adding that value to the shared
 * fields of InstructKeyBean.
 */
package link.here.btprotocol.core.lockinstruct.bean;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.LockBtExecuteCallBack;

public class UserInstructKeyLockBean extends InstructKeyBean {

    /**
     * 验证密码的值
     */
    private String password = "";

    /**
     * Leaves the password as an empty string rather than null until setPassword is called.
     */
    public UserInstructKeyLockBean() {
    }

    /**
     * Sets only the password; every inherited field stays null.
     */
    public UserInstructKeyLockBean(String password) {
        this.password = password;
    }

    public UserInstructKeyLockBean(String pid, String lockMac, HereLinkEnumCmd hereLinkEnumCmd, String seqNum, String instructKey,
                                   String password, LockBtExecuteCallBack lockBtExecuteCallBack) {
        super(pid, lockMac, hereLinkEnumCmd, seqNum, instructKey, lockBtExecuteCallBack);
        this.password = password;
    }

    /**
     * Omits the password, so it keeps its empty-string default rather than null.
     */
    public UserInstructKeyLockBean(String pid, String lockMac, HereLinkEnumCmd hereLinkEnumCmd, String seqNum, String instructKey, LockBtExecuteCallBack lockBtExecuteCallBack) {
        super(pid, lockMac, hereLinkEnumCmd, seqNum, instructKey, lockBtExecuteCallBack);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
