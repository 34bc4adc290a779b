/*
 * Describes a barcode as three strings (text, type, value) that can be built fluently, written to
 * JSON, and sent through a Parcel. The Builder from getBuilder writes into one shared instance
 * that build returns as-is. Parcel reading and writing use the same order: text, type, value.
 */
package com.huawei.hms.wallet.pass;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

public final class BarCode implements Parcelable {
    /**
     * Suggested values for setType. The setter accepts any string and never checks it against
     * these constants.
     */
    @Keep
    public static final String BARCODE_TYPE_CODABAR = "codabar";
    @Keep
    public static final String BARCODE_TYPE_QR_CODE = "qrCode";

    private String text;

    private String type;

    private String value;

    public BarCode() {
    }

    /**
     * Must mirror writeToParcel's order (text, type, value) or the fields come back swapped.
     */
    protected BarCode(Parcel in) {
        this.text = in.readString();
        this.type = in.readString();
        this.value = in.readString();
    }

    @Keep
    public static Builder getBuilder() {
        return new BarCode().new Builder();
    }

    /**
     * Null fields are dropped by put, so a barcode with only a value set yields a single-key
     * object.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("text", this.text);
        jsonObject.put("type", this.type);
        jsonObject.put("value", this.value);
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Keep
    public String getText() {
        return text;
    }

    @Keep
    public String getType() {
        return type;
    }

    @Keep
    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.type);
        dest.writeString(this.value);
    }


    @Keep
    public final class Builder {

        private Builder() {
        }

        /**
         * Hands back the same instance the setters modified. No copy is made and no field is
         * checked for presence.
         */
        public BarCode build() {
            return BarCode.this;
        }

        public Builder setText(String text) {
            BarCode.this.text = text;
            return this;
        }

        public Builder setType(String type) {
            BarCode.this.type = type;
            return this;
        }

        public Builder setValue(String value) {
            BarCode.this.value = value;
            return this;
        }
    }

    /**
     * Each method forwards to a helper that either calls the parcel constructor or allocates a
     * BarCode array of the given size.
     */
    public static final Creator<BarCode> CREATOR = new Parcelable.Creator<BarCode>() {
        public BarCode createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public BarCode[] newArray(int size) {
            return newArrayOf(size);
        }

        public BarCode readFromParcel(Parcel in) {
            return new BarCode(in);
        }

        public BarCode[] newArrayOf(int size) {
            return new BarCode[size];
        }
    };
}
