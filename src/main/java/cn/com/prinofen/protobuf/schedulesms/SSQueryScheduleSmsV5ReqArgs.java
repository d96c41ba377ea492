package cn.com.prinofen.protobuf.schedulesms;

import com.obvalin.serialization.protobuf.ProtoEntity;

/**
 * 拉取定时提醒的请求消息
 * 
 */
public class SSQueryScheduleSmsV5ReqArgs extends ProtoEntity {

}
