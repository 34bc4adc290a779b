/*
 * Application that builds the React Native host and sets up the SDKs for the app. The host loads
 * its JavaScript bundle through CodePush and registers a fixed list of native packages.
 * createReactGateway hands the same host to the navigation gateway. onCreate first sets the build
 * settings and UIUtils, then calls the parent, stores a static reference and sets up the lock,
 * identity, push and one-click login SDKs. Debug mode is fixed off.
 */
package com.melvotro.homestay.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jiguang.plugins.push.JPushModule;
import cn.jiguang.plugins.push.JPushPackage;
import cn.jystudio.local.barcode.recognizer.LocalBarcodeRecognizerPackage;

import com.alibaba.security.rp.RPSDK;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.common.utils.UIUtils;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.horcrux.svg.SvgPackage;
import com.imagepicker.ImagePickerPackage;
import com.melvotro.baiyunsheng.homestay.R;
import com.melvotro.config.MainNaivagationApplication;
import com.melvotro.reactnative.DataReactPackage;
import com.melvotro.reactnative.herelinkv2.HereLinkV2Package;
import com.melvotro.reactnative.shanyan.ShanYanPackage;
import com.melvotro.reactnative.view.WidgetReactPackage;
import com.microsoft.codepush.react.CodePush;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.reactnativenavigation.react.NavigationPackage;
import com.reactnativenavigation.react.ReactGateway;
import com.theweflex.react.WeChatPackage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import link.here.btprotocol.HereLinkManager;

import org.reactnative.camera.RNCameraPackage;

import react.NavigationReactNativeHost;

public class MainApplication extends MainNaivagationApplication {
    private static final String tag = "MainApplication";
    /**
     * The field initializer runs while the object is being built, before onCreate, and calls
     * isDebug() and createAdditionalReactPackages() at that moment.
     */
    private final ReactNativeHost mReactNativeHost = new NavigationReactNativeHost(this, isDebug(), createAdditionalReactPackages()) {
        @Override
        @Nullable
        protected String getBundleAssetName() {
            // The bundle asset name and the bundle file both come from CodePush, which chooses
            // between an updated bundle and the packaged "index.bundle".
            return getJSBundle();
        }

        @Override
        protected String getJSBundleFile() {
            return getJSBundle();
        }

        private String getJSBundle() {
            return CodePush.getJSBundleFile("index.bundle");
        }

        @Override
        public boolean getUseDeveloperSupport() {
            return MainApplication.this.isDebug();
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // The packages are returned as a fixed-size list in this order. The CodePush package
            // reads its deployment key from a string resource through UIUtils.
            return Arrays.asList(
                    new MainReactPackage(),
                    // Add your custom native modules and view managers here
                    new NavigationPackage(this)
                    , new CodePush(UIUtils.getString(R.string.codepush_key), MainApplication.this, MainApplication.this.isDebug(), "https://rn.codepush.example/")
                    , new ImagePickerPackage()
                    , new RNViewShotPackage()
                    , new WidgetReactPackage()
                    , new DataReactPackage()
                    , new HereLinkV2Package()
                    , new WeChatPackage()
                    , new SvgPackage()
                    , new JPushPackage()
                    , new ShanYanPackage()
                    , new RNCameraPackage()
                    , new PickerPackage()
                    , new LocalBarcodeRecognizerPackage()

            );
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    protected ReactGateway createReactGateway() {
        // The gateway gets the same host instance, so navigation and React share one React
        // instance manager.
        return new ReactGateway(this, isDebug(), mReactNativeHost);
    }

    /**
     * Assigned in onCreate and null before then.
     */
    @SuppressLint("StaticFieldLeak")
    public static MainApplication context;

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so buildType, productFla and UIUtils are set before the
        // parent's start-up code runs.
        init();
        super.onCreate();
        context = this;
        // The "AptHailian" string matches the one MainActivity passes to UpdateCenter.
        HereLinkManager.getInstance().initSDK(this, "AptHailian", true);
        SoLoader.init(this, /* native exopackage */ false);
        RPSDK.initialize(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        JPushModule.registerActivityLifecycle(MainApplication.this);
        shanYanInit();
    }

    private void shanYanInit() {
        // Debug logging for the one-click login SDK is always on, whatever isDebug returns.
        OneKeyLoginManager.getInstance().setDebug(true);
        //初始化
        OneKeyLoginManager.getInstance().init(getApplicationContext(), "SHANYAN_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String msg) {
                // Only status 1022 counts as success; any other code is logged together with its
                // message.
                if (code == 1022) {
                    //闪验初始化成功逻辑
                    Log.d(tag, "闪验初始化成功");
                } else {
                    //闪验初始化失败逻辑
                    Log.d(tag, "闪验初始化失败:code = " + code + ";msg = " + msg);
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex.install runs after the base context is attached, so classes from secondary dex
        // files can load before onCreate.
        MultiDex.install(this);
    }

    private void init() {
        // The build type is fixed to "release", and productFla comes from a string resource.
        setBuildType("release");
        setProductFla(getString(R.string.productFla));
        UIUtils.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Nullable
    @Override
    public List<ReactPackage> createAdditionalReactPackages() {
        // Null is what the host receives as its extra package list.
        return null;
    }

    @Override
    public boolean isDebug() {
        // Returning false turns off React developer support and puts CodePush in non-debug mode.
        return false;
    }

}
