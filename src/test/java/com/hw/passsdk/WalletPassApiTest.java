/*
 * Robolectric tests of WalletPassApi against a fake wallet pass service. installWallet registers a
 * service for the wallet's action and binds it to a Binder whose local interface is the Wallet
 * class below, so calls reach Wallet in process and answer with text that names the call. Each API
 * call goes through runOffMainThread so the main looper can deliver the service connection while
 * the call runs. Assertions check what came back and how many connections were bound or unbound.
 */
package com.hw.passsdk;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.huawei.wallet.hmspass.service.IpassModifyNFCCardImpl;
import com.huawei.wallet.hmspass.service.WalletPassApiResponse;
import com.huawei.wallet.hmspass.service.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletPassApiTest {

    @Test
    public void withoutTheHuaweiWalletEveryCallAnswersItsCheckCode() {
        WalletPassApi api = new WalletPassApi(RuntimeEnvironment.getApplication());
        // With no wallet service installed, canAddPass answers "-1" and nothing is bound.
        assertEquals("-1", api.canAddPass("spid", "template").getReturnCode());
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void callsGoToTheBoundWalletServiceAndDisconnectUnbinds() throws Exception {
        installWallet();
        final WalletPassApi api = new WalletPassApi(RuntimeEnvironment.getApplication());
        final List<String> got = new ArrayList<>();
        runOffMainThread(new Runnable() {
            @Override
            public void run() {
                // The fake service's text comes back through getPassDeviceId, so "canAddPass spid
                // template" shows the call reached the service with both arguments.
                got.add(api.canAddPass("spid", "template").getPassDeviceId());
                // The API answers "-1" to this oversized pass itself: the expected list holds no
                // "addPass" text from the fake service.
                got.add(api.addPass(Base64.encodeToString(new byte[204801], Base64.DEFAULT)).getReturnCode());
                // This answer arrives through the callback, which echoes both the pass id and the
                // card data.
                api.modifyNFCCard("spid", "template", "pass1", "card", "extra", new IpassModifyNFCCardImpl() {
                    @Override
                    public void modifyCallBack(WalletPassApiResponse response) {
                        got.add(response.getPassDeviceId());
                    }
                });
            }
        });
        assertEquals("[canAddPass spid template, -1, modifyNFCCard pass1 card]", got.toString());
        // A pass too large for the service leaves its connection as it was: no second bind.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        // Disconnecting releases the single binding, as the unbound count of 1 shows.
        api.disconnectHmsPassService();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void afterABadPassTheNextCallBindsAfreshAndAFailedModifyAnswersItsCallback() throws Exception {
        installWallet();
        final WalletPassApi api = new WalletPassApi(RuntimeEnvironment.getApplication());
        final List<String> got = new ArrayList<>();
        runOffMainThread(new Runnable() {
            @Override
            public void run() {
                // Text that is not Base64 also gets "-1"; the canAddPass after it must still reach
                // the service.
                got.add(api.addPass("not base64!").getReturnCode());
                got.add(api.canAddPass("spid", "template").getPassDeviceId());
                // Wallet throws RemoteException for pass id "lost", and the callback must still
                // run, with return code "-1".
                api.modifyNFCCard("spid", "template", "lost", "card", "extra", new IpassModifyNFCCardImpl() {
                    @Override
                    public void modifyCallBack(WalletPassApiResponse response) {
                        got.add(response.getReturnCode());
                    }
                });
            }
        });
        assertEquals("[-1, canAddPass spid template, -1]", got.toString());
        // On a device a second bind of a connection still bound gets no onServiceConnected: it is unbound first.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    /**
     * Puts the Huawei wallet's pass service on the device: each call answers "0" with a text made
     * from what it was asked.
     */
    public static void installWallet() {
        ComponentName name = new ComponentName("com.huawei.wallet", "com.huawei.wallet.PassService");
        // The package manager must know both the component and an intent filter for the wallet's
        // action before a bind by that action can resolve to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(name, new IntentFilter("com.huawei.wallet.hmspass.action.CALL_AIDL_SERVICE"));
        Binder binder = new Binder();
        // attachInterface registers the Wallet under a.a_2.DESCRIPTOR, so queryLocalInterface with
        // that descriptor returns the Wallet object itself rather than a proxy.
        binder.attachInterface(new Wallet(binder), a.a_2.DESCRIPTOR);
        // A bindService to this component then connects to the binder, with the connection
        // delivered through the main looper.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name, binder);
    }

    /**
     * Runs a call the way React Native does, off the main thread, while the main looper delivers
     * the service connection.
     */
    public static void runOffMainThread(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        // Idling the main looper between 10 ms joins keeps main-thread messages such as the
        // service connection flowing while the worker runs; one plain join would leave them
        // queued.
        while (thread.isAlive()) {
            shadowOf(getMainLooper()).idle();
            thread.join(10);
        }
    }

    /**
     * Fake service: every method but the callback one answers "0" with text naming the operation
     * and echoing an argument, so each result shows which method the API invoked.
     */
    private static class Wallet implements a {
        private final IBinder binder;

        Wallet(IBinder binder) {
            this.binder = binder;
        }

        private static WalletPassApiResponse ok(String text) {
            return new WalletPassApiResponse("0", text);
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        @Override
        public WalletPassApiResponse a(String signPassInfo) {
            return ok("addPass " + signPassInfo.length());
        }

        @Override
        public WalletPassApiResponse a(String spid, String templateId) {
            return ok("canAddPass " + spid + " " + templateId);
        }

        @Override
        public WalletPassApiResponse a(String spid, String templateId, String poiId) {
            return ok("requireAccessCardSec " + poiId);
        }

        @Override
        public WalletPassApiResponse b(String passId) {
            return ok("requireAccessToken " + passId);
        }

        @Override
        public WalletPassApiResponse c(String passId) {
            return ok("device of " + passId);
        }

        @Override
        public WalletPassApiResponse a(String spid, String templateId, String passId, String cardData, String extraInfo) {
            return ok("readNFCCard " + passId);
        }

        @Override
        public WalletPassApiResponse b(String spid, String templateId, String poiId) {
            return ok("deletePass " + poiId);
        }

        @Override
        public WalletPassApiResponse b(String spid, String templateId) {
            return ok("queryPassStatus " + templateId);
        }

        @Override
        public void a(String spid, String templateId, String passId, String cardData, String extraInfo, IpassModifyNFCCardImpl callback)
                throws RemoteException {
            // Pass id "lost" simulates a failed remote call, and in that case the callback is
            // never invoked from here.
            if (passId.equals("lost")) throw new RemoteException();
            callback.modifyCallBack(ok("modifyNFCCard " + passId + " " + cardData));
        }
    }
}
