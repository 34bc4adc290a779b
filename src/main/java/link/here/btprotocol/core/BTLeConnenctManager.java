/*
 * Keeps one BLE GATT connection to a lock device, sends command bytes to it and hands the reply
 * back to the caller. conGatt opens the link. On connect, the callback discovers the service,
 * enables notifications on the notify characteristic and reports CONNECTED about 400 ms later.
 * writeData starts a BTWrite thread, which sends one chunk per successful onCharacteristicWrite.
 * Notifications are assembled into frames by BTRead. Every result and status change goes through
 * the main-thread handler, which hands a reply or error to the single pending command listener and
 * broadcasts status changes to HereLinkManager's real-time listeners.
 */
package link.here.btprotocol.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.bean.LockResponesResult;
import link.here.btprotocol.bean.LockRessponesCmdBean;
import link.here.btprotocol.core.listener.OnLockCmdExecuteListener;
import link.here.btprotocol.core.listener.OnRealTimeDeviceStatusListener;
import link.here.btprotocol.core.utils.LockResultStatus;
import link.here.btprotocol.utils.BitConverter;
import link.here.btprotocol.utils.DateTimerUtils;

public class BTLeConnenctManager {
	private static final String TAG = "BTLeConnenctManager";
	private BluetoothDevice bluetoothDevice;
	/**
	 * Reports CONNECTING until the first status message arrives.
	 */
	private EnumDeviceStatus currConnctStaut = EnumDeviceStatus.CONNECT_CONNECTING;
	/**
	 * Message codes handled by the handler below; BTRead posts _handle_readed with the hex string
	 * of one complete frame in msg.obj.
	 */
	public static final int _handle_readed = 1;
	public static final int _handle_write_failure = 2;
	public static final int _handler_blue_disconnect = 3;
	public static final int _handle_blue_connected = 4;
	public static final int _handle_blue_connecting = 5;
	public static final int _handle_blue_connectFail = 6;

