package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//获取随机周期密码 返回数据bean
public class GetRandomPeriodicPasswordHttpBean {
    private String passwd;//加密的密码
    private String startTime;
    private String stopTime;

    public String getPasswd() {
        return passwd;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }
}
