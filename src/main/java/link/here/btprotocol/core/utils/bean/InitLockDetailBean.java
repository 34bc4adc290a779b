/*
 * Mutable holder for what a lock initialisation returns: the platform data packet and two keys,
 * all kept as strings, each null until its setter runs and read back unchanged by its getter.
 */
package link.here.btprotocol.core.utils.bean;

public class InitLockDetailBean {

    /** 返回的平台数据包 */
    private String protocolPlatformData;
    /**  20密钥 */
    private String key20;
    /**  21密钥 */
    private String key21;

    public String getProtocolPlatformData() {
        return protocolPlatformData;
    }

    public void setProtocolPlatformData(String protocolPlatformData) {
        this.protocolPlatformData = protocolPlatformData;
    }

    public String getKey20() {
        return key20;
    }

    public void setKey20(String key20) {
        this.key20 = key20;
    }

    public String getKey21() {
        return key21;
    }

    public void setKey21(String key21) {
        this.key21 = key21;
    }
}
