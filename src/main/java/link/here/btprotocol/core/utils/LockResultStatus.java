/*
 * Holds two tables that turn numeric result codes into Chinese messages. The nested enum lists
 * SDK-side failures, such as Bluetooth timeouts, a lost connection, Bluetooth being off or lacking
 * permission, bad parameters and server errors. defeated translates the status value a lock
 * reports after running an instruction. The firmware presenter uses e_301 when no live connection
 * exists, and defeated to explain each firmware frame reply.
 */
package link.here.btprotocol.core.utils;

public class LockResultStatus {


    /**
     * Each constant pairs a public numeric code with a readable message; the codes here (300–305,
     * 1001–1003) do not overlap the 1–18 range handled by defeated.
     */
    public enum status {
        e_1001(1001, "蓝牙连接超时"),
        e_1002(1002, "蓝牙执行指令超时"),
        e_1003(1003, "蓝牙连接失败"),
        e_300(300, "发送数据失败"),
        e_301(301, "蓝牙连接断开"),
        e_302(302, "蓝牙没有打开"),
        e_303(303, "蓝牙没有权限"),
        e_304(304, "参数错误"),
        e_305(305, "系统异常，无法连接服务器");

        private int code;
        private String message;

        status(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        /**
         * Enum constants exist once per JVM, so calling setCode or setMessage changes the value
         * every later caller of that constant sees.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }


    }


    /**
     * Maps a lock execute status to its message: 1 is the success text, 2–18 are specific
     * failures, and any other value, including 0 or negatives, falls through to the generic
     * undefined-error text.
     */
    public static String defeated(int status){
        switch (status){
            case 1:
                return "执行成功！";
            case 2:
                return "指令执行失败";
            case 3:
                return "指令数据包Crc错误";
            case 4:
                return "数据包解析错误";
            case 5:
                return "门锁未激活";
            case 6:
                return "校验指令 ID 失败";
            case 7:
                return "指令已经过期";
            case 8:
                return "密码的存储空间已满";
            case 9:
                return "密码不存在";
            case 10:
                return "密码设置存在风险，请更换密码重试。";
            case 11:
                return "指纹不存在";
            case 12:
                return "指纹已存在（重复指纹）";
            case 13:
                return "指纹的存储空间已满";
            case 14:
                return "NFC 卡片不存在";
            case 15:
                return "NFC 卡片的存储空间已满";
            case 16:
                return "NFC  卡片已存在（重复卡片）";
            case 17:
                return "上电超过5分钟";
            case 18:
                return "离线指令数据包错误";
        }
        return "未定义的错误";
    }

}
