package com.huawei.wallet.hmspass.service;

/**
 * Stand-in for the Huawei wallet service's reply: returnCode "0" is success.
 */
public class WalletPassApiResponse {
    private final String returnCode;
    private final String passDeviceId;

    public WalletPassApiResponse(String returnCode, String passDeviceId) {
        this.returnCode = returnCode;
        this.passDeviceId = passDeviceId;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getPassDeviceId() {
        return passDeviceId;
    }
}
