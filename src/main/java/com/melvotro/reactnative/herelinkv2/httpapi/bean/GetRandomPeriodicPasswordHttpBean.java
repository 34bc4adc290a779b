package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//获取随机周期密码 返回数据bean：与随机普通密码相同
public class GetRandomPeriodicPasswordHttpBean extends GetRandomNormalPasswordHttpBean {
}
