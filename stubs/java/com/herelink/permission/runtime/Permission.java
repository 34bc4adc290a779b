package com.herelink.permission.runtime;

import android.Manifest;

/**
 * Stand-in for the herelink permission library's Permission: the permission groups asked for
 * together.
 */
public class Permission {
    public static final class Group {
        public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
