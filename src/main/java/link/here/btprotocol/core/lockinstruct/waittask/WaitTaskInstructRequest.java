/*
 * Sends one instruction to a connected lock over Bluetooth and reports the outcome to the
 * platform, the app server and the caller. If the lock's first reply carries cmd -95,
 * execLockResultA1 sends a follow-up CMD_A1 check; any other reply goes straight to
 * execLockResult. That method chains two asynchronous steps, platform notification and then the
 * server task callback, and only the last of these calls the caller's callback.
 */
package link.here.btprotocol.core.lockinstruct.waittask;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.bean.LockResponesResult;
import link.here.btprotocol.bean.LockRessponesCmdBean;
import link.here.btprotocol.core.BTInstructNotifyPlatform;
import link.here.btprotocol.core.BTLeConnenctManager;
import link.here.btprotocol.core.EnumDeviceStatus;
import link.here.btprotocol.core.listener.OnLockCmdExecuteListener;
import link.here.btprotocol.core.lockinstruct.bean.InstructKeyBean;
import link.here.btprotocol.core.utils.BtPackageUtil;
import link.here.btprotocol.core.utils.LockResultStatus;
import link.here.btprotocol.http.persenter.HttpApiPresenter;
import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;

/**
 * @TODO 独立安全智能锁sdk 分发指令到锁，响应通知app后台服务器指令的执行结果
 */
public class WaitTaskInstructRequest {

    private static WaitTaskInstructRequest mInstance;

    /**
     * Lazily creates the single instance, re-checking inside the class lock so that only the first
     * thread to enter builds it.
     */
    public static WaitTaskInstructRequest getInstance() {
        if (mInstance == null) {
            synchronized (WaitTaskInstructRequest.class) {
                if (mInstance == null) {
                    mInstance = new WaitTaskInstructRequest();
                }
            }
        }
        return mInstance;
    }

    private WaitTaskInstructRequest() {
    }

    /**
     * 标准指令执行用这个
     *
     * @param instructKeyBean
     */
    public void execInstructCmd(final InstructKeyBean instructKeyBean, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Looks up the connection by lock MAC in the shared map; a missing entry or any status
        // other than CONNECT_CONNECTED leads to the e_301 branch, and nothing is written.
        final BTLeConnenctManager bluetoothConnenctManager = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(instructKeyBean.getLockMac());
        if (bluetoothConnenctManager != null && bluetoothConnenctManager.getCurrConnctStatus() == EnumDeviceStatus.CONNECT_CONNECTED) {
            //TODO 先这样判断锁是否连接 发送指令数据包
            bluetoothConnenctManager.writeData(BitConverter.fromHexString(BtPackageUtil.createToLockData(instructKeyBean.getHereLinkEnumCmd().getCmd(), instructKeyBean.getInstructKey()).toHexString(),""),
                    new OnLockCmdExecuteListener<LockResponesResult<LockRessponesCmdBean>>() {
                        @Override
                        public void result(LockResponesResult<LockRessponesCmdBean> result) {
                            // getData() is read only when the code is 0, because of short-circuit
                            // evaluation; code 0 with cmd -95 takes the A1 path, and every other
                            // reply, failures included, is reported as it is.
                            if (result.getCode() == 0 && result.getData().cmd == -95) {
                                //需要a1一系列指令
                                execLockResultA1(instructKeyBean, result.getData(), lockBtExecuteCallBack);
                            } else {
                                execLockResult(instructKeyBean, result, lockBtExecuteCallBack);
                            }
                        }
                    });
        } else {
            // The caller hears back at once with an empty sequence number, and neither the
            // platform nor the server is notified.
            lockBtExecuteCallBack.result("", LockResultStatus.status.e_301.getCode(), LockResultStatus.status.e_301.getMessage());
        }
    }

    /**
     * 接收到A1的向锁请求一系列校验
     *
     * @param lockRessponesCmdBean
     * @param lockBtExecuteCallBack
     */
    private void execLockResultA1(final InstructKeyBean instructKeyBean, LockRessponesCmdBean lockRessponesCmdBean, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Decrypts the reply payload, then reads bytes 1 and 2 of the plain data as a 16-bit
        // serial, so the decrypted array must hold at least three bytes.
        byte[] decryptedData = DoorLockKit.getInstance().aesDecrypt2(BitConverter.fromHexString(lockRessponesCmdBean.data,""));
        short serialShort=BitConverter.toInt16(new byte[]{decryptedData[1],decryptedData[2]},0);
        final BTLeConnenctManager bluetoothConnenctManager = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(instructKeyBean.getLockMac());
        // Builds the check data from the lock MAC and that serial, then sends it as a CMD_A1
        // packet on the same connection.
        String checkData=BtPackageUtil.createCheckLockA1Data(instructKeyBean.getLockMac(), serialShort,"");
        bluetoothConnenctManager.writeData(BitConverter.fromHexString(BtPackageUtil.createToLockData(HereLinkEnumCmd.CMD_A1.getCmd(),
                checkData).toHexString()), new OnLockCmdExecuteListener<LockResponesResult<LockRessponesCmdBean>>() {
            @Override
            public void result(LockResponesResult<LockRessponesCmdBean> result) {
                // The A1 reply, not the first reply, is what gets reported, whatever its code.
                execLockResult(instructKeyBean, result, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 执行结果通知app后台服务器
     *
     * @param result
     */
    private void execLockResult(final InstructKeyBean instructKeyBean, LockResponesResult<LockRessponesCmdBean> result, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Sends the bean's sequence number, cmd, pid and MAC with the raw lock result; the server
        // callback runs only inside this notification's callback.
        BTInstructNotifyPlatform.getInstance().platformNotify(instructKeyBean.getSeqNum(), instructKeyBean.getHereLinkEnumCmd().getCmd(),
                instructKeyBean.getPid(), instructKeyBean.getLockMac(), true, result, new LockBtExecuteCallBack() {
                    @Override
                    public void result(final String seqNum, int code, final String protocolMessage) {
                        // The server only ever sees 1 or 2: a platform code of 1 stays 1, and any
                        // other value, for example 0, becomes 2.
                        if (code != 1) {
                            code = 2;
                        }
                        HttpApiPresenter.getInstance().lockTaskCallback(seqNum, code, new LockApiExecuteCallBack<String>() {
                            @Override
                            public void result(int code, String taskCallbackMessage, String data) {
                                // The caller receives the server callback's own code, which
                                // shadows the outer one. Only CMD_43 forwards the platform's
                                // protocol message, which carries the hardware protocol data;
                                // every other command forwards the server's message.
                                if (instructKeyBean.getHereLinkEnumCmd()== HereLinkEnumCmd.CMD_43){
                                    //返回设备硬件数据协议信息
                                    lockBtExecuteCallBack.result(seqNum, code, protocolMessage);
                                }else{
                                    //返回执行指令给应用
                                    lockBtExecuteCallBack.result(seqNum, code, taskCallbackMessage);
                                }

                            }
                        });
                    }
                });
    }

}
