package com.huawei.wallet.hmspass.service;

/**
 * Stand-in for the Huawei wallet service's modify-NFC-card callback.
 */
public interface IpassModifyNFCCardImpl {
    void modifyCallBack(WalletPassApiResponse response);
}
