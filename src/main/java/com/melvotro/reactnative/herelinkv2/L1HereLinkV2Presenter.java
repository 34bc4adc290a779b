/*
 * Lazily created singleton that drives L1 locks through the HereLink SDK. Opening a lock (CMD_71)
 * and calibrating its time (CMD_73) are sent as online Bluetooth key commands built from the
 * lock's MAC and pid, and the SDK's result is passed straight through. A temporary password is
 * made without the server: NTP time is fetched, a dynamic password is generated from a start 22
 * hours earlier, and a window ending two hours after that time is reported. The L2 presenter also
 * uses these methods as its fallback when the network is unavailable.
 */
package com.melvotro.reactnative.herelinkv2;

import android.content.Context;

import com.melvotro.reactnative.herelinkv2.httpapi.bean.GetTempPwdHttpBean;

import java.util.Calendar;
import java.util.Date;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.utils.DateTimerUtils;
import link.here.btprotocol.utils.HereLinkBTUtils;

/**
 * 处理L1锁的SDK操作
 */
public class L1HereLinkV2Presenter {
    /**
     * The private constructor means instances come only from getInstance.
     */
    private L1HereLinkV2Presenter() {
    }

    private static L1HereLinkV2Presenter mInstance;

    public static L1HereLinkV2Presenter getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both waited on the lock from each creating an
        // instance.
        if (mInstance == null) {
            synchronized (L1HereLinkV2Presenter.class) {
                if (mInstance == null) {
                    mInstance = new L1HereLinkV2Presenter();
                }
            }
        }
        return mInstance;
    }

    /**
     * L1锁蓝牙开锁
     *
     * @param context     Activity
     * @param lockMac     蓝牙Mac
     * @param pid         债务人
     * @param huid        用户id
     * @param lockBtExecuteCallBack 响应的结果回调
     */
    public void openLock(final Context context, String lockMac, String pid, String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // The wrapping callback passes mac, code and reason to the caller unchanged; huid is not
        // part of the command.
        HereLinkAPI.execOnLineInstructKeyCmd(context, lockMac, pid, HereLinkEnumCmd.CMD_71, new LockBtExecuteCallBack() {
            @Override
            public void result(String mac, int code, String reason) {
                lockBtExecuteCallBack.result(mac, code, reason);
            }
        });
    }

    /**
     * L1锁校准时间
     *
     * @param context     
     * @param lockMac     蓝牙Mac
     * @param pid         债务人
     * @param huid        用户id
     * @param lockBtExecuteCallBack 响应的结果回调
     */
    public void adjustLockTime(final Context context, String lockMac, String pid, String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Same pass-through as openLock, but the SDK is sent CMD_73 instead of CMD_71.
        HereLinkAPI.execOnLineInstructKeyCmd(context,lockMac,pid,HereLinkEnumCmd.CMD_73, new LockBtExecuteCallBack() {
            @Override
            public void result(String mac, int code, String reason) {
                lockBtExecuteCallBack.result(mac,code,reason);
            }
        });
    }
    
    /**
     * 获取手机的NTP时间，然后根据时间，生成当前时间-22小时到当前时间+2小时的动态密码用户
     * @param mLockId
     * @param callBack
     */
    public void getTempPwd(final String mLockId, final LockApiExecuteCallBack<GetTempPwdHttpBean> callBack) {
        HereLinkBTUtils.getProtocolNTP("yyyy-MM-dd HH:mm:ss", new LockApiExecuteCallBack<String>() {
            @Override
            public void result(int resultCode, String resultMessage, final String data) {
                // If the NTP fetch fails, its code and message go to the caller with null data,
                // and no password is requested.
                if (resultCode != 0) {
                    callBack.result(resultCode, resultMessage, null);
                    return;
                }
                
                Date nowDate = DateTimerUtils.forStrFormatDate("yyyy-MM-dd HH:mm:ss", data);
                
                // This calendar is final because the inner password callback reuses it later to
                // compute the stop time.
                final Calendar calendar = Calendar.getInstance();
                calendar.setTime(nowDate);
                // Calendar.HOUR is the 12-hour field, and lenient rollover carries a negative
                // value into the previous day. For example, 15:00 has HOUR 3 in PM, so setting it
                // to -19 gives 17:00 on the previous day, which is exactly 22 hours earlier.
                calendar.set(Calendar.HOUR, (calendar.get(Calendar.HOUR) - 22));
                String startTime = DateTimerUtils.forDateFormatStr("yyyy-MM-dd HH:mm:ss", calendar.getTime());
                // The password is generated from the shifted start time with type "2"; the other
                // string arguments are passed empty.
                HereLinkAPI.getL1L2DynamicPassword(mLockId, startTime, "", "2", "", "", new LockApiExecuteCallBack<String>() {
                    @Override
                    public void result(int resultCode, String resultMessage, String passwd) {
                        if (resultCode != 0) {
                            callBack.result(resultCode, resultMessage, null);
                            return;
                        }
                        
                        GetTempPwdHttpBean getTempPwdBean = new GetTempPwdHttpBean();
                        getTempPwdBean.setPasswd(passwd);
                        getTempPwdBean.setType("2");
                        // The reported start time is the raw NTP time string, not the shifted time
                        // that was used to make the password.
                        getTempPwdBean.setStartTime(data);
                        // Adding 24 to the shifted hour puts the calendar at 2 hours after the NTP
                        // time, so 17:00 on the previous day becomes 17:00 today when the fetch
                        // returned 15:00.
                        calendar.set(Calendar.HOUR,(calendar.get(Calendar.HOUR) + 24));
                        String stopTime = DateTimerUtils.forDateFormatStr("yyyy-MM-dd HH",calendar.getTime());
                        // Only the date and hour are formatted, and ":00:00" is appended, so
                        // minutes and seconds are dropped: a value of 17:40:12 is reported as
                        // 17:00:00.
                        getTempPwdBean.setStopTime(stopTime + ":00:00");
                        callBack.result(resultCode, resultMessage, getTempPwdBean);
                    }
                });
            }
        });
        
        
    }

}
