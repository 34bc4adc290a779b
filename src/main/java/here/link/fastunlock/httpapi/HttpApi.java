/*
 * Wraps two POST requests to the business host reported by HereLinkManager. Each method builds a
 * string map of form parameters and hands it, with a relative path, to HttpManager.postAsync. The
 * result reaches the caller only through the callback, which is marked non-null. The methods hold
 * no state.
 */
package here.link.fastunlock.httpapi;

import android.support.annotation.NonNull;

import com.melvotro.network.HttpManager;
import com.melvotro.network.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import link.here.btprotocol.HereLinkManager;

public class HttpApi {

    public static final String openLockURL = "api/herelink2APP/AptHailian/door/lock/platform/command/bluetooth/unlock/get";
    public static final String syncResultURL = "api/herelink2APP/AptHailian/iot/door/lock/result/notify_bg";

    /**
     * Requests the unlock command for one lock; only appId and lockId are sent.
     */
    public static void openLock(String appId, String lockId, @NonNull RequestCallBack callBack) {

        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), openLockURL, params, callBack);


    }

    /**
     * 蓝牙开锁得结果通知
     */
    public static void lockResultNotify(String seqNum, String excuteStatus, String errorReason, String huid, String pid, String instructionNum, @NonNull RequestCallBack callBack) {
        // Reports an unlock outcome under protocol version v2; the caller supplies every value
        // except the two key fields, which are fixed here.
        Map<String, String> params = new HashMap<>();
        params.put("protocolVersion", "v2");
        params.put("seqNum", seqNum);
        params.put("excuteStatus", excuteStatus);
        params.put("errorReason", errorReason);
        params.put("commandSecretKey", "");
        params.put("passwordSecretKey", "");
        params.put("huid", huid);
        params.put("pid", pid);
        params.put("instructionNum", instructionNum);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), syncResultURL, params, callBack);
    }
}
