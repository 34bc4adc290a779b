/*
 * Runs the quick-unlock widget as a foreground service. Every start command first promotes the
 * service to the foreground, then acts on the intent's action. An update action reloads the lock
 * list from FastUnlockDataResultStore and redraws the widget. An open-room action takes the lock
 * at the given position, marks it unlocking and calls HereLinkV2Presenter.openLock. The callback
 * turns the result code into a status on that same list entry, may launch the app with a result
 * extra, and clears the status after LOCK_STATUS_WAIT_TIME. updateWidget picks the login, no-lock
 * or lock-list layout from the saved login and the list.
 */
package here.link.fastunlock.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.melvotro.network.bean.SyncLoginBean;
import com.melvotro.network.preferenerces.SyncLoginPreferenerces;
import com.melvotro.reactnative.herelinkv2.HereLinkV2Presenter;
import com.melvotro.reactnative.herelinkv2.rnbean.FastUnlockBean;
import com.melvotro.reactnative.herelinkv2.utils.FastUnlockDataResultStore;

import here.link.fastunlock.FastUnLockingConstant;
import here.link.fastunlock.R;
import here.link.fastunlock.widget.UnLockingWidget;

import java.util.ArrayList;
import java.util.List;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.http.bean.SdkRegisgerBean;

public class UnLockingService extends Service {
    private static final String TAG = "UnLockingService";
    /**
     * Computed once when the class loads, so every startForeground call in this process reuses the
     * same notification id.
     */
    private static final int SERVICEUUID = (int) System.currentTimeMillis() / 1000;
    /**
     * Bound to the looper of the thread that first loads the class; it runs the delayed status
     * reset.
     */
    private static Handler handler = new Handler();
    /**
     * In-memory copy of the stored lock list. Widget positions index into it, and status changes
     * are written to its beans in place, so redraws show them.
     */
    private List<FastUnlockBean> fastUnlockDatas = new ArrayList<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = getApplicationContext();
        // Called on every start, before the intent is read, so the service is in the foreground
        // whatever the action.
        startForeground(SERVICEUUID, buildNotification(context));
        if (intent != null) {
            Log.d(TAG, "onStartCommand " + "action:" + intent.getAction());
            String action = intent.getAction();
            if (action != null) {
                if (FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_UPDATE.equals(action)) {
                    // Clearing before addAll replaces the list rather than appending duplicates.
                    fastUnlockDatas.clear();
                    fastUnlockDatas.addAll(FastUnlockDataResultStore.getInstance(getApplicationContext()).getFastUnlockDatas());
                    updateWidget(true);
                } else if (FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_OPEN_ROOM.equals(action)) {
                    // Loads the list only when it is empty, for example when open-room arrives
                    // before any update action.
                    if (fastUnlockDatas.isEmpty()) {
                        fastUnlockDatas.addAll(FastUnlockDataResultStore.getInstance(getApplicationContext()).getFastUnlockDatas());

                    }
                    int position = intent.getIntExtra(FastUnLockingConstant.BundleKey.POSITION, 0);
                    SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getApplicationContext());
                    SdkRegisgerBean sdkRegisgerBean = HereLinkManager.getInstance().getsdkRegisgerBean();
                    // A position outside the list throws here.
                    final FastUnlockBean fastUnlockBean = fastUnlockDatas.get(position);
                    // A lock already marked unlocking ignores repeated taps until its status is
                    // cleared.
                    if (TextUtils.equals(FastUnLockingConstant.LocksStatus.LOCKS_STATUS_UNLOCKING, fastUnlockBean.getLocksStatus())) {
                        return super.onStartCommand(intent, flags, startId);
                    }
                    final String lockMac = fastUnlockBean.getLockMac().toUpperCase();
                    // The status is set and drawn before openLock so the widget shows progress
                    // while the call runs.
                    fastUnlockBean.setLocksStatus(FastUnLockingConstant.LocksStatus.LOCKS_STATUS_UNLOCKING);
                    updateWidget(true);
                    HereLinkV2Presenter.getInstance().openLock(getApplicationContext(), lockMac, syncLoginBean.getHuid(), sdkRegisgerBean.getAppId(), fastUnlockBean.getLockId(), new LockBtExecuteCallBack() {
                        @Override
                        public void result(String mac, int code, String message) {
                            // Code 203 overwrites the saved login, redraws the widget and opens
                            // the app with result -3. It returns before any status change or reset
                            // is scheduled.
                            if (code == 203) {
                                SyncLoginPreferenerces.saveSyncLogin(getApplicationContext(), "");
                                updateWidget(true);
                                Intent launchIntent = getApplication().getPackageManager().getLaunchIntentForPackage(UnLockingService.this.getPackageName());
                                launchIntent.putExtra("quicklyOpenDoorResult", "-3");
                                launchIntent.putExtra("lockMac", lockMac);
                                getApplicationContext().startActivity(launchIntent);
                                return;
                            }
                            // Code 403 opens the app with -4 but does not return, so it also
                            // reaches the else branch below and the lock is marked failed.
                            if ((code == 403)) {
                                Intent launchIntent = getApplication().getPackageManager().getLaunchIntentForPackage(UnLockingService.this.getPackageName());
                                launchIntent.putExtra("quicklyOpenDoorResult", "-4");
                                launchIntent.putExtra("lockMac", lockMac);
                                getApplicationContext().startActivity(launchIntent);
                            }

                            // Code 5 marks a failure and opens the app with -2, code 1 marks
                            // success, and every other code marks failure without opening the app.
                            if (code == 5) {
                                fastUnlockBean.setLocksStatus(FastUnLockingConstant.LocksStatus.LOCKS_STATUS_FAIL);
                                Intent launchIntent = getApplication().getPackageManager().getLaunchIntentForPackage(UnLockingService.this.getPackageName());
                                launchIntent.putExtra("quicklyOpenDoorResult", "-2");
                                launchIntent.putExtra("lockMac", lockMac);
                                getApplicationContext().startActivity(launchIntent);
                            } else if (code == 1) {
                                fastUnlockBean.setLocksStatus(FastUnLockingConstant.LocksStatus.LOCKS_STATUS_SUCCESS);
                            } else {
                                fastUnlockBean.setLocksStatus(FastUnLockingConstant.LocksStatus.LOCKS_STATUS_FAIL);
                            }
                            updateWidget(true);
                            // The Thread is only used as a Runnable posted to the handler; it is
                            // never started. After 2000 ms the status is set back to empty and the
                            // widget is redrawn.
                            handler.postDelayed(new Thread() {
                                @Override
                                public void run() {
                                    fastUnlockBean.setLocksStatus("");
                                    updateWidget(true);
                                }
                            }, FastUnLockingConstant.LOCK_STATUS_WAIT_TIME);//定时器


                        }
                    });
                }
            }
        } else {
            // With no intent, the widget is redrawn from whatever list is already held.
            updateWidget(true);
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Checks run in a fixed order: no saved login shows the login prompt, an empty list shows the
     * no-lock state, and only then are the locks drawn. It returns false only when checkLogin is
     * false and both earlier checks pass; every call here passes true.
     */
    private boolean updateWidget(boolean checkLogin) {
        SyncLoginBean syncLogin = SyncLoginPreferenerces.getSyncLogin(getApplicationContext());
        if (syncLogin == null) {//未登录
            UnLockingWidget.UpdateNoRoomWidget(this, FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_TO_LOGIN);
            return true;
        }
        if (fastUnlockDatas.size() <= 0) {
            UnLockingWidget.UpdateNoRoomWidget(this, FastUnLockingConstant.ServiceCommand.ACTION_UNLOCKING_WIDGET_NO_LOCK);
            return true;

        }
        if (checkLogin) {
            UnLockingWidget.updateHasRoomWidget(this, fastUnlockDatas);
            return true;

        }
        return false;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Builds the notification that startForeground needs; tapping it launches the app's launcher
     * activity.
     */
    private Notification buildNotification(Context context) {
        // Notification channels exist only above API 25, and the channel id here must match the
        // one passed to the builder below.
        if (android.os.Build.VERSION.SDK_INT > 25) {
            String channelId = "hailianUUID";
            String description = "";
            // IMPORTANCE_NONE keeps the channel silent and out of sight.
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_NONE);
            channel.setDescription(description);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0
                , getApplication().getPackageManager().getLaunchIntentForPackage(getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.melvotro_notification);
        Notification notification = new NotificationCompat.Builder(context, "hailianUUID")
                .setSmallIcon(R.drawable.ic_notify_logo)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setCustomContentView(remoteViews)
                .build();
        // Assigning rather than OR-ing replaces every flag that build() set with
        // FLAG_ONGOING_EVENT alone.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

}
