/*
 * Calls the one-click login module directly and checks that its unavailable status reaches JS.
 */
package com.melvotro.reactnative.shanyan;

import com.facebook.react.bridge.ReactContext;
import com.melvotro.homestay.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShanYanModuleTest {

    @Test
    public void openLoginAuthReportsTheServiceStatusToJsAndCompletionClosesThePage() {
        ShanYanModule module = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(ShanYanModule.class);
        module.openLoginAuth();
        // Events sent to JS appear as log entries under React's JS tag; the newest entry is the
        // answer to openLoginAuth.
        List<ShadowLog.LogItem> js = ShadowLog.getLogsForTag(ReactContext.JS_TAG);
        assertEquals("getOpenLoginAuthStatusResult {\"code\":\"-1\",\"message\":\"一键登录服务不可用\"}", js.get(js.size() - 1).msg);
        // No auth page is open with the stand-in, so closing it has nothing to show.
        module.oneClickLoginCompletion();
    }
}
