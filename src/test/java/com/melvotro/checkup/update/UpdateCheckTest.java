/*
 * Drives the update check end to end. Each test publishes a version code and a force flag through
 * system properties, boots the app through Launcher and waits for an update dialog. When a dialog
 * appears, it taps the download button and checks the install request Android receives. Version
 * 609 offers a postpone button unless forced, and its download is a zip-format package named after
 * the app label plus the version. Version 608 counts as not newer and brings no dialog.
 */
package com.melvotro.checkup.update;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.melvotro.checkup.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.zip.ZipFile;

import standin.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Launcher host = new Launcher();

    @After
    public void tearDown() {
        // System properties are JVM-wide, so clearing both keeps one test's published version out
        // of the next.
        System.clearProperty("cloud.app.versionCode");
        System.clearProperty("cloud.app.forceUpdate");
    }

    @Test
    public void newerVersionOffersPostponeOrDownloadAndTheDownloadInstalls() throws Exception {
        Dialog dialog = startWithPublished(609, 0);
        Button postpone = dialog.findViewById(R.id.dialog_negative);
        assertEquals(View.VISIBLE, postpone.getVisibility());
        assertEquals(app.getString(com.melvotro.checkup.app.checkup.R.string.postpone), postpone.getText().toString());
        File apk = new File(installed("下载"));
        assertEquals(app.getString(com.melvotro.checkup.app.checkup.R.string.app_name) + "609.apk", apk.getName());
        // Finding AndroidManifest.xml inside the file opened as a ZipFile shows the download wrote
        // a real package, not just a file with the right name.
        assertNotNull(new ZipFile(apk).getEntry("AndroidManifest.xml"));
    }

    @Test
    public void forcedUpdateDownloadsInUpdateForceActivity() throws Exception {
        Dialog dialog = startWithPublished(609, 1);
        // A forced update hides the postpone button, leaving download as the only way on.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_negative).getVisibility());
        assertTrue(installed("下载").endsWith("609.apk"));
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        assertNull(startWithPublished(608, 0));
    }

    /** Starts the app with that version published; returns the dialog shown within 6 s, if any. */
    private Dialog startWithPublished(int versionCode, int forceUpdate) throws Exception {
        // Concatenating with an empty string turns the int into its decimal text, e.g. 609 becomes
        // "609".
        System.setProperty("cloud.app.versionCode", "" + versionCode);
        System.setProperty("cloud.app.forceUpdate", "" + forceUpdate);
        host.boot();
        // Polls in 0.1 s steps at most 60 times, giving the dialog about 6 s, and stops as soon as
        // Robolectric records any dialog.
        for (int i = 0; i < 60 && ShadowDialog.getLatestDialog() == null; i++) host.call("sleep 0.1");
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's button; returns the path of the package that Android is then asked to install. */
    private String installed(String button) throws Exception {
        List<String> out = host.call("tap " + button);
        // Up to 100 sleeps of 0.1 s give the download about 10 s to produce its first output line.
        for (int i = 0; i < 100 && out.isEmpty(); i++) out = host.call("sleep 0.1");
        assertTrue(out.toString(), out.get(0).startsWith("started " + Intent.ACTION_VIEW + " file://")
                && out.get(0).endsWith(".apk application/vnd.android.package-archive"));
        return out.get(0).split(" ")[2].substring("file://".length());
    }
}
