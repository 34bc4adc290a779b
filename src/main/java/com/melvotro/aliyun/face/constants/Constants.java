/*
 * Groups fixed codes in one nested class: two integer scheme modes, three string authentication
 * results and six integer audit results, four of which the face result listener documents as
 * callback values.
 */
package com.melvotro.aliyun.face.constants;

/**
 * Describe : 静态变量
 */

public class Constants {

    public static final class ALIYUN_FACE {

        // ---------------------------------------------| 实名认证方案 |---------------------------------
        // 仅实人认证的方案
        public static final int MODE_ALIYUN_BYSFVBIO_ONLY = 0;

        // 高安全比对的方案
        public static final int MODE_ALIYUN_BYSRPBASIC = 1;


        // ---------------------------------------------| 实名认证反馈 |---------------------------------
        public static final String AUTHEN_SUCCESS = "0";  //成功

        /**
         * These feedback codes are strings, so callers compare them with equals, as in
         * "-1".equals(code), not with ==.
         */
        public static final String AUTHEN_FAIL = "-1";  //失败

        public static final String AUTHEN_OUT = "2";   //认证回调超时


        // ---------------------------------------------| 审核结果 |-------------------------------------
        public static final int AUDIT_NOT = -1;

        public static final int AUDIT_IN_AUDIT = 0;

        public static final int AUDIT_PASS = 1;

        public static final int AUDIT_FAIL = 2;

        /**
         * Audit codes are not contiguous: 500 and 404 lie outside the -1 to 2 run, so a range
         * check misses them.
         */
        public static final int AUDIT_EXCEPTION = 500;  // 异常

        public static final int AUDIT_UNEXCEPTION = 404;  // 防伪未通过

    }

}
