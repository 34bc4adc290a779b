/*
 * Represents a pass's state together with its effect and expiry times, all kept as plain strings.
 * None of these values is parsed or validated. The no-argument constructor is package-private, so
 * code outside this package gets an instance through getBuilder. The Builder's setters write into
 * that instance, and build returns it. The status can be written to JSON or carried in a Parcel,
 * which stores state, effectTime and expireTime in that order.
 */
package com.huawei.hms.wallet.pass;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

public final class PassStatus implements Parcelable {
    private String state;
    private String effectTime;
    private String expireTime;

    /**
     * Package-private: outside callers cannot create an empty status directly and must go through
     * getBuilder.
     */
    PassStatus() {
    }

    /**
     * Reads state, effectTime, expireTime, which is the same order writeToParcel writes them.
     */
    protected PassStatus(Parcel in) {
        this.state = in.readString();
        this.effectTime = in.readString();
        this.expireTime = in.readString();
    }

    @Keep
    public static Builder getBuilder() {
        return new PassStatus().new Builder();
    }

    /**
     * Times are emitted exactly as the caller supplied them, and null ones are dropped by put.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("state", this.state);
        jsonObject.put("effectTime", this.effectTime);
        jsonObject.put("expireTime", this.expireTime);
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Keep
    public String getEffectTime() {
        return effectTime;
    }

    @Keep
    public String getExpireTime() {
        return expireTime;
    }

    @Keep
    public String getState() {
        return state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.state);
        dest.writeString(this.effectTime);
        dest.writeString(this.expireTime);
    }


    @Keep
    public final class Builder {

        private Builder() {
        }

        /**
         * Returns the same instance, not a snapshot, so later setter calls still affect it.
         */
        public PassStatus build() {
            return PassStatus.this;
        }

        public Builder setEffectTime(String effectTime) {
            PassStatus.this.effectTime = effectTime;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            PassStatus.this.expireTime = expireTime;
            return this;
        }

        public Builder setState(String state) {
            PassStatus.this.state = state;
            return this;
        }

    }

    /**
     * Forwards to helpers that build from the parcel or allocate a PassStatus array of the given
     * size.
     */
    public static final Creator<PassStatus> CREATOR = new Parcelable.Creator<PassStatus>() {
        public PassStatus createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public PassStatus[] newArray(int size) {
            return newArrayOf(size);
        }

        public PassStatus readFromParcel(Parcel in) {
            return new PassStatus(in);
        }

        public PassStatus[] newArrayOf(int size) {
            return new PassStatus[size];
        }
    };
}
