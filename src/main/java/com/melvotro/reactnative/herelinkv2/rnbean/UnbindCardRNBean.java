/*
 * Mutable holder of lock MAC, card index, huid, card type and lock id strings, each returned by
 * its getter exactly as set.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class UnbindCardRNBean {
    private String lockMac;
    private String cardIndex;
    private String huid;//云钥匙用户昵称
    private String cardType;//1为ic卡,2为m卡
    private String lockId;

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getCardIndex() {
        return cardIndex;
    }

    public void setCardIndex(String cardIndex) {
        this.cardIndex = cardIndex;
    }

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    /**
     * cardType is a string, so the codes on the field are kept as text such as "1", not the int 1.
     * The setter accepts any value without checking.
     */
    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }
}
