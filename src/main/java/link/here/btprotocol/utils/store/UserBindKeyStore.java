/*
 * Stores the user's login and binding data. Three SSO values use fixed keys shared by every host.
 * The bind response, gateway keys 12 and 22 and the per-lock 30 keys are stored under the current
 * business host. A per-lock 30 key also includes the lock MAC and the huid from the stored bind
 * response, so a save and a later read only meet when the same bind response is stored under the
 * same host. Getters return "" or an empty bean when nothing is stored.
 */
package link.here.btprotocol.utils.store;

import android.content.Context;
import android.text.TextUtils;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.bean.UserBandSdkBean;
import link.here.btprotocol.utils.GsonUtil;
import com.facebook.react.modules.network.offline.SharedPreferencesUtil;

/**
 * 用户绑定相关信息存储
 */
public class UserBindKeyStore {

    /**
     * These key names are built from SDKRegisterKeyStore's simple name, like that store's own
     * keys, but their suffixes differ so they don't collide.
     */
    private static final String APP_user_intebox_sso_tkt = SDKRegisterKeyStore.class.getSimpleName() + "_herelinkv2_cache_intebox_sso_tkt";
    private static final String APP_user_intebox_sso_huid = SDKRegisterKeyStore.class.getSimpleName() + "_herelinkv2_cache_intebox_sso_huid";
    private static final String APP_user_intebox_sso_app = SDKRegisterKeyStore.class.getSimpleName() + "_herelinkv2_cache_intebox_sso_app";

    private static final String APP_user_bind_key = SDKRegisterKeyStore.class.getSimpleName() + "_herelinkv2_cache_user_bind_key";//用户绑定sdk响应结果
    private static final String APP_user_bind_12key = SDKRegisterKeyStore.class.getSimpleName() + "_herelinkv2_cache_user_bind_12key";//用户绑定智能网关的12秘钥
    private static final String APP_user_bind_22key = SDKRegisterKeyStore.class.getSimpleName() + "_herelinkv2_cache_user_bind_22key";//用户绑定智能网关的22秘钥
    private static final String APP_user_bindLock_30key = SDKRegisterKeyStore.class.getSimpleName() + "_herelinkv2_cache_user_bind_30key";//用户绑定锁的30密钥

    private static UserBindKeyStore mInstance = null;

    private Context context;

    private UserBindKeyStore(Context context) {
        this.context = context;
    }

    /**
     * Created lazily on first use with HereLinkManager's context.
     */
    public static UserBindKeyStore getInstance() {
        if (mInstance == null) {
            mInstance = new UserBindKeyStore(HereLinkManager.getInstance().getContext());
        }
        return mInstance;
    }

    /**
     * The SSO keys carry no host prefix, so their values stay readable after the business host
     * changes.
     */
    public boolean saveInteboxSSOHUID(String huid) {
        return SharedPreferencesUtil.put(context, APP_user_intebox_sso_huid, huid);
    }

    /**
     * 获取用户的SSO 唯一ID
     */
    public String getInteboxSSOHUID() {
        return SharedPreferencesUtil.get(context, APP_user_intebox_sso_huid, "").toString();
    }


    public boolean saveInteboxSSOTKT(String tkt) {
        return SharedPreferencesUtil.put(context, APP_user_intebox_sso_tkt, tkt);
    }


    /**
     * 获取用户登录后的TKT
     */
    public String getInteboxSSOTKT() {
        return SharedPreferencesUtil.get(context, APP_user_intebox_sso_tkt, "").toString();
    }

    public boolean saveInteboxSSOAPP(String app) {
        return SharedPreferencesUtil.put(context, APP_user_intebox_sso_app, app);
    }


    /**
     * 获取用户SSO 登录的应用平台
     **/
    public String getInteboxSSOAPP() {
        return SharedPreferencesUtil.get(context, APP_user_intebox_sso_app, "").toString();
    }

    /**
     * 保存用户绑定智能网关的秘钥12
     */
    public boolean saveUserBindKey12(String key) {
        // Prefixed with the current host, so each host keeps its own gateway key 12; key 22 below
        // follows the same rule.
        return SharedPreferencesUtil.put(context, HereLinkManager.getInstance().getBusinessHost() + APP_user_bind_12key, key);
    }


    /**
     * 获取用户绑定智能网关的秘钥12
     */
    public String getUserBindKey12() {
        return SharedPreferencesUtil.get(context, HereLinkManager.getInstance().getBusinessHost() + APP_user_bind_12key, "").toString();
    }


    /**
     * 保存用户绑定智能网关的秘钥22
     */
    public boolean saveUserBindKey22(String key) {
        return SharedPreferencesUtil.put(context, HereLinkManager.getInstance().getBusinessHost() + APP_user_bind_22key, key);
    }


    /**
     * 获取用户绑定智能网关的秘钥22
     */
    public String getUserBindKey22() {
        return SharedPreferencesUtil.get(context, HereLinkManager.getInstance().getBusinessHost() + APP_user_bind_22key, "").toString();
    }

    /**
     * 保存用户绑定某个锁的30密钥
     *
     * @param key     秘钥
     */
    public boolean saveUserBindLock30key(String lockmac, String key) {
        // The bind response is loaded on every call; if none is stored, the huid comes from an
        // empty UserBandSdkBean.
        UserBandSdkBean userBandSdkBean = getUserBindSdk();
        // For host "h", lock "AA" and huid "u1", the key is "h" + the 30-key suffix + "AA" + "u1";
        // removeLockMac clears it by saving "".
        return SharedPreferencesUtil.put(context, HereLinkManager.getInstance().getBusinessHost() + APP_user_bindLock_30key + lockmac +userBandSdkBean.getHuid(), key);
    }


    /**
     * 获取用户绑定锁的秘钥
     */
    public String getUserBind30key(String lockmac) {
        UserBandSdkBean userBandSdkBean = getUserBindSdk();
        // Builds the same key as saveUserBindLock30key, so it only finds the value while the host
        // and stored huid are unchanged.
        return SharedPreferencesUtil.get(context, HereLinkManager.getInstance().getBusinessHost() + APP_user_bindLock_30key + lockmac + userBandSdkBean.getHuid(), "").toString();
    }

    public boolean saveUserBindSdk(UserBandSdkBean userBandSdkBean) {
        // Saving null writes "", which makes getUserBindSdk return a fresh empty bean afterwards.
        if (userBandSdkBean == null) {
            return SharedPreferencesUtil.put(context, HereLinkManager.getInstance().getBusinessHost() + APP_user_bind_key, "");
        }
        return SharedPreferencesUtil.put(context, HereLinkManager.getInstance().getBusinessHost() + APP_user_bind_key, GsonUtil.createGsonString(userBandSdkBean));
    }

    /**
     * 获取绑定用户的信息
     */
    public UserBandSdkBean getUserBindSdk() {
        // An empty or missing value yields a new UserBandSdkBean instead of null, which the 30-key
        // methods rely on when they call getHuid.
        String json = SharedPreferencesUtil.get(context, HereLinkManager.getInstance().getBusinessHost() + APP_user_bind_key, "").toString();
        if (TextUtils.isEmpty(json)) {
            return new UserBandSdkBean();
        }
        return GsonUtil.changeGsonToBean(json, UserBandSdkBean.class);
    }


}
