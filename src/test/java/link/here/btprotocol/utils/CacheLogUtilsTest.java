package link.here.btprotocol.utils;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CacheLogUtilsTest {

    @Test
    public void scanAndConnectLogsEachGoToANewFileOnTheSdcard() throws Exception {
        CacheLogUtils.scanLogToSdcard("scan AA:BB:CC:DD:EE:FF -60", RuntimeEnvironment.getApplication());
        CacheLogUtils.connectToSdcard("connect AA:BB:CC:DD:EE:FF", RuntimeEnvironment.getApplication());
        File logs = new File(Environment.getExternalStorageDirectory(), "blueSdkLog");
        assertEquals("scan AA:BB:CC:DD:EE:FF -60", new String(Files.readAllBytes(new File(logs, "scanLog").listFiles()[0].toPath()), "UTF-8"));
        assertEquals("connect AA:BB:CC:DD:EE:FF", new String(Files.readAllBytes(new File(logs, "connectLog").listFiles()[0].toPath()), "UTF-8"));
    }
}
