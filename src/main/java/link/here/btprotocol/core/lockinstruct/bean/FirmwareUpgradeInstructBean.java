/*
 * Carries one firmware-upgrade instruction: the routing fields inherited from InstructKeyBean,
 * plus the firmware image as a hex string that stays null unless a constructor or setter supplies
 * it.
 */
package link.here.btprotocol.core.lockinstruct.bean;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.LockBtExecuteCallBack;

public class FirmwareUpgradeInstructBean extends InstructKeyBean {

    /**
     * 固件hexdata,bin文件,升级需要只是
     */
    private String firmwareHexdata;

    public FirmwareUpgradeInstructBean() {
    }

    public FirmwareUpgradeInstructBean(String firmwareHexdata) {
        this.firmwareHexdata = firmwareHexdata;
    }

    /**
     * Passes the six shared values to the base constructor; in the argument order, the firmware
     * hex sits between instructKey and the callback.
     */
    public FirmwareUpgradeInstructBean(String pid, String lockMac, HereLinkEnumCmd hereLinkEnumCmd, String seqNum, String instructKey,
                                   String firmwareHexdata, LockBtExecuteCallBack lockBtExecuteCallBack) {
        super(pid, lockMac, hereLinkEnumCmd, seqNum, instructKey, lockBtExecuteCallBack);
        this.firmwareHexdata = firmwareHexdata;
    }

    public String getFirmwareHexdata() {
        return firmwareHexdata;
    }

    public void setFirmwareHexdata(String firmwareHexdata) {
        this.firmwareHexdata = firmwareHexdata;
    }
}
