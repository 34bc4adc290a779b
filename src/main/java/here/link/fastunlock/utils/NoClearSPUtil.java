/*
 * Keeps values in one private SharedPreferences file, separate from other preference files,
 * through a lazily created singleton. Every static helper calls getInstance with the caller's
 * context and then reads or writes through the cached SharedPreferences handle. setValue picks the
 * typed put method from the value's runtime class and commits synchronously. The getters wrap the
 * typed platform getters and return the caller's default when the key is absent.
 */
package here.link.fastunlock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import here.link.fastunlock.FastUnLockingConstant;

import java.util.Map;
import java.util.Set;

public class NoClearSPUtil {
    private static final String SP_NAME = FastUnLockingConstant.SP_NAME_NO_CLEAR;
    private Context context;
    private SharedPreferences sp;
    /**
     * Created on the first getInstance call and kept for the process; the context passed at that
     * point is the one used from then on.
     */
    static NoClearSPUtil instance;

    private NoClearSPUtil(Context context) {
        this.context = context;
        sp = this.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Later calls ignore their context argument and return the existing instance.
     */
    public static NoClearSPUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NoClearSPUtil(context);
        }
        return instance;
    }

    private SharedPreferences getSp() {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * Returns the result of commit(), which is true once the value is written. A null value, or
     * any type not listed, matches no branch, so nothing is written and false is returned. A Set
     * is stored with putStringSet, so its elements are expected to be strings.
     */
    public static boolean setValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = NoClearSPUtil.getInstance(context).getSp().edit();
        boolean commit = false;

        if (value instanceof String) {
            commit = editor.putString(key, (String) value).commit();
        } else if (value instanceof Boolean) {
            commit = editor.putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Float) {
            commit = editor.putFloat(key, (Float) value).commit();
        } else if (value instanceof Integer) {
            commit = editor.putInt(key, (Integer) value).commit();
        } else if (value instanceof Long) {
            commit = editor.putLong(key, (Long) value).commit();
        } else if (value instanceof Set) {
            commit = editor.putStringSet(key, (Set) value).commit();
        }
        return commit;
    }

    /**
     * Reads the whole map and returns the stored object for key, boxed in its stored type (an
     * Integer for a value saved with putInt), or null when the key is absent.
     */
    public static Object getValue(Context context, String key) {
        Map<String, ?> all = getAll(context);
        Object o = null;
        if (contains(context, key)) {
            o = all.get(key);
        }

        return o;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return NoClearSPUtil.getInstance(context).getSp().getBoolean(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return NoClearSPUtil.getInstance(context).getSp().getString(key, defaultValue);
    }

    public static Float getFloat(Context context, String key, float defaultValue) {
        return NoClearSPUtil.getInstance(context).getSp().getFloat(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return NoClearSPUtil.getInstance(context).getSp().getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return NoClearSPUtil.getInstance(context).getSp().getLong(key, defaultValue);
    }

    /**
     * The platform set returned here must not be modified; UnLockingWidget.onUpdate copies it into
     * a new HashSet before adding IDs.
     */
    public static Set getSet(Context context, String key, Set defaultValue) {
        return NoClearSPUtil.getInstance(context).getSp().getStringSet(key, defaultValue);
    }

    public static boolean contains(Context context, String key) {
        return NoClearSPUtil.getInstance(context).getSp().contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        return NoClearSPUtil.getInstance(context).getSp().getAll();
    }

    private static String getKey(Class<?> clazz) {
        String name = null;
        if (clazz != null) {
            name = clazz.getName();
        }
        return name;
    }
}
