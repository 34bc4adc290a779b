/*
 * Checks the Huawei wallet module through a booted Launcher after a cloud login. NFC ability turns
 * from false to true once the Wallet provider below is registered under the wallet's authority;
 * that provider answers getType with a fixed version string. Card binding needs the lock
 * registered and added first, and it answers through a callback invoke.
 */
package com.melvotro.reactnative.herelinkv2.huawei;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import standin.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiModuleTest {
    private static final String LOGIN = "LoginModule.syncLoginInfo {\"businessHost\":\"$CLOUD\",\"huid\":\"u1\",\"ticket\":\"$TICKET:u1\",\"mobile\":\"13800000000\"}";
    /**
     * JUnit creates a new test instance for each test, so each test boots its own Launcher.
     */
    private final Launcher host = new Launcher();

    @Test
    public void isNfcAbilityAsksTheCloudWithTheWalletsVersions() throws Exception {
        host.boot();
        host.call(LOGIN, 3000);
        // With no wallet provider present the answer is false.
        assertEquals(Collections.singletonList("HuaWeiModule.isNfcAbility -> invoke [false]"), host.call("HuaWeiModule.isNfcAbility"));
        // Registering Wallet under this authority is what turns the next answer to true.
        Robolectric.setupContentProvider(Wallet.class, "com.huawei.wallet.thirdprovider");
        assertEquals(Collections.singletonList("HuaWeiModule.isNfcAbility -> invoke [true]"), host.call("HuaWeiModule.isNfcAbility"));
    }

    @Test
    public void bindHuaWeiCardBindsTheCardOnTheLock() throws Exception {
        host.boot();
        host.call(LOGIN, 3000);
        // register and addLock must succeed before a card can be bound to the lock.
        host.call("HerelinkV2LockApi.register");
        List<String> added = host.call("HerelinkV2LockApi.addLock {\"lockMac\":\"" + Launcher.LOCK_MAC + "\",\"lockName\":\"HL-445566\",\"lockAddr\":\"Room 1\",\"type\":\"1\",\"roomId\":\"r1\",\"mobile\":\"13800000000\"}");
        assertTrue(added.toString(), added.get(0).startsWith("addLockResult {\"code\":\"1\""));
        assertEquals(Collections.singletonList("HuaWeiModule.bindHuaWeiCard -> invoke [1,\"成功\"]"),
                host.call("HuaWeiModule.bindHuaWeiCard {\"lockMac\":\"" + Launcher.LOCK_MAC + "\",\"lockId\":\"LC12233445566\",\"huid\":\"u1\",\"name\":\"wallet\","
                        + "\"cardId\":\"8A1B2C3D\",\"startTime\":\"2024-01-01 00:00:00\",\"stopTime\":\"2030-01-01 00:00:00\"}"));
    }

    /**
     * The Huawei wallet app's provider: its versions (device/software/component) as the type of the
     * getDeviceVersion address.
     */
    public static class Wallet extends ContentProvider {
        /**
         * Returning true lets the provider count as created.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The same string answers every uri, so the module sees these versions whatever path it
         * asks for.
         */
        @Override
        public String getType(Uri uri) {
            return "11.0.1/12.0.0.300/1.0.2";
        }

        /**
         * Returns no cursor and changes nothing; only getType carries data here.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
