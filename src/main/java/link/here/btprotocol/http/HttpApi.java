/*
 * Builds request bodies for the lock platform's HTTP endpoints and sends them asynchronously
 * through HttpManager, returning each result to the given ResponesCallBack. Most methods fill a
 * string map and post it as a form to the business host, after replacing {APPID} in the path with
 * UserBindKeyStore's SSO app value. Others serialise the map to JSON with GsonUtil. Those send
 * either to the wait-task host or, with no host argument, to a path without {APPID}, sometimes
 * adding an X-Ca-Signauth header holding the stored bst. protocolntp is the only GET. No method
 * waits for or checks the response itself.
 */
package link.here.btprotocol.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.bean.UserBandSdkBean;
import link.here.btprotocol.utils.GsonUtil;
import link.here.btprotocol.utils.store.UserBindKeyStore;

public class HttpApi {

    /**
     * Paths are relative. The {APPID} placeholder is filled in at call time; paths without it are
     * sent unchanged.
     */
    private static final String user_Settime_url = "api/herelinkv2/{APPID}/sdk/app/user/lock/timing";
    public static final String protocolntpURL = "api/herelinkv2/{APPID}/ntp/";
    private static final String sdk_iot_app_savePub12Key = "api/herelinkv2/sdk/door/lock/app/init";

    private static final String url_iot_getcommand = "api/herelinkv2/sdk/door/lock/bluetooth/instruction/request";
    private static final String url_notify = "api/herelinkv2/sdk/door/lock/bluetooth/instruction/response";

    private static final String url_lock_task_get = "api/herelinkv2/{APPID}/task/get";
    private static final String url_lock_task_callback = "api/herelinkv2/{APPID}/task/callback";

    private static final String sdk_iot_app_savePub22Key = "api/herelinkv2/{APPID}/sdk/app/user/secret/save";
    // 获取动态密码
    private static final String sdk_iot_app_getpassworddynamic = "api/herelinkv2/sdk/door/lock/get/password/dynamic";

    private static final String sdk_iot_app_businessPlatformNotify = "api/herelinkv2/{APPID}/iot/door/lock/result/notify";

    private static final String sdk_register_url = "api/herelinkv2/{APPID}/sdk/app/register";

    private static final String user_bind_sdk_authBst = "api/herelinkv2/{APPID}/sdk/app/user/authbst";

    private static final String sdk_app_user_bindLock = "api/herelinkv2/{APPID}/sdk/app/user/lock/bind";

    public static final String iotSDKappuserlockcpusetSecret = "api/herelinkv2/{APPID}/sdk/app/user/lock/cpu/set/secret";

    private static final String sdk_app_user_queryFW = "api/herelinkv2/{APPID}/sdk/app/user/lock/query/firmware";
    private static final String sdk_app_user_updateFW = "api/herelinkv2/{APPID}/sdk/app/user/lock/soft/update";

    private static final String sdk_iot_app_lockquerysoft = "api/herelinkv2/{APPID}/sdk/app/user/lock/query/soft";

    public static final String sdk_door_lock_health = "api/herelinkv2/sdk/health";

    public static void protocolntp(String requestData, @NonNull final ResponesCallBack
            responesCallBack) {
        // requestData is appended after the trailing slash. For SSO app value A and requestData
        // "t", the path is api/herelinkv2/A/ntp/t.
        String newUrl = protocolntpURL.replace("{APPID}", UserBindKeyStore.getInstance().getInteboxSSOAPP()) + requestData;
        HttpManager.getInstance().getAsync(newUrl, null, responesCallBack);

    }

