/*
 * Mutable holder for changing a random normal password: lock id, sequence number and instruction
 * as text, and password index and validity type as ints. Each value is set and read without
 * validation.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//修改随机普通密码 请求参数bean
public class ModifyRandomNormalPasswordHttpBean
{
    private String lockId; //锁Id
    private int pwdIndex; //密码索引
    private String seqNum; //序列号
    private String instruction; //蓝牙指令

//pwdIndex( 密码索引)  type（密码的有效期，1永久，2限时）  lockId (门锁 ID)   seqNum（ 序列号 )  instruction( 蓝牙指令)

    public String getLockId()
    {
        return lockId;
    }

    public void setLockId(String lockId)
    {
        this.lockId = lockId;
    }

    public int getPwdIndex()
    {
        return pwdIndex;
    }

    public void setPwdIndex(int pwdIndex)
    {
        this.pwdIndex = pwdIndex;
    }

    public String getSeqNum()
    {
        return seqNum;
    }

    public void setSeqNum(String seqNum)
    {
        this.seqNum = seqNum;
    }

    public String getInstruction()
    {
        return instruction;
    }

    public void setInstruction(String instruction)
    {
        this.instruction = instruction;
    }

    /**
     * Declared after the accessors but still an ordinary instance field. Like pwdIndex, it reads 0
     * until set, which is a value outside the 1/2 scheme listed above.
     */
    private int type;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }
}
