/*
 * Keeps lock command results as JSON in a private SharedPreferences file and hands them back in
 * bulk. Each save adds one entry, keyed by the current business host followed by the save time in
 * milliseconds. getInstance opens the file from HereLinkManager's context, so that context must
 * exist before the first call. getLockCmdResults reads every entry, keeps only those of the
 * current host, deletes the kept ones and returns them.
 */
package link.here.btprotocol.utils.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.core.lockinstruct.bean.LockResultDataBean;
import link.here.btprotocol.utils.GsonUtil;

public class LockResponeseResultsStore {

    /**
     * The file name is built from SDKDataUtilStore's simple name, not this class's, so renaming
     * that class changes which file this store opens.
     */
    public static final String sp_ble_lock_cmd_result = SDKDataUtilStore.class.getSimpleName() + "_herelinkv2_sp_ble_lock_cmd_result";

    private static LockResponeseResultsStore mInstance = null;

    private Context context;
    private SharedPreferences sharedPreferences;

    private LockResponeseResultsStore(Context context) {
        this.context = context;
    }

    /**
     * The first call creates the instance and opens the preferences file; later calls reuse both.
     */
    public static LockResponeseResultsStore getInstance() {
        if (mInstance == null) {
            mInstance = new LockResponeseResultsStore(HereLinkManager.getInstance().getContext());
            mInstance.sharedPreferences = mInstance.context.getSharedPreferences(sp_ble_lock_cmd_result, Context.MODE_PRIVATE);
        }
        return mInstance;
    }

    public boolean saveLockCmdResult(LockResultDataBean bean) {
        String json = GsonUtil.createGsonString(bean);
        // For example, host "abc" saving at time 1000 gives key "abc1000"; two saves in the same
        // millisecond share a key, so the later result replaces the earlier one.
        String key = HereLinkManager.getInstance().getBusinessHost() + new Date().getTime();
        // commit writes synchronously and returns whether the write succeeded.
        return sharedPreferences.edit().putString(key, json).commit();
    }

    public Map<String, String> getLockCmdResults() {
        // The cast assumes every value is a String, which holds for entries written by
        // saveLockCmdResult.
        Map<String, String> storedEntries = (Map<String, String>) sharedPreferences.getAll();
        Map<String, String> returnMap = new HashMap<String, String>();
        Set<String> names = storedEntries.keySet();
        for (String name : names) {
            // The key must be this host followed by the save time alone.
            String host = HereLinkManager.getInstance().getBusinessHost();
            // With host "abc", "abc1000" is kept, but "abcd1000" is skipped because "d1000" is not
            // all digits.
            if (name.startsWith(host) && name.substring(host.length()).matches("[0-9]+")) {
                returnMap.put(name, storedEntries.get(name));
            }
        }
        // Only the results returned are removed; those saved under other hosts stay.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String name : returnMap.keySet()) {
            editor.remove(name);
        }
        editor.commit();//每次加载完所有数据要清除数据
        return returnMap;

    }

}
