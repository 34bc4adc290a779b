/*
 * Holds a temporary password, its time window and a type, all as plain strings. Unlike the other
 * reply beans it has setters, so code can fill or change it after parsing. No value is checked or
 * converted.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//临时密码 返回数据bean
public class GetTempPwdHttpBean {
    private String passwd;//临时密码
    private String startTime;
    private String stopTime;
    private String type;

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
