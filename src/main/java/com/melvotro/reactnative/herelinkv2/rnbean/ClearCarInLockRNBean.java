/*
 * Mutable holder of lock id, lock MAC, card id and signauth strings. Only the MAC getter changes
 * its value on the way out.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

import android.text.TextUtils;

/**
 * <p>清空锁里所有车卡</p>
 */

public class ClearCarInLockRNBean {
    private String lockId;
    private String lockMac;
    private String cardId;
    private String signauth;

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    /**
     * Returns null or empty unchanged, which avoids calling toUpperCase on null. Otherwise it
     * returns an upper-cased copy, e.g. "ab:cd" gives "AB:CD", and the stored field keeps its
     * original case.
     */
    public String getLockMac() {
        if (TextUtils.isEmpty(lockMac))
            return lockMac;
        return lockMac.toUpperCase();
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getSignauth() {
        return signauth;
    }

    public void setSignauth(String signauth) {
        this.signauth = signauth;
    }
}
