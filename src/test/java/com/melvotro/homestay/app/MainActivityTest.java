/*
 * Exercises the host app's start. The React instance must expose exactly the eight expected native
 * modules. The main activity first shows the splash image and starts the unlocking service only
 * after a delay. A contact picked in the picker reaches JS with its phone number compacted, and a
 * failed quick open carried in the launch intent reaches JS as an event. JS events are read from
 * Robolectric's log under ReactContext.JS_TAG.
 */
package com.melvotro.homestay.app;

import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import here.link.res.R;
import standin.Launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsReactWithItsModulesThenTheSplashAndTheFastUnlockService() {
        ReactContext react = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        Set<String> names = new HashSet<>();
        for (NativeModule module : react.getNativeModules()) names.add(module.getName());
        assertEquals(new HashSet<>(Arrays.asList("NormalModule", "productFlavors", "LinkManDataModule", "QuicklyOpenDoorApi",
                "HerelinkV2LockApi", "GateWayApi", "HuaWeiModule", "LoginModule")), names);
        // The set comparison alone would not catch a module registered twice, so the list size is
        // checked as well.
        assertEquals(8, react.getNativeModules().size());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(R.mipmap.splash_1, shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());
        // Right after setup no service has started; idling the main looper for 3 s then lets the
        // delayed start run.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("here.link.fastunlock.services.UnLockingService", service.getComponent().getClassName());
        assertEquals("com.melvotro.unlocking.widget.update", service.getAction());
    }

    @Test
    public void contactPickedInThePickerReachesJsWithoutDashesOrSpacesAndBackingOutSendsNothing() throws Exception {
        Launcher host = new Launcher();
        host.boot();
        // Every pick is preceded by a linkManDatas call, which asks for the picker again.
        host.call("LinkManDataModule.linkManDatas", 1000);
        assertEquals(Collections.singletonList("OnlinkManDatasListener {\"desplayName\":\"Li Lei\",\"phoneNum\":\"13800138000\"}"),
                host.call("pick Li Lei 138-0013-8000"));
        host.call("LinkManDataModule.linkManDatas", 1000);
        // Backing out of the picker sends no event at all, so the reply list is empty.
        assertEquals(Collections.emptyList(), host.call("pick back"));

        // React torn down while the picker was open: the pick reaches no one and the app goes on.
        host.call("LinkManDataModule.linkManDatas", 1000);
        // Sets ReactInstanceManager's private currentReactContext to null by reflection, imitating
        // a React instance torn down while the picker is open.
        Field context = ReactInstanceManager.class.getDeclaredField("currentReactContext");
        context.setAccessible(true);
        context.set(MainApplication.getInstance().getReactNativeHost().getReactInstanceManager(), null);
        assertEquals(Collections.emptyList(), host.call("pick Li Lei 138-0013-8000"));
    }

    @Test
    public void failedQuickOpenInTheLaunchIntentReachesJs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("quicklyOpenDoorResult", "-2").putExtra("lockMac", "AA:BB:CC:DD:EE:FF");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Advances 5 s of main-looper time so any delayed forwarding of the launch extras to JS
        // has run before the log is searched.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        String event = jsEvent("openDoorFailResult");
        assertTrue(event, event.contains("\"code\":\"-2\"") && event.contains("\"lockMac\":\"AA:BB:CC:DD:EE:FF\""));
    }

    /**
     * Returns the first JS log line that starts with the event name followed by a space; if none
     * matches, it returns "no" plus the name, which then shows up in the assertion message.
     */
    private static String jsEvent(String name) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ReactContext.JS_TAG)) {
            if (item.msg.startsWith(name + " ")) return item.msg;
        }
        return "no " + name;
    }
}
