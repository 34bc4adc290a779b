/*
 * Static helpers that move between raw bytes, hex text and little-endian numbers; toHexString(b,
 * null) followed by fromHexString gives b back, and toInt16/toInt32 at offset 0 undo getBytes.
 */
package link.here.btprotocol.utils;

/**
 * 字节与十六进制、数值之间的转换。多字节数值按小端（低字节在前）排列。
 */
public class BitConverter {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 十六进制字符串转字节数组，大小写均可；null 返回空数组
     */
    public static byte[] fromHexString(String hex, String sep) {
        if (hex == null) {
            return new byte[0];
        }
        if (sep != null && !sep.isEmpty()) {
            hex = hex.replace(sep, "");
        }
        // Integer division drops a trailing odd character: "ABC" yields one byte, 0xAB.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A pair that is not hex makes Integer.parseInt throw NumberFormatException, which
            // ends the whole call.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static byte[] fromHexString(String hex) {
        return fromHexString(hex, "");
    }

    /**
     * 字节数组转大写十六进制字符串，每字节两位，以 sep 分隔
     */
    public static String toHexString(byte[] b, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            if (i > 0 && sep != null) {
                sb.append(sep);
            }
            sb.append(toHexString(b[i]));
        }
        return sb.toString();
    }

    public static String toHexString(byte b) {
        // Masking after the shift undoes sign extension: (byte)0xA5 is -91, >> 4 gives -6, & 0x0F
        // gives 10, so the result is "A5".
        return "" + HEX[(b >> 4) & 0x0F] + HEX[b & 0x0F];
    }

    /**
     * 无符号字节值 0..255
     */
    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static byte[] getBytes(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] getBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static short toInt16(byte[] b, int off) {
        // Each byte is masked before shifting so a negative byte does not spread ones into the
        // upper bits; {0x34, 0x12} gives 0x1234.
        return (short) ((b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8);
    }

    public static int toInt32(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
    }
}
