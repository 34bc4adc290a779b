package link.here.btprotocol.utils;

import android.content.Context;
import android.os.Environment;

/**
 * Returns the absolute path of the primary shared external storage directory, read from
 * Environment.
 */
public class FileUtil {

    /**
     * SD 卡根目录
     */
    public static String getSDCardRoot(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
