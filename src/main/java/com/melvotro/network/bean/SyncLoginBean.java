package com.melvotro.network.bean;

/**
 * The login JS hands to LoginModule.syncLoginInfo, kept by SyncLoginPreferenerces.
 */
public class SyncLoginBean {
    private String huid;//用户ID
    private String ticket;//登录票据
    private String businessHost;//业务平台地址，以"/"结尾
    private String mobile;//手机号

    public String getHuid() {
        return huid;
    }

    public String getTicket() {
        return ticket;
    }

    public String getBusinessHost() {
        return businessHost;
    }

    public String getMobile() {
        return mobile;
    }
}
