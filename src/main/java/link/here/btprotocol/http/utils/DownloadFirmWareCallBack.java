package link.here.btprotocol.http.utils;

public abstract class DownloadFirmWareCallBack {

    /**
     * Reports a firmware download outcome: error code, message and the firmware as hex.
     */
    public abstract void result(int errCode, String message, String hexData);

}
