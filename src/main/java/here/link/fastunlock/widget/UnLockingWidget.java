/*
 * A home-screen widget provider that remembers placed widget IDs in the no-clear preferences and
 * leaves the refresh work to UnLockingService. Callers pass a command string to UpdateNoRoomWidget
 * or updateHasRoomWidget. updates then reads the stored IDs and draws either a single-view layout
 * (a login prompt or a no-lock notice) or the lock list backed by MyRemoteViewsService. For the
 * list, updateHasRoomWidget sets up the adapter first, then fills MyRemoteViewsFactory's shared
 * list and asks the manager to reload the rows.
 */
package here.link.fastunlock.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.melvotro.reactnative.herelinkv2.rnbean.FastUnlockBean;

import here.link.fastunlock.FastUnLockingConstant;
import here.link.fastunlock.R;
import here.link.fastunlock.services.UnLockingService;
import here.link.fastunlock.utils.NoClearSPUtil;
import here.link.fastunlock.utils.Utils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnLockingWidget extends AppWidgetProvider {

    private static final String TAG = "UnLockingWidget";

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Intent i = new Intent(context, UnLockingService.class);
        if (Build.VERSION.SDK_INT > 25) {
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }
        Log.d(TAG, "onEnabled() run start service");
    }

    @Override
    public void onUpdate(Context context, final AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Preferences can only hold string sets, so IDs are stored as strings. IDs passed to this
        // call join those stored before, as a newly placed widget comes with its own ID alone.
        HashSet<String> widgetIds = new HashSet<String>(NoClearSPUtil.getSet(context, FastUnLockingConstant.SP.KEY_WIDGET_ID, new HashSet<String>()));
        for (int appWidgetId : appWidgetIds) {
            widgetIds.add(appWidgetId + "");
        }
        // Stores the merged set, then asks the service to refresh the widgets with the update
        // action.
        NoClearSPUtil.setValue(context, FastUnLockingConstant.SP.KEY_WIDGET_ID, widgetIds);
        Intent i = new Intent(context, UnLockingService.class);
        i.setAction(FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_UPDATE);
        if (Build.VERSION.SDK_INT > 25) {
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }
    }


    /**
     * setRemoteAdapter points the list at MyRemoteViewsService. The template intent targets
     * UnLockingService with the open-room action, or with the no-click action when the first
     * command is that action (see Utils.getCommond). Each row's fill-in position is merged into
     * this template when the row is tapped.
     */
    private static void updateAppWidgetHasRoom(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String... commonds) {
        // Set up the intent that starts MyRemoteViewsService, which will
// provide the views for this collection.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.melvotro_widget_lock_list);
        ComponentName componentName = new ComponentName(context, UnLockingWidget.class);
        Intent intent = new Intent(context, MyRemoteViewsService.class);
// Add the app widget ID to the intent extras.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        rv.setRemoteAdapter(R.id.widget_list, intent);

        ComponentName serviceName = new ComponentName(context, UnLockingService.class);
        String action = Utils.getCommond(FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_OPEN_ROOM, commonds);
        Intent listIntent = new Intent(action);
        listIntent.setComponent(serviceName);
        PendingIntent pendingIntentTemplate = Build.VERSION.SDK_INT > 25 ? PendingIntent.getForegroundService(context, 0,
                listIntent, PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.getService(context, 0,
                listIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setPendingIntentTemplate(R.id.widget_list, pendingIntentTemplate);

        // Updating by component name applies these views to every instance of this provider, so
        // each pass of the loop in updates redraws all of them.
        appWidgetManager.updateAppWidget(componentName, rv);
    }

    private static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                        int appWidgetId, String... commonds) {

        RemoteViews views;
        // Any command other than the login one, such as the no-lock action, gets the off layout
        // with its add button.
        String commond = Utils.getCommond(commonds);
        if (FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_TO_LOGIN.equals(commond)) {
            views = new RemoteViews(context.getPackageName(), R.layout.melvotro_widget_unlogin);
            // In both layouts, a tap opens the app's launcher activity.
            PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0,
                    context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    , PendingIntent.FLAG_UPDATE_CURRENT);

            views.setOnClickPendingIntent(R.id.widget_to_login, mPendingIntent);

        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.melvotro_widget_off);
            PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0,
                    context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    , PendingIntent.FLAG_UPDATE_CURRENT);

            views.setOnClickPendingIntent(R.id.widget_to_add, mPendingIntent);

        }

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private static void updates(Context context, String... commonds) {
        // With no widget IDs stored yet, no widget has been placed and nothing is updated.
        Set<String> sAppWidgetIds = NoClearSPUtil.getSet(context, FastUnLockingConstant.SP.KEY_WIDGET_ID, new HashSet<String>());
        Log.d(TAG, "updates() : sAppWidgetIds : " + sAppWidgetIds.toString());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        String commond = Utils.getCommond(commonds);
        // commond is never null here, because getCommond returns "" when there are no arguments.
        // For example, the login action draws the unlogin layout for every stored ID, while the
        // open-room action or any other unlisted action draws the list layout.
        if (commond.equals(FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_TO_LOGIN) || FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_NO_LOCK.equals(commond)) {
            for (String id : sAppWidgetIds) {
                // onUpdate stored the IDs as decimal strings, so parseInt turns them back into
                // integers.
                updateAppWidget(context, appWidgetManager, Integer.parseInt(id), commonds);
            }
        } else {
            for (String id : sAppWidgetIds) {
                updateAppWidgetHasRoom(context, appWidgetManager, Integer.parseInt(id), commonds);
            }
        }
    }


    public static void updateHasRoomWidget(Context context, List<FastUnlockBean> list, String... commonds) {

        // The adapter must be set on the widgets before the data-change notice. The shared list is
        // filled just before notifying, so the factory serves the new entries when the rows
        // reload.
        updates(context, commonds);
        final AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, UnLockingWidget.class);
        MyRemoteViewsFactory.fill(list);
        // Uses the manager's own IDs for this provider, not the stored set.
        mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.widget_list);

    }

    public static void UpdateNoRoomWidget(Context context, String... commonds) {
        updates(context, commonds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class passes the standard widget broadcasts on to onEnabled and onUpdate; this
        // override only adds logging.
        super.onReceive(context, intent);
        Log.d(TAG, "onReceive() : action : " + intent.getAction());
    }
}
