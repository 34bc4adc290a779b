/*
 * Checks the server for a newer app build and, when one exists, offers it and hands the download
 * to a service or, for forced updates, to a blocking activity. checkUpdate posts the installed
 * version code, the response is moved onto the handler's thread, a successful result is wrapped
 * into UpdateInfo by requestInstallApk, and onFinshCheck compares version codes, asks for storage
 * permission and shows the notice dialog. isBackgroud, when true, makes the check visible: a wait
 * dialog during the request and a result or error dialog after it. mUpdateInfo persists between
 * checks on the same instance.
 */
package com.melvotro.checkup.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;

import com.common.dialog.CommonDialog;
import com.common.dialog.DialogHelper;
import com.common.utils.SystemTool;
import com.common.utils.UIUtils;
import com.common.utils.V7DialogHelper;
import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;
import com.melvotro.checkup.app.checkup.R;
import com.melvotro.checkup.bean.AppVersionBean;
import com.melvotro.checkup.bean.AppVersionInfoBean;
import com.melvotro.network.HttpApiResult;
import com.melvotro.network.HttpManager;
import com.melvotro.network.RequestCallBack;
import com.melvotro.network.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateCenter {
    /**
     * 升级类型
     */
    private String appType;

    /**
     * 新版数据
     */
    private UpdateInfo mUpdateInfo;

    /**
     * 新版格式化内容
     */
    private AppVersionBean appVersionBean;

    /**
     * 上下文
     */
    private Activity mContext;

    /**
     * 加载框
     */
    private ProgressDialog _waitDialog;

    /**
     * 为 true 时显示检查过程及结果的提示框
     */
    private boolean isBackgroud = false;

    /**
     * Bound to the thread that constructs this object; server callbacks are posted through it so
     * dialogs are touched on that thread.
     */
    private Handler handler = new Handler();
    /**
     * 静默检查，不显示检查提示框
     */
    public UpdateCenter(Activity context,String appType) {
        this.mContext = context;
        this.appType = appType;
    }

    /**
     * 可指定是否显示检查提示框
     * @param isBackgroud
     */
    public UpdateCenter(Activity context, String appType,boolean isBackgroud) {
        this.mContext = context;
        this.isBackgroud = isBackgroud;
        this.appType = appType;
    }

    /**
     * 检查是否有新版
     *
     * @return
     */
    private boolean haveNew() {
        // True only when an UpdateInfo exists, its download URL is non-empty and the server
        // version code is above the installed one; installed 607 and server 608 give true, equal
        // codes give false.
        boolean flag = false;
        if (mUpdateInfo != null) {
            if (StringUtils.isEmpty(mUpdateInfo.url))
                return false;

            int versionCode = SystemTool.getAppCode(mContext);
            if (versionCode < mUpdateInfo.newVersionCode)
                flag = true;
        }
        return flag;
    }

    /**
     * 检查数据后处理
     */
    private void onFinshCheck() {
        // The notice dialog appears only after storage permission is granted; no denial action is
        // set, so a refusal shows nothing. With no new version, a visible check ends with the
        // no-updates dialog and a silent one ends quietly.
        if (haveNew()) {
            AndPermission.with(mContext)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            showUpdateInfo();
                        }
                    }).start();
        } else if (isBackgroud) {
            showLatestDialog();
        }

    }

    private void showUpdateInfo() {
        if (mUpdateInfo == null) return;
        showNoticeDialog();
    }


    /**
     * 检测最新版
     */
    public void checkUpdate() {
        // The wait dialog is shown only for a visible check.
        if (isBackgroud)
            showCheckDialog();
        final Map<String, String> params = new HashMap<>();
        // The installed version code is sent as versionId, read through the global UI context
        // rather than mContext.
        params.put("versionId", StringUtils.toString(SystemTool.getAppCode(UIUtils.getContext())));
        // The path embeds appType; the host comes from the update.host system property, with a
        // built-in default when it is unset.
        String url = "saas20/api/herelink2APP/" + appType + "/free/app/version/check";
        String host = System.getProperty("update.host", "https://api.example/");
        HttpManager.getInstance().postAsync(host, url, params, new RequestCallBack<HttpApiResult<AppVersionBean>>() {
            @Override
            public void onResposeResult(final HttpApiResult<AppVersionBean> result) {
                // The Thread object serves only as a Runnable: its run executes on the handler's
                // looper and no new thread starts.
                handler.post(new Thread(){
                    @Override
                    public void run() {
                        // Error code 0 means success; any other code is treated as a failed check.
                        if(result.getErrorCode()==0){
                            if(isBackgroud){
                                hideCheckDialog();
                            }
                            appVersionBean = result.getData();
                            requestInstallApk();
                        }else{
                            if(isBackgroud){
                                hideCheckDialog();
                                showFaileDialog(result.getMessage());
                            } else {
                                // A silent failed check falls through to onFinshCheck, which
                                // reuses any UpdateInfo an earlier check on this instance left;
                                // with none, haveNew is false and nothing is shown.
                                onFinshCheck();
                            }
                        }
                    }
                });
            }

            @Override
            public void onRequestFailure(final String msg) {
                handler.post(new Thread(){
                    @Override
                    public void run() {
                        if(isBackgroud){
                            hideCheckDialog();
                            showFaileDialog(msg);
                        } else {
                            // Same fallback as for a non-zero error code, applied to transport
                            // failures.
                            onFinshCheck();
                        }
                    }
                });
            }
        });
    }

    public void requestInstallApk() {
        // Without a server result there is nothing to compare, so nothing happens.
        if (appVersionBean == null) return;

        // Replaces any earlier UpdateInfo and copies the visibility flag into it so later steps
        // can read it from the info.
        mUpdateInfo = new UpdateInfo(appVersionBean);
        mUpdateInfo.isBackgroud = isBackgroud;
        onFinshCheck();
    }

    /**
     * 显示正在检查状态
     */
    private void showCheckDialog() {
        // The wait dialog is built once and reused on later checks by this instance.
        if (_waitDialog == null)
            _waitDialog = V7DialogHelper.getWaitDialog(mContext,mContext.getString(R.string.fetch_newst_version_info));
        _waitDialog.show();
    }

    private void hideCheckDialog() {
        if (_waitDialog != null)
            _waitDialog.dismiss();
    }

    /***
     * 显示最新版
     */
    private void showLatestDialog() {

        DialogHelper.showOK(mContext,mContext.getString(R.string.no_updates));
    }

    /**
     * 显示检查失败
     */
    private void showFaileDialog(String msg) {
        // Falls back to a generic network-error message when the server or transport gives no
        // text.
        DialogHelper.showOK(mContext,StringUtils.isEmpty(msg) ? mContext.getString(R.string.cannot_update_4_net_error) : msg);
    }

    /**
     * 初始化下载提示界面
     */

    private void showNoticeDialog(){

        final CommonDialog commonDialog = new CommonDialog(mContext, R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(R.string.have_update_version));
        String msg;
        try {
            msg = mUpdateInfo.newMessage;
        } catch (Exception e) {
            msg = "";
        }
        commonDialog.setMessage(msg, Gravity.LEFT);
        // A forced update gets no postpone button, leaving download as the only choice.
        if (!mUpdateInfo.isForced)
            commonDialog.setNegativeButton(UIUtils.getString(R.string.postpone), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    commonDialog.dismiss();
                }
            });

        commonDialog.setPositiveButton(UIUtils.getString(R.string.dowload), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                // Optional updates download in UpdateService with the info passed as a
                // Serializable extra; forced ones open UpdateForceActivity, which holds a
                // non-cancellable progress dialog until the download ends.
                if (!mUpdateInfo.isForced) {
                    Intent intent = new Intent(mContext, UpdateService.class);
                    intent.putExtra(UpdateService.INTENT_DATA, UpdateService.PARAM_START_DOWNLOAD);
                    intent.putExtra(UpdateService.INTENT_INFO, mUpdateInfo);
                    mContext.startService(intent);
                } else {
                    Intent updateIntent = new Intent(mContext, UpdateForceActivity.class);
                    updateIntent.putExtra(UpdateForceActivity.INTENT_INFO, mUpdateInfo);
                    mContext.startActivity(updateIntent);
                }
                commonDialog.dismiss();
            }
        });

        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A single back press is consumed, so back cannot dismiss this dialog, even for
                // optional updates.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        commonDialog.show();
    }

    /**
     * 升级用的版本信息
     */
    public static class UpdateInfo implements Serializable {

        /**
         * Serializable so it can travel in intent extras. newVersionCode comes from the bean id,
         * and isForced is true only when forceUpdate is non-null and equals 1; the null check
         * keeps the unboxing comparison from throwing.
         */
        public UpdateInfo(AppVersionBean bean) {
            this.newVersionCode = bean.getId();
            this.url = bean.getPublishUrl();
            this.newVersionName = bean.getVersionNo();
            this.isForced = bean.getForceUpdate()!=null && bean.getForceUpdate() == 1;
            StringBuilder sb = new StringBuilder();
            // newMessage starts with <br/> and adds each remark followed by <br/>: remarks A and B
            // give <br/>A<br/>B<br/>, and a null or empty list gives just <br/>.
            sb.append("<br/>");
            if(bean.getInfolist()!=null && !bean.getInfolist().isEmpty()){
                for (AppVersionInfoBean info:bean.getInfolist()) {
                    sb.append(info.getRemark());
                    sb.append("<br/>");
                }
            }
            this.newMessage = sb.toString();
        }

        /**
         * 版本更新标志，如果大于当前版本则需要更新
         */
        public int newVersionCode;
        public String newVersionName;

        /**
         * 是否强制更新，如果为yes则只能升级
         */
        public boolean isForced;

        /***
         * 版本更新说明
         */
        public String newMessage;
        /**
         * 版本更新下载地址
         */
        public String url;

        /**
         * 是否后台执行
         */
        public boolean isBackgroud;

        public String filePath() {
            // The public Downloads directory on external storage.
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        }

        public String fileName() {
            // App name plus version code, so name X and code 608 give X608.apk and each version
            // downloads to its own file.
            return UIUtils.getString(R.string.app_name) + newVersionCode + ".apk";
        }

        public File apkFile() {
            // The same location DownloadRequest writes to when given filePath and fileName.
            return new File(filePath(), fileName());
        }
    }
}
