/*
 * Links a pass to another pass by a type id and an id, both strings. It serializes the pair to
 * JSON and to a Parcel. Unlike the other pass types it is created directly through its public
 * constructor rather than a builder, and both fields can be changed afterwards.
 */
package com.huawei.hms.wallet.pass;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.huawei.hms.wallet.base.BaseParcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedPassInfo extends BaseParcelable {
    private String typeId;

    private String id;

    @Keep
    public RelatedPassInfo(String typeId, String id) {
        super();
        this.typeId = typeId;
        this.id = id;
    }

    /**
     * Reads typeId then id, the same order writeToParcel uses, so a round trip restores both
     * fields.
     */
    protected RelatedPassInfo(Parcel in) {
        this.typeId = in.readString();
        this.id = in.readString();
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("typeId", this.typeId);
        jsonObject.put("id", this.id);
        return jsonObject;
    }

    @Keep
    public String getId() {
        return id;
    }

    @Keep
    public String getTypeId() {
        return typeId;
    }

    /**
     * Despite the different name, this overwrites typeId, the value emitted under "typeId" in
     * toJsonObject.
     */
    @Keep
    public void setPassClassId(String passClassId) {
        this.typeId = passClassId;
    }

    /**
     * Overwrites id, the value written under "id" in JSON and second in the parcel.
     */
    @Keep
    public void setPassId(String passId) {
        this.id = passId;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeId);
        dest.writeString(this.id);
    }

    /**
     * Delegates to helpers that call the parcel constructor or allocate a RelatedPassInfo array of
     * the given size.
     */
    public static final Parcelable.Creator<RelatedPassInfo> CREATOR = new Parcelable.Creator<RelatedPassInfo>() {
        public RelatedPassInfo createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public RelatedPassInfo[] newArray(int size) {
            return newArrayOf(size);
        }

        public RelatedPassInfo readFromParcel(Parcel in) {
            return new RelatedPassInfo(in);
        }

        public RelatedPassInfo[] newArrayOf(int size) {
            return new RelatedPassInfo[size];
        }
    };
}
