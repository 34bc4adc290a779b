/*
 * Activity base with swipe-back support that wraps its context with the locale chosen through
 * LocalManageUtil before attaching.
 */
package com.melvotro.checkup.language;

import android.content.Context;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class LanguageActivity extends SwipeBackActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }
}
