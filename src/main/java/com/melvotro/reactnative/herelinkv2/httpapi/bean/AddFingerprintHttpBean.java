/*
 * Nothing here sets the two strings; they are filled reflectively and only read through getters.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//添加指纹 返回数据bean
public class AddFingerprintHttpBean {
    private String instruction;//蓝牙指令
    private String seqNum;//序列号

    public String getInstruction() {
        return instruction;
    }

    public String getSeqNum() {
        return seqNum;
    }
}
