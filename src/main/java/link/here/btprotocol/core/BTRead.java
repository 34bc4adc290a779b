package link.here.btprotocol.core;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import link.here.btprotocol.utils.BitConverter;

/**
 * Rebuilds frames from notification packets: a 55AA header, a length at byte 4, and 7 plus that
 * length bytes in total.
 */
public class BTRead {
    private static final String TAG = "BTRead";
    private StringBuffer readDatas = new StringBuffer();
    private  int length = 0;
    private Handler handler;

    public BTRead(Handler handler) {
        this.handler = handler;
    }

    public void read(BluetoothGattCharacteristic data) {
        try {
            String result = BitConverter.toHexString(data.getValue(), "").toUpperCase();
            // A doubled 55 before the AA that opens a packet is collapsed so that the header is
            // still found; the same bytes inside a payload are data and stay as they are.
            if(result.startsWith("5555AA")){
                result = result.substring(2);
                Log.d(TAG, "收到了5555AA更新data数据：" + result);
            }
            // A header starts a new frame and discards any leftover bytes.
            if (result.startsWith("55AA", 0)) {
                readDatas.delete(0, readDatas.length());//清空内容
                // With a length byte of 0x05, the frame is 12 bytes, which is 24 hex characters.
                length = Integer.parseInt(result.substring(8, 10),16);
                length = 7+length;
            } else if (readDatas.length()==0) {//接收的数据不是以55AA开头的首包且readDatas中已经没有数据,丢弃
                return;
            }
            readDatas.append(result);
            // Bytes past the frame length are dropped, and the buffer is cleared once the frame is
            // delivered.
            if(length<=readDatas.length()/2){
                byte[] allData = BitConverter.fromHexString(readDatas.toString(), "");
                byte[] frame = new byte[length];
                System.arraycopy(allData, 0, frame, 0, length);
                Message m = new Message();
                m.obj = BitConverter.toHexString(frame, "");
                m.what = BTLeConnenctManager._handle_readed;
                handler.sendMessage(m);
                readDatas.delete(0, readDatas.length());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
