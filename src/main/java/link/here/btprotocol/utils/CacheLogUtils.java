/*
 * Writes SDK log entries to files below the root path that FileUtil returns: scan entries go under
 * blueSdkLog/scanLog and connection entries under blueSdkLog/connectLog. Both methods create the
 * directory on demand, print and swallow any failure, and pass the writer to close in the finally
 * block.
 */
package link.here.btprotocol.utils;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Each call adds its entry as one line to the file under the log directory that is named with the
 * current time in milliseconds.
 */
public class CacheLogUtils {
    /**
     * 缓存扫描日志
     */
    public static void scanLogToSdcard(String str, Context context) {
        File file = null;
        BufferedWriter output = null;
        try {
            String dirPath = FileUtil.getSDCardRoot(context) + File.separator + "blueSdkLog/scanLog";
            File fileDir = new File(dirPath);
            // If the directory cannot be made, createNewFile below throws, and the entry is
            // dropped after the trace is printed.
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            // Two calls in the same millisecond get the same name: the second entry is appended.
            String filepath = fileDir.toString() + File.separator + System.currentTimeMillis() + ".log";
            file = new File(filepath);
            if (!file.exists()) {
                file.createNewFile();

            }
            // Append mode keeps the existing content of a file with the same name.
            output = new BufferedWriter(new FileWriter(file, true));
            // String.valueOf turns a null entry into the text null instead of failing.
            output.write(String.valueOf(str));
            output.newLine();
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(output);
        }
    }

    /**
     * 缓存连接日志
     */
    public static void connectToSdcard(String str, Context context) {
        File file = null;
        BufferedWriter output = null;
        try {
            String dirPath = FileUtil.getSDCardRoot(context) + File.separator + "blueSdkLog/connectLog";
            File fileDir = new File(dirPath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            String filepath = fileDir.toString() + File.separator + System.currentTimeMillis() + ".log";
            file = new File(filepath);
            if (!file.exists()) {
                file.createNewFile();

            }
            output = new BufferedWriter(new FileWriter(file, true));
            output.write(String.valueOf(str));
            output.newLine();
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(output);

        }
    }

    /**
     * Null writers are skipped, since a failure before the writer opens leaves it null; a failing
     * close is printed and the remaining closeables are still closed.
     */
    private static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


}
