/*
 * Builds a React instance directly from the four packages under a plain Application and checks, in
 * order, the module names they register. It also checks two early refusals of the lock module:
 * opening without a MAC answers -200, and resetting before any login answers 203. Results are read
 * as the last line Robolectric logged under the JS tag.
 */
package com.melvotro.reactnative;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.melvotro.reactnative.herelinkv2.HereLinkV2Module;
import com.melvotro.reactnative.herelinkv2.HereLinkV2Package;
import com.melvotro.reactnative.shanyan.ShanYanPackage;
import com.melvotro.reactnative.view.WidgetReactPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactPackagesTest {
    private ReactContext reactContext;

    @Before
    public void setUp() {
        ReactInstanceManager manager = new ReactInstanceManager(RuntimeEnvironment.getApplication(), Arrays.<ReactPackage>asList(
                new WidgetReactPackage(), new DataReactPackage(), new HereLinkV2Package(), new ShanYanPackage()));
        // The context is created and the host resumed with a set-up activity before the current
        // context is fetched into the field.
        manager.createReactContextInBackground();
        manager.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        reactContext = manager.getCurrentReactContext();
    }

    @Test
    public void packagesHandOutTheEightModules() {
        List<String> names = new ArrayList<>();
        for (NativeModule module : reactContext.getNativeModules()) {
            names.add(module.getName());
        }
        // A List is compared here, not a set, so the order in which the packages hand out their
        // modules is checked too.
        assertEquals(Arrays.asList("NormalModule", "productFlavors", "LinkManDataModule", "HerelinkV2LockApi",
                "QuicklyOpenDoorApi", "GateWayApi", "HuaWeiModule", "LoginModule"), names);
    }

    @Test
    public void openLockWithoutMacAnswersMinus200() {
        // The JSON carries a lockId but no lockMac, which brings the -200 answer.
        reactContext.getNativeModule(HereLinkV2Module.class).openLock("{\"lockId\":\"1\"}");
        assertEquals("openLockResult {\"code\":\"-200\",\"message\":\"mac地址不能为空\"}", lastJsEvent());
    }

    @Test
    public void resetLockWithoutLoginAnswers203() {
        // No login was synced in this bare context, so the reset is refused with 203.
        reactContext.getNativeModule(HereLinkV2Module.class).resetLock("{\"lockMac\":\"AA:BB:CC:DD:EE:FF\"}");
        assertEquals("resetLockResult {\"code\":\"203\",\"message\":\"请先登录\"}", lastJsEvent());
    }

    private String lastJsEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ReactContext.JS_TAG);
        // Takes the newest JS log line; with nothing logged, get(-1) throws and the test fails.
        return logs.get(logs.size() - 1).msg;
    }
}
