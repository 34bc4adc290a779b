/*
 * Neither field has a setter, so values come only from reflective filling and are read-only
 * afterwards.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//删除一次性密码 返回数据bean
public class DeleteOneTimePasswordHttpBean {
    private String instruction;//蓝牙指令
    private String seqNum;//序列号

    public String getInstruction() {
        return instruction;
    }

    public String getSeqNum() {
        return seqNum;
    }
}
