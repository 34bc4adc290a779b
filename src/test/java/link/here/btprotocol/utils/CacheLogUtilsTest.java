/*
 * Checks under Robolectric that CacheLogUtils keeps 40 scan entries as 40 separate lines, in files
 * under blueSdkLog/scanLog on external storage, and writes a connect entry with a trailing newline
 * into blueSdkLog/connectLog.
 */
package link.here.btprotocol.utils;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheLogUtilsTest {

    @Test
    public void scanAndConnectLogsKeepEveryEntryALineOnTheSdcard() throws Exception {
        for (int i = 0; i < 40; i++) {
            CacheLogUtils.scanLogToSdcard("scan AA:BB:CC:DD:EE:FF -" + i, RuntimeEnvironment.getApplication());
        }
        CacheLogUtils.connectToSdcard("connect AA:BB:CC:DD:EE:FF", RuntimeEnvironment.getApplication());
        File logs = new File(Environment.getExternalStorageDirectory(), "blueSdkLog");
        List<String> scans = new ArrayList<>();
        // All files in scanLog are read and their lines merged, so the count of 40 holds however
        // the entries are split across files.
        for (File file : new File(logs, "scanLog").listFiles()) {
            scans.addAll(Files.readAllLines(file.toPath()));
        }
        assertEquals(40, scans.size());
        assertTrue(scans.contains("scan AA:BB:CC:DD:EE:FF -39"));
        // Only the first listed connectLog file is read, so the one connect entry must be that
        // file's whole content.
        assertEquals("connect AA:BB:CC:DD:EE:FF\n", new String(Files.readAllBytes(new File(logs, "connectLog").listFiles()[0].toPath()), "UTF-8"));
    }
}
