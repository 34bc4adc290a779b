/*
 * Holds a Wi-Fi network's SSID and password, readable only through getters.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class ConnectWifiRNBean {
    private String ssid;
    private String password;

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }
}
