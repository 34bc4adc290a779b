/*
 * Holds a lock MAC and a pid as strings.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

import android.text.TextUtils;

public class FrimWareBean {
    private String lockmac;
    private String pid;

    /**
     * Upper-cases a non-empty MAC and stores the result back, so later reads return the upper-case
     * form. Null or empty pass through unchanged.
     */
    public String getLockmac() {
        if (!TextUtils.isEmpty(lockmac)) {
            lockmac = lockmac.toUpperCase();
        }
        return lockmac;
    }

    public void setLockmac(String lockmac) {
        this.lockmac = lockmac;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
