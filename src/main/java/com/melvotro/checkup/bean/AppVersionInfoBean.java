/*
 * Holds one remark string, read through its getter only.
 */
package com.melvotro.checkup.bean;

/**
 * 新版的一条更新说明
 */
public class AppVersionInfoBean {
    private String remark;

    public String getRemark() {
        return remark;
    }
}
