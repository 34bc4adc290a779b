/*
 * Builds the look of the one-tap login authorization screen as a ShanYanUIConfig. It covers a
 * white navigation bar with a back icon, the logo, the phone number, the login button, the privacy
 * agreement line and a custom view below. Four drawables are loaded from app resources and passed
 * into the builder with fixed sizes, offsets and colors. Each call returns a fresh config, which
 * ShanYanModule applies right before opening the screen.
 */
package com.melvotro.reactnative.shanyan;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.facebook.react.bridge.ReactApplicationContext;
import com.melvotro.reactnative.bridges.token.R;
import com.melvotro.reactnative.shanyan.view.ShanYanOtherLoginView;

public class ConfigUtils {

    public static ShanYanUIConfig getCJSConfig(ReactApplicationContext context) {
        Drawable navReturnImg = context.getResources().getDrawable(R.drawable.ic_navigation_back);
        Drawable authBgImg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_no_bg);
        Drawable logBtnImg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);
        // The logo's width and height are taken from this drawable's intrinsic pixel size, so
        // replacing the image resizes the logo with no other change.
        Drawable logoImg = context.getResources().getDrawable(R.drawable.ic_login_logo);

        // The bar and the number text are both white, and the bar title is empty. The checkbox is
        // shown, and setPrivacyState(true) presets the agreement state. The custom
        // ShanYanOtherLoginView gets false for the title-bar flag, so it is not placed under the
        // title bar. Its offsets of 0, 30, 0, 30 give top 0, bottom 30, left 0 and right 30. No
        // click callback is passed for it.
        ShanYanUIConfig config = new ShanYanUIConfig.Builder()
                //导航设置
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setLightColor(true)
                .setAuthBGImgPath(authBgImg)

                //导航左边返回图标相关的代码，以下为图标的高和宽
                .setNavReturnImgPath(navReturnImg)
                .setNavReturnBtnWidth(28)
                .setNavReturnBtnHeight(28)

                //logo设置
                .setLogoHidden(false)
                .setLogoImgPath(logoImg)
                .setLogoHeight(logoImg.getIntrinsicHeight()) // logo 图片宽高
                .setLogoWidth(logoImg.getIntrinsicWidth())
                .setLogoOffsetY(-100)

                //透明度
                .setDialogDimAmount(0)
                //是否全屏显示
                .setFullScreen(false)

                .setStatusBarHidden(false)

                //手机号
                .setNumberColor(Color.parseColor("#ffffff"))
                .setNumFieldHeight(50)
                .setNumberSize(15)

                //登录按钮
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(logBtnImg)
                .setLogBtnTextSize(15)
                .setLogBtnHeight(45)

                //协议
                .setCheckBoxHidden(false)//是否隐藏复选框
                .setAppPrivacyOne("海联用户服务协议", "http://k.vendor.example/FAQs/ArticleID/188")
                .setAppPrivacyColor(Color.parseColor("#A1A3AB"), Color.parseColor("#E3B888"))
                .setPrivacyText("初次登录即自动注册，登录即视为同意", " 和 ", "、", "", "并授权海联获得本机号码")
                .setPrivacyOffsetBottomY(20)//设置协议相对于授权
                .setPrivacyState(true)
                .setPrivacyTextSize(10)
                .setPrivacyOffsetX(26)

                //闪验slogan相关
                .setSloganHidden(true)//闪验（默认）UI相关首选项
                .setShanYanSloganHidden(true)//闪验（默认）UI相关首选项
                .setShanYanSloganTextColor(Color.parseColor("#ffffff"))

                //自定义view相关的，参数一：自定义的view对象，参数二：是否设置相对于title布局来说的，该参数为true，则上下左右是设置到title bar下面，而且与title bar左右对齐，参数三、四、五、六：view的上、下、左、右偏移，用于定位位置。参数七: view的点击回调
                .setRelativeCustomView(new ShanYanOtherLoginView(context), false, 0, 30, 0, 30, null)
                .build();

        // Nothing is cached, so a changed resource or setting takes effect on the next call.
        return config;
    }

}
