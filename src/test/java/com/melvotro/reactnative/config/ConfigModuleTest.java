/*
 * Calls ConfigModule.BuildConfig with a Promise that records whatever it resolves or rejects. It
 * then checks that exactly one map was resolved, holding the release build type and the flavor
 * under the key productFla.
 */
package com.melvotro.reactnative.config;

import com.facebook.react.bridge.Promise;
import com.melvotro.homestay.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConfigModuleTest {

    @Test
    public void buildConfigResolvesBuildTypeAndFlavor() {
        final List<Object> js = new ArrayList<>();
        MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(ConfigModule.class).BuildConfig(new Promise() {
                    @Override
                    public void resolve(Object value) {
                        js.add(value);
                    }

                    @Override
                    public void reject(Throwable throwable) {
                        js.add(throwable);
                    }
                });
        // Comparing the list's text checks at once that nothing was rejected, that only one value
        // arrived, and the map's entry order.
        assertEquals("[{buildType=release, productFla=apt_bigkey}]", js.toString());
    }
}
