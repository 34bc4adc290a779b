/*
 * Gathers everything describing one wallet pass and renders it as a single JSON string. Builder
 * methods append whole collections to this object's lists or set single values, and build returns
 * the same instance. toJson copies only the non-empty lists and non-null objects into a
 * FieldsObject builder. It then nests the resulting object under "fields", beside the identifiers,
 * serial number and a fixed format version. The class itself is not Parcelable, though most of its
 * element types are.
 */
package com.huawei.hms.wallet.pass;

import android.support.annotation.Keep;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public final class PassObject {
    private String currencyCode;

    /**
     * Every list starts empty and is never reassigned, so the add methods and the size checks in
     * toJson never meet a null list.
     */
    private ArrayList<RelatedPassInfo> relatedPassIds = new ArrayList();

    private BarCode barCode;

    private ArrayList<Location> locationList = new ArrayList();

    private String organizationPassId;

    private PassStatus status;

    private String passTypeIdentifier;

    private String passStyleIdentifier;

    private String serialNumber;

    private ArrayList<CommonField> commonFields = new ArrayList();

    private ArrayList<AppendField> appendFields = new ArrayList();

    private ArrayList<AppendField> messageList = new ArrayList();

    private ArrayList<AppendField> imageList = new ArrayList();

    private ArrayList<AppendField> textList = new ArrayList();

    private ArrayList<AppendField> urlList = new ArrayList();

    @Keep
    public static Builder getBuilder() {
        return new PassObject().new Builder();
    }

    /**
     * Returns the live internal list, so anything a caller adds or removes here shows up in the
     * next toJson call.
     */
    @Keep
    public ArrayList<AppendField> getAppendFields() {
        return appendFields;
    }

    @Keep
    public BarCode getBarCode() {
        return barCode;
    }

    @Keep
    public ArrayList<CommonField> getCommonField() {
        return commonFields;
    }

    @Keep
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Keep
    public ArrayList<AppendField> getImageList() {
        return imageList;
    }

    @Keep
    public ArrayList<Location> getLocationList() {
        return locationList;
    }

    @Keep
    public ArrayList<AppendField> getMessageList() {
        return messageList;
    }

    @Keep
    public String getOrganizationPassId() {
        return organizationPassId;
    }

    @Keep
    public String getPassStyleIdentifier() {
        return passStyleIdentifier;
    }

    @Keep
    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    @Keep
    public ArrayList<RelatedPassInfo> getRelatedPassIds() {
        return relatedPassIds;
    }

    @Keep
    public String getSerialNumber() {
        return serialNumber;
    }

    @Keep
    public PassStatus getStatus() {
        return status;
    }

    @Keep
    public ArrayList<AppendField> getTextList() {
        return textList;
    }

    @Keep
    public ArrayList<AppendField> getUrlList() {
        return urlList;
    }

    /**
     * Identifier strings left null are dropped by put, so they do not appear in the output at all.
     */
    @Keep
    public String toJson() {
        // Only non-empty lists and non-null objects are passed on to the fields object
        FieldsObject.FieldsBuilder fieldsBuilder = FieldsObject.newBuilder();
        if (this.relatedPassIds.size() > 0) {
            fieldsBuilder.setRelatedPassIds(this.relatedPassIds);
        }
        if (this.barCode != null) {
            fieldsBuilder.setBarCode(this.barCode);
        }
        if (this.commonFields.size() > 0) {
            fieldsBuilder.setCommonFields(this.commonFields);
        }
        if (this.appendFields.size() > 0) {
            fieldsBuilder.setAppendFields(this.appendFields);
        }
        if (this.messageList.size() > 0) {
            fieldsBuilder.setMessageList(this.messageList);
        }
        if (this.imageList.size() > 0) {
            fieldsBuilder.setImageList(this.imageList);
        }
        if (this.textList.size() > 0) {
            fieldsBuilder.setTextList(this.textList);
        }
        if (this.urlList.size() > 0) {
            fieldsBuilder.setUrlList(this.urlList);
        }
        if (this.status != null) {
            fieldsBuilder.setStatus(this.status);
        }
        if (this.locationList.size() > 0) {
            fieldsBuilder.setLocationList(this.locationList);
        }
        // Unlike every other member, the currency code is handed over without a check, even when
        // it is null.
        fieldsBuilder.setCurrencyCode(this.currencyCode);
        JSONObject jsonObject = new JSONObject();
        try {
            // The format version is a fixed literal and does not come from any field of this
            // object.
            jsonObject.put("formatVersion", "10.0");
            jsonObject.put("passTypeIdentifier", this.passTypeIdentifier);
            jsonObject.put("passStyleIdentifier",  this.passStyleIdentifier);
            jsonObject.put("organizationPassId", this.organizationPassId);
            jsonObject.put("serialNumber", this.serialNumber);
            // The nested fields object is built last, and a JSONException from it or from the puts
            // above is caught below.
            jsonObject.put("fields", fieldsBuilder.build().toJsonObject());
        } catch (JSONException e) {
            // Failure is logged and reported as an empty string rather than thrown, so callers
            // must treat "" as an error result.
            Log.i("toJson"," toJson json excption");
            return "";
        }
        return jsonObject.toString();
    }

    @Keep
    public final class Builder {

        private Builder() {
        }

        /**
         * addAll appends, so calling this twice accumulates entries instead of replacing them. A
         * null collection makes ArrayList.addAll throw NullPointerException.
         */
        @Keep
        public Builder addAppendFields(Collection<AppendField> appendFields) {
            PassObject.this.appendFields.addAll(appendFields);
            return this;
        }

        @Keep
        public Builder addCommonFields(Collection<CommonField> commonFields) {
            PassObject.this.commonFields.addAll(commonFields);
            return this;
        }

        @Keep
        public Builder addImageList(Collection<AppendField> imageList) {
            PassObject.this.imageList.addAll(imageList);
            return this;
        }

        @Keep
        public Builder addLocationList(Collection<Location> locationList) {
            PassObject.this.locationList.addAll(locationList);
            return this;
        }
        @Keep
        public Builder addMessageList(Collection<AppendField> messageList) {
            PassObject.this.messageList.addAll(messageList);
            return this;
        }

        @Keep
        public Builder addRelatedPassIds(Collection<RelatedPassInfo> relatedPassIds) {
            PassObject.this.relatedPassIds.addAll(relatedPassIds);
            return this;
        }

        @Keep
        public Builder addTextList(Collection<AppendField> textList) {
            PassObject.this.textList.addAll(textList);
            return this;
        }

        @Keep
        public Builder addUrlList(Collection<AppendField> urlList) {
            PassObject.this.urlList.addAll(urlList);
            return this;
        }

        /**
         * Returns this same PassObject, so the Builder can keep modifying it after build.
         */
        @Keep
        public PassObject build() {
            return PassObject.this;
        }

        /**
         * Passing null leaves the barcode out of the JSON, because toJson skips it when null.
         */
        @Keep
        public Builder setBarCode(BarCode barCode) {
            PassObject.this.barCode = barCode;
            return this;
        }

        @Keep
        public Builder setCurrencyCode(String currencyCode) {
            PassObject.this.currencyCode = currencyCode;
            return this;
        }

        @Keep
        public Builder setOrganizationPassId(String organizationPassId) {
            PassObject.this.organizationPassId = organizationPassId;
            return this;
        }

        @Keep
        public Builder setPassStyleIdentifier(String passStyleIdentifier) {
            PassObject.this.passStyleIdentifier = passStyleIdentifier;
            return this;
        }

        @Keep
        public Builder setPassTypeIdentifier(String passTypeIdentifier) {
            PassObject.this.passTypeIdentifier = passTypeIdentifier;
            return this;
        }

        @Keep
        public Builder setSerialNumber(String serialNumber) {
            PassObject.this.serialNumber = serialNumber;
            return this;
        }

        /**
         * A null status is omitted from the generated fields, just like an unset barcode.
         */
        @Keep
        public Builder setStatus(PassStatus status) {
            PassObject.this.status = status;
            return this;
        }

    }

}
