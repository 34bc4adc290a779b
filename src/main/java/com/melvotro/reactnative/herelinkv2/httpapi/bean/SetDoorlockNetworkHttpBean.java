package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//设置门锁网络 返回数据bean：蓝牙指令记录
public class SetDoorlockNetworkHttpBean extends InstructionLockHttpBean {
}
