/*
 * Builds a prompt dialog from one layout and fills it after construction. The constructor inflates
 * the content and looks up the title and message views once. The setters write into those views,
 * and each button setter shows its button and wires its click.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvotro.checkup.common.R;

/**
 * The app's prompt dialog: a title, an HTML message and up to two buttons. A button whose
 * listener is null only closes the dialog; a listener is called as is and dismisses it itself.
 */
public class CommonDialog extends Dialog {
    private final TextView title;
    private final TextView message;

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        // setContentView has to come before the lookups below, or findViewById finds nothing and
        // every setter fails.
        setContentView(R.layout.common_dialog);
        title = findViewById(R.id.dialog_title);
        message = findViewById(R.id.dialog_message);
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        // Html.fromHtml parses the text as markup, so tags like <b> are rendered and a literal '<'
        // has to be escaped.
        message.setText(Html.fromHtml(text));
    }

    public void setMessage(String text, int gravity) {
        setMessage(text);
        // Gravity is set after the text and is never reset, so it also applies to later setMessage
        // calls.
        message.setGravity(gravity);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(R.id.dialog_positive, text, listener, BUTTON_POSITIVE);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setButton(R.id.dialog_negative, text, listener, BUTTON_NEGATIVE);
    }

    private void setButton(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
        Button button = findViewById(id);
        button.setText(text);
        // Each call shows the button, so a button that is never set keeps whatever visibility the
        // layout gives it.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dismiss();
                } else {
                    // The listener gets this dialog and the which value passed in, so one listener
                    // can tell the positive and negative buttons apart.
                    listener.onClick(CommonDialog.this, which);
                }
            }
        });
    }
}
