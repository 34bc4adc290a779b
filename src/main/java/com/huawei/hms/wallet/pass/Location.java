/*
 * Holds a longitude and latitude as strings and writes them out to JSON and to a Parcel.
 */
package com.huawei.hms.wallet.pass;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.huawei.hms.wallet.base.BaseParcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place where the pass is used, given as longitude and latitude.
 */
public class Location extends BaseParcelable {
    private String longitude;

    private String latitude;

    @Keep
    public Location(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("longitude", this.longitude);
        // Both values go in as given; a null value drops its key, following org.json's put.
        jsonObject.put("latitude", this.latitude);
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Longitude is written before latitude, so any reader has to read them back in that same
        // order.
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
    }
}