	/**
	 * Static, so it is shared by every manager instance; it is set on CONNECTING and on connect
	 * failure, and connectLog reads it.
	 */
	public static long connectStartTime = 0;
	/**
	 * The listener for the one command in flight; lockResultCallBack clears it before calling it,
	 * so each listener gets at most one result.
	 */
	private OnLockCmdExecuteListener<LockResponesResult<LockRessponesCmdBean>> onLockCmdExecuteListener;
	/**
	 * Posting to the main looper means listener callbacks and status updates always run on the
	 * main thread, even when the GATT callbacks that trigger them do not.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			int flag = msg.what;
			Log.d("herelinksdk20", "myHandler what = " + flag);
			switch (flag) {
				case _handle_readed:
					try {
						if (getOnLockCmdExecuteListener() != null) {
							// The frame arrives as hex; it is upper-cased before being wrapped as
							// a success result with code 0.
							String data = msg.obj.toString().toUpperCase();
							lockResultCallBack(new LockResponesResult(0, "", new LockRessponesCmdBean(data)));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case _handle_write_failure:
					//断开连接
					try {
						disconnected();
						if (getOnLockCmdExecuteListener() != null) {
							lockResultCallBack(new LockResponesResult(LockResultStatus.status.e_300.getCode(), LockResultStatus.status.e_300.getMessage(), null));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case _handler_blue_disconnect:
					try {
						currConnctStaut = EnumDeviceStatus.CONNECT_DISCONNECT;
						if (getOnLockCmdExecuteListener() != null) {
							lockResultCallBack(new LockResponesResult(LockResultStatus.status.e_301.getCode(), LockResultStatus.status.e_301.getMessage(), null));
						}
						// Iterates over a copy, so a listener that registers or unregisters while
						// being notified does not change the list being walked.
						for (OnRealTimeDeviceStatusListener listener : new ArrayList<>(HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners())) {
							listener.OnDeviceStatusChange(bluetoothDevice, EnumDeviceStatus.CONNECT_DISCONNECT);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case _handle_blue_connected:
					try {
						// Logs the time since the last CONNECTING or failure message set
						// connectStartTime.
						connectLog();
						currConnctStaut = EnumDeviceStatus.CONNECT_CONNECTED;
						for (OnRealTimeDeviceStatusListener listener : new ArrayList<>(HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners())) {
							listener.OnDeviceStatusChange(bluetoothDevice, EnumDeviceStatus.CONNECT_CONNECTED);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case _handle_blue_connecting:
					try {
						connectStartTime = System.currentTimeMillis();
						currConnctStaut = EnumDeviceStatus.CONNECT_CONNECTING;
						for (OnRealTimeDeviceStatusListener listener : new ArrayList<>(HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners())) {
							listener.OnDeviceStatusChange(bluetoothDevice, EnumDeviceStatus.CONNECT_CONNECTING);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case _handle_blue_connectFail:
					try {
						// Failure also resets the start time, so a later CONNECTED log measures
						// from the failure rather than from the first attempt.
						connectStartTime = System.currentTimeMillis();
						currConnctStaut = EnumDeviceStatus.CONNECT_CONNECTFail;
						for (OnRealTimeDeviceStatusListener listener : new ArrayList<>(HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners())) {
							listener.OnDeviceStatusChange(bluetoothDevice, EnumDeviceStatus.CONNECT_CONNECTFail);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};
	private BluetoothGatt mBluetoothGatt;
	private BluetoothGattCharacteristic mWriteCharacteristic;
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (mBluetoothGatt != gatt) {
				mBluetoothGatt = gatt;
			}
			Log.d("herelinksdk20", "蓝牙状态 name = " + gatt.getDevice().getName() + "; address = " + gatt.getDevice().getAddress() + "; status = " + status + "; newState = " + newState);
			if (newState == BluetoothProfile.STATE_CONNECTING) {
				handler.sendEmptyMessage(_handle_blue_connecting);
				Log.d("herelinksdk20", "蓝牙连接正在连接中 name = " + gatt.getDevice().getName() + "; address = " + gatt.getDevice().getAddress());
			} else if (newState == BluetoothProfile.STATE_CONNECTED) {
				// CONNECTED is not reported here; it is reported only after service discovery and
				// the notification setup below.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Statuses 0, 19 and 8 are treated as an ordinary disconnect and only close the
				// link. Any other status is reported as a failure: the address is removed from the
				// scan map, the link is closed and the device is queued for connection again after
				// 2000 ms.
				if (status == 0 || status == 19 || status == 8) {
					Log.d("herelinksdk20", "蓝牙连接已经断开 name = " + gatt.getDevice().getName() + "; address = " + gatt.getDevice().getAddress());
					close();
				} else {
					Log.d("herelinksdk20", "蓝牙不可用 name = " + gatt.getDevice().getName() + "; address = " + gatt.getDevice().getAddress());
					handler.sendEmptyMessage(_handle_blue_connectFail);
					HereLinkManager.getInstance().getScanLockMacMaps().remove(gatt.getDevice().getAddress());
					close();
					new Thread() {
						@Override
						public void run() {
							try {
								sleep(2000);
								// Runs on its own thread, so the 2 s pause does not block the GATT
								// callback thread.
								HereLinkAPI.addConnectDevices(gatt.getDevice().getAddress(), "");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// If the lock's service is missing, the link is dropped and CONNECTED is never
			// reported.
			BluetoothGattService mBluetoothGattService = gatt.getService(BTGattAttributes.BLE_SERVICE_UUID);
			if (null != mBluetoothGattService) {
				mWriteCharacteristic = mBluetoothGattService.getCharacteristic(BTGattAttributes.BLE_WRITE_CHARACTERISTIC_UUID);
				BluetoothGattCharacteristic characteristicNotify = mBluetoothGattService.getCharacteristic(BTGattAttributes.BLE_NOTIFY_CHARACTERISTIC_UUID);
				BluetoothGattDescriptor descriptor = characteristicNotify.getDescriptor(BTGattAttributes.CLIENT_CHARACTERISTIC_CONFIG_UUID);
				int charaProp = characteristicNotify.getProperties();
				// Picks indication when the characteristic lacks the NOTIFY property, otherwise
				// notification. setCharacteristicNotification enables delivery locally, and the
				// descriptor write turns it on at the device.
				if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
				} else {
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				}
				mBluetoothGatt.setCharacteristicNotification(characteristicNotify, true);
				mBluetoothGatt.writeDescriptor(descriptor);
				// CONNECTED is posted on a fixed 400 ms delay after the descriptor write is
				// issued; nothing here waits for that write to complete.
				new Thread() {
					@Override
					public void run() {
						try {
							//連接成功
							sleep(400);
							handler.sendEmptyMessage(_handle_blue_connected);
							Log.d("herelinksdk20", "蓝牙连接成功 name = " + gatt.getDevice().getName() + "; address = " + gatt.getDevice().getAddress());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			} else {
				Log.v("log", "service is null");
				disconnected();
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			Log.d("herelinksdk20", "onCharacteristicWrite status = " + status + ";" + (status == BluetoothGatt.GATT_SUCCESS ? "发送成功" : "发送失败") + " ;内容是：" + BitConverter.toHexString(characteristic.getValue(), "").toUpperCase());
			// On success, wakes the BTWrite thread waiting on itself so it sends the next 20-byte
			// chunk. On failure, interrupting the thread ends its loop and the handler drops the
			// link and reports e_300.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				synchronized (btWrite) {
					btWrite.notify();
				}
			} else {
				btWrite.interrupt();
				handler.sendEmptyMessage(_handle_write_failure);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			Log.d("herelinksdk20", "onCharacteristicChanged ;内容是：" + BitConverter.toHexString(characteristic.getValue(), "").toUpperCase());
			// A single BTRead is kept for the connection, so a frame split across several
			// notifications accumulates in the same buffer.
			if (btRead == null) {
				btRead = new BTRead(handler);
			}
			btRead.read(characteristic);
		}
	};

	/**
	 * Stores the device before validating it, so a rejected device still replaces the stored one.
	 * Connects with autoConnect false; on API 26 and above the LE transport is forced. CONNECTING
	 * is posted right away, before any callback.
	 */
	public void conGatt(BluetoothDevice bluetoothDevice) {
		this.bluetoothDevice = bluetoothDevice;
		if (this.bluetoothDevice == null) {
			throw new IllegalArgumentException(" is not a valid Bluetooth");
		}
		if (!BluetoothAdapter.checkBluetoothAddress(this.bluetoothDevice.getAddress())) {
			throw new IllegalArgumentException(this.bluetoothDevice.getAddress() + "It is not a valid Bluetooth address");
		}
		if (Build.VERSION.SDK_INT >= 26) {//Android8以上
			mBluetoothGatt = bluetoothDevice.connectGatt(HereLinkManager.getInstance().getContext(), false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
		} else {//8以下
			mBluetoothGatt = bluetoothDevice.connectGatt(HereLinkManager.getInstance().getContext(), false, mGattCallback);
		}
		handler.sendEmptyMessage(BTLeConnenctManager._handle_blue_connecting);
	}


	private void lockResultCallBack(LockResponesResult result) {
		// Callers check for a non-null listener first. Clearing it before calling result means
		// that if result() calls writeData again, the new listener it sets is kept rather than
		// wiped.
		OnLockCmdExecuteListener<LockResponesResult<LockRessponesCmdBean>> pendingListener = getOnLockCmdExecuteListener();
		setOnLockCmdExecuteListener(null);
		pendingListener.result(result);
	}

	private BTRead btRead;
	private BTWrite btWrite;

	/**
	 * Elapsed time is now minus connectStartTime; for example, a start of 1000 and an end of 3500
	 * log 2500 ms.
	 */
	private void connectLog() {
		long endTime = System.currentTimeMillis();
		StringBuffer stringBuffer = new StringBuffer()
				.append("连接设备:" + bluetoothDevice.getAddress() + "\t\t")
				.append("耗时（毫秒）:" + (endTime - connectStartTime) + "\t\t")
				.append("开始时间:" + DateTimerUtils.forDateFormatStr("yyyy-MM-dd HH:mm:ss:SSS", new Date(connectStartTime)) + "\t\t")
				.append("结束时间:" + DateTimerUtils.forDateFormatStr("yyyy-MM-dd HH:mm:ss:SSS", new Date(endTime)) + "\n");
		Log.d("BTLeConnenctManager", stringBuffer.toString());
	}

	/**
	 * 1断开连接
	 */
	public void disconnected() {
		// Only requests the disconnect and clears the write characteristic, so that writeData
		// reports DISCONNECT from then on. The GATT object is released later, when
		// onConnectionStateChange reaches close. Exceptions, such as a null GATT before conGatt,
		// are swallowed.
		try {
			Log.d("herelinksdk20", "连接断开disconnected name = " + bluetoothDevice.getName() + "; address = " + bluetoothDevice.getAddress());
			mBluetoothGatt.disconnect();
			mWriteCharacteristic = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 2关闭GATT客户端
	 */
	public synchronized void close() {
		try {
			Log.d("herelinksdk20", "连接断开 name = " + bluetoothDevice.getName() + "; address = " + bluetoothDevice.getAddress());
			// Posts DISCONNECT, removes this manager from the map keyed by the device address, and
			// releases the GATT object; after this, the manager cannot send.
			this.handler.sendEmptyMessage(_handler_blue_disconnect);
			HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().remove(bluetoothDevice.getAddress());
			mBluetoothGatt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void writeData(byte[] datas, OnLockCmdExecuteListener<LockResponesResult<LockRessponesCmdBean>> onLockCmdExecuteListener) {
		// The listener is set first, so even the not-connected branch below delivers e_301 to it
		// through the handler.
		setOnLockCmdExecuteListener(onLockCmdExecuteListener);
		// Copies the fields into locals so that a disconnected() running at the same time cannot
		// null them between the check and their use.
		BluetoothGatt currGatt = mBluetoothGatt;
		BluetoothGattCharacteristic currGattCharacteristic = mWriteCharacteristic;
		if (currGatt != null && currGattCharacteristic != null) {
			// Interrupting the previous writer leaves only one thread waiting for
			// onCharacteristicWrite.
			if (btWrite != null) btWrite.interrupt();
			btWrite = new BTWrite(currGatt, currGattCharacteristic, datas);
			btWrite.start();
		} else {
			handler.sendEmptyMessage(_handler_blue_disconnect);
			Log.d("herelinksdk20", "writeData close name = " + bluetoothDevice.getName() + "; address = " + bluetoothDevice.getAddress());
		}
	}

	public EnumDeviceStatus getCurrConnctStatus() {
		return currConnctStaut;
	}

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	/**
	 * Synchronized because the listener is set from caller threads and read on the main thread.
	 */
	public synchronized OnLockCmdExecuteListener<LockResponesResult<LockRessponesCmdBean>> getOnLockCmdExecuteListener() {
		return onLockCmdExecuteListener;
	}

	public synchronized void setOnLockCmdExecuteListener(OnLockCmdExecuteListener<LockResponesResult<LockRessponesCmdBean>> onLockCmdExecuteListener) {
		this.onLockCmdExecuteListener = onLockCmdExecuteListener;
	}
}
