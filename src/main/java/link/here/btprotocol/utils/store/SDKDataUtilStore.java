/*
 * Static helpers that store SDK data through SharedPreferencesUtil with HereLinkManager's context.
 * They hold the connected locks as one JSON array of MAC and pid pairs, the last HTTP response per
 * command, and the business host. Adding or removing a lock reads the whole list with
 * getMacAddress, changes it in memory and writes it back whole. Removing a lock also saves an
 * empty 30 key for that MAC through UserBindKeyStore.
 */
package link.here.btprotocol.utils.store;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.utils.GsonUtil;
import com.facebook.react.modules.network.offline.SharedPreferencesUtil;
import link.here.btprotocol.utils.store.bean.StoreLockmacBean;

public class SDKDataUtilStore {
    public static final String sp_http_host = SDKDataUtilStore.class.getSimpleName() + "herelinkv2_sp_http_host";
    public static final String sp_ble_con_locks = SDKDataUtilStore.class.getSimpleName() + "herelinkv2_sp_ble_con_locks"; //关联的蓝牙锁信息
    /**
     * A prefix, not a full key: each command name is appended to it.
     */
    public static final String sp_http_offline_data = SDKDataUtilStore.class.getSimpleName() + "herelinkv2_sp_http_offline_data_";


    public static boolean AddMacAddress(String lockmac, String pid) {

        List<StoreLockmacBean> macAddress = getMacAddress();
        StoreLockmacBean bean = new StoreLockmacBean(lockmac, pid);
        // Whether a pair is a duplicate depends on StoreLockmacBean's equals; a duplicate is not
        // added, but the list is still rewritten.
        if (!macAddress.contains(bean)) {
            macAddress.add(bean);
        }
        String json = GsonUtil.createGsonString(macAddress);
        return SharedPreferencesUtil.put(HereLinkManager.getInstance().getContext(), sp_ble_con_locks, json);

    }

    public static boolean removeLockMac(String lockmac) {
        List<StoreLockmacBean> macAddress = getMacAddress();
        for (int i = 0; i < macAddress.size(); i++) {
            StoreLockmacBean bean = macAddress.get(i);
            // Matches on the MAC alone, so every pid stored for that MAC is a candidate;
            // TextUtils.equals also treats two nulls as equal.
            if (TextUtils.equals(bean.getLockmac(), lockmac)) {
                macAddress.remove(bean);
            }
        }

        //清除该锁存储的30密钥
        UserBindKeyStore.getInstance().saveUserBindLock30key(lockmac,"");

        String json = GsonUtil.createGsonString(macAddress);
        return SharedPreferencesUtil.put(HereLinkManager.getInstance().getContext(), sp_ble_con_locks, json);
    }

    public static List<StoreLockmacBean> getMacAddress() {
        // A missing key yields "", which gives an empty list rather than null.
        String json = (String) SharedPreferencesUtil.get(HereLinkManager.getInstance().getContext(), sp_ble_con_locks, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        java.lang.reflect.Type type = new TypeToken<List<StoreLockmacBean>>() {
        }.getType();
        // Gson needs the TypeToken to rebuild the generic List<StoreLockmacBean>.
        return GsonUtil.changeGsonToType(json, type);
    }

    /**
     * Drops only the lock list; the 30 keys saved in UserBindKeyStore are left in place.
     */
    public static void clearMacAddress() {
        SharedPreferencesUtil.remove(HereLinkManager.getInstance().getContext(), sp_ble_con_locks);
    }


    /**
     * One value per command: saving again for the same cmd overwrites the previous response.
     */
    public static boolean saveLastHttpResponesDataCmd(String cmd, String data) {
        return SharedPreferencesUtil.put(HereLinkManager.getInstance().getContext(), sp_http_offline_data + cmd, data);
    }

    public static String getLastHttpResponesDataCmd(String cmd) {
        // Returns "" when nothing was saved for this cmd.
        return (String) SharedPreferencesUtil.get(HereLinkManager.getInstance().getContext(), sp_http_offline_data + cmd, "");
    }


    public static boolean saveBusinessHost(String host) {
        return SharedPreferencesUtil.put(HereLinkManager.getInstance().getContext(), sp_http_host, host);
    }


    public static String getBusinessHost() {
        return (String) SharedPreferencesUtil.get(HereLinkManager.getInstance().getContext(), sp_http_host, "");
    }
}
