/*
 * Two checks the Bluetooth SDK makes before it talks to a lock. BTPermissions answers
 * synchronously, with exactly one callback result per call. getProtocolNTP answers later, when the
 * platform time request returns, and turns the millisecond reply into a date string formatted with
 * the caller's pattern.
 */
package link.here.btprotocol.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.Date;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.core.utils.LockResultStatus;
import link.here.btprotocol.http.persenter.HttpApiPresenter;

/**
 * 蓝牙状态、权限检查与网络时间
 */
public class HereLinkBTUtils {

    /**
     * 蓝牙已打开且已授予 BLE 权限时同步回调 0；未打开回调 e_302，没有权限回调 e_303
     */
    public static void BTPermissions(Context context, SdkExecuteCallBack sdkExecuteCallBack) {
        // getDefaultAdapter returns null on a device without Bluetooth, and that case is reported
        // the same way as Bluetooth being switched off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            sdkExecuteCallBack.result(LockResultStatus.status.e_302.getCode(), LockResultStatus.status.e_302.getMessage());
            return;
        }
        // From API 31 BLE scanning and connecting use BLUETOOTH_SCAN and BLUETOOTH_CONNECT;
        // earlier releases need fine location to scan.
        String[] permissions = Build.VERSION.SDK_INT >= 31
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // The first permission not granted returns e_303 at once, so later permissions are not
        // checked.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                sdkExecuteCallBack.result(LockResultStatus.status.e_303.getCode(), LockResultStatus.status.e_303.getMessage());
                return;
            }
        }
        sdkExecuteCallBack.result(0, "");
    }

    /**
     * 从协议平台获取网络时间（请求带本机毫秒时间，响应为平台毫秒时间），按 datePattern 格式化后返回；成功码 0
     */
    public static void getProtocolNTP(final String datePattern, final LockApiExecuteCallBack<String> lockApiExecuteCallBack) {
        HttpApiPresenter.getInstance().protocolntp(String.valueOf(System.currentTimeMillis()), new LockApiExecuteCallBack<String>() {
            @Override
            public void result(int code, String message, String data) {
                // A failed request passes the platform's code and message straight through, with
                // no date.
                if (code != 0) {
                    lockApiExecuteCallBack.result(code, message, null);
                    return;
                }
                try {
                    // Example: data "0" becomes the epoch instant, printed with datePattern in the
                    // device's default locale and time zone.
                    lockApiExecuteCallBack.result(0, message, DateTimerUtils.forDateFormatStr(datePattern, new Date(Long.parseLong(data))));
                } catch (NumberFormatException e) {
                    // Long.parseLong throws NumberFormatException for both a null and a
                    // non-numeric reply, so either case reaches here and the caller gets code 200
                    // with the parse message.
                    lockApiExecuteCallBack.result(200, e.getMessage(), null);
                }
            }
        });
    }
}
