package com.melvotro.network;

/**
 * The cloud's reply {errorCode, message, data, time}; the same result the offline package uses.
 */
public class HttpApiResult<T> extends com.facebook.react.modules.network.offline.HttpApiResult<T> {
}
