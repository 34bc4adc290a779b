package com.herelink.permission.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the herelink permission library's install request: start() opens the package
 * installer on the APK file.
 */
public class InstallRequest {
    private final Context context;
    private File file;

    public InstallRequest(Context context) {
        this.context = context;
    }

    public InstallRequest file(File file) {
        this.file = file;
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
