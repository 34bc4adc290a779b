/*
 * Runs a forced update: it reads the UpdateInfo passed in the intent, shows a non-cancellable
 * horizontal progress dialog and downloads the APK through DownloadRequest. Progress callbacks
 * move the bar; on success it records in AppInfoPreferenerces that this version was downloaded,
 * hands the file to the installer and closes, and on failure it shows the message as a toast and
 * closes.
 */
package com.melvotro.checkup.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.common.utils.UIUtils;
import com.herelink.permission.AndPermission;
import com.melvotro.checkup.app.checkup.R;
import com.melvotro.checkup.preferenerces.AppInfoPreferenerces;

import java.io.File;

public class UpdateForceActivity extends Activity {

    /**
     * Extra key under which UpdateCenter puts the UpdateInfo.
     */
    public static final String INTENT_INFO = "info";

    private ProgressDialog progressDialog;

    private UpdateCenter.UpdateInfo mUpdateInfo;

    private AlertDialog.Builder mBuilder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        initData(savedInstanceState);
    }


    public void initData(Bundle savedInstanceState) {
        mUpdateInfo = (UpdateCenter.UpdateInfo) getIntent().getSerializableExtra(INTENT_INFO);
        // The dialog must exist before downloadApp runs, since the listener callbacks use
        // progressDialog without a null check.
        showForceUpdateDialog();
        downloadApp();
    }

    private void showForceUpdateDialog() {
        if (progressDialog == null) {
            // Range 0 to 100, but DownloadRequest's counter trails the real percentage, so the bar
            // can stop short of full; back presses and outside touches cannot close it.
            progressDialog = new ProgressDialog(this,android.R.style.Theme_Material_Light_Dialog);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//进度条的样式为横向
            progressDialog.setIndeterminate(false); // 进度条是否不明确
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setTitle(UIUtils.getString(R.string.vertion_update));
            progressDialog.setMessage(UIUtils.getString(R.string.downloading_update_kit));
            progressDialog.show();

        }
    }

    private void downloadApp() {
        DownloadRequest.download(mUpdateInfo.url, mUpdateInfo.filePath(), mUpdateInfo.fileName(), new DownloadListener() {
            @Override
            public void onDownloadSuccess(File apkFile) {
                // Stores true under this version code, the flag getUpdateApk reads back.
                AppInfoPreferenerces.saveUpdateApk(getApplication(),mUpdateInfo.newVersionCode,true);
                AndPermission.with(UpdateForceActivity.this)
                        .install()
                        .file(apkFile)
                        .start();
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onProgress(int progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onDownloadFailure(String msg) {
                UIUtils.showToast(msg);
                progressDialog.dismiss();
                finish();
            }
        });
    }
}
