package com.facebook.react.modules.network.offline;

import com.google.gson.annotations.Expose;

/**
 * The health reply's data: status "1" means the service is up.
 */
public class CheckRemoteServicesStatusBean {
    @Expose(deserialize = true, serialize = true)
    private String status;

    public String getStatus() {
        return status;
    }
}
