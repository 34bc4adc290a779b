/*
 * Lists the lock protocol's command codes, each constant holding a two-character string as it is
 * used in the protocol, and maps an incoming code string back to its constant.
 */
package link.here.btprotocol;

import android.text.TextUtils;

public enum HereLinkEnumCmd {

    CMD_A0("A0"),
    CMD_A1("A1"),
    CMD_01("01"),
    CMD_04("04"),
    CMD_06("06"),
    CMD_07("07"),
    CMD_08("08"),//固件信息
    CMD_09("09"),
    CMD_10("10"),
    CMD_31("31"),//绑定
    CMD_33("33"),
    CMD_34("34"),
    CMD_35("35"),
    CMD_36("36"),
    CMD_39("39"),
    CMD_3A("3A"),
    CMD_41("41"),
    CMD_42("42"),
    CMD_43("43"),
    CMD_44("44"),
    CMD_45("45"),//异地初始化密钥
    CMD_71("71"),//l1 l2 指令
    CMD_72("72"),
    CMD_73("73"),
    CMD_74("74"),
    CMD_75("75"),
    CMD_76("76"),//获取锁详情
    CMD_EA("EA"),
    CMD_EB("EB"),
    CMD_EC("EC"),
    CMD_ED("ED"),
    CMD_EE("EE"),
    CMD_EF("EF")
    ;

    /**
     * The code is stored in upper case, for example "3A" or "EF", and getEnumCmd compares against
     * it exactly.
     */
    private String cmd;

    HereLinkEnumCmd(String cmd){
        this.cmd = cmd;
    }

    public String getCmd(){
        return this.cmd;
    }

    /**
     * A linear scan accepts either the bare code ("31") or the code with a "0x" prefix ("0x31");
     * matching is case-sensitive, so "3a" or "0X31" gives null, as does null or any unknown input.
     */
    public static HereLinkEnumCmd getEnumCmd(String cmd){
        for(HereLinkEnumCmd hereLinkEnumCmd : values()){
            if(TextUtils.equals(cmd, hereLinkEnumCmd.getCmd())){
                return hereLinkEnumCmd;
            }else if(TextUtils.equals(cmd, "0x"+hereLinkEnumCmd.getCmd())){
                return hereLinkEnumCmd;
            }
        }
        return null;
    }

}
