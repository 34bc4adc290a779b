/*
 * Collects a pass's field groups through an inner builder and turns them into one JSON object.
 * newBuilder creates an empty FieldsObject and a builder bound to it. Each setter writes straight
 * into that instance, and build returns that same instance, not a copy. toJsonObject then walks
 * the fields in a fixed order, turning each list into a JSON array of its items' own objects.
 */
package com.huawei.hms.wallet.pass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The "fields" part of a pass. Each part given to the builder is written with its own
 * toJsonObject; parts never set are left out.
 */
public final class FieldsObject {
    private ArrayList<RelatedPassInfo> relatedPassIds;
    private BarCode barCode;
    private ArrayList<CommonField> commonFields;
    private ArrayList<AppendField> appendFields;
    private ArrayList<AppendField> messageList;
    private ArrayList<AppendField> imageList;
    private ArrayList<AppendField> textList;
    private ArrayList<AppendField> urlList;
    private PassStatus status;
    private ArrayList<Location> locationList;
    private String currencyCode;

    /**
     * Every call makes a new FieldsObject, so two builders never share state. Calling a setter
     * after build still changes the object that was already returned.
     */
    public static FieldsBuilder newBuilder() {
        return new FieldsObject().new FieldsBuilder();
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (relatedPassIds != null) {
            JSONArray array = new JSONArray();
            // An empty list still produces an empty array under its key; only a null list leaves
            // the key out.
            for (RelatedPassInfo info : relatedPassIds) array.put(info.toJsonObject());
            jsonObject.put("relatedPassIds", array);
        }
        if (barCode != null) jsonObject.put("barCode", barCode.toJsonObject());
        if (commonFields != null) {
            JSONArray array = new JSONArray();
            for (CommonField field : commonFields) array.put(field.toJsonObject());
            jsonObject.put("commonFields", array);
        }
        // All five AppendField lists go through putAppendFields, which follows the same null-skip
        // rule as the lists above.
        putAppendFields(jsonObject, "appendFields", appendFields);
        putAppendFields(jsonObject, "messageList", messageList);
        putAppendFields(jsonObject, "imageList", imageList);
        putAppendFields(jsonObject, "textList", textList);
        putAppendFields(jsonObject, "urlList", urlList);
        if (status != null) jsonObject.put("status", status.toJsonObject());
        if (locationList != null) {
            JSONArray array = new JSONArray();
            for (Location location : locationList) array.put(location.toJsonObject());
            jsonObject.put("locationList", array);
        }
        // There is no null check here. org.json's put removes the key when the value is null, so
        // an unset currency code is also left out.
        jsonObject.put("currencyCode", currencyCode);
        return jsonObject;
    }

    /**
     * Writes fields as an array under name, or writes nothing when fields is null. A null element
     * inside the list throws NullPointerException when toJsonObject is called on it.
     */
    private static void putAppendFields(JSONObject jsonObject, String name, ArrayList<AppendField> fields) throws JSONException {
        if (fields == null) return;
        JSONArray array = new JSONArray();
        for (AppendField field : fields) array.put(field.toJsonObject());
        jsonObject.put(name, array);
    }

    /**
     * The class is non-static, so each builder is tied to the FieldsObject that newBuilder
     * created. The private constructor makes newBuilder the only way to get one.
     */
    public final class FieldsBuilder {

        private FieldsBuilder() {
        }

        public FieldsObject build() {
            // Returns the builder's own outer instance with no validation.
            return FieldsObject.this;
        }

        public FieldsBuilder setRelatedPassIds(ArrayList<RelatedPassInfo> relatedPassIds) {
            // The list is kept by reference, so later changes to it show up in toJsonObject; the
            // other list setters work the same way.
            FieldsObject.this.relatedPassIds = relatedPassIds;
            return this;
        }

        public FieldsBuilder setBarCode(BarCode barCode) {
            FieldsObject.this.barCode = barCode;
            return this;
        }

        public FieldsBuilder setCommonFields(ArrayList<CommonField> commonFields) {
            FieldsObject.this.commonFields = commonFields;
            return this;
        }

        public FieldsBuilder setAppendFields(ArrayList<AppendField> appendFields) {
            FieldsObject.this.appendFields = appendFields;
            return this;
        }

        public FieldsBuilder setMessageList(ArrayList<AppendField> messageList) {
            FieldsObject.this.messageList = messageList;
            return this;
        }

        public FieldsBuilder setImageList(ArrayList<AppendField> imageList) {
            FieldsObject.this.imageList = imageList;
            return this;
        }

        public FieldsBuilder setTextList(ArrayList<AppendField> textList) {
            FieldsObject.this.textList = textList;
            return this;
        }

        public FieldsBuilder setUrlList(ArrayList<AppendField> urlList) {
            FieldsObject.this.urlList = urlList;
            return this;
        }

        public FieldsBuilder setStatus(PassStatus status) {
            FieldsObject.this.status = status;
            return this;
        }

        public FieldsBuilder setLocationList(ArrayList<Location> locationList) {
            FieldsObject.this.locationList = locationList;
            return this;
        }

        public FieldsBuilder setCurrencyCode(String currencyCode) {
            FieldsObject.this.currencyCode = currencyCode;
            return this;
        }
    }
}
