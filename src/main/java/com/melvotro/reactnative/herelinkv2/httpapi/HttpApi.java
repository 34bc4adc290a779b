/*
 * Wraps the lock platform's HTTP endpoints as static calls. Each method copies its string
 * arguments into a new HashMap under fixed field names, then passes that map, a host and one of
 * the path constants below to the HttpManager singleton along with the caller's callback. Most
 * methods send to the business host, which is read from the manager singleton at call time.
 * hmsSupport uses the mnfc host, businessManageRegisterInitLock uses the business-manage host, and
 * configGateWay sends to a local gateway URL after serializing its map to JSON itself. Every
 * method returns void, so results reach the caller only through the callback, and nothing here
 * enforces an order between calls.
 */
package com.melvotro.reactnative.herelinkv2.httpapi;

import android.content.Context;
import android.support.annotation.NonNull;

import com.melvotro.network.HttpManager;
import com.melvotro.network.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.utils.GsonUtil;

/**
 * Has no instance fields and no mutable static state; each call builds its own map and throws it
 * away. Any threading or retry behaviour therefore comes from HttpManager and the supplied
 * callback, not from this class.
 */
public class HttpApi {

    private static final String baseURL = "api/herelink2APP/AptHailian";

    /**
     * Relative paths for the door/lock/platform endpoints. Each one is passed as the path argument
     * next to a host fetched from the manager singleton, so editing a path here changes only the
     * endpoint and never the host. Each of these constants is referenced by exactly one method
     * below, so a rename needs only one call site updated in this class.
     */
    public static final String initDoorLockURL = "api/herelink2APP/AptHailian/door/lock/platform/doorlock/init";
    public static final String readCardURL = "api/herelink2APP/AptHailian/door/lock/platform/card/read";
    public static final String addFingerprintURL = "api/herelink2APP/AptHailian/door/lock/platform/biocharacter/add";
    public static final String modifyFingerprintExprationDateURL = "api/herelink2APP/AptHailian/door/lock/platform/biocharacter/update/expires";
    public static final String deleteFingerprintURL = "api/herelink2APP/AptHailian/door/lock/platform/biocharacter/delete";
    public static final String modifyCardExprationDateURL = "api/herelink2APP/AptHailian/door/lock/platform/card/update/expires";
    public static final String bindCardURL = "api/herelink2APP/AptHailian/door/lock/platform/card/bind";
    public static final String unbindCardURL = "api/herelink2APP/AptHailian/door/lock/platform/card/unbind";
    public static final String clearCardInLockUrl = "api/herelink2APP/AptHailian/door/lock/platform/card/clear/data";
    public static final String getTempPwdURL = "api/herelink2APP/AptHailian/door/lock/platform/pwd/disposable/random/get";
    public static final String deleteRandomPwdRUL = "api/herelink2APP/AptHailian/door/lock/platform/pwd/disposable/random/delete";
    public static final String customRegularPasswordURL = "api/herelink2APP/AptHailian/door/lock/platform/pwd/normal/custom/set";
    public static final String modifyRegularPasswordExpirationDateURL = "api/herelink2APP/AptHailian/door/lock/platform/pwd/normal/custom/update/expires";
    public static final String deleteRegularPasswordURL = "api/herelink2APP/AptHailian/door/lock/platform/pwd/normal/custom/delete";
    public static final String getRandomNormalPasswordURL = "api/herelink2APP/AptHailian/door/lock/platform/pwd/normal/random/get";
    public static final String modifyRandomNormalPasswordURL = "api/herelink2APP/AptHailian/door/lock/platform/pwd/normal/random/update/pwd";
    public static final String deleteRandomNormalPasswordURL = "api/herelink2APP/AptHailian/door/lock/platform/pwd/normal/random/delete";
    public static final String getRandomPeriodicPasswordURL = "api/herelink2APP/AptHailian/door/lock/platform/pwd/cyclic/random/get";
    public static final String deleteRandomPeriodicPasswordURL = "api/herelink2APP/AptHailian/door/lock/platform/pwd/cyclic/random/delete";
    public static final String registerLockURL = "api/herelink2APP/AptHailian/door/lock/platform/doorlock/register";
    public static final String openLockURL = "api/herelink2APP/AptHailian/door/lock/platform/command/bluetooth/unlock/get";
    public static final String adJustLockTimeURL = "api/herelink2APP/AptHailian/door/lock/platform/bussiness/checkTime";
    public static final String resetLockURL = "api/herelink2APP/AptHailian/door/lock/platform/doorlock/reset";

