/*
 * Checks that the contacts module first refuses with a toast while the contact and phone
 * permissions are missing. Once they are granted, it opens the system phone-number picker from
 * MainActivity for a result.
 */
package com.melvotro.reactnative.linkman;

import android.Manifest;
import android.content.Intent;

import com.melvotro.homestay.app.MainActivity;
import com.melvotro.homestay.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkManDataModuleTest {

    @Test
    public void asksForContactsThenStartsThePhonePicker() {
        // The module starts the picker from this activity, so the activity must be set up before
        // the module is fetched.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinkManDataModule module = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(LinkManDataModule.class);

        module.linkManDatas();
        assertEquals("请授权APP通讯录权限", ShadowToast.getTextOfLatestToast());
        // Without the permissions, nothing is started for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        module.linkManDatas();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // 1012 is the request code the picker result comes back under; the intent picks from the
        // phone_v2 directory type.
        assertEquals(1012, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("vnd.android.cursor.dir/phone_v2", pick.intent.getType());
    }
}
