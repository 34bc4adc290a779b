/*
 * Lets React Native open the system phone-number picker. It first asks at runtime for the contacts
 * and phone permission groups. Once they are granted, it launches a pick from the contacts list.
 * If they are denied, it shows a long toast instead. The picked entry goes to the current
 * activity's result callback, not back to this module.
 */
package com.melvotro.reactnative.linkman;

import android.content.Intent;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;

import java.util.List;

public class LinkManDataModule extends ReactContextBaseJavaModule {

    private List<ContactBean> contacts = null;

    public LinkManDataModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void linkManDatas() {
        // Both callbacks run later, when the permission request finishes, and each looks up the
        // current activity again at that moment.
        AndPermission.with(this.getCurrentActivity())
                .runtime()
                .permission(Permission.Group.CONTACTS, Permission.Group.PHONE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The phone_v2 directory type makes the picker list single phone numbers.
                        // Request code 1012 is what the activity's result callback will receive
                        // with the pick.
                        intent.setType("vnd.android.cursor.dir/phone_v2");
                        getCurrentActivity().startActivityForResult(intent, 1012);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(getCurrentActivity(), "请授权APP通讯录权限", Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this name.
        return "LinkManDataModule";
    }

}
