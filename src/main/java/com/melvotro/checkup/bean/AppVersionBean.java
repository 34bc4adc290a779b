/*
 * Holds a newer version's id, version number, download address, update flag and notes, exposed
 * only through getters.
 */
package com.melvotro.checkup.bean;

import java.util.List;

/**
 * 版本检查返回的新版信息
 */
public class AppVersionBean {
    /** 新版的版本号，与本地 versionCode 比较 */
    private int id;
    private String versionNo;
    private String publishUrl;
    /** 1 为强制更新 */
    private Integer forceUpdate;
    private List<AppVersionInfoBean> infolist;

    public int getId() {
        return id;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    /**
     * The type is Integer rather than int, so a missing value comes back as null. Callers must
     * check for null before unboxing or comparing it with 1.
     */
    public Integer getForceUpdate() {
        return forceUpdate;
    }

    public List<AppVersionInfoBean> getInfolist() {
        return infolist;
    }
}