    /**
     * Paths of the two iot endpoints that are named by an interface code. lock_0xee is used only
     * by lock0xee. lock_0xef is used by both lock0xef and setLockWiFi, so editing it moves both of
     * those requests at once.
     */
    public static final String lock_0xef = "api/herelink2APP/AptHailian/iot/door/lock/0xef";
    public static final String lock_0xee = "api/herelink2APP/AptHailian/iot/door/lock/0xee";
    /**
     * Target of lockResultNotify, which posts the result of a lock instruction to the business
     * host.
     */
    public static final String syncResultURL = "api/herelink2APP/AptHailian/iot/door/lock/result/notify";

    /**
     * Target of doorLockUploadLogs; the request sends only appId and pid.
     */
    public static final String doorLockUploadLogUrl = "api/herelink2APP/AptHailian/iot/door/lock/upload/log";

    /**
     * Target of userLogin. Login goes to the same business host as the lock calls, not to a
     * separate authentication host.
     */
    public static final String user_login_app ="api/herelink2APP/AptHailian/sysLogin/customer/authenticate";

    /**
     * The three SDK configuration paths belong, in order, to sdkConfigForcedOpenDoorLock,
     * sdkConfigOtherDoorLock and sdkConfigQueryDoorLock. set_doorlock_network is used only by
     * setDoorlockNetwork.
     */
    public static final String sdk_config_forced_open_doorLock = "api/herelink2APP/AptHailian/sdk/config/forced/open/doorLock";
    public static final String sdk_config_other_doorLock = "api/herelink2APP/AptHailian/sdk/config/other/doorLock";
    public static final String sdk_config_query_doorLock = "api/herelink2APP/AptHailian/sdk/config/query/doorLock";
    public static final String set_doorlock_network = "api/herelink2APP/AptHailian/set/doorlock/network";

    /**
     * Used by pwdSetCustomPassword. It is a different path from customRegularPasswordURL, although
     * both methods send the same seven fields.
     */
    public static final String pwd_set_custom_password = "api/herelink2APP/AptHailian/pwd/set/custom/password";

    /**
     * Used only by hmsSupport, which sends it to the mnfc host rather than to the business host.
     */
    public static final String hms_support = "api/herelink2APP/AptHailian/free/hms/support";

    /**
     * Used only by businessManageRegisterInitLock, the one call in this class sent to the
     * business-manage host.
     */
    public static final String register_init_lock = "/api/herelink2APP/free/lock/init/register";

    /**
     * 向这个地址传入需要配置的密码和SSID等
     */
    public static void configGateWay(Context context, String ssid, String pwd, String uploadUrl, @NonNull
            SdkExecuteCallBack requestCallBack) {
        // Builds the gateway's configuration body from three fields, with uploadUrl placed under
        // the key server. Unlike every other method here, the map is turned into a JSON string
        // with GsonUtil before the call. As a result, HttpManager receives ready-made text rather
        // than a map.
        Map<String, String> params = new HashMap<>();
        params.put("ssid", ssid);
        params.put("pwd", pwd);
        params.put("server", uploadUrl);
        // The target URL comes from the gateway.url system property when it is set, and from the
        // built-in default otherwise. For example, starting the process with gateway.url pointing
        // elsewhere redirects the configuration without a code change. The request goes through
        // transportWifiPostJsonAsync with the given Context. The outcome arrives on an
        // SdkExecuteCallBack, not on the RequestCallBack type the rest of the class uses.
        HttpManager.getInstance().transportWifiPostJsonAsync(context, System.getProperty("gateway.url", "http://192.168.4" +
                ".1/config"), GsonUtil.createGsonString(params), requestCallBack);
    }

