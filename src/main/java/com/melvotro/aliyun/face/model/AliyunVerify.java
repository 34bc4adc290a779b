package com.melvotro.aliyun.face.model;

/**
 * Describe : 阿里云实名认证
 */

public class AliyunVerify {
}
