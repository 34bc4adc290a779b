/*
 * Runs the fast-unlock widget through a booted Launcher, reading its rows with the "widget"
 * command. The widget follows the login state: first a sign-in prompt, then an add-a-lock prompt,
 * then one row per stored door. A tap on a row runs the unlock until the success row shows. When
 * the cloud refuses the ticket, the app reports openDoorFailResult, clears the saved login and
 * returns the widget to the sign-in prompt. Each step depends on the login and door list left by
 * the one before.
 */
package here.link.fastunlock;

import android.app.Application;
import android.appwidget.AppWidgetManager;

import com.melvotro.network.preferenerces.SyncLoginPreferenerces;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import here.link.fastunlock.widget.UnLockingWidget;
import standin.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FastUnlockTest {
    /**
     * The first lock's MAC is lower-case; the failure event later reports it in upper case.
     */
    private static final String LOCKS = "QuicklyOpenDoorApi.storeDoorList [{\"lockName\":\"Room 1\",\"lockMac\":\"c1:22:33:44:55:66\",\"lockId\":\"LC12233445566\"},"
            + "{\"lockName\":\"Room 2\",\"lockMac\":\"C1:22:33:44:55:77\",\"lockId\":\"LC12233445577\"}]";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void widgetFollowsLoginAndOpensTheTappedLockAndARefusedTicketHandsOffToTheApp() throws Exception {
        Launcher host = new Launcher();
        host.boot();
        host.call("sleep 1");
        assertEquals(Collections.singletonList("widget: [" + app.getString(R.string.widget_to_login) + "]"), host.call("widget"));

        // A second widget placed: the first one still follows the login.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(UnLockingWidget.class, R.layout.melvotro_widget_lock_list);
        // Signing in with a valid ticket moves the widget to the add-lock prompt.
        host.call("LoginModule.syncLoginInfo {\"businessHost\":\"$CLOUD\",\"huid\":\"u1\",\"ticket\":\"$TICKET:u1\",\"mobile\":\"13800000000\"}", 1000);
        assertEquals(Collections.singletonList("widget: [" + app.getString(R.string.widget_to_add) + "]"), host.call("widget"));

        host.call(LOCKS, 1000);
        // Each stored door gives one row with the default door icon.
        assertEquals(Arrays.asList("widget: Room 1 (widget_door_default)", "widget: Room 2 (widget_door_default)"), host.call("widget"));

        host.call("widget tap Room 1");
        assertEquals("widget: " + app.getString(R.string.fast_unlocking_open_lock) + " (unlocking)", host.call("widget").get(0));
        String opened = "widget: " + app.getString(R.string.fast_unlocking_open_lock_success) + " (widget_door_succeed)";
        List<String> shown = host.call("widget");
        // Reads the widget up to 150 more times until the opened row appears.
        for (int i = 0; i < 150 && !shown.get(0).equals(opened); i++) shown = host.call("widget");
        assertEquals(opened, shown.get(0));

        // A ticket the cloud never gave: it answers 203, the service logs out and hands off to the app.
        host.call("LoginModule.syncLoginInfo {\"businessHost\":\"$CLOUD\",\"huid\":\"u1\",\"ticket\":\"0123\",\"mobile\":\"13800000000\"}", 1000);
        // The door list is stored again after the new login, before the tap.
        host.call(LOCKS, 1000);
        List<String> out = host.call("widget tap Room 1");
        // Polls with half-second sleeps, up to 30 times, until the tap produces any output.
        for (int i = 0; i < 30 && out.isEmpty(); i++) out = host.call("sleep 0.5");
        // The failure carries code -3 and the tapped lock's MAC in upper case.
        assertEquals(Collections.singletonList("openDoorFailResult {\"code\":\"-3\",\"lockMac\":\"C1:22:33:44:55:66\"}"), out);
        // The saved login is gone after the refusal.
        assertNull(SyncLoginPreferenerces.getSyncLogin(app));
        assertEquals(Collections.singletonList("widget: [" + app.getString(R.string.widget_to_login) + "]"), host.call("widget"));
    }
}
