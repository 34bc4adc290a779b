package com.melvotro.reactnative.herelinkv2.httpapi.bean;

import java.util.LinkedHashMap;

/**
 * 网关配网 返回数据：whatever the gateway sends as data, kept as it is for JS.
 */
public class GateWayBean extends LinkedHashMap<String, Object> {
}
