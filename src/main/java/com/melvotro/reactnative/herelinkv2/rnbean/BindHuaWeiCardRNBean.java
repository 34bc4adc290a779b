package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * Same fields as a common card binding.
 */
public class BindHuaWeiCardRNBean extends BindCardRNBean {
}
