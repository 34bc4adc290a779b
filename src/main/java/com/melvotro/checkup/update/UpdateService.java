/*
 * Runs app-update commands sent by Intent: downloads a new APK while showing a progress
 * notification, installs an APK that is already on disk, or stops itself. onStartCommand reads an
 * UpdateCenter.UpdateInfo and an int command from the Intent, stores the info in mUpdateInfo and
 * picks installApk, stopSelf or downloadApp. onCreate registers the notification channel that
 * setUpNotification later names. The notification builder is created just before the download
 * starts and is reused by each progress callback. Notification id 0 carries the progress and is
 * cancelled when the download succeeds or fails.
 */
package com.melvotro.checkup.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import com.common.utils.SystemTool;
import com.common.utils.UIUtils;
import com.herelink.permission.AndPermission;
import com.melvotro.checkup.app.checkup.R;
import com.melvotro.checkup.preferenerces.AppInfoPreferenerces;

import java.io.File;

public class UpdateService extends Service {
    /**
     * Intent extra key for the int command, matched against the PARAM_ constants below.
     */
    public static final String INTENT_DATA = "data";
    /**
     * Intent extra key for the serialized UpdateCenter.UpdateInfo that every command reads.
     */
    public static final String INTENT_INFO = "info";
    public static final int PARAM_INSTALL_APK = 1;
    public static final int PARAM_STOP_SELF = 2;
    public static final int PARAM_START_DOWNLOAD = 3;
    /**
     * Created in setUpNotification and updated in place by onProgress, so the progress
     * notification keeps its icon, channel and timestamp.
     */
    private Notification.Builder builder;
    private UpdateCenter.UpdateInfo mUpdateInfo;
    private NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel id must match the one passed to setChannelId in setUpNotification, or
            // notifications on Android O and later have no channel.
            NotificationChannel channel = new NotificationChannel("baiyunsheng_homestay_download_service", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        mNotificationManager = notificationManager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The info is replaced on every start command, so installApk and downloadApp use whatever
        // the latest Intent carried.
        mUpdateInfo = (UpdateCenter.UpdateInfo) intent.getSerializableExtra(INTENT_INFO);
        // Any other value, including the default 0 when the extra is absent, starts nothing and
        // leaves the service running.
        int param = intent.getIntExtra(INTENT_DATA, 0);
        if (param == PARAM_INSTALL_APK) {
            installApk();
        } else if (param == PARAM_STOP_SELF) {
            stopSelf();
        } else if (param == PARAM_START_DOWNLOAD) {
            downloadApp();
        }
        // START_REDELIVER_INTENT has the system deliver the last Intent again if the process is
        // killed before the command finishes.
        return START_REDELIVER_INTENT;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    private void installApk() {
        File apkFile = mUpdateInfo.apkFile();
        if (!apkFile.exists()) {
            stopSelf();
            return;
        }
        // Once the install request has been started the service stops, so it does not stay running
        // while the installer is open.
        AndPermission.with(this)
                .install()
                .file(apkFile)
                .start();
        stopSelf();
    }

    private void downloadApp() {
        setUpNotification();
        DownloadRequest.download(mUpdateInfo.url, mUpdateInfo.filePath(), mUpdateInfo.fileName(), new DownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // Records newVersionCode with a true flag before installing, so the finished
                // download is noted even if installation is cancelled.
                AppInfoPreferenerces.saveUpdateApk(getApplication(), mUpdateInfo.newVersionCode, true);
                mNotificationManager.cancel(0);
                SystemTool.installApk(UpdateService.this, file);
                stopSelf();
            }

            @Override
            public void onProgress(int progress) {
                // Values above 100 leave the text and bar at their last state, but the
                // notification is still posted again. For example, 42 shows 42% and a bar at 42 of
                // 100.
                if (progress <= 100) {
                    builder.setContentText("正在下载：" + progress + "%");
                    builder.setProgress(100, progress, false);
                }
                mNotificationManager.notify(0, builder.build());
            }

            @Override
            public void onDownloadFailure(String erro) {
                mNotificationManager.cancel(0);
                UIUtils.showToast(erro);
                stopSelf();
            }
        });
    }

    /**
     * Must run before DownloadRequest.download, because onProgress reads builder. Any exception
     * while building or posting is printed and the download still goes ahead.
     */
    private void setUpNotification() {
        try {
            String ticker = UIUtils.getString(R.string.download_start);
            builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_hailian_logo);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_hailian_logo));
            builder.setContentText(ticker);
            builder.setWhen(System.currentTimeMillis());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("baiyunsheng_homestay_download_service");
            }
            Notification notification = builder.build();
            mNotificationManager.notify(0, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
