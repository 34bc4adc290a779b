/*
 * Holds local broadcast action strings; BaseActivity registers activity_finish and finishes itself
 * when that action arrives.
 */
package com.common.utils;

public class Config {

    /**
     * Local broadcast actions.
     */
    public static class broadcast {
        public static final String autocloseblutooth = "com.common.utils.Config.broadcast.autocloseblutooth";
        public static final String activity_finish = "com.common.utils.Config.broadcast.activity_finish";
    }
}
