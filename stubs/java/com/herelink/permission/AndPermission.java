package com.herelink.permission;

import android.content.Context;

import com.herelink.permission.install.InstallRequest;
import com.herelink.permission.runtime.PermissionRequest;

/**
 * Stand-in for the herelink permission library (an AndPermission fork): runtime permission checks
 * and APK installs, started from any Context.
 */
public class AndPermission {
    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public PermissionRequest runtime() {
        return new PermissionRequest(context);
    }

    public InstallRequest install() {
        return new InstallRequest(context);
    }
}
