/*
 * Stores the app's key pair parts and SDK registration separately for each business host. Every
 * key is HereLinkManager's current business host followed by a fixed name built from this class's
 * simple name. After the host changes, the getters read a different set of keys, so they return ""
 * or an empty bean until values are saved under the new host. The singleton keeps the context it
 * got on its first getInstance call.
 */
package link.here.btprotocol.utils.store;

import android.content.Context;
import android.text.TextUtils;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.bean.SdkRegisgerBean;
import link.here.btprotocol.utils.GsonUtil;
import com.facebook.react.modules.network.offline.SharedPreferencesUtil;

public class SDKRegisterKeyStore {


    /**
     * Key suffixes only; the business host is prepended on each call.
     */
    private static final String APP_Safe_public_key_x = SDKRegisterKeyStore.class.getSimpleName() + "_herelinkv2_public_cache_key_x";
    private static final String APP_Safe_public_key_y = SDKRegisterKeyStore.class.getSimpleName() + "_herelinkv2_public_cache_key_y";
    private static final String APP_Safe_private_key = SDKRegisterKeyStore.class.getSimpleName() + "_herelinkv2_private_cache_key";


    private static final String APP_Safe_sdkregisger_key = SDKRegisterKeyStore.class.getSimpleName() + "_herelinkv2_APP_Safe_sdkregisger_key";

    private static SDKRegisterKeyStore mInstance = null;

    private Context context;

    private SDKRegisterKeyStore(Context context) {
        this.context = context;
    }

    /**
     * Created lazily on first use, capturing HereLinkManager's context at that moment.
     */
    public static SDKRegisterKeyStore getInstance() {
        if (mInstance == null) {
            mInstance = new SDKRegisterKeyStore(HereLinkManager.getInstance().getContext());
        }
        return mInstance;
    }


    public boolean saveSafeKey(String privite_key, String public_key_x, String public_key_y) {
        // The writes stop at the first failed put, and earlier writes are kept, so false can leave
        // the private key saved without both public parts.
        if (!SharedPreferencesUtil.put(context, HereLinkManager.getInstance().getBusinessHost() + APP_Safe_private_key, privite_key)) return false;
        if (!SharedPreferencesUtil.put(context, HereLinkManager.getInstance().getBusinessHost() + APP_Safe_public_key_x, public_key_x)) return false;
        if (!SharedPreferencesUtil.put(context, HereLinkManager.getInstance().getBusinessHost() + APP_Safe_public_key_y, public_key_y)) return false;
        return true;
    }

    /**
     * 保存sdk的注册信息
     */
    public boolean saveSdkRegisger(SdkRegisgerBean sdkRegisgerBean) {
        // Overwrites any registration saved before under the same host.
        return SharedPreferencesUtil.put(context, HereLinkManager.getInstance().getBusinessHost() + APP_Safe_sdkregisger_key, GsonUtil.createGsonString(sdkRegisgerBean));
    }


    /**
     * 获取安全key
     */
    public String getAppSafeKeyPrivate() {
        // The default "" is returned when no key is stored under the current host.
        return SharedPreferencesUtil.get(context, HereLinkManager.getInstance().getBusinessHost() + APP_Safe_private_key, "").toString();
    }

    /**
     * 获取安全key
     */
    public String getAppSafeKeyPublic_X() {
        return SharedPreferencesUtil.get(context, HereLinkManager.getInstance().getBusinessHost() + APP_Safe_public_key_x, "").toString();
    }


    /**
     * 获取安全key
     */
    public String getAppSafeKeyPublic_Y() {
        return SharedPreferencesUtil.get(context, HereLinkManager.getInstance().getBusinessHost() + APP_Safe_public_key_y, "").toString();
    }


    /**
     * 获取SdkRegisger
     */
    public SdkRegisgerBean getSdkRegisger() {
        // An empty or missing value yields a fresh SdkRegisgerBean, so callers get a bean rather
        // than null.
        String json = SharedPreferencesUtil.get(context, HereLinkManager.getInstance().getBusinessHost() + APP_Safe_sdkregisger_key, "").toString();
        if (TextUtils.isEmpty(json)) {
            return new SdkRegisgerBean();
        }
        return GsonUtil.changeGsonToBean(json, SdkRegisgerBean.class);
    }
}
