/*
 * Holds one key/label/value triple of strings that can be built fluently, turned into a JSON
 * object, and passed between Android components as a Parcelable. getBuilder creates a fresh
 * instance and a Builder bound to it. Each setter writes straight into that instance, and build
 * returns that same object. The parcel constructor must read the strings in the order
 * writeToParcel writes them: label, value, key.
 */
package com.huawei.hms.wallet.pass;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

public class AppendField implements Parcelable {
    private String label;

    private String value;

    private String key;

    public AppendField() {
    }

    /**
     * Reads in the exact order writeToParcel writes (label, value, key). Changing the order on
     * only one side would swap the values after a round trip.
     */
    protected AppendField(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
        this.key = in.readString();
    }

    @Keep
    public static Builder getBuilder() {
        return new AppendField().new Builder();
    }

    /**
     * org.json's put removes a key whose value is null, so any field that was never set is simply
     * absent from the result rather than written as null.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key",this.key);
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
        dest.writeString(this.label);
        dest.writeString(this.value);
        dest.writeString(this.key);
    }


    @Keep
    public final class Builder {

        private Builder() {
        }

        /**
         * Returns the enclosing instance, not a copy, so setters called on the same Builder after
         * build still change the object already handed out.
         */
        public AppendField build() {
            return AppendField.this;
        }

        public Builder setKey(String key) {
            AppendField.this.key = key;
            return this;
        }

        public Builder setLabel(String label) {
            AppendField.this.label = label;
            return this;
        }

        public Builder setValue(String value) {
            AppendField.this.value = value;
            return this;
        }

    }

    /**
     * createFromParcel and newArray only delegate to helpers that call the parcel constructor and
     * allocate an array of the requested size.
     */
    public static final Creator<AppendField> CREATOR = new Parcelable.Creator<AppendField>() {
        public AppendField createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public AppendField[] newArray(int size) {
            return newArrayOf(size);
        }

        public AppendField readFromParcel(Parcel in) {
            return new AppendField(in);
        }

        public AppendField[] newArrayOf(int size) {
            return new AppendField[size];
        }
    };
}
