package link.here.btprotocol.core;

/**
 * States sent to each OnRealTimeDeviceStatusListener through the main-thread handler.
 */
public enum EnumDeviceStatus {

    CONNECT_CONNECTING,//蓝牙连接正在连接中
    CONNECT_CONNECTED,//蓝牙连接成功
    CONNECT_DISCONNECT,//蓝牙连接已经断开
    CONNECT_CONNECTFail;//蓝牙连接失败
}
