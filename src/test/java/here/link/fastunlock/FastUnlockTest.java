package here.link.fastunlock;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.melvotro.network.preferenerces.SyncLoginPreferenerces;

import here.link.fastunlock.widget.MyRemoteViewsService;
import here.link.fastunlock.widget.UnLockingWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FastUnlockTest {
    private static final String LOCKS = "QuicklyOpenDoorApi.storeDoorList [{\"lockName\":\"Room 1\",\"lockMac\":\"c1:22:33:44:55:66\",\"lockId\":\"LC12233445566\"},"
            + "{\"lockName\":\"Room 2\",\"lockMac\":\"C1:22:33:44:55:77\",\"lockId\":\"LC12233445577\"}]";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    private RemoteViewsService.RemoteViewsFactory rows;

    @Test
    public void widgetFollowsLoginAndListOpensTheTappedLockAndARefusedTicketLogsOut() throws Exception {
        Launcher host = new Launcher();
        host.boot();
        host.call("sleep 1");
        assertNotNull(widget().findViewById(R.id.widget_to_login));

        host.call("LoginModule.syncLoginInfo {\"businessHost\":\"$CLOUD\",\"huid\":\"u1\",\"ticket\":\"$TICKET:u1\",\"mobile\":\"13800000000\"}", 1000);
        assertNotNull(widget().findViewById(R.id.widget_to_add));

        host.call(LOCKS, 1000);
        rows = Robolectric.setupService(MyRemoteViewsService.class).onGetViewFactory(new Intent());
        assertEquals(2, rows.getCount());
        assertEquals("Room 1", row(0));
        assertEquals("Room 2", row(1));

        tap(0);
        host.call("sleep 0.2");
        assertEquals(app.getString(R.string.fast_unlocking_open_lock), row(0));
        for (int i = 0; i < 150 && row(0).equals(app.getString(R.string.fast_unlocking_open_lock)); i++) host.call("sleep 0.1");
        assertEquals(app.getString(R.string.fast_unlocking_open_lock_success), row(0));

        // A ticket the cloud never gave: it answers 203 and the service logs out.
        host.call("LoginModule.syncLoginInfo {\"businessHost\":\"$CLOUD\",\"huid\":\"u1\",\"ticket\":\"0123\",\"mobile\":\"13800000000\"}", 1000);
        host.call(LOCKS, 1000);
        tap(0);
        Intent opened = null;
        for (int i = 0; i < 150 && (opened = shadowOf(app).getNextStartedActivity()) == null; i++) host.call("sleep 0.1");
        assertEquals("-3", opened.getStringExtra("quicklyOpenDoorResult"));
        assertEquals("C1:22:33:44:55:66", opened.getStringExtra("lockMac"));
        assertNull(SyncLoginPreferenerces.getSyncLogin(app));
        assertNotNull(widget().findViewById(R.id.widget_to_login));
    }

    private View widget() {
        return shadowOf(widgets).getViewFor(widgets.getAppWidgetIds(new ComponentName(app, UnLockingWidget.class))[0]);
    }

    private String row(int position) {
        return ((TextView) rows.getViewAt(position).apply(app, null).findViewById(R.id.widget_room_name)).getText().toString();
    }

    /**
     * The home screen's tap on a row: it applies the factory's row as a collection item and sends
     * the list's template with the row's fill-in.
     */
    private void tap(int position) throws Exception {
        GridView list = widget().findViewById(R.id.widget_list);
        RemoteViews row = rows.getViewAt(position);
        ReflectionHelpers.callInstanceMethod(row, "addFlags", ClassParameter.from(int.class,
                ReflectionHelpers.getStaticField(RemoteViews.class, "FLAG_WIDGET_IS_COLLECTION_CHILD")));
        Object response = row.apply(app, list).getTag(com.android.internal.R.id.fillInIntent);
        ((PendingIntent) list.getTag()).send(app, 0, ReflectionHelpers.<Intent>getField(response, "mFillIntent"));
    }
}
