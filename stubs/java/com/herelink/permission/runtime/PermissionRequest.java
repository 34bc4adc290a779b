package com.herelink.permission.runtime;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.herelink.permission.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the herelink permission library's runtime request: start() checks each permission
 * and calls onGranted with all of them when every one is held, else onDenied with those missing.
 */
public class PermissionRequest {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    public PermissionRequest(Context context) {
        this.context = context;
    }

    public PermissionRequest permission(String[]... groups) {
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    /**
     * This only checks which permissions are already held and never asks the user, whereas
     * AndPermission's start() first requests the missing ones.
     */
    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(permissions);
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }
}
