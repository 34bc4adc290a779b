package com.melvotro.checkup.update;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.melvotro.checkup.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.zip.ZipFile;

import standin.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Launcher host = new Launcher();

    @After
    public void tearDown() {
        System.clearProperty("cloud.app.versionCode");
        System.clearProperty("cloud.app.forceUpdate");
    }

    @Test
    public void newerVersionOffersPostponeOrDownloadAndTheDownloadInstalls() throws Exception {
        Dialog dialog = startWithPublished(609, 0);
        Button postpone = dialog.findViewById(R.id.dialog_negative);
        assertEquals(View.VISIBLE, postpone.getVisibility());
        assertEquals(app.getString(com.melvotro.checkup.app.checkup.R.string.postpone), postpone.getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        Intent install = waitForStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(app.getString(com.melvotro.checkup.app.checkup.R.string.app_name) + "609.apk", apk.getName());
        assertNotNull(new ZipFile(apk).getEntry("AndroidManifest.xml"));
    }

    @Test
    public void forcedUpdateDownloadsInUpdateForceActivity() throws Exception {
        Dialog dialog = startWithPublished(609, 1);
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_negative).getVisibility());
        dialog.findViewById(R.id.dialog_positive).performClick();
        Intent force = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateForceActivity.class.getName(), force.getComponent().getClassName());
        ActivityController<UpdateForceActivity> activity = Robolectric.buildActivity(UpdateForceActivity.class, force).setup();
        Intent install = waitForStartedActivity();
        assertEquals(Uri.fromFile(((UpdateCenter.UpdateInfo) force.getSerializableExtra("info")).apkFile()), install.getData());
        assertTrue(activity.get().isFinishing());
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        assertNull(startWithPublished(608, 0));
    }

    /**
     * Starts the app with that version published and the storage permission granted; returns the
     * dialog shown within 6 s, if any.
     */
    private Dialog startWithPublished(int versionCode, int forceUpdate) throws Exception {
        System.setProperty("cloud.app.versionCode", "" + versionCode);
        System.setProperty("cloud.app.forceUpdate", "" + forceUpdate);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.boot();
        for (int i = 0; i < 60 && ShadowDialog.getLatestDialog() == null; i++) host.call("sleep 0.1");
        return ShadowDialog.getLatestDialog();
    }

    private Intent waitForStartedActivity() throws Exception {
        Intent intent = null;
        for (int i = 0; i < 100 && (intent = shadowOf(app).getNextStartedActivity()) == null; i++) host.call("sleep 0.1");
        return intent;
    }
}
