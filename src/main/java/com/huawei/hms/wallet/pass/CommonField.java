/*
 * Stores one key/label/value string triple that can be built fluently, serialized to JSON, and
 * transported as a Parcelable. getBuilder ties a Builder to a new instance, its setters mutate
 * that instance, and build returns it unchanged. Unlike the JSON output, the parcel layout orders
 * the strings key, value, label, and both parcel methods must keep that order.
 */
package com.huawei.hms.wallet.pass;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonField implements Parcelable{

    private String key;

    private String value;

    private String label;

    public CommonField() {
    }

    /**
     * Order here is key, value, label, matching writeToParcel and not the order used in
     * toJsonObject.
     */
    protected CommonField(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        this.label = in.readString();
    }

    @Keep
    public static Builder getBuilder() {
        return new CommonField().new Builder();
    }

    /**
     * put discards keys whose value is null, so only the fields that were set appear.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", this.key);
        jsonObject.put("label", this.label);
        jsonObject.put("value", this.value);
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Keep
    public String getKey() {
        return key;
    }

    @Keep
    public String getLabel() {
        return label;
    }

    @Keep
    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeString(this.label);
    }


    @Keep
    public final class Builder {

        private Builder() {
        }

        /**
         * Returns the enclosing object itself, so later setter calls on this Builder also alter
         * the built field.
         */
        public CommonField build() {
            return CommonField.this;
        }

        public Builder setKey(String key) {
            CommonField.this.key = key;
            return this;
        }

        public Builder setLabel(String label) {
            CommonField.this.label = label;
            return this;
        }

        public Builder setValue(String value) {
            CommonField.this.value = value;
            return this;
        }

    }

    /**
     * Delegates to helpers that construct from the parcel or allocate a CommonField array of the
     * requested size.
     */
    public static final Creator<CommonField> CREATOR = new Parcelable.Creator<CommonField>() {
        public CommonField createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public CommonField[] newArray(int size) {
            return newArrayOf(size);
        }

        public CommonField readFromParcel(Parcel in) {
            return new CommonField(in);
        }

        public CommonField[] newArrayOf(int size) {
            return new CommonField[size];
        }
    };
}
