/*
 * Holds one Bluetooth command packet as separate hex-string fields (start code, command, data
 * length, data, check value) and joins them into one hex string with toHexString.
 */
package link.here.btprotocol.bean;

import android.text.TextUtils;

/**
 * 设备请求、响应蓝牙指令包实体类
 */
public class CmdPackageBean {
    /**
     * 起始码
     */
    private String head = "55AA";
    /**
     * 指令
     */
    private String cmd;
    /**
     * 数据长度
     */
    private String dataLength;
    /**
     * 数据
     */
    private String dataStr;
    /**
     * CRC校验
     */
    private String CRC;

    /**
     * Keeps the default start code "55AA", so callers only need to set the other fields.
     */
    public CmdPackageBean() {
    }

    /**
     * Overwrites every field, including the default start code, even when an argument is null.
     */
    public CmdPackageBean(String head, String cmd, String dataLength, String dataStr, String CRC) {
        this.head = head;
        this.cmd = cmd;
        this.dataLength = dataLength;
        this.dataStr = dataStr;
        this.CRC = CRC;
    }


    public String getDataStr() {
        return dataStr;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getDataLength() {
        return dataLength;
    }

    public void setDataLength(String dataLength) {
        this.dataLength = dataLength;
    }

    public String getCRC() {
        return CRC;
    }

    public void setCRC(String CRC) {
        this.CRC = CRC;
    }


    /**
     * Joins the fields in packet order with no separators, skipping null or empty ones. For
     * example, head "55AA", cmd "01", dataLength "00", no data and CRC "1234" give "55AA01001234".
     * A missing field shifts every later field forward, so the field values must already be
     * correctly sized hex.
     */
    public String toHexString() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(head)) {
            sb.append(head);
        }
        if (!TextUtils.isEmpty(cmd)) {
            sb.append(cmd);
        }
        if (!TextUtils.isEmpty(dataLength)) {
            sb.append(dataLength);
        }
        if (!TextUtils.isEmpty(dataStr)) {
            sb.append(dataStr);
        }
        if (!TextUtils.isEmpty(CRC)) {
            sb.append(CRC);
        }
        return sb.toString();
    }


    @Override
    public String toString() {
        return "FromHttpBean{" +
                "head='" + head + '\'' +
                ", cmd='" + cmd + '\'' +
                ", dataLength='" + dataLength + '\'' +
                ", dataStr='" + dataStr + '\'' +
                ", CRC='" + CRC + '\'' +
                '}';
    }
}
