package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//开锁 返回数据bean：蓝牙指令记录
public class OpenLockHttpBean extends InstructionLockHttpBean {
}
