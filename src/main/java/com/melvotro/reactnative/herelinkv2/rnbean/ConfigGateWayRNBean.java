/*
 * Holds a Wi-Fi SSID and password plus a server string for configuring a gateway, readable only.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class ConfigGateWayRNBean {
    private String ssid;
    private String pwd;
    private String server;

    public String getSsid() {
        return ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public String getServer() {
        return server;
    }
}
