package com.melvotro.reactnative.shanyan.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

/**
 * 授权页上的"其他方式登录"：closes the auth page, so the user is back on the app's own login.
 */
public class ShanYanOtherLoginView extends TextView {

    public ShanYanOtherLoginView(Context context) {
        super(context);
        setText("其他方式登录");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });
    }
}
