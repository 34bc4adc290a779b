package com.huawei.wallet.hmspass.a;

import android.content.Context;
import android.content.Intent;

import com.huawei.wallet.hmspass.service.WalletPassApiResponse;

/**
 * Stand-in for the Huawei wallet SDK's checks (names as WalletPassApi uses them). The wallet app
 * is a host program: a(Context) answers "0" only when its pass service can be bound on this device,
 * else "not installed"; a(String) makes a failure reply (WalletPassApi reads only its code).
 */
public class b {
    public static final String FAIL = "-1";

    public static WalletPassApiResponse a(Context context) {
        Intent intent = new Intent("com.huawei.wallet.hmspass.action.CALL_AIDL_SERVICE").setPackage("com.huawei.wallet");
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            return a("huawei wallet not installed");
        }
        return new WalletPassApiResponse("0", null);
    }

    public static WalletPassApiResponse a(String errMsg) {
        return new WalletPassApiResponse(FAIL, null);
    }
}
