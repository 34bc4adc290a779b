/*
 * Immutable carrier for one outcome: the constructor sets the code, the massage text and the typed
 * payload once, and the class offers getters to read them but no setters.
 */
package link.here.btprotocol.bean;

/**
 * 蓝牙响应结果：code 为 0 时 data 为解析后的响应帧，其他为本地蓝牙错误码，data 为 null
 */
public class LockResponesResult<T> {

    private int code;
    private String massage;
    private T data;

    public LockResponesResult(int code, String massage, T data) {
        this.code = code;
        this.massage = massage;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMassage() {
        return massage;
    }

    public T getData() {
        return data;
    }
}
