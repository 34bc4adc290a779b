package com.hw.passsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;
import android.support.annotation.Keep;
import android.util.Base64;
import android.util.Log;

import com.huawei.wallet.hmspass.a.b;
import com.huawei.wallet.hmspass.service.IpassModifyNFCCardImpl;
import com.huawei.wallet.hmspass.service.WalletPassApiResponse;
import com.huawei.wallet.hmspass.service.a;

/**
 * Each public call checks the return code of b.a(appContext) first and hands back any code other
 * than "0" unchanged. Otherwise it blocks until the service binder is set, then makes one remote
 * call. On failure it clears the binder, so the next call unbinds and binds again.
 */
public class WalletPassApi {

  private static final String LOG_TAG = "com.hw.passsdk.WalletPassApi";

  private Context appContext;

  private a hmsPassService;

  private boolean bound = false;

  /**
   * Static, so it is shared by every instance. A notifyAll wakes waiters of all instances, and
   * each one rechecks its own hmsPassService.
   */
  private static Object LOCK = new Object();

  // Class for managing the connection to the service.
  @Keep
  private ServiceConnection serviceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
      Log.i(LOG_TAG, "onServiceConnected");
      synchronized (LOCK) {
        hmsPassService = a.a_2.a(iBinder);
        bound = true;
        // Waiters wake up but cannot re-enter until this block exits, so the death link below is
        // in place before any of them uses the binder.
        LOCK.notifyAll();
        try {
          iBinder.linkToDeath(deathRecipient, 0);
        } catch (RemoteException e) {
          Log.e(LOG_TAG, "linkToDeath get RemoteException");
        }
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      Log.i(LOG_TAG, "onServiceDisconnected");
      synchronized (LOCK) {
        // This is null when binderDied or a failed call already cleared it. In that case there is
        // nothing to unlink. bound keeps its value: the binding stays until unbindService.
        if (hmsPassService != null) {
          hmsPassService.asBinder().unlinkToDeath(deathRecipient, 0);
          hmsPassService = null;
        }
        // Waiters are woken even here; because hmsPassService is null they go back to waiting.
        LOCK.notifyAll();
      }
    }
  };

  private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
    @Override
    public void binderDied() {
      Log.i(LOG_TAG, "binderDied");
      synchronized (LOCK) {
        if (hmsPassService != null) {
          hmsPassService.asBinder().unlinkToDeath(this, 0);
          hmsPassService = null;
        }
        LOCK.notifyAll();
      }
    }
  };

  @Keep
  public WalletPassApi(Context context) {
    // Binding is done on the application context so it does not depend on the caller's Activity
    // lifetime.
    this.appContext = context.getApplicationContext();
  }

  /**
   * connect hms pass service
   */
  private void bindHmsPassService() {
    Log.i(LOG_TAG, "bindHmsPassService enter");
    synchronized (LOCK) {
      // bindService is only requested while no binder is held. A call that follows a failed one
      // (field cleared) asks again, after unbinding: a connection still bound gets no second
      // onServiceConnected.
      if (hmsPassService == null) {
        if (bound) {
          appContext.unbindService(serviceConnection);
          bound = false;
        }
        Log.i(LOG_TAG, "bindHmsPassService begin to bind HmsPass service");
        Intent intent = new Intent();
        intent.setAction("com.huawei.wallet.hmspass.action.CALL_AIDL_SERVICE");
        intent.setPackage("com.huawei.wallet");
        appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
      }

      // This returns only once onServiceConnected has set a binder. An interrupt is logged and the
      // wait goes on.
      while (hmsPassService == null) {
        try {
          Log.i(LOG_TAG, "bindHmsPassService iHwWalletHmsPassAidlInterface is null, lock.wait()");
          LOCK.wait();
        } catch (InterruptedException e) {
          Log.e(LOG_TAG, "bindHmsPassService InterruptedException");
        }
      }
    }
  }

  /**
   * add pass
   *
   * @param signPassInfo signed passinfo
   * @return WalletPassApiResponse
   */
  @Keep
  public WalletPassApiResponse addPass(String signPassInfo) {
    Log.i(LOG_TAG, "addPass enter");
    WalletPassApiResponse checkResponse = b.a(appContext);

    // A null return code also fails this check and is handed back as is.
    if (!"0".equals(checkResponse.getReturnCode())) {
      Log.i(LOG_TAG, "addPass checkResponse.getReturnCode : "
          + checkResponse.getReturnCode());
      return checkResponse;
    }

    bindHmsPassService();

    WalletPassApiResponse response = null;
    try {
      // Bad Base64 throws IllegalArgumentException and a null string throws NullPointerException.
      // Both end in the generic Exception branch.
      byte[] decodedSignedPass = Base64.decode(signPassInfo, Base64.DEFAULT);
      // The limit applies to the decoded bytes: 204800 = 200 * 1024, so 200 KiB. The still-encoded
      // string that is sent is about a third larger.
      if (decodedSignedPass.length > 204800) {
        response = b.a("beyond the scope of pass");
        return response;
      }
      response = hmsPassService.a(signPassInfo);
    } catch (TransactionTooLargeException e) {
      response = b.a("unknow error to transaction tooLarge exception");
      hmsPassService = null;
      // binder sending data exceeds maximum, the result is unknown
    } catch (RemoteException e) {
      response = b.a("unknow error to remote exception");
      hmsPassService = null;
    } catch (Exception e) {
      response = b.a("unknow error to exception");
      hmsPassService = null;
    }

    if (response != null) {
      Log.i(LOG_TAG, "addPass code=" + response.getReturnCode());
    }

    return response;
  }

  /**
   * bound is only set in onServiceConnected, so calling this before a connection exists does
   * nothing. Resetting it makes a second call a no-op instead of an unbindService on an unbound
   * connection; clearing the binder makes the next call bind again.
   */
  public void disconnectHmsPassService() {
    Log.i(LOG_TAG, "disconnectHmsPassService enter");
    if (bound) {
      Log.i(LOG_TAG, "disconnectHmsPassService isBindHmsPassService ");
      appContext.unbindService(serviceConnection);
      bound = false;
      hmsPassService = null;
    }
  }

  /**
   * can add pass
   *
   * @param spid        Product id
   * @param templateId  spid as per template parameters
   * @return WalletPassApiResponse
   */
  @Keep
  public WalletPassApiResponse canAddPass(String spid, String templateId) {
    Log.i(LOG_TAG, "canAddPass enter");
    WalletPassApiResponse checkResponse = b.a(appContext);

    if (!"0".equals(checkResponse.getReturnCode())) {
      Log.i(LOG_TAG, "canAddPass checkResponse.getReturnCode : "
          + checkResponse.getReturnCode());
      return checkResponse;
    }

    bindHmsPassService();

    WalletPassApiResponse response = null;
    try {
      response = hmsPassService.a(spid, templateId);
    } catch (RemoteException e) {
      response = b.a("unknow error to remote exception");
      hmsPassService = null;
    } catch (Exception e) {
      response = b.a("unknow error to exception");
      hmsPassService = null;
    }

    if (response != null) {
      Log.i(LOG_TAG, "canAddPass code=" + response.getReturnCode());
    }

    return response;
  }

  /**
   * require access card see
   *
   * @param spid        Product id
   * @param templateId  spid as per template parameters
   * @param poiId       poiId Global unique identification
   * @return WalletPassApiResponse
   */
  @Keep
  public WalletPassApiResponse requireAccessCardSec(String spid, String templateId, String poiId) {
    Log.i(LOG_TAG, "requireAccessCardSec enter");
    WalletPassApiResponse checkResponse = b.a(appContext);

    if (!"0".equals(checkResponse.getReturnCode())) {
      return checkResponse;
    }

    bindHmsPassService();

    WalletPassApiResponse response = null;
    try {
      response = hmsPassService.a(spid, templateId, poiId);
    } catch ( RemoteException e) {
      response = b.a("unknow error to remote exception");
      hmsPassService = null;
    } catch (Exception e) {
      response = b.a("unknow error to exception");
      hmsPassService = null;
    }

    if (response != null) {
      Log.i(LOG_TAG, "requireAccessCardSec code=" + response.getReturnCode());
    }

    return response;
  }

  /**
   * require access token
   *
   * @param passId pass global unique identification
   * @return WalletPassApiResponse
   */
  @Keep
  public WalletPassApiResponse requireAccessToken(String passId) {
    Log.i(LOG_TAG, "requireAccessToken enter");
    WalletPassApiResponse checkResponse = b.a(appContext);

    if (!"0".equals(checkResponse.getReturnCode())) {
      return checkResponse;
    }

    bindHmsPassService();

    WalletPassApiResponse response = null;
    try {
      response = hmsPassService.b(passId);
    } catch (RemoteException e) {
      response = b.a("unknow error to remote exception");
      hmsPassService = null;
    } catch (Exception e) {
      response = b.a("unknow error to exception");
      hmsPassService = null;
    }

    if (response != null) {
      Log.i(LOG_TAG, "addPass code=" + response.getReturnCode());
    }

    return response;
  }

  /**
   * require pass deviceId
   *
   * @param passId pass global unique identification
   * @return WalletPassApiResponse
   */
  @Keep
  public WalletPassApiResponse requirePassDeviceId(String passId) {
    Log.i(LOG_TAG, "requirePassDeviceId enter");
    WalletPassApiResponse checkResponse = b.a(appContext);

    if (!"0".equals(checkResponse.getReturnCode())) {
      return checkResponse;
    }

    bindHmsPassService();

    WalletPassApiResponse response = null;
    try {
      response = hmsPassService.c(passId);
    } catch (RemoteException e) {
      response = b.a("unknow error to remote exception");
      hmsPassService = null;
    } catch (Exception e) {
      response = b.a("unknow error to exception");
      hmsPassService = null;
    }
    if (response != null) {
      Log.i(LOG_TAG, "requirePassDeviceId code=" + response.getReturnCode());
    }

    return response;
  }

  /**
   * read NFC card
   *
   * @return WalletPassApiResponse
   */
  @Keep
  public WalletPassApiResponse readNFCCard(String spid, String templateId, String passId,
      String cardData, String extraInfo) {
    Log.i(LOG_TAG, "readNFCCard enter");
    WalletPassApiResponse checkResponse = b.a(appContext);

    if (!"0".equals(checkResponse.getReturnCode())) {
      return checkResponse;
    }

    bindHmsPassService();

    WalletPassApiResponse response = null;
    try {
      response = hmsPassService.a(spid, templateId, passId, cardData, extraInfo);
    } catch (RemoteException e) {
      response = b.a("unknow error to remote exception");
      hmsPassService = null;
    } catch (Exception e) {
      response = b.a("unknow error to exception");
      hmsPassService = null;
    }

    if (response != null) {
      Log.i(LOG_TAG, "readNFCCard code=" + response.getReturnCode());
    }

    return response;
  }


  /**
   * delete pass
   *
   * @param spid        Product id
   * @param templateId  spid as per template parameters
   * @param poiId       poiId Global unique identification
   * @return WalletPassApiResponse
   */
  @Keep
  public WalletPassApiResponse deletePass(String spid, String templateId, String poiId) {
    Log.i(LOG_TAG, "deletePass enter");
    WalletPassApiResponse checkResponse = b.a(appContext);

    if (!"0".equals(checkResponse.getReturnCode())) {
      Log.i(LOG_TAG, "deletePass checkResponse.getReturnCode : "
          + checkResponse.getReturnCode());
      return checkResponse;
    }

    bindHmsPassService();

    WalletPassApiResponse response = null;
    try {
      response = hmsPassService.b(spid, templateId, poiId);
    } catch (TransactionTooLargeException e) {
      response = b.a("unknow error to transaction tooLarge exception");
      hmsPassService = null;
      // binder sending data exceeds maximum, the result is unknown
    } catch (RemoteException e) {
      response = b.a("unknow error to remote exception");
      hmsPassService = null;
    } catch (Exception e) {
      response = b.a("unknow error to exception");
      hmsPassService = null;
    }

    if (response != null) {
      Log.i(LOG_TAG, "deletePass code=" + response.getReturnCode());
    }

    return response;
  }

  /**
   * query pass status
   *
   * @param spid        Product id
   * @param templateId  spid as per template parameters
   * @return WalletPassApiResponse
   */
  @Keep
  public WalletPassApiResponse queryPassStatus(String spid, String templateId) {
    Log.i(LOG_TAG, "queryPassIsExist enter");
    WalletPassApiResponse checkResponse = b.a(appContext);

    if (!"0".equals(checkResponse.getReturnCode())) {
      Log.i(LOG_TAG, "queryPassIsExist checkResponse.getReturnCode : "
          + checkResponse.getReturnCode());
      return checkResponse;
    }

    bindHmsPassService();

    WalletPassApiResponse response = null;
    try {
      response = hmsPassService.b(spid, templateId);
    } catch (TransactionTooLargeException e) {
      response = b.a("unknow error to transaction tooLarge exception");
      hmsPassService = null;
      // binder sending data exceeds maximum, the result is unknown
    } catch (RemoteException e) {
      response = b.a("unknow error to remote exception");
      hmsPassService = null;
    } catch (Exception e) {
      response = b.a("unknow error to exception");
      hmsPassService = null;
    }

    if (response != null) {
      Log.i(LOG_TAG, "queryPassIsExist code=" + response.getReturnCode());
    }

    return response;
  }


  /**
   * modifyNFCCard interface, the result is delivered to modifyNFCCardImpl
   */
  @Keep
  public void modifyNFCCard(String spid, String templateId, String passId, String cardData,
      String extraInfo, IpassModifyNFCCardImpl modifyNFCCardImpl) {
    Log.i(LOG_TAG, "requireAccessCardSec enter");
    WalletPassApiResponse checkResponse = b.a(appContext);

    // This method has no return value. Both a failed pre-check and the service result reach the
    // caller only through modifyNFCCardImpl.
    try {
      if (!"0".equals(checkResponse.getReturnCode())) {
        modifyNFCCardImpl.modifyCallBack(checkResponse);
      } else {
        bindHmsPassService();
        hmsPassService.a(spid, templateId, passId, cardData, extraInfo, modifyNFCCardImpl);
      }
    } catch (RemoteException e) {
      Log.e(LOG_TAG, "modifyNFCCard RemoteException");
      hmsPassService = null;
      modifyNFCCardImpl.modifyCallBack(b.a("unknow error to remote exception"));
    } catch (Exception e) {
      hmsPassService = null;
      Log.e(LOG_TAG, "modifyNFCCard Exception");
      modifyNFCCardImpl.modifyCallBack(b.a("unknow error to exception"));
    }
  }


}