    /**
     * 功能:设置锁是否断电时自动关门
     * appId	系统ID
     * pid	智能设备产品ID
     * key:0xee 接口编号
     * value:value是一个long类型的字节数组
     */
    public static void lock0xee(String appId, String pid, String key, String value, @NonNull
            RequestCallBack requestCallBack) {
        // All four arguments go out unchanged. key is taken from the caller rather than fixed to
        // 0xee, so the path alone selects the interface and key carries whatever the caller
        // passes. value is a String, so any byte array has to be encoded by the caller before this
        // call.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("pid", pid);
        params.put("key", key);
        params.put("value", value);
        // The host is fetched from the manager singleton on every call, so a changed business host
        // applies to the next request with nothing cached in this class.
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                lock_0xee, params, requestCallBack);
    }

    /**
     * 功能:同步锁远程状态
     * appId        系统ID
     * pid    智能设备产品ID
     * key 0xef
     * value value是一个long类型的字节数组
     */
    public static void lock0xef(String appId, String pid, String key, String value, @NonNull
            RequestCallBack requestCallBack) {
        // Same four fields as lock0xee, with only the path different. A call such as
        // lock0xef(appId, pid, "0xef", value, cb) produces a map with exactly the keys appId, pid,
        // key and value.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("pid", pid);
        params.put("key", key);
        params.put("value", value);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                lock_0xef, params, requestCallBack);
    }

    /**
     * 功能:锁配网
     * <p>
     * appId	系统ID
     * pid	智能设备产品ID
     * key	value是一个long类型的字节数组
     * ssid	Wifi名称
     * password	Wifi密码
     */
    public static void setLockWiFi(String appId, String pid, String key, String ssid, String
            password, @NonNull RequestCallBack requestCallBack) {
        // Sends five fields: it drops value and adds ssid and password. The Wi-Fi password is
        // stored in the map exactly as given; this method neither encodes nor checks it.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("pid", pid);
        params.put("key", key);
        params.put("ssid", ssid);
        params.put("password", password);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                lock_0xef, params, requestCallBack);
    }

    /**
     * Sends four descriptive strings (phone type, ROM, wallet, CPU) to the mnfc host. It is the
     * only method here that calls postJsonAsync instead of postAsync, so any difference in how the
     * body is encoded is decided inside HttpManager.
     */
    public static void hmsSupport(String phoneType, String rom, String wallet, String cpu, @NonNull
            RequestCallBack requestCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneType", phoneType);
        params.put("rom", rom);
        params.put("wallet", wallet);
        params.put("cpu", cpu);
        HttpManager.getInstance().postJsonAsync(HereLinkManager.getInstance().getMnfcHost(),
                hms_support, params, requestCallBack);
    }


    /**
     * 功能:设置自定义密码
     * appId	系统ID
     * lockId	智能设备产品ID
     * passwd	密码
     * startTime	开始时间
     * stopTime	结束时间
     * clientMobile	注册过智能锁的手机号
     * name	名称
     */

    public static void pwdSetCustomPassword(String appId, String lockId, String passwd, String
            startTime, String stopTime, String clientMobile, String name, @NonNull
            RequestCallBack requestCallBack) {
        // The field set matches customRegularPassword key for key, and only the path differs. A
        // field change required by one endpoint must be made in its own method without touching
        // the other. startTime and stopTime are forwarded as strings with no format or ordering
        // check.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("passwd", passwd);
        params.put("startTime", startTime);
        params.put("stopTime", stopTime);
        params.put("clientMobile", clientMobile);
        params.put("name", name);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                pwd_set_custom_password, params, requestCallBack);
    }

    /**
     * 功能:设置锁的网络信息
     * appId	系统ID
     * lockId	智能设备产品ID
     * lockMac	锁的Mac地址
     * ip	ip地址
     * portNumber	端口号
     * workingMode	工作模式
     * heartBeatInterval	心跳包时间
     */
    public static void setDoorlockNetwork(String appId, String lockId, String lockMac, String ip, String
            portNumber, String workingMode, String heartBeatInterval, @NonNull RequestCallBack requestCallBack) {
        // All seven values, including portNumber and heartBeatInterval, are strings and go out
        // without range or format checks. Any validation, such as a port between 0 and 65535, has
        // to happen before this call or on the server.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("lockMac", lockMac);
        params.put("ip", ip);
        params.put("portNumber", portNumber);
        params.put("workingMode", workingMode);
        params.put("heartBeatInterval", heartBeatInterval);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                set_doorlock_network, params, requestCallBack);
    }

    /**
     * 3、	Open method: interface name: doorlock device registration
     * Business: doorlock device registration
     */
    public static void addLock(String lockMac, String lockName,
                               String lockAddr, String type, String lockBrandNo,
                               String model, String hardVersion, String firmVersion,
                               @NonNull RequestCallBack requestCallBack) {

        // Registration sends neither appId nor lockId. The lock is described by eight fields: MAC,
        // name, address, type, brand number, model, hardware version and firmware version.
        Map<String, String> params = new HashMap<>();
        params.put("lockMac", lockMac);
        params.put("lockName", lockName);
        params.put("lockAddr", lockAddr);
        params.put("type", type);
        params.put("lockBrandNo", lockBrandNo);
        params.put("model", model);
        params.put("hardVersion", hardVersion);
        params.put("firmVersion", firmVersion);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                registerLockURL, params, requestCallBack);
    }

    /**
     * 4、	Open method: interface name: doorlock restore factory settings
     * Business: restore factory settings of door lock equipment
     */
    public static void resetLock(String appId, String lockId,
                                 @NonNull RequestCallBack requestCallBack) {

        // Only the two ids are sent. The order of the put calls has no meaning because HashMap
        // does not keep insertion order; this is true of every map built in this class.
        Map<String, String> params = new HashMap<>();
        params.put("lockId", lockId);
        params.put("appId", appId);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                resetLockURL, params, requestCallBack);
    }

    /**
     * 17、	Open platform method: interface name: bluetooth issued unlock command
     * Business: bluetooth issued unlock command
     */
    public static void openLock(String appId, String lockId,
                                @NonNull RequestCallBack requestCallBack) {

        // Posts just appId and lockId to the unlock-command path. Whatever the server returns is
        // handed to requestCallBack; this method does not inspect or store it.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                openLockURL, params, requestCallBack);
    }


    /**
     * 18、	Open platform method: interface name: adjust time
     * Business: doorlock equipment time checking
     */
    public static void adjustLockTime(String appId, String lockId,
                                      @NonNull RequestCallBack requestCallBack) {

        // The request carries no time value from the phone, only the two ids, so the time the
        // check uses is not taken from this request's fields.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                adJustLockTimeURL, params, requestCallBack);
    }

    /**
     * 20、	Open method: interface name: clear temporary password deletion
     * Business: delete one-time password from door lock equipment (in offline delete group mode);
     * 实现：删除锁上添加的临时密码(离线删除模式)
     */
    public static void deleteOneTimePassword(String appId, String lockId, String passwd,
                                             @NonNull RequestCallBack requestCallBack) {

        // The password to remove is identified by its value, sent as passwd, not by an index.
        // deleteRandomNormalPassword and deleteRandomPeriodicPassword follow the same pattern,
        // while deleteRegularPassword uses pwdIndex.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("passwd", passwd);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                deleteRandomPwdRUL, params, requestCallBack);
    }

    /**
     * 26、	Open platform method: interface name: custom regular valid password
     * Business: custom regular valid password function realization
     */
    public static void customRegularPassword(String appId, String lockId, String passwd,
                                             String startTime, String stopTime,
                                             String clientMobile, String name,
                                             @NonNull RequestCallBack requestCallBack) {

        // startTime and stopTime mark the validity window. Both are plain strings, and nothing
        // here checks that start comes before stop or that either value is non-empty.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("passwd", passwd);
        params.put("startTime", startTime);
        params.put("stopTime", stopTime);
        params.put("clientMobile", clientMobile);
        params.put("name", name);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                customRegularPasswordURL, params, requestCallBack);
    }

    /**
     * 28、	Open method: interface name: update regular custom effective password
     * Business: modify custom regular valid password function; achieve only time update
     */
    public static void modifyRegularPasswordExpirationDate(String appId, String lockId,
                                                           String pwdIndex, String startTime,
                                                           String stopTime,
                                                           @NonNull RequestCallBack requestCallBack) {

        // Selects the password by pwdIndex and sends only a new start and stop time. The password
        // value itself cannot be changed through this call.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("pwdIndex", pwdIndex);
        params.put("startTime", startTime);
        params.put("stopTime", stopTime);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                modifyRegularPasswordExpirationDateURL, params, requestCallBack);
    }

    /**
     * 29、	Open method: interface name: delete regular custom password
     * Business: delete custom regular validity password
     */
    public static void deleteRegularPassword(String appId, String lockId, String pwdIndex,
                                             @NonNull RequestCallBack requestCallBack) {

        // Deletion is also keyed by pwdIndex, so the caller needs the index of the custom
        // password, not its value.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("pwdIndex", pwdIndex);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                deleteRegularPasswordURL, params, requestCallBack);
    }

    /**
     * 30、	Open method: interface name: get the random standard effective password
     * Business: get a random standard effective password
     */
    public static void getRandomNormalPassword(String appId, String lockId, String startTime,
                                               String stopTime, String clientMobile, String name,
                                               @NonNull RequestCallBack requestCallBack) {

        // The request carries no password, only the window, client mobile and name.
        // modifyRandomNormalPassword and deleteRandomNormalPassword identify the password by its
        // value, so a caller that later modifies or deletes it needs that value.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("startTime", startTime);
        params.put("stopTime", stopTime);
        params.put("clientMobile", clientMobile);
        params.put("name", name);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                getRandomNormalPasswordURL, params, requestCallBack);
    }

    /**
     * 31、	Open method: interface name: modify random standard effective password
     * Business: modify random effective password
     */
    public static void modifyRandomNormalPassword(String appId, String lockId, String oldPasswd,
                                                  String newPasswd,
                                                  @NonNull RequestCallBack requestCallBack) {

        // Identifies the target by oldPasswd and supplies newPasswd. Both are plain map entries,
        // with no check that they differ.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("oldPasswd", oldPasswd);
        params.put("newPasswd", newPasswd);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                modifyRandomNormalPasswordURL, params, requestCallBack);
    }

    /**
     * 32、	Open method: interface name: delete random standard effective password
     * Business: delete random effective password
     */
    public static void deleteRandomNormalPassword(String appId, String lockId, String passwd,
                                                  @NonNull RequestCallBack requestCallBack) {

        // Keyed by the password value under passwd, just like deleteOneTimePassword, but sent to
        // the normal-random delete path.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("passwd", passwd);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                deleteRandomNormalPasswordURL, params, requestCallBack);
    }

    /**
     * 33、	Open method: interface name: obtain random periodic password
     * Business: obtain random periodic password
     */
    public static void getRandomPeriodicPassword(String appId, String lockId, String clientMobile,
                                                 String name, String loopStrategy, String startTime,
                                                 String stopTime, @NonNull RequestCallBack requestCallBack) {

        // The signature orders clientMobile, name and loopStrategy before startTime and stopTime,
        // unlike getRandomNormalPassword, which takes the times first. Because all of them are
        // strings, a positional mix-up at a call site compiles without error. loopStrategy is
        // forwarded uninterpreted.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("clientMobile", clientMobile);
        params.put("startTime", startTime);
        params.put("stopTime", stopTime);
        params.put("name", name);
        params.put("loopStrategy", loopStrategy);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                getRandomPeriodicPasswordURL, params, requestCallBack);
    }

    /**
     * 35、	Open method: interface name: delete random periodic password
     * Business: invalidation/deletion of periodic password
     */
    public static void deleteRandomPeriodicPassword(String appId, String lockId, String passwd,
                                                    @NonNull RequestCallBack requestCallBack) {

        // Invalidation is keyed by the password value under passwd, so the caller must still hold
        // the periodic password it obtained.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("passwd", passwd);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                deleteRandomPeriodicPasswordURL, params, requestCallBack);
    }

    /**
     * 38、	Open platform method: interface name: issue a card
     * Business: used in bluetooth card issuing; use bluetooth door lock to register card
     */
    public static void starIotUserLockCardRead(String appId, String lockId,
                                               @NonNull RequestCallBack requestCallBack) {

        // Only the two ids are sent and no card number is supplied. starIotUserLockCardBind, by
        // contrast, passes cardId explicitly.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                readCardURL, params, requestCallBack);
    }

    /**
     * 39、	Open method: interface name: card issuing and binding
     * Business: used in WiFi card issuing; configure WiFi card issuing completely, and use door
     * lock to register card
     */
    public static void starIotUserLockCardBind(String appId, String lockId, String name,
                                               String cardId, String startTime, String stopTime,
                                               String type, @NonNull RequestCallBack requestCallBack) {

        // The caller supplies cardId directly, plus a name, a type and a validity window, for
        // seven fields in all. The fields are forwarded without checks.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("name", name);
        params.put("cardId", cardId);
        params.put("startTime", startTime);
        params.put("stopTime", stopTime);
        params.put("type", type);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                bindCardURL, params, requestCallBack);
    }

    /**
     * 41、	Door Lock method: interface name: unbind card
     * Business: unbind the card at the given index from the lock
     */
    public static void starIotUserLockCardRemove(String appId, String lockId, String cardIndex,
                                                 @NonNull RequestCallBack requestCallBack) {

        // Unbinding selects the card by cardIndex, and modifyCardExprationDate uses the same key.
        // clearCardInLock selects by cardId instead, so each path needs the identifier it expects.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("cardIndex", cardIndex);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                unbindCardURL, params, requestCallBack);
    }


    /**
     * 43、	Open method: interface name: get random password
     * Business: code created by password lock
     */
    public static void getTempPwd(String appId, String lockId,
                                  @NonNull RequestCallBack requestCallBack) {

        // Sends only the ids to the disposable-random password path. deleteOneTimePassword removes
        // such a password later by value, through deleteRandomPwdRUL under the same
        // pwd/disposable/random prefix.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                getTempPwdURL, params, requestCallBack);
    }


    /**
     * 45、	Open method: interface name: door lock initialization
     * Business: door lock equipment initialization
     */
    public static void initDoorLock(String lockId, String appId,
                                    @NonNull RequestCallBack requestCallBack) {

        // The signature takes lockId before appId, unlike every other method here that takes both
        // ids. Both are strings, so swapping them at a call site would compile and send the values
        // under the wrong keys.
        Map<String, String> params = new HashMap<>();
        params.put("lockId", lockId);
        params.put("appId", appId);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                initDoorLockURL, params, requestCallBack);
    }

    /**
     * 46、	Open method: interface name: add fingerprint
     * Business: set fingerprint
     */
    public static void addFingerprint(String appId, String lockId, String name, String startTime,
                                      String stopTime, String indexType,
                                      @NonNull RequestCallBack requestCallBack) {

        // indexType is sent here and again on deleteFingerprint. modifyFingerprintExprationDate
        // leaves it out and selects the fingerprint by index alone.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("name", name);
        params.put("startTime", startTime);
        params.put("stopTime", stopTime);
        params.put("indexType", indexType);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(), addFingerprintURL, params, requestCallBack);


    }

    /**
     * 47、	Open platform method: interface name: update fingerprint valid time
     * Business: modify fingerprint validation time
     */
    public static void modifyFingerprintExprationDate(String appId, String lockId, String index,
                                                      String startTime, String stopTime,
                                                      @NonNull RequestCallBack requestCallBack) {

        // The fingerprint is addressed under the key index, not pwdIndex or cardIndex. The new
        // start and stop times replace its validity window.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("index", index);
        params.put("startTime", startTime);
        params.put("stopTime", stopTime);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                modifyFingerprintExprationDateURL, params, requestCallBack);
    }

    /**
     * 48、	Open method: interface name: delete lock fingerprint
     * Business: delete the door lock fingerprint
     */
    public static void deleteFingerprint(String appId, String lockId, String index, String indexType,
                                         @NonNull RequestCallBack requestCallBack) {
        // Both index and indexType are sent. A caller therefore needs the same indexType it used
        // when adding the fingerprint.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("index", index);
        params.put("indexType", indexType);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                deleteFingerprintURL, params, requestCallBack);

    }

    /**
     * 49、	Open method: interface name: update card valid time
     * Business: modify the valid time of the card
     */
    public static void modifyCardExprationDate(String appId, String lockId, String cardIndex,
                                               String startTime, String stopTime,
                                               @NonNull RequestCallBack requestCallBack) {

        // Selects the card by cardIndex, the same key starIotUserLockCardRemove uses, and sends a
        // new start and stop time.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("cardIndex", cardIndex);
        params.put("startTime", startTime);
        params.put("stopTime", stopTime);

        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                modifyCardExprationDateURL, params, requestCallBack);
    }

    /**
     * 上报锁指令执行结果
     */
    public static void lockResultNotify(String seqNum, String excuteStatus, String errorReason, String huid, String pid, String instructionNum,
                                        @NonNull RequestCallBack requestCallBack) {

        // This report carries no appId; huid and pid identify the device. seqNum, excuteStatus,
        // errorReason and instructionNum are forwarded as given. protocolVersion is fixed to v2
        // here rather than passed in, so every report from this method states that version.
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
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                syncResultURL, params, requestCallBack);

    }

    /**
     * 清除锁内的卡片数据
     */
    public static void clearCardInLock(String appId, String lockId, String cardId,
                                       @NonNull RequestCallBack requestCallBack) {

        // Card data is selected by cardId here, unlike unbinding, which uses cardIndex.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("lockId", lockId);
        params.put("cardId", cardId);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                clearCardInLockUrl, params, requestCallBack);

    }

    /**
     * 日志云平台上传锁信息
     */
    public static void doorLockUploadLogs(String appId, String pid,
                                          @NonNull RequestCallBack requestCallBack) {

        // Like the iot and sdk-config calls, this identifies the lock by pid rather than lockId.
        // No log content is attached, only appId and pid.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("pid", pid);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                doorLockUploadLogUrl, params, requestCallBack);

    }

    /**
     * 功能:用户登录
     * <p>
     * userAccessKey	用户Key
     * mobile	手机号码
     * identityVal	返回值类型 mobile
     * identityName	返回变量名 mobile
     * signature	用户签名
     */
    public static void userLogin(String userAccessKey,
                                 String mobile,
                                 String identityVal,
                                 String identityName,
                                 String signature,
                                 @NonNull RequestCallBack requestCallBack) {

        // All five values go out as received. The signature is neither computed nor checked here,
        // so it must already be complete when this method is called.
        Map<String, String> params = new HashMap<>();
        params.put("userAccessKey", userAccessKey);
        params.put("mobile", mobile);
        params.put("identityVal", identityVal);
        params.put("identityName", identityName);
        params.put("signature", signature);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                user_login_app, params, requestCallBack);

    }

    /**
     * 功能：电子锁强制开门
     * appId	系统ID
     * pid	智能设备产品ID
     * advanceCount	高级次数
     * advanceDay	高级天数
     * cycle	周期
     * cycleCount	周期次数
     */
    public static void sdkConfigForcedOpenDoorLock(String appId, String pid, String advanceCount,
                                                   String advanceDay,
                                                   String cycle, String cycleCount,
                                                   RequestCallBack requestCallBack) {
        // Counts, days and cycle values are strings, and no numeric parsing or bounds check
        // happens here. A value such as "7" reaches the server exactly as written.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("pid", pid);
        params.put("advanceCount", advanceCount);
        params.put("advanceDay", advanceDay);
        params.put("cycle", cycle);
        params.put("cycleCount", cycleCount);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                sdk_config_forced_open_doorLock, params, requestCallBack);
    }

    /**
     * 功能：电子锁的其他配置
     * appId	系统ID
     * pid	智能设备产品ID
     * promptVolume	提示音音量大小
     * buttonVolume	按键音量大小
     * unlockVolume	开锁音量大小
     * forcedReset	强制复位
     */
    public static void sdkConfigOtherDoorLock(String appId, String pid,
                                              String promptVolume,
                                              String buttonVolume,
                                              String unlockVolume,
                                              String forcedReset,
                                              RequestCallBack requestCallBack) {
        // The three volume levels and forcedReset are forwarded as uninterpreted strings under
        // their own keys, next to appId and pid.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("pid", pid);
        params.put("promptVolume", promptVolume);
        params.put("buttonVolume", buttonVolume);
        params.put("unlockVolume", unlockVolume);
        params.put("forcedReset", forcedReset);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                sdk_config_other_doorLock, params, requestCallBack);
    }


    /**
     * 功能：查询电子锁信息
     * appId	系统ID
     * pid	智能设备产品ID
     */
    public static void sdkConfigQueryDoorLock(String appId, String pid,
                                              RequestCallBack requestCallBack) {
        // Only appId and pid are sent. Any lock information comes back solely through
        // requestCallBack.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("pid", pid);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessHost(),
                sdk_config_query_doorLock, params, requestCallBack);
    }

    /**
     * 商业管理公司测试APP SDK开发初始化锁并注册
     * @params RoomId     房间ID
     * @params Mobile     手机号
     * @params LockId     智能设备产品ID
     * @params lockRemark 锁的名称（备注名）
     */
    public static void businessManageRegisterInitLock(String roomId, String mobile, String lockId, String lockRemark,
                                                      RequestCallBack requestCallBack) {
        // Sent to the business-manage host, a different host from the one the other lock calls
        // use, and no appId is included. The map keys are roomId, mobile, lockId and lockRemark.
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("mobile", mobile);
        params.put("lockId", lockId);
        params.put("lockRemark", lockRemark);
        HttpManager.getInstance().postAsync(HereLinkManager.getInstance().getBusinessManageHost(), register_init_lock, params,
                requestCallBack);
    }
}
