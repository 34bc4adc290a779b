/*
 * Checks AppInfoModule as found in the running app's React context. The app info callback answers
 * the label and version, and the IMEI callback answers the device id of an installed wallet pass.
 * quitApp finishes the activity, stops the unlocking service and later kills the process. Every
 * callback argument is appended to one list, so each assertion sees all values sent during that
 * test.
 */
package com.melvotro.reactnative.appinfo;

import android.os.Process;

import com.facebook.react.bridge.Callback;
import com.hw.passsdk.WalletPassApiTest;
import com.melvotro.homestay.app.MainActivity;
import com.melvotro.homestay.app.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppInfoModuleTest {
    private final List<Object> js = new ArrayList<>();
    private final Callback callback = new Callback() {
        @Override
        public void invoke(Object... args) {
            // Appends the arguments of every invocation in arrival order, so two calls would show
            // up as four entries, not two pairs.
            js.addAll(Arrays.asList(args));
        }
    };
    private MainActivity activity;
    private AppInfoModule module;

    @Before
    public void setUp() {
        // The activity is built before the module is fetched; the quit test later expects this
        // same activity to be finishing.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        module = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(AppInfoModule.class);
    }

    @Test
    public void getAppInfoAnswersLabelAndVersion() {
        module.getAppInfo(callback);
        assertEquals(Arrays.<Object>asList("Homestay", "1.5.4"), js);
    }

    @Test
    public void getImeiAnswersTheWalletsPassDeviceId() throws Exception {
        WalletPassApiTest.installWallet();
        // getImei is called through runOffMainThread rather than directly from the test thread.
        WalletPassApiTest.runOffMainThread(new Runnable() {
            @Override
            public void run() {
                module.getImei(callback);
            }
        });
        assertEquals(Arrays.<Object>asList("device of hwpass.card.herelink"), js);
    }

    @Test
    public void quitAppFinishesTheActivityStopsTheServiceThenKillsTheProcess() throws Exception {
        module.quitApp();
        // Runs whatever quitApp left queued on the main looper before the finish and the service
        // stop are checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("here.link.fastunlock.services.UnLockingService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // The kill comes 300 ms later from its own thread; Robolectric records it instead of ending the JVM.
        Thread.sleep(600);
        // The 600 ms sleep is twice the 300 ms delay, which leaves margin for the separate thread
        // to record the kill.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
