/*
 * Builds a pass through every builder stage and compares toJson with one exact string, so key
 * names, nesting and order all count. formatVersion is never set, yet "10.0" must appear, so the
 * builder supplies it. The identifiers stay at the top level, while barCode, commonFields, status
 * and locationList nest under fields.
 */
package com.huawei.hms.wallet.pass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PassObjectTest {

    @Test
    public void toJsonWritesThePassWithTheFieldsItWasGiven() {
        // Location takes longitude first and latitude second, the same order the JSON below
        // expects.
        PassObject pass = PassObject.getBuilder()
                .setPassTypeIdentifier("hwpass.card.herelink")
                .setPassStyleIdentifier("doorCard")
                .setOrganizationPassId("org-1")
                .setSerialNumber("SN-1")
                .setBarCode(BarCode.getBuilder().setType(BarCode.BARCODE_TYPE_QR_CODE).setValue("12345").setText("101").build())
                .addCommonFields(Collections.singletonList(CommonField.getBuilder().setKey("room").setLabel("房间").setValue("101").build()))
                .setStatus(PassStatus.getBuilder().setState("active").setEffectTime("2024-01-01").setExpireTime("2024-12-31").build())
                .addLocationList(Collections.singletonList(new Location("113.26", "23.13")))
                .build();
        // Exact string equality means reordering any keys, such as text before type inside
        // barCode, fails the test.
        assertEquals("{\"formatVersion\":\"10.0\",\"passTypeIdentifier\":\"hwpass.card.herelink\",\"passStyleIdentifier\":\"doorCard\","
                + "\"organizationPassId\":\"org-1\",\"serialNumber\":\"SN-1\",\"fields\":{"
                + "\"barCode\":{\"text\":\"101\",\"type\":\"qrCode\",\"value\":\"12345\"},"
                + "\"commonFields\":[{\"key\":\"room\",\"label\":\"房间\",\"value\":\"101\"}],"
                + "\"status\":{\"state\":\"active\",\"effectTime\":\"2024-01-01\",\"expireTime\":\"2024-12-31\"},"
                + "\"locationList\":[{\"longitude\":\"113.26\",\"latitude\":\"23.13\"}]}}", pass.toJson());
    }
}
