/*
 * Robolectric tests of DialogHelper. Each test opens dialogs through a static DialogHelper method,
 * takes the most recently shown one from the shadows, and drives it through its views, key events
 * or shadow clicks. Button callbacks append "left" or "right" to the shared clicks list, so one
 * assertion checks both which callback ran and how many times. The activity and list are instance
 * fields, so JUnit builds them anew for every test method.
 */
package com.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.melvotro.checkup.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    /**
     * setup() takes the activity through create, start and resume, so the dialogs have a live
     * window to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> clicks = new ArrayList<>();
    private final DialogHelper.DialogHelperListener listener = new DialogHelper.DialogHelperListener() {
        @Override
        public void onLeftClick() {
            clicks.add("left");
        }

        @Override
        public void onRightClick() {
            clicks.add("right");
        }
    };

    @Test
    public void twoButtonDialogShowsItsTextsClosesAndTellsWhichButton() {
        DialogHelper.showCancelWithOK(activity, "删除门锁", "确定删除？", "不了", "删除", listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除门锁", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("确定删除？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals("不了", ((TextView) dialog.findViewById(R.id.dialog_negative)).getText().toString());
        // The positive view is the right-hand button: one click must dismiss the dialog and report
        // "right" exactly once.
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[right]", clicks.toString());
    }

    @Test
    public void aKeyCountsAsTheLeftButtonOnceOnAnUnlockedDialogAndNotAtAllOnALockedOne() {
        DialogHelper.show(activity, "必须更新", "退出", "更新", listener, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The final true locks this dialog: back is swallowed, the dialog stays up and no callback
        // runs.
        pressBack(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(clicks.isEmpty());

        // With false the dialog is unlocked, so back must report "left" exactly once.
        DialogHelper.showCancelWithOK(activity, "删除门锁？", "否", "是", false, listener);
        pressBack(ShadowDialog.getLatestDialog());
        assertEquals("[left]", clicks.toString());

        // Another key counts as the left button too, and closes the dialog as that button does.
        DialogHelper.showCancelWithOK(activity, "删除门锁？", "否", "是", false, listener);
        dialog = ShadowDialog.getLatestDialog();
        press(dialog, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertFalse(dialog.isShowing());
        assertEquals("[left, left]", clicks.toString());
    }

    private static void pressBack(Dialog dialog) {
        press(dialog, KeyEvent.KEYCODE_BACK);
    }

    private static void press(Dialog dialog, int keyCode) {
        // A full press sends a down and then an up event, so a handler that reacts on either side
        // fires, while the single-entry assertions show it does not fire on both.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void selectDialogHandsBackThePickedIndex() {
        final List<Integer> picked = new ArrayList<>();
        DialogHelper.getSelectDialog(activity, new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                picked.add(which);
            }
        }).show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The select dialog puts its 取消 button in the positive slot, not the negative one.
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // clickOnItem is zero-based, so 1 picks the second entry, 相册, and which must arrive as 1.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("[1]", picked.toString());
    }

    @Test
    public void permissionDialogNamesThePermissionAndOpensTheAppsSettings() {
        DialogHelper.showPerDialog(activity, "通讯录");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请在设置中开启通讯录权限", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a Handler message, so the main looper must
        // run before the started intent can be read.
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package: URI aims the app-details settings screen at this app rather than at the
        // list of all apps.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
