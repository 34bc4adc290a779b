package com.huawei.wallet.hmspass.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Huawei wallet pass service interface (names as WalletPassApi uses them). The
 * wallet app is a host program: a binder that is not a local implementation is answered by a
 * proxy whose every call fails with RemoteException, as its protocol is not known here.
 */
public interface a extends IInterface {
    WalletPassApiResponse a(String signPassInfo) throws RemoteException;

    WalletPassApiResponse a(String spid, String templateId) throws RemoteException;

    WalletPassApiResponse a(String spid, String templateId, String poiId) throws RemoteException;

    WalletPassApiResponse b(String passId) throws RemoteException;

    WalletPassApiResponse c(String passId) throws RemoteException;

    WalletPassApiResponse a(String spid, String templateId, String passId, String cardData, String extraInfo) throws RemoteException;

    WalletPassApiResponse b(String spid, String templateId, String poiId) throws RemoteException;

    WalletPassApiResponse b(String spid, String templateId) throws RemoteException;

    void a(String spid, String templateId, String passId, String cardData, String extraInfo, IpassModifyNFCCardImpl callback) throws RemoteException;

    class a_2 {
        public static final String DESCRIPTOR = "com.huawei.wallet.hmspass.service.a";

        /**
         * A null binder throws a NullPointerException here, whereas Android's standard asInterface
         * returns null for it. A binder from another process gets a proxy that throws
         * RemoteException on every call instead of sending the call to the wallet service.
         */
        public static a a(final IBinder binder) {
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a) {
                return (a) local;
            }
            return new a() {
                private RemoteException unknown() {
                    return new RemoteException("unknown wallet service");
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }

                @Override
                public WalletPassApiResponse a(String signPassInfo) throws RemoteException {
                    throw unknown();
                }

                @Override
                public WalletPassApiResponse a(String spid, String templateId) throws RemoteException {
                    throw unknown();
                }

                @Override
                public WalletPassApiResponse a(String spid, String templateId, String poiId) throws RemoteException {
                    throw unknown();
                }

                @Override
                public WalletPassApiResponse b(String passId) throws RemoteException {
                    throw unknown();
                }

                @Override
                public WalletPassApiResponse c(String passId) throws RemoteException {
                    throw unknown();
                }

                @Override
                public WalletPassApiResponse a(String spid, String templateId, String passId, String cardData, String extraInfo) throws RemoteException {
                    throw unknown();
                }

                @Override
                public WalletPassApiResponse b(String spid, String templateId, String poiId) throws RemoteException {
                    throw unknown();
                }

                @Override
                public WalletPassApiResponse b(String spid, String templateId) throws RemoteException {
                    throw unknown();
                }

                @Override
                public void a(String spid, String templateId, String passId, String cardData, String extraInfo, IpassModifyNFCCardImpl callback) throws RemoteException {
                    throw unknown();
                }
            };
        }
    }
}
