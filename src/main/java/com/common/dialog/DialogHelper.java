/*
 * Static helpers that build and immediately show modal prompts on an Activity: one-button notices,
 * two-button confirmations, a list picker and a permission prompt. Most methods create a
 * CommonDialog with the dialog_common style, set a title and message, label the buttons (by
 * default with the info_notice, do_sure and do_cancel strings), attach listeners and call show().
 * Two-button variants put the left label on the negative button, which reports
 * DialogHelperListener.onLeftClick, and the right label on the positive button, which reports
 * onRightClick. An optional lock flag installs a key listener that swallows Back, except in one
 * showCancelWithOK overload where it works the other way round. The class keeps no fields, so
 * calls share no state; getSelectDialog returns an unshown builder, and showPerDialog uses the
 * platform AlertDialog.
 */
package com.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.common.utils.UIUtils;
import com.common.utils.V7DialogHelper;
import com.melvotro.checkup.common.R;

public class DialogHelper {
    //显示一个按钮的警告
    public static void showOK(Activity context, String error, boolean... lock) {
        // The title is always the info_notice string, and the OK button gets a null listener, so
        // whether a tap closes the dialog is up to CommonDialog.
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        dialog.setTitle(UIUtils.getString(R.string.info_notice));
        dialog.setMessage(error);
        dialog.setPositiveButton(UIUtils.getString(R.string.do_sure), null);

        // lock is varargs, so a call with no flag passes an empty array; the length check keeps
        // lock[0] from throwing ArrayIndexOutOfBoundsException, and only the first flag is read. A
        // call such as showOK(activity, "a", "b") binds to the (title, message) overload below
        // rather than here, because Java tries fixed-arity matches before varargs.
        if (lock.length > 0 && lock[0]) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true marks Back events with repeat count 0 as handled, so Back
                    // cannot close the dialog; every other key returns false and is handled
                    // normally. The parameter named dialog hides the outer CommonDialog.
                    return keyCode == KeyEvent.KEYCODE_BACK &&
                            event.getRepeatCount() == 0;

                }
            });
        }
        dialog.show();
    }

    public static void showOK(Activity context, String title, String message) {
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        // Unlike the overload above, a null or empty title skips setTitle, so the dialog keeps
        // whatever title CommonDialog starts with.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setPositiveButton(UIUtils.getString(R.string.do_sure), null);
        dialog.show();
    }

    public static void showOK(Activity context, String title, String message, DialogInterface.OnClickListener okListener) {
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The title is set even when null, and okListener goes to CommonDialog unwrapped, without
        // the explicit dismiss() that other overloads add, so whether the dialog closes on a tap
        // depends on CommonDialog.
        dialog.setPositiveButton(UIUtils.getString(R.string.do_sure), okListener);
        dialog.show();
    }

    //两个按钮，取消、确定
    public static void showCancelWithOK(Activity context, String hint) {
        // Both buttons get null listeners, so the caller is never told which one was pressed; use
        // an overload that takes a listener when the answer matters.
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        dialog.setTitle(UIUtils.getString(R.string.info_notice));
        dialog.setMessage(hint);
        dialog.setNegativeButton(UIUtils.getString(R.string.do_cancel), null);
        dialog.setPositiveButton(UIUtils.getString(R.string.do_sure), null);
        dialog.show();
    }

    public static void showCancelWithOK(Activity context, String hint, final DialogInterface.OnClickListener okListener) {
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        dialog.setTitle(UIUtils.getString(R.string.info_notice));
        dialog.setMessage(hint);
        dialog.setNegativeButton(UIUtils.getString(R.string.do_cancel), null);
        // The wrapper dismisses first, then forwards the click, with the DialogInterface and
        // button index it received, to okListener if it is non-null. Cancel has no listener and is
        // not reported.
        dialog.setPositiveButton(UIUtils.getString(R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface mdialog, int which) {
                dialog.dismiss();
                if (okListener != null) okListener.onClick(mdialog, which);
            }
        });
        dialog.show();
    }

    public static void showCancelWithOK(Activity context, String title, String message, final DialogInterface.OnClickListener okListener) {
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        // Same as the hint-only overload, except that the title is taken as given, even when null
        // or empty.
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setNegativeButton(UIUtils.getString(R.string.do_cancel), null);
        dialog.setPositiveButton(UIUtils.getString(R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface mdialog, int which) {
                dialog.dismiss();
                if (okListener != null) okListener.onClick(mdialog, which);
            }
        });
        dialog.show();
    }

    /**
     * Here lock works the opposite way to show(..., lock): true adds no key listener, so keys get
     * CommonDialog's default handling, while false turns every key release into a left-button
     * press.
     */
    public static void showCancelWithOK(Activity context, String hint, String leftBtn, String rightBtn,
                                        boolean lock, final DialogHelperListener listener) {
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        dialog.setTitle(UIUtils.getString(R.string.info_notice));
        dialog.setMessage(hint);
        // Each handler dismisses the captured CommonDialog before calling back, so a null listener
        // still closes the dialog on either button.
        dialog.setNegativeButton(leftBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        dialog.setPositiveButton(rightBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });

        // 未锁定时，按键也按左侧按钮处理
        if (!lock) {
            // Once a key is released, for any key, this closes the dialog and fires onLeftClick as
            // the left button does; returning false lets the dialog still handle the key.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // This dialog is the DialogInterface parameter, not the captured CommonDialog.
                    // Only ACTION_UP acts, so a single press, which is a down event then an up
                    // event, calls onLeftClick once, and the down event passes through untouched;
                    // with a null listener the handler does nothing.
                    if (listener != null && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        listener.onLeftClick();
                    }
                    return false;
                }
            });

        }

        dialog.show();
    }

    /**
     * Same button wiring as the overload above but with no key listener, so Back is handled as
     * CommonDialog decides and produces no callback.
     */
    public static void showCancelWithOK(Activity context, String hint, String leftBtn, String rightBtn, final DialogHelperListener listener) {
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        dialog.setTitle(UIUtils.getString(R.string.info_notice));
        dialog.setMessage(hint);
        dialog.setNegativeButton(leftBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        dialog.setPositiveButton(rightBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        dialog.show();
    }

    /**
     * The custom title is set only when it is non-empty; otherwise this matches the overload
     * above.
     */
    public static void showCancelWithOK(Activity context, String title, String hint, String leftBtn, String rightBtn, final DialogHelperListener listener) {
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(hint);
        dialog.setNegativeButton(leftBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        dialog.setPositiveButton(rightBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        dialog.show();
    }

    /**
     * Uses the default do_cancel and do_sure labels: Cancel maps to onLeftClick and OK maps to
     * onRightClick, each after dismissal.
     */
    public static void showCancelWithOK(Activity context, String hint, final DialogHelperListener listener) {
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        dialog.setTitle(UIUtils.getString(R.string.info_notice));
        dialog.setMessage(hint);
        dialog.setNegativeButton(UIUtils.getString(R.string.do_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        dialog.setPositiveButton(UIUtils.getString(R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        dialog.show();
    }

    /**
     * Combines the dismiss-then-forward OK wrapper with the optional Back lock of the first
     * showOK; showOK(activity, msg, listener) with no flag leaves Back unlocked.
     */
    public static void showOK(Activity context, String error, DialogInterface.OnClickListener okListener, boolean... lock) {
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        dialog.setTitle(UIUtils.getString(R.string.info_notice));
        dialog.setMessage(error);
        dialog.setPositiveButton(UIUtils.getString(R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface mdialog, int which) {
                dialog.dismiss();
                if (okListener != null) okListener.onClick(mdialog, which);
            }
        });
        // Same guard against an empty varargs array as in the first showOK.
        if (lock.length > 0 && lock[0]) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK &&
                            event.getRepeatCount() == 0;
                }
            });
        }
        dialog.show();
    }

    //显示一个按钮的警告
    public static void showOK(Activity context, String title, String error, String btnText, DialogInterface.OnClickListener okListener) {
        // Every text is supplied by the caller, and okListener is passed unwrapped, as in the
        // four-argument showOK that takes a title.
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        dialog.setTitle(title);
        dialog.setMessage(error);
        dialog.setPositiveButton(btnText, okListener);
        dialog.show();
    }

    /**
     * show(activity, msg, left, right, listener, true) binds to the fixed boolean overload below,
     * because Java resolves fixed-arity methods before varargs. Only calls with no flag, or with
     * two or more flags, reach this method; both paths behave the same.
     */
    public static void show(Activity context, String error, String leftBtn, String rightBtn, DialogHelperListener listener, boolean... lock) {
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        dialog.setTitle(UIUtils.getString(R.string.info_notice));
        dialog.setMessage(error);
        dialog.setNegativeButton(leftBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        dialog.setPositiveButton(rightBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        if (lock.length > 0 && lock[0]) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK &&
                            event.getRepeatCount() == 0;
                }
            });
        }
        dialog.show();
    }

    public static void show(Activity context, String error, String leftBtn, String rightBtn, DialogHelperListener listener, boolean lock) {
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        dialog.setTitle(UIUtils.getString(R.string.info_notice));
        dialog.setMessage(error);
        dialog.setNegativeButton(leftBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        dialog.setPositiveButton(rightBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        // When true, the same Back-consuming listener as above is installed, so only the two
        // buttons, which report to listener, end the prompt through a callback.
        if (lock) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK &&
                            event.getRepeatCount() == 0;
                }
            });
        }
        dialog.show();
    }

    /**
     * The title is set as given, including null, unlike the overloads that check isEmpty first.
     */
    public static void show(Activity context, String title, String error, String leftBtn, String rightBtn, DialogHelperListener listener, boolean lock) {
        final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common);
        dialog.setTitle(title);
        dialog.setMessage(error);
        dialog.setNegativeButton(leftBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        dialog.setPositiveButton(rightBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        if (lock) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK &&
                            event.getRepeatCount() == 0;
                }
            });
        }
        dialog.show();
    }

    //列表选择，带取消按钮
    public static AlertDialog.Builder getSelectDialog(Activity context, String[] items, DialogInterface.OnClickListener listener) {
        // Delegates with an empty title, which TextUtils.isEmpty treats as absent, so the list is
        // shown without a title.
        return getSelectDialog(context, "", items, listener);
    }

    public static AlertDialog.Builder getSelectDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        // V7DialogHelper.getDialog supplies the builder; setItems passes each tap to listener with
        // the tapped index as which. The builder is returned without being shown, so the caller
        // must call show() or create().
        AlertDialog.Builder builder = V7DialogHelper.getDialog(context);
        builder.setItems(items, listener);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        // Cancel sits in the positive-button slot with a null listener; in a platform AlertDialog
        // a button closes the dialog after its click, so no handler is needed.
        builder.setPositiveButton(UIUtils.getString(R.string.do_cancel), null);
        return builder;
    }

    /**
     * onLeftClick reports the negative button (and, in one showCancelWithOK overload, any key
     * release), and onRightClick reports the positive button. In every shown caller both run after
     * the dialog has been dismissed.
     */
    public interface DialogHelperListener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * Looks the text up with UIUtils.getString(stringId) and shows it through the String overload,
     * so both entry points produce the same prompt.
     */
    public static void showPerDialog(Activity context, int stringId) {
        showPerDialog(context, UIUtils.getString(stringId));
    }

    /**
     * Uses the platform AlertDialog rather than CommonDialog. The permission text is inserted into the
     * hint_permissions template, so that string needs a format placeholder.
     */
    public static void showPerDialog(final Activity context, String permission) {
        new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.title_permissions)
                .setMessage(String.format(UIUtils.getString(R.string.hint_permissions), permission))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.goto_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system App info screen for this app through a package URI
                        // built with Uri.fromParts and the app's own package name. Because
                        // startActivity is called on the Activity, FLAG_ACTIVITY_NEW_TASK is not
                        // needed; the dismiss() that follows closes the prompt explicitly.
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", context.getPackageName(), null)));
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

}
