/*
 * OkHttp interceptor that fails calls with an IOException when the process-wide alive flag is
 * false. It also closes any non-2xx response and throws an IOException in its place, so callers
 * see HTTP errors and a down service the same way as network failures.
 */
package com.facebook.react.modules.network.offline;

import android.text.TextUtils;

import java.io.IOException;

import link.here.btprotocol.HereLinkManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (RemoteServiceAlive.isServicesAlive()
                && !(TextUtils.equals("herelink", "AptStarGuard") && HereLinkManager.isMandatoryOffline)) {
            Response response = chain.proceed(request);
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException();
            }
            return response;
        } else {
            throw new IOException();
        }
    }
}