    public static void userqueryFirmwareVersion(String appId, String pid, @NonNull final ResponesCallBack
            responesCallBack) {
        // The appId in the body comes from the argument, while the one in the path comes from the
        // store, so the two need not match.
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("appId", appId);
        requestParam.put("pid", pid);
        String newUrl = sdk_app_user_queryFW.replace("{APPID}", UserBindKeyStore.getInstance().getInteboxSSOAPP());
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), newUrl, requestParam, responesCallBack);
    }

    public static void userUpdateFW(String appId, String pid, @NonNull final ResponesCallBack responesCallBack) {
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("appId", appId);
        requestParam.put("pid", pid);
        String newUrl = sdk_app_user_updateFW.replace("{APPID}", UserBindKeyStore.getInstance().getInteboxSSOAPP());
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), newUrl, requestParam, responesCallBack);
    }

    public static void getLockFirmwareLocksoft(String pid, @NonNull final ResponesCallBack
            responesCallBack) {
        // Only pid is sent; the app identity travels in the path alone.
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("pid", pid);
        String newUrl = sdk_iot_app_lockquerysoft.replace("{APPID}", UserBindKeyStore.getInstance().getInteboxSSOAPP());
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), newUrl, requestParam, responesCallBack);
    }

    public static void iotSDKAppUserLockCPUSetSecret(String pid, String brandSeqNum, @NonNull final ResponesCallBack
            responesCallBack) {

        Map<String, String> requestParam = new HashMap<>();
        // appId and huid come from the stored bind bean, not from arguments. The bean must be
        // present, since its getters are called directly.
        UserBandSdkBean userBandSdkBean = UserBindKeyStore.getInstance().getUserBindSdk();
        requestParam.put("appId", userBandSdkBean.getAppId());
        requestParam.put("huid", userBandSdkBean.getHuid());
        requestParam.put("pid", pid);
        requestParam.put("brandSeqNum", brandSeqNum);

        String newUrl = iotSDKappuserlockcpusetSecret.replace("{APPID}", UserBindKeyStore.getInstance().getInteboxSSOAPP());
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), newUrl, requestParam, responesCallBack);

    }

    /* 设备注册
     **/
    public static void sdkDeviceRegister(String deviceInfo, String deviceModel, String deviceVendor, String deviceImei, String deviceVersion, String deviceName, String appPubKey, @NonNull final ResponesCallBack responesCallBack) {
        // All seven device fields go into one form body under the same names as the parameters.
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("deviceInfo", deviceInfo);
        requestParam.put("deviceModel", deviceModel);
        requestParam.put("deviceVendor", deviceVendor);
        requestParam.put("deviceImei", deviceImei);
        requestParam.put("deviceVersion", deviceVersion);
        requestParam.put("deviceName", deviceName);
        requestParam.put("appPubKey", appPubKey);
        String newUrl = sdk_register_url.replace("{APPID}", UserBindKeyStore.getInstance().getInteboxSSOAPP());
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), newUrl, requestParam, responesCallBack);
    }

    /*
    BST鉴权
     **/
    public static void userBindSdkAuthBst(String appId, String authKey, @NonNull final ResponesCallBack responesCallBack) {

        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("appId", appId);
        // authKey is sent under the key huid, not under a key of its own.
        requestParam.put("huid", authKey);
        String newUrl = user_bind_sdk_authBst.replace("{APPID}", UserBindKeyStore.getInstance().getInteboxSSOAPP());
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), newUrl, requestParam, responesCallBack);

    }

    /*
    上传公钥
     **/
    public static void uploadpub22Key(String appId, String huid, String secretKey22, @NonNull final ResponesCallBack responesCallBack) {
        // Form post of the caller's appId and huid together with secretKey22 to the secret-save
        // path.
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("appId", appId);
        requestParam.put("huid", huid);
        requestParam.put("secretKey22", secretKey22);
        String newUrl = sdk_iot_app_savePub22Key.replace("{APPID}", UserBindKeyStore.getInstance().getInteboxSSOAPP());
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), newUrl, requestParam, responesCallBack);
    }

    /*
       获取动态密码
      **/
    public static void getIotPasswordDynamic(String pid, String startTime, String endTime, String type, String loopStrategy, String loopEndPoint, @NonNull final ResponesCallBack responesCallBack) {

        // The stored bean supplies appId and huid for the body and bst for the header, and must
        // therefore be present.
        UserBandSdkBean userBandSdkBean = UserBindKeyStore.getInstance().getUserBindSdk();
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("pid", pid);
        requestParam.put("startTime", startTime);
        requestParam.put("endTime", endTime);
        requestParam.put("type", type);
        requestParam.put("loopStrategy", loopStrategy);
        requestParam.put("loopEndPoint", loopEndPoint);
        requestParam.put("appId", userBandSdkBean.getAppId());
        requestParam.put("huid", userBandSdkBean.getHuid());

        String jsonParameter = GsonUtil.createGsonString(requestParam);
        Map<String, String> header = new HashMap<>();
        header.put("X-Ca-Signauth", userBandSdkBean.getBst());
        // No host argument is passed, and this path has no {APPID}, so no replacement is made.
        HttpManager.getInstance().postJsonAsync(sdk_iot_app_getpassworddynamic, jsonParameter, header, responesCallBack);

    }

    /*
    通知业务平台(密钥20，密钥21)
     **/
    public static void upload20KeyAnd21Key(String instructionNum, String seqNum, String excuteStatus, String errorReason, String pid, String huid, String key20, String key21, @NonNull final ResponesCallBack responesCallBack) {

        // Uses the same notify endpoint as businessPlatformNotify, adding key20 as
        // commandSecretKey and key21 as passwordSecretKey. protocolVersion is fixed at v2.
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("protocolVersion", "v2");
        requestParam.put("instructionNum", instructionNum);
        requestParam.put("seqNum", seqNum);
        requestParam.put("excuteStatus", excuteStatus);
        requestParam.put("errorReason", errorReason);
        requestParam.put("pid", pid);
        requestParam.put("huid", huid);
        requestParam.put("commandSecretKey", key20);
        requestParam.put("passwordSecretKey", key21);
        String newUrl = sdk_iot_app_businessPlatformNotify.replace("{APPID}", UserBindKeyStore.getInstance().getInteboxSSOAPP());
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), newUrl, requestParam, responesCallBack);

    }

    /*
       通知业务平台 操作结果通知：v2 设备执行完毕操作后进行操作结果通用通知
     **/
    public static void businessPlatformNotify(String instructionNum, String seqNum, String excuteStatus, String errorReason, String pid, String huid, @NonNull final ResponesCallBack responesCallBack) {
        // The same body as upload20KeyAnd21Key without the two key fields.
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("protocolVersion", "v2");
        requestParam.put("instructionNum", instructionNum);
        requestParam.put("seqNum", seqNum);
        requestParam.put("excuteStatus", excuteStatus);
        requestParam.put("errorReason", errorReason);
        requestParam.put("pid", pid);
        requestParam.put("huid", huid);
        String newUrl = sdk_iot_app_businessPlatformNotify.replace("{APPID}", UserBindKeyStore.getInstance().getInteboxSSOAPP());
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), newUrl, requestParam, responesCallBack);
    }


    /**
     * 初始化应用：上传密钥 12
     */
    public static void uploadpub12Key(String appId, String huid, String passwordDisplayKey, String bst, @NonNull final ResponesCallBack responesCallBack) {

        // bst travels in the JSON body here, and the header map is left empty instead of carrying
        // X-Ca-Signauth.
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("appId", appId);
        requestParam.put("huid", huid);
        requestParam.put("passwordDisplayKey", passwordDisplayKey);
        requestParam.put("bst", bst);
        String jsonParameter = GsonUtil.createGsonString(requestParam);
        Map<String, String> header = new HashMap<>();
        HttpManager.getInstance().postJsonAsync(sdk_iot_app_savePub12Key, jsonParameter, header, responesCallBack);
    }

    /**
     * 当用户手动修改手机时间后，调用此接口可将设备时间与手机同步
     */
    public static void userSettimeSdk(@NonNull final String appId, String huid, String pid, @NonNull final ResponesCallBack responesCallBack) {
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("appId", appId);
        requestParam.put("huid", huid);
        requestParam.put("pid", pid);
        // The offline flag is set on the callback before the request is queued, so it is already
        // in place when any response or failure arrives.
        responesCallBack.setOffline(true);
        String newUrl = user_Settime_url.replace("{APPID}", UserBindKeyStore.getInstance().getInteboxSSOAPP());
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), newUrl, requestParam, responesCallBack);

    }

    /*
     * 读取任务
     */
    public static void lockTaskGet(String appId, String huid, @NonNull List<String> pids, @NonNull final ResponesCallBack
            responesCallBack) {
        // The map is typed Object so that pids serialises as a JSON array instead of a string.
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("pids", pids);
        requestParam.put("huid", huid);
        requestParam.put("appId", appId);
        String jsonParameter = GsonUtil.createGsonString(requestParam);
        Map<String, String> header = new HashMap<>();

        String newUrl = url_lock_task_get.replace("{APPID}", UserBindKeyStore.getInstance().getInteboxSSOAPP());
        // Sent to the wait-task host rather than the business host, as is lockTaskCallback.
        HttpManager.getInstance().postJsonAsync(HereLinkManager.getInstance().getWaitTaskHost(), newUrl, jsonParameter, header, responesCallBack);

    }

    /*
    任务执行结果上报
     */
    public static void lockTaskCallback(String seqNum, int resultCode, @NonNull final ResponesCallBack responesCallBack) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("seqNum", seqNum);
        // resultCode is stored as an int, so it serialises as a JSON number.
        requestParam.put("result", resultCode);
        String jsonParameter = GsonUtil.createGsonString(requestParam);
        Map<String, String> header = new HashMap<>();

        String newUrl = url_lock_task_callback.replace("{APPID}", UserBindKeyStore.getInstance().getInteboxSSOAPP());
        HttpManager.getInstance().postJsonAsync(HereLinkManager.getInstance().getWaitTaskHost(), newUrl, jsonParameter, header, responesCallBack);

    }

    /*
     * 获取平台指令
     * instructionNum	uuid	app调用接口时需传入，用于标识本次指令；区分多次调用获取指令
     * huid	String	用户huid--特征1；唯一性验证
     * pid	String	发卡内部id--特征2；唯一性验证
     * appId	String	appid
     * lockMac	String	锁mac
     */
    public static void getIotPaformCmd(@NonNull String instructionNum, @NonNull String huid, @NonNull String pid, @NonNull String appId, @NonNull String lockMac, @NonNull
            final ResponesCallBack responesCallBack) {
        // The bean is used only for the bst header; every body field comes from the arguments.
        UserBandSdkBean userBandSdkBean = UserBindKeyStore.getInstance().getUserBindSdk();
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("instructionNum", instructionNum);
        requestParam.put("huid", huid);
        requestParam.put("pid", pid);
        requestParam.put("appId", appId);
        requestParam.put("lockMac", lockMac);

        String jsonParameter = GsonUtil.createGsonString(requestParam);
        Map<String, String> header = new HashMap<>();
        header.put("X-Ca-Signauth", userBandSdkBean.getBst());
        HttpManager.getInstance().postJsonAsync(url_iot_getcommand, jsonParameter, header, responesCallBack);

    }

    /*
        * 用户添加锁到业务平台
        */
    public static void sdkUserInBusinessBindLock(@NonNull String appId, @NonNull String huid, @NonNull String pid, @NonNull final ResponesCallBack responesCallBack) {
        // Form post of appId, huid and pid to the bind path on the business host.
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("appId", appId);
        requestParam.put("huid", huid);
        requestParam.put("pid", pid);

        String newUrl = sdk_app_user_bindLock.replace("{APPID}", UserBindKeyStore.getInstance().getInteboxSSOAPP());
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), newUrl, requestParam, responesCallBack);
    }

    /*
   * 业务平台回调平台
    * instructionNum	uuid	app调用接口时需传入，用于标识本次指令；区分多次调用获取指令
    * huid	String	用户huid--特征1；唯一性验证
    * pid	String	发特征2；唯一性验证
    * appId	String	appid
    * lockMac	String	锁mac
    * seqNum	Strin	序列号
    * respData	Strin	回调数据
    */
    public static void platformNotify(String instructionNum, String huid, String pid, String appId, String lockMac, String seqNum, String respData, @NonNull final ResponesCallBack responesCallBack) {

        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("instructionNum", instructionNum);
        requestParam.put("huid", huid);
        requestParam.put("pid", pid);
        requestParam.put("appId", appId);
        requestParam.put("lockMac", lockMac);
        requestParam.put("seqNum", seqNum);
        // TextUtils.isEmpty treats null and "" alike. respData "0a1b" gives respCode "0" and
        // respData "0A1B", while null gives respCode "-1" and no respData key at all.
        requestParam.put("respCode", TextUtils.isEmpty(respData) ? "-1" : "0");
        if (!TextUtils.isEmpty(respData))
            requestParam.put("respData", respData.toUpperCase());

        String jsonParameter = GsonUtil.createGsonString(requestParam);
        Map<String, String> header = new HashMap<>();
        // An empty header map is passed, so this JSON post carries no X-Ca-Signauth value.
        HttpManager.getInstance().postJsonAsync(url_notify, jsonParameter, header, responesCallBack);

    }

}
