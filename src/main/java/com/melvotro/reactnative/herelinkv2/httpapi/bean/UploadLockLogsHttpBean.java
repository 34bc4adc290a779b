package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//上传门锁日志 返回数据bean：蓝牙指令记录
public class UploadLockLogsHttpBean extends InstructionLockHttpBean {
}
