package com.melvotro.reactnative.linkman;

/**
 * 联系人
 */
public class ContactBean {
}
