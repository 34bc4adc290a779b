/*
 * Runs a lock firmware upgrade over Bluetooth. requestFrimWareUpgrade chains asynchronous steps:
 * it reads lock details, fetches firmware metadata, downloads the hex image, obtains a
 * server-issued instruction key and checks Bluetooth permission. Along the way it reports progress
 * as code 400 and stops at the first failure, then queues a FirmwareUpgradeInstructBean under a
 * timeout task. execFrimWareUpgradeing takes such a bean and sends a CMD_06 start instruction.
 * Once the lock accepts it, buildFirmwareInstruct streams the image on its own thread as
 * 400-character CMD_07 frames through execFirmwareFrame, sending the next frame only after the
 * previous one is acknowledged. Lock replies succeed on code 1, while the HTTP and permission
 * steps succeed on 0.
 */
package link.here.btprotocol.core.utils.frimware;

import android.content.Context;
import android.text.TextUtils;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.bean.LockResponesResult;
import link.here.btprotocol.bean.LockRessponesCmdBean;
import link.here.btprotocol.core.BTInstructNotifyPlatform;
import link.here.btprotocol.core.BTLeConnenctManager;
import link.here.btprotocol.core.EnumDeviceStatus;
import link.here.btprotocol.core.listener.OnLockCmdExecuteListener;
import link.here.btprotocol.core.lockinstruct.LockInstructManager;
import link.here.btprotocol.core.lockinstruct.bean.FirmwareUpgradeInstructBean;
import link.here.btprotocol.core.utils.BtPackageUtil;
import link.here.btprotocol.core.utils.LockResultStatus;
import link.here.btprotocol.core.utils.bean.LockDetailBean;
import link.here.btprotocol.http.bean.LockFirmwareBean;
import link.here.btprotocol.http.bean.UserBtInstructKeyBean;
import link.here.btprotocol.http.persenter.HttpApiDownloadFirmWarePersenter;
import link.here.btprotocol.http.persenter.HttpApiPresenter;
import link.here.btprotocol.http.utils.DownloadFirmWareCallBack;
import link.here.btprotocol.utils.BitConverter;
import link.here.btprotocol.utils.HereLinkBTUtils;

public class FirmwareUpgradePersenter {

    private static FirmwareUpgradePersenter mInstance;

    private FirmwareUpgradePersenter() {

    }

    /**
     * The field is checked again inside the class lock, so two threads making the first call
     * together still create only one instance.
     */
    public static FirmwareUpgradePersenter getInstance() {
        if (mInstance == null) {
            synchronized (FirmwareUpgradePersenter.class) {
                if (mInstance == null) {
                    mInstance = new FirmwareUpgradePersenter();
                }
            }

        }
        return mInstance;
    }


