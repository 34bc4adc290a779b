package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * Same fields as the air-set password.
 */
public class CustomRegularPasswordRNBean extends AirSettingPwdRNBean {
}
