/*
 * Adds a fixed app header to every outgoing request, and the ticket header only when a sync-login
 * record exists with a non-empty ticket. The record is read from SyncLoginPreferenerces on every
 * request, so a new ticket applies from the next call.
 */
package com.melvotro.network.interceptor;

import android.text.TextUtils;

import com.melvotro.config.MainNaivagationApplication;
import com.melvotro.network.bean.SyncLoginBean;
import com.melvotro.network.preferenerces.SyncLoginPreferenerces;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddHeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();
        SyncLoginBean syncLogin = SyncLoginPreferenerces.getSyncLogin(MainNaivagationApplication.getInstance());
        String ticket = syncLogin == null ? null : syncLogin.getTicket();
        builder.addHeader("intebox_sso_app", "AptHailian");
        if (!TextUtils.isEmpty(ticket)) {
            builder.addHeader("intebox_sso_tkt", ticket);
        }
        return chain.proceed(builder.build());
    }

}