    /**
     * The callback receives 400 with a stage text at each step, and otherwise the failing step's
     * own code and message; pid goes to both HTTP calls and into the queued bean.
     */
    public void requestFrimWareUpgrade(final Context activity, String pid, final String lockmac, final SdkExecuteCallBack sdkExecuteCallBack) {

        sdkExecuteCallBack.result(400, "正在检查门锁状态");
        HereLinkAPI.obtainLockDetail(activity, lockmac, new LockApiExecuteCallBack<LockDetailBean>() {
            @Override
            public void result(int code, String message, LockDetailBean data) {
                // Lock-detail success is code 1, unlike the HTTP, download and permission steps
                // below, which succeed on 0.
                if (code != 1) {
                    sdkExecuteCallBack.result(code, message);
                    return;
                }
                // A status of 0x01 ends the flow with code 5 before any network request is made.
                if (data.getLockStatus() == (byte) 0x01) {
                    sdkExecuteCallBack.result(5, "门锁未绑定");
                    return;
                }

                sdkExecuteCallBack.result(400, "正在获取升级固件");
                HttpApiPresenter.getInstance().getLockFirmwareLocksoft(pid, new LockApiExecuteCallBack<LockFirmwareBean>() {
                    @Override
                    public void result(int code, String message, LockFirmwareBean data) {

                        if (code != 0) {
                            sdkExecuteCallBack.result(code, message);
                            return;
                        }
                        // Both md5 and the download address must be non-empty, otherwise the flow
                        // reports -2001; md5 is only checked for presence here.
                        if (TextUtils.isEmpty(data.getMd5()) || TextUtils.isEmpty(data.getSoftAddress())) {
                            sdkExecuteCallBack.result(-2001, "没有获取到固件包");
                            return;
                        }

                        sdkExecuteCallBack.result(400, "正在下载固件");
                        HttpApiDownloadFirmWarePersenter.getInstance().dowanload(data.getSoftAddress(), new DownloadFirmWareCallBack() {
                            @Override
                            public void result(int code, String message, final String hexdata) {
                                if (code != 0) {
                                    sdkExecuteCallBack.result(code, message);
                                    return;
                                }
                                sdkExecuteCallBack.result(400, "正在请求升级");
                                // The reply's seqNum and instruction content become the sequence
                                // number and key of the CMD_06 start packet built below.
                                HttpApiPresenter.getInstance().userUpdateFW(pid, new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                                    @Override
                                    public void result(int code, String message, UserBtInstructKeyBean data) {
                                        if (code != 0) {
                                            sdkExecuteCallBack.result(code, message);
                                            return;
                                        }
                                        final FirmwareUpgradeInstructBean firmwareUpgradeInstructBean = new FirmwareUpgradeInstructBean();
                                        firmwareUpgradeInstructBean.setPid(pid);
                                        firmwareUpgradeInstructBean.setLockMac(lockmac);
                                        firmwareUpgradeInstructBean.setHereLinkEnumCmd(HereLinkEnumCmd.CMD_06);
                                        firmwareUpgradeInstructBean.setSeqNum(data.getSeqNum());
                                        firmwareUpgradeInstructBean.setInstructKey(data.getInstructionContent());
                                        firmwareUpgradeInstructBean.setFirmwareHexdata(hexdata);
                                        HereLinkBTUtils.BTPermissions(activity, new SdkExecuteCallBack() {
                                            @Override
                                            public void result(int code, String message) {
                                                if (code != 0) {
                                                    sdkExecuteCallBack.result(code, message);
                                                    return;
                                                }
                                                // The upper-cased MAC is used both for the task and
                                                // as the key removed from LockInstructManager's
                                                // upgrade map on timeout.
                                                new LockFirmwareUpgradeCallBack(lockmac.toUpperCase(), pid, (short) 15, (short) 25) {

                                                    @Override
                                                    protected void doTimeOut(int code, String message) {
                                                        sdkExecuteCallBack.result(code, message);
                                                        LockInstructManager.getInstance().getFirmwareUpgradeCmds().remove(lockmac.toUpperCase());
                                                        currCmdThread.interrupt();
                                                        currObserverThread.interrupt();
                                                    }

                                                    @Override
                                                    protected void doInBackground() {
                                                        LockBtExecuteCallBack lockBtExecuteCallBack = new LockBtExecuteCallBack() {

                                                            @Override
                                                            public void result(String seqNum, int code, String message) {
                                                                // Every report stamps the current time on the task;
                                                                // 400 is progress and keeps the observer thread
                                                                // running, while any other code is final and
                                                                // interrupts it.
                                                                setCurrThreadTimes(System.currentTimeMillis());
                                                                if (code != 400) {
                                                                    currObserverThread.interrupt();
                                                                }
                                                                sdkExecuteCallBack.result(code, message);
                                                            }
                                                        };

                                                        firmwareUpgradeInstructBean.setLockBtExecuteCallBack(lockBtExecuteCallBack);
                                                        // The bean is queued rather than sent here; its
                                                        // attached callback is what execFrimWareUpgradeing
                                                        // later uses for the no-connection error.
                                                        LockInstructManager.getInstance().putfirmwareUpgradeCmds(firmwareUpgradeInstructBean);
                                                    }
                                                }.execLockCmdTask();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }


    public void execFrimWareUpgradeing(final FirmwareUpgradeInstructBean firmwareUpgradeInstructBean, final LockBtExecuteCallBack lockBtExecuteCallBack) {

        // Looks up the connection by the bean's lockMac exactly as stored, and requires
        // CONNECT_CONNECTED before writing anything.
        final BTLeConnenctManager btLeConnenctManager = HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(firmwareUpgradeInstructBean.getLockMac());
        if (btLeConnenctManager == null || btLeConnenctManager.getCurrConnctStatus() != EnumDeviceStatus.CONNECT_CONNECTED) {
            // This error goes to the bean's own callback, not the lockBtExecuteCallBack argument.
            firmwareUpgradeInstructBean.getLockBtExecuteCallBack().result("", LockResultStatus.status.e_301.getCode(), LockResultStatus.status.e_301.getMessage());
            return;
        }
        // The packet is built as hex and then converted back to bytes for the write.
        String lockData = BtPackageUtil.createToLockData(firmwareUpgradeInstructBean.getHereLinkEnumCmd().getCmd(), firmwareUpgradeInstructBean.getInstructKey()).toHexString();
        btLeConnenctManager.writeData(BitConverter.fromHexString(lockData, ""), new OnLockCmdExecuteListener<LockResponesResult<LockRessponesCmdBean>>() {
            @Override
            public void result(LockResponesResult<LockRessponesCmdBean> lockRessponesCmdBeanLockResponesResult) {

                BTInstructNotifyPlatform.getInstance().businessAndProtocolPlatformNotify(firmwareUpgradeInstructBean.getSeqNum(), firmwareUpgradeInstructBean.getHereLinkEnumCmd().getCmd(), firmwareUpgradeInstructBean.getPid(), firmwareUpgradeInstructBean.getLockMac(), lockRessponesCmdBeanLockResponesResult, new LockBtExecuteCallBack() {
                    @Override
                    public void result(String seqNum, int code, String message) {

                        // Only code 1 from the platform notify step means the lock accepted the
                        // start instruction; any other result is passed on and no frames are sent.
                        if (code != 1) {
                            lockBtExecuteCallBack.result(seqNum, code, message);
                            return;
                        }
                        buildFirmwareInstruct(btLeConnenctManager, firmwareUpgradeInstructBean, lockBtExecuteCallBack);
                    }
                });
            }
        });
    }

    /**
     * Streams the hex image frame by frame on a new thread, so the caller returns immediately and
     * results arrive through lockBtExecuteCallBack.
     */
    private void buildFirmwareInstruct(final BTLeConnenctManager btLeConnenctManager, final FirmwareUpgradeInstructBean firmwareUpgradeInstructBean, final LockBtExecuteCallBack lockBtExecuteCallBack) {

        new Thread() {
            // Monitor shared by the sending thread and each frame's acknowledgement callback.
            Object sync = new Object();

            @Override
            public void run() {
                try {
                    String hexdata = firmwareUpgradeInstructBean.getFirmwareHexdata();

                    // With a 1000-character image, the frames cover 0–400, 400–800 and 800–1000;
                    // after the second frame 200 characters remain, so chunkLength shrinks to 200
                    // and the third substring ends exactly at the string's length.
                    int subsIndex = 0;
                    int chunkLength = 400;
                    String chunk;
                    while (true) {
                        if (hexdata.length() - subsIndex <= 0)
                            break;
                        synchronized (sync) {
                            chunk = hexdata.substring(subsIndex, subsIndex + chunkLength);
                            subsIndex += chunkLength;
                            int remainingLength = hexdata.length() - subsIndex;
                            // Shrinking only when 0 < remaining < 400 keeps the next substring
                            // inside the string; an exact multiple of 400 never shrinks and leaves
                            // the loop when nothing remains.
                            if (remainingLength > 0 && remainingLength < chunkLength) {
                                chunkLength = remainingLength;
                            }

                            // Computed before sending but reported only on acknowledgement; the
                            // 1000-character image yields 40, 80 and 100 percent.
                            final int progress = (int) Math.floor((double) subsIndex / hexdata.length() * 100);
                            if (chunk.length() < 400) {
                                System.out.println(chunk);
                            }
                            // A short final chunk is padded with 'F' to a full 400 characters, so
                            // the 200-character tail above gains 200 'F's.
                            while (chunk.length() < 400) {
                                chunk += "F";
                            }
                            String firmwareFrameHexData = BtPackageUtil.createFirmwareFrameHexData(chunk);
                            LockBtExecuteCallBack frameCallBack = new LockBtExecuteCallBack() {

                                @Override
                                public void result(String seqNum, int code, String message) {

                                    // A failed frame is reported and the thread is interrupted,
                                    // which makes the pending sync.wait() throw, so the loop ends
                                    // without the success message.
                                    if (code != 1) {
                                        lockBtExecuteCallBack.result("", code, message);
                                        interrupt();
                                    } else {

                                        lockBtExecuteCallBack.result("", 400, progress + "%");
                                        synchronized (sync) {
                                            sync.notify();
                                        }
                                    }
                                }
                            };
                            // The thread holds sync from sending until wait() releases it, so an
                            // acknowledgement arriving on another thread blocks at its
                            // synchronized block until the wait has begun, and its notify is not
                            // missed.
                            execFirmwareFrame(btLeConnenctManager, firmwareFrameHexData, frameCallBack);
                            // wait until the lock acknowledges this frame before sending the next one
                            sync.wait();
                        }
                    }
                    // Reached only after every chunk has been acknowledged; an empty image skips
                    // the loop and reports success at once.
                    lockBtExecuteCallBack.result("", 1, "固件升级成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Synchronized on the shared presenter, so writes from concurrent upgrades are serialized; the
     * lock covers only the write call, not the wait for the reply.
     */
    private synchronized void execFirmwareFrame(final BTLeConnenctManager btLeConnenctManager, String hexData, final LockBtExecuteCallBack lockBtExecuteCallBack) {

        String lockData = BtPackageUtil.createToLockData(HereLinkEnumCmd.CMD_07.getCmd(), hexData).toHexString();
        btLeConnenctManager.writeData(BitConverter.fromHexString(lockData, ""), new OnLockCmdExecuteListener<LockResponesResult<LockRessponesCmdBean>>() {
            @Override
            public void result(LockResponesResult<LockRessponesCmdBean> lockRessponesCmdBeanLockResponesResult) {
                int status = lockRessponesCmdBeanLockResponesResult.getCode();
                String message = lockRessponesCmdBeanLockResponesResult.getMassage();
                // A transport code of 0 means the reply arrived; the lock's executeStatus then
                // becomes the result code, with its text from LockResultStatus.defeated, so 1
                // means the frame was accepted.
                if (status == 0) {
                    status = lockRessponesCmdBeanLockResponesResult.getData().executeStatus;
                    message = LockResultStatus.defeated(lockRessponesCmdBeanLockResponesResult.getData().executeStatus);
                }
                lockBtExecuteCallBack.result("", status, message);
            }
        });
    }
}
