/*
 * Sends lock instructions over an already connected Bluetooth LE link and routes each reply from
 * the lock to the handler for that command. buildInstructKeyCmd is the entry point.
 * execInstructCmd finds the connection manager by lock MAC, packs and writes the command, and
 * passes an A1 reply to the signed-challenge step. Every other reply goes straight to
 * execLockResult, which picks a BTInstructNotifyPlatform handler or the CMD_76 path by command.
 * When the lock answers 227, a time-sync instruction is fetched from the server and sent as
 * CMD_73, then the original instruction is sent again.
 */
package link.here.btprotocol.core;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.bean.LockResponesResult;
import link.here.btprotocol.bean.LockRessponesCmdBean;
import link.here.btprotocol.core.listener.OnLockCmdExecuteListener;
import link.here.btprotocol.core.lockinstruct.bean.InstructKeyBean;
import link.here.btprotocol.core.lockinstruct.bean.UserInstructKeyLockBean;
import link.here.btprotocol.core.utils.BtPackageUtil;
import link.here.btprotocol.core.utils.LockResultStatus;
import link.here.btprotocol.http.bean.UserBtInstructKeyBean;
import link.here.btprotocol.http.persenter.HttpApiPresenter;
import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;

public class BTInstructRequestControl {
    //Singleton
    private static  BTInstructRequestControl mInstance;
    /**
     * Lazily creates the shared instance; the second null check inside the class lock stops a
     * thread that waited on the lock from building a second object.
     */
    public static BTInstructRequestControl getInstance(){
        if(null==mInstance){
            synchronized (BTInstructRequestControl.class){
                if(null==mInstance){
                    mInstance =new BTInstructRequestControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private BTInstructRequestControl(){
    }
    //==============================Constructing instructions===============================================


    public void buildInstructKeyCmd(InstructKeyBean userInstructKeyLockBean, LockBtExecuteCallBack lockBtExecuteCallBack){
        // Wraps the caller's callback: code 227 starts the time-sync-and-retry chain, and any
        // other code is forwarded with the lock's own seqNum.
        execInstructCmd(userInstructKeyLockBean, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqNum, int code, String message) {
                // 227: the lock time has to be synchronized before the instruction can run
                if(code==227){
                    execSdkSetTimeAndStrusctKeyCmdLock(userInstructKeyLockBean, new LockBtExecuteCallBack() {
                        @Override
                        public void result(String seqNum, int code, String message) {
                            // The outcome of the sync-and-retry chain is forwarded with an empty
                            // seqNum, not the seqNum the retried instruction reported.
                            lockBtExecuteCallBack.result("",code,message);
                        }
                    });
                }else{
                    lockBtExecuteCallBack.result(seqNum,code,message);
                }
            }
        });
    }

    /**
     * Request the server to set the time first, and then set the time to the lock
     * @param userInstructKeyLockBean
     */
    private void execSdkSetTimeAndStrusctKeyCmdLock(InstructKeyBean userInstructKeyLockBean,LockBtExecuteCallBack lockBtExecuteCallBack) {

        // Asks the server for a time-set instruction for this pid. A nonzero code ends the chain
        // and reports it under the original instruction's seqNum, so nothing is sent to the lock.
        HttpApiPresenter.getInstance().requestSetTimeInstruct(userInstructKeyLockBean.getPid(), new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
            @Override
            public void result(int code, String message, UserBtInstructKeyBean bean) {
                if(code!=0){
                    lockBtExecuteCallBack.result(userInstructKeyLockBean.getSeqNum(),code,message);
                    return;
                }
                // After the time is set, run the original instruction again
                LockBtExecuteCallBack rerunCallBack =new LockBtExecuteCallBack() {
                    // Ignores how the lock answered the CMD_73 time sync and always resends the
                    // original instruction. That resend goes through execInstructCmd, not
                    // buildInstructKeyCmd, so a second 227 reaches the caller instead of starting
                    // another sync, and the chain cannot loop.
                    @Override
                    public void result(String seqNum, int code, String message) {
                        execInstructCmd(userInstructKeyLockBean, lockBtExecuteCallBack);

                    }
                };

                //Command to build a synchronization lock time UserInstructKeyLockBean
                InstructKeyBean setTimeInstructKeyBean=new InstructKeyBean(userInstructKeyLockBean.getPid(),userInstructKeyLockBean.getLockMac(),HereLinkEnumCmd.CMD_73,bean.getSeqNum(),bean.getInstructionContent(),null);

                execInstructCmd(setTimeInstructKeyBean,rerunCallBack);

            }
        });
    }


    private void execInstructCmd(InstructKeyBean userInstructKeyLockBean, LockBtExecuteCallBack lockBtExecuteCallBack) {

        // Connections are keyed by lock MAC. A missing manager or any state other than
        // CONNECT_CONNECTED is reported as e_301 with an empty seqNum, and nothing is written.
        BTLeConnenctManager btLeConnenctManager = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(userInstructKeyLockBean.getLockMac());
        if(null!=btLeConnenctManager&&(btLeConnenctManager.getCurrConnctStatus()== EnumDeviceStatus.CONNECT_CONNECTED)){
            //构建通讯指令内容并发送
            byte[] cmdData = BitConverter.fromHexString(BtPackageUtil.createToLockData(userInstructKeyLockBean.getHereLinkEnumCmd().getCmd(), userInstructKeyLockBean.getInstructKey()).toHexString(),"");

            btLeConnenctManager.writeData(cmdData,new OnLockCmdExecuteListener<LockResponesResult<LockRessponesCmdBean>>() {
                @Override
                public void result(LockResponesResult<LockRessponesCmdBean> lockResult) {
                    // A successful A1 reply means the lock wants a signed challenge before it
                    // answers. The cast requires the bean to be a UserInstructKeyLockBean in that
                    // case, or a ClassCastException is thrown inside the listener.
                    if(lockResult.getCode()==0 && lockResult.getData().cmd==(byte)0xA1){
                        execLockResultA1((UserInstructKeyLockBean) userInstructKeyLockBean, lockResult.getData(), lockBtExecuteCallBack);
                    }else{
                        execLockResult(userInstructKeyLockBean, lockResult, lockBtExecuteCallBack);
                    }
                }
            });
        }else{
            lockBtExecuteCallBack.result("",LockResultStatus.status.e_301.getCode(),LockResultStatus.status.e_301.getMessage());
        }
    }

    /**
     * Process device response data A1
     * A1 response after successful data processing
     */
    private void execLockResultA1(UserInstructKeyLockBean userInstructKeyLockBean,LockRessponesCmdBean lockRessponesCmdBean,LockBtExecuteCallBack lockBtExecuteCallBack){

        //解析数据
        byte[] encryptedData = BitConverter.fromHexString(lockRessponesCmdBean.data,"");
        // The A1 payload arrives as hex and is decrypted through the native DoorLockKit before it
        // is parsed.
        byte[] decryptedData = DoorLockKit.getInstance().aesDecrypt2(encryptedData);
        //2.1 Taking out serial number
        byte[] serialByte = new byte[2];
        // Bytes 1 and 2 of the decrypted payload hold the 16-bit serial number, so the payload
        // needs at least three bytes or arraycopy throws.
        System.arraycopy(decryptedData, 1, serialByte, 0, 2);
        short serialShort = BitConverter.toInt16(serialByte, 0);

        //2.3 Constructing signature data pc
        BTLeConnenctManager btLeConnenctManager = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(userInstructKeyLockBean.getLockMac());

        // The signature ties the lock MAC, the serial the lock just issued and the user's password
        // together, so a reply is only valid for this challenge.
        String checkPassword = BtPackageUtil.createCheckLockA1Data(userInstructKeyLockBean.getLockMac(), serialShort,userInstructKeyLockBean.getPassword());

        //2.4 Send checkPassword signature data to the lock
        btLeConnenctManager.writeData(BitConverter.fromHexString(BtPackageUtil.createToLockData(HereLinkEnumCmd.CMD_A1.getCmd(), checkPassword).toHexString()),new OnLockCmdExecuteListener<LockResponesResult<LockRessponesCmdBean>>() {
            @Override
            public void result(LockResponesResult<LockRessponesCmdBean> lockResult) {
                // The lock's answer to the signature is dispatched with the original bean, so the
                // handler is chosen by the original command and not by A1.
                execLockResult(userInstructKeyLockBean, lockResult, lockBtExecuteCallBack);
            }
        });
    }


    /**
     * Processing 76 instructions
     */
    private void execLockResult76(InstructKeyBean userInstructKeyLockBean, LockResponesResult<LockRessponesCmdBean> lockResult,LockBtExecuteCallBack lockBtExecuteCallBack) {

        // Repeats the caller's CMD_76 check, so this method does nothing for any other command.
        if(userInstructKeyLockBean.getHereLinkEnumCmd()==(HereLinkEnumCmd.CMD_76)){

            // A transport or protocol failure is forwarded with its own code and message before
            // executeStatus is read.
            if(lockResult.getCode()!=0){
                lockBtExecuteCallBack.result(userInstructKeyLockBean.getSeqNum(), lockResult.getCode(), lockResult.getMassage());
                return;
            }

            // executeStatus 1 counts as success, and the lock's data string is passed back as the
            // message. The code the caller sees is executeStatus, not 0.
            if(lockResult.getData().executeStatus==1){
                lockBtExecuteCallBack.result(userInstructKeyLockBean.getSeqNum(), lockResult.getData().executeStatus, lockResult.getData().data);
            }else {
                // Any other status, for example 2, is turned into text by
                // LockResultStatus.defeated and reported with that status as the code.
                String message = LockResultStatus.defeated(lockResult.getData().executeStatus);
                lockBtExecuteCallBack.result( userInstructKeyLockBean.getSeqNum(), lockResult.getData().executeStatus, message);
            }
        }
    }


    /**
     * The entrance of data processing is returned by the lock, and the platform and user are notified.
     */
    private void execLockResult(InstructKeyBean userInstructKeyLockBean, LockResponesResult<LockRessponesCmdBean> lockResult,LockBtExecuteCallBack lockBtExecuteCallBack) {

        // Picks the handler by the command sent, not by the reply. Only CMD_76 is handled locally,
        // and every other command is passed to BTInstructNotifyPlatform whatever lockResult's code
        // is.
        if(userInstructKeyLockBean.getHereLinkEnumCmd()==(HereLinkEnumCmd.CMD_76)){
            //76 processing
            execLockResult76(userInstructKeyLockBean, lockResult, lockBtExecuteCallBack);
        }else if(userInstructKeyLockBean.getHereLinkEnumCmd()==(HereLinkEnumCmd.CMD_31)){
            // In bind commands, the process is different from other commands
            BTInstructNotifyPlatform.getInstance().userBindLockResultPlatformNotify(userInstructKeyLockBean,lockResult,lockBtExecuteCallBack);
        }else if(userInstructKeyLockBean.getHereLinkEnumCmd()==(HereLinkEnumCmd.CMD_01)){
            //init lock
            BTInstructNotifyPlatform.getInstance().initLockPlatformNotify(userInstructKeyLockBean.getSeqNum(),userInstructKeyLockBean.getHereLinkEnumCmd().getCmd(),userInstructKeyLockBean.getPid(),userInstructKeyLockBean.getLockMac(),lockResult,lockBtExecuteCallBack);
        }else if(userInstructKeyLockBean.getHereLinkEnumCmd()==(HereLinkEnumCmd.CMD_45)){
            // 45 process lock business and protocol version
            BTInstructNotifyPlatform.getInstance().businessAndProtocolPlatformNotify(userInstructKeyLockBean.getSeqNum(),userInstructKeyLockBean.getHereLinkEnumCmd().getCmd(),userInstructKeyLockBean.getPid(),userInstructKeyLockBean.getLockMac(),lockResult,lockBtExecuteCallBack);
        }else if(userInstructKeyLockBean.getHereLinkEnumCmd()==(HereLinkEnumCmd.CMD_75)){
            // Obtain lock log
            BTInstructNotifyPlatform.getInstance().lockLogNotify(userInstructKeyLockBean.getSeqNum(),userInstructKeyLockBean.getHereLinkEnumCmd().getCmd(),userInstructKeyLockBean.getPid(),userInstructKeyLockBean.getLockMac(),lockResult,lockBtExecuteCallBack);
        }
        else{
            // Every command without its own branch goes to the generic platform notifier, with the
            // boolean argument always true from here.
            BTInstructNotifyPlatform.getInstance().platformNotify(userInstructKeyLockBean.getSeqNum(),userInstructKeyLockBean.getHereLinkEnumCmd().getCmd(),userInstructKeyLockBean.getPid(),userInstructKeyLockBean.getLockMac(),true,lockResult,lockBtExecuteCallBack);
        }
    }

}
