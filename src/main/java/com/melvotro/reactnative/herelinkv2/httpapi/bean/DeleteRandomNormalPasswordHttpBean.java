/*
 * Both strings are filled only reflectively, since no setter exists, and are read through getters.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//删除随机普通密码 返回数据bean
public class DeleteRandomNormalPasswordHttpBean {
    private String instruction;//蓝牙指令
    private String seqNum;//序列号

    public String getInstruction() {
        return instruction;
    }

    public String getSeqNum() {
        return seqNum;
    }
}
