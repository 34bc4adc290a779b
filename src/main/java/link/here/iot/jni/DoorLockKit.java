/*
 * Exposes routines from a native library through one lazily created shared instance. Every native
 * method is synchronized, so calls made through that instance run one at a time.
 */
package link.here.iot.jni;

public class DoorLockKit {
    private static DoorLockKit mInstance = null;

    // load so
    static {
        // Runs when the class is initialised, so the library is loaded before any native method
        // can be called; if it cannot be found, class initialisation fails.
        System.loadLibrary("linkhereiot");
    }

    // test  jni link
    public synchronized native String hello(String str);
    public synchronized native byte[] aesEncrypt0(byte[] buf);	
    public synchronized native byte[] aesDecrypt0(byte[] buf);
    public synchronized native byte[] aesEncrypt1(byte[] buf);	
    public synchronized native byte[] aesDecrypt1(byte[] buf);
    public synchronized native byte[] aesEncrypt2(byte[] buf);	
    public synchronized native byte[] aesDecrypt2(byte[] buf);
    public synchronized native byte[] aesEncrypt3(byte[] buf);	
    public synchronized native byte[] aesDecrypt3(byte[] buf);
    public synchronized native byte[] crc16DNP(byte[] buf);
    public synchronized native byte[] aesEncrypt(byte[] text, byte[] key);	
	public synchronized native byte[] aesDecrypt(byte[] text, byte[] key);

    public synchronized native byte[] aes10Encrypt(byte[] text, byte[] key);	
	public synchronized native byte[] aes10Decrypt(byte[] text, byte[] key);
 
    public static DoorLockKit getInstance() {
        if (null == mInstance) {
            synchronized (DoorLockKit.class) {
                // Checked again under the lock so two threads that both saw null do not each
                // create an instance.
                if (null == mInstance) {
                    mInstance = new DoorLockKit();
                }
            }
        }
        return mInstance;
    }
}
