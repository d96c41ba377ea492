/*
 * Request for the scheduled-reminder list: the list version the client holds and an int listType
 * choosing which reminders come back.
 */
package cn.com.prinofen.protobuf.schedulesms;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

/**
 * 
 * 获取定时提醒列表请求消息
 * 
 */
public class SSGetScheduleSmsListV5ReqArgs extends ProtoEntity {

    /**
     * 请求和 0026SSSetScheduleSmsV5 发送的定时提醒一样
     * 
     * 空：不曾设置过定时提醒 “NA”（后台特殊标识不产生定时的）：未设置过定时提醒，但是判断不是手机号码 不为空的值 -
     * 手机版本号（时间戳）：存在定时提醒，且未被编辑过，根据这个版本号与服务器同步或更新本地列表的定时提醒
     */
    @ProtoMember(1)
    private String scheduleSmsListVersion;

    /**
     * 0：没有定时发送，则返回该用户剩余提醒的前 3 条信息，包括待发送和已发送 1：已发送的定时提醒，则返回该用户已发送的定时提醒 2：待发送的定时提醒，
     * 则返回该用户待发送的定时提醒
     */
    @ProtoMember(2)
    private int listType;

    @Override
    public String toString() {
        // Joins both fields with fixed labels; version NA and listType 2 give
        // SSGetScheduleSmsListV5ReqArgs:scheduleSmsListVersion=NA;listType=2, and a null version
        // prints as null.
        return "SSGetScheduleSmsListV5ReqArgs:" + "scheduleSmsListVersion=" + scheduleSmsListVersion + ";listType=" + listType;
    }

    public String getScheduleSmsListVersion() {
        return scheduleSmsListVersion;
    }

    public void setScheduleSmsListVersion(String scheduleSmsListVersion) {
        this.scheduleSmsListVersion = scheduleSmsListVersion;
    }

    /**
     * Unset, listType reads 0, the first case in the field's comment.
     */
    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

}
