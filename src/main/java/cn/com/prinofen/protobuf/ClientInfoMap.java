/*
 * Maps numeric protocol command codes to the fully qualified names of the protobuf request and
 * response classes that travel under them, and keeps two-way tables between client-type names and
 * ids and between version strings and ids. All tables are filled once, in the static initializer,
 * through loadType, loadVersion and loadCmd, so they are complete before any static method can
 * run, and no method of this class adds to them later. Callers turn an outgoing request object
 * into its code with getCmdFromProtoEntity and turn an incoming code into a class name with
 * getReqProtoEntityFromCmd or getRspProtoEntityFromCmd. The is...Cmd predicates sort codes into
 * handling groups, either by comparing against the CMD_ constants or by searching
 * mSendMessageCmds.
 */
package cn.com.prinofen.protobuf;

import cn.com.prinofen.protobuf.account.ACK_GetVersions;
import cn.com.prinofen.protobuf.account.ChangeKeyV502RegArgs;
import cn.com.prinofen.protobuf.account.ChangeKeyV502RspArgs;
import cn.com.prinofen.protobuf.account.GetNavInfoV5ReqArgs;
import cn.com.prinofen.protobuf.account.GetNavInfoV5RspArgs;
import cn.com.prinofen.protobuf.account.GetSessionIdV502ReqArgs;
import cn.com.prinofen.protobuf.account.GetSessionIdV502RspArgs;
import cn.com.prinofen.protobuf.account.GetSmsCodeV5ReqArgs;
import cn.com.prinofen.protobuf.account.GetSmsCodeV5RspArgs;
import cn.com.prinofen.protobuf.account.GetVersionsRequest;
import cn.com.prinofen.protobuf.account.KeepAliveReqArgs;
import cn.com.prinofen.protobuf.account.KeepAliveRspArgs;
import cn.com.prinofen.protobuf.account.Reg2V502ReqArgs;
import cn.com.prinofen.protobuf.account.Reg2V502RspArgs;
import cn.com.prinofen.protobuf.account.Reg3V5ReqArgs;
import cn.com.prinofen.protobuf.account.Reg3V5RspArgs;
import cn.com.prinofen.protobuf.account.UnRegRepArgs;
import cn.com.prinofen.protobuf.account.UnRegRspArgs;
import cn.com.prinofen.protobuf.avchat.AVAckV5ReqArgs;
import cn.com.prinofen.protobuf.avchat.AVAckV5RspArgs;
import cn.com.prinofen.protobuf.avchat.AVInviteV5ReqArgs;
import cn.com.prinofen.protobuf.avchat.AVInviteV5RspArgs;
import cn.com.prinofen.protobuf.avchat.AVReplyV5ReqArgs;
import cn.com.prinofen.protobuf.avchat.AVReplyV5RspArgs;
import cn.com.prinofen.protobuf.avchat.UACAVByeReqArgs;
import cn.com.prinofen.protobuf.avchat.UACAVByeRspArgs;
import cn.com.prinofen.protobuf.avchat.UACAVCancelReqArgs;
import cn.com.prinofen.protobuf.avchat.UACAVCancelRspArgs;
import cn.com.prinofen.protobuf.avchat.UACAVKeepaliveReqArgs;
import cn.com.prinofen.protobuf.avchat.UACAVUdpBindReqArgs;
import cn.com.prinofen.protobuf.avchat.UACAVUdpBindRspArgs;
import cn.com.prinofen.protobuf.avchat.UASAVByeReqArgs;
import cn.com.prinofen.protobuf.avchat.UASAVCancelReqArgs;
import cn.com.prinofen.protobuf.avchat.UASAVKeepaliveReqArgs;
import cn.com.prinofen.protobuf.avchat.UASAVUdpBindReqArgs;
import cn.com.prinofen.protobuf.avchat.UASAVUdpBindRspArgs;
import cn.com.prinofen.protobuf.conference.CheckUserMediaxStatusV5ReqArgs;
import cn.com.prinofen.protobuf.conference.CheckUserMediaxStatusV5RspArgs;
import cn.com.prinofen.protobuf.conference.CreateScheduleConferenceV5ReqArgs;
import cn.com.prinofen.protobuf.conference.CreateScheduleConferenceV5RspArgs;
import cn.com.prinofen.protobuf.group.DGCreateGroupReqArgs;
import cn.com.prinofen.protobuf.group.DGCreateGroupRspArgs;
import cn.com.prinofen.protobuf.group.DGGetGroupAllMembersReqArgs;
import cn.com.prinofen.protobuf.group.DGGetGroupAllMembersRspArgs;
import cn.com.prinofen.protobuf.group.DGGetGroupListInfoReqArgs;
import cn.com.prinofen.protobuf.group.DGGetGroupListInfoRspArgs;
import cn.com.prinofen.protobuf.group.DGGetGroupMembersTopReqArgs;
import cn.com.prinofen.protobuf.group.DGGetGroupMembersTopRspArgs;
import cn.com.prinofen.protobuf.group.DGGetOfflineNotifyReqArgs;
import cn.com.prinofen.protobuf.group.DGGetOfflineNotifyRspArgs;
import cn.com.prinofen.protobuf.group.DGInviteJoinGroupReqArgs;
import cn.com.prinofen.protobuf.group.DGInviteJoinGroupRspArgs;
import cn.com.prinofen.protobuf.group.DGQuitGroupReqArgs;
import cn.com.prinofen.protobuf.group.DGQuitGroupRspArgs;
import cn.com.prinofen.protobuf.group.DGSendImageReqArgs;
import cn.com.prinofen.protobuf.group.DGSendImageRspArgs;
import cn.com.prinofen.protobuf.group.DGSendMessageReqArgs;
import cn.com.prinofen.protobuf.group.DGSendMessageRspArgs;
import cn.com.prinofen.protobuf.group.DGSendMultimediaReqArgs;
import cn.com.prinofen.protobuf.group.DGSendMultimediaRspArgs;
import cn.com.prinofen.protobuf.group.DGSendShareContentReqArgs;
import cn.com.prinofen.protobuf.group.DGSendShareContentRspArgs;
import cn.com.prinofen.protobuf.group.DGUpdateGroupInfoReqArgs;
import cn.com.prinofen.protobuf.group.DGUpdateGroupInfoRspArgs;
import cn.com.prinofen.protobuf.group.DGUpdatePersonalInfoReqArgs;
import cn.com.prinofen.protobuf.group.DGUpdatePersonalInfoRspArgs;
import cn.com.prinofen.protobuf.homenet.DeleteHomeNetworkMemberV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.DeleteHomeNetworkMemberV5RspArgs;
import cn.com.prinofen.protobuf.homenet.DiscardHomeNetworkV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.DiscardHomeNetworkV5RspArgs;
import cn.com.prinofen.protobuf.homenet.ExitHomeNetworkV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.ExitHomeNetworkV5RspArgs;
import cn.com.prinofen.protobuf.homenet.GetDHQLWChargeTypeV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.GetDHQLWChargeTypeV5RspArgs;
import cn.com.prinofen.protobuf.homenet.GetHomeNetworkListV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.GetHomeNetworkListV5RspArgs;
import cn.com.prinofen.protobuf.homenet.InviteHomeNetworkMemberV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.InviteHomeNetworkMemberV5RspArgs;
import cn.com.prinofen.protobuf.homenet.JoinHomeNetWorkV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.JoinHomeNetworkV5RspArgs;
import cn.com.prinofen.protobuf.homenet.OpenHomeNetWorkV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.OpenHomeNetWorkV5RspArgs;
import cn.com.prinofen.protobuf.homenet.UpdateDHQLWChargeTypeV5ReqArgs;
import cn.com.prinofen.protobuf.homenet.UpdateDHQLWChargeTypeV5RspArgs;
import cn.com.prinofen.protobuf.message.ACKGetMsg;
import cn.com.prinofen.protobuf.message.ACKIsExistUnReadMsg;
import cn.com.prinofen.protobuf.message.ACKSendDGMsg;
import cn.com.prinofen.protobuf.message.ACKSendMsg;
import cn.com.prinofen.protobuf.message.ACKSendPGMsg;
import cn.com.prinofen.protobuf.message.ACKSendPublicMsg;
import cn.com.prinofen.protobuf.message.ACKSendSms;
import cn.com.prinofen.protobuf.message.ACKSetFileDownloaded;
import cn.com.prinofen.protobuf.message.ACKSetMsgRead;
import cn.com.prinofen.protobuf.message.ACKSetMsgSend;
import cn.com.prinofen.protobuf.message.ACKSetMsgStatusSendOK;
import cn.com.prinofen.protobuf.message.ClosePublicPlatformV5ReqArgs;
import cn.com.prinofen.protobuf.message.ClosePublicPlatformV5RspArgs;
import cn.com.prinofen.protobuf.message.DeleteRoamingMessageArgs;
import cn.com.prinofen.protobuf.message.DeleteRoamingMessageRespArgs;
import cn.com.prinofen.protobuf.message.GetIMSPasswordReqArgs;
import cn.com.prinofen.protobuf.message.GetIMSPasswordRspArgs;
import cn.com.prinofen.protobuf.message.GetImsBalanceReqArgs;
import cn.com.prinofen.protobuf.message.GetImsBalanceRspArgs;
import cn.com.prinofen.protobuf.message.NTFHasSendSuccessMsgNotify;
import cn.com.prinofen.protobuf.message.NTFOpSysMsgVersion;
import cn.com.prinofen.protobuf.message.OpenPublicPlatformV5ReqArgs;
import cn.com.prinofen.protobuf.message.OpenPublicPlatformV5RspArgs;
import cn.com.prinofen.protobuf.message.PublicPlatFormProxyReq;
import cn.com.prinofen.protobuf.message.PublicPlatFormProxyRsp;
import cn.com.prinofen.protobuf.message.PublicPlatformMsgV5ReqArgs;
import cn.com.prinofen.protobuf.message.PublicPlatformMsgV5RspArgs;
import cn.com.prinofen.protobuf.message.ReceiveMessageResponseReqArgs;
import cn.com.prinofen.protobuf.message.ReceiveMessageResponseRspArgs;
import cn.com.prinofen.protobuf.message.RichTextInfoV5ReqArgs;
import cn.com.prinofen.protobuf.message.RichTextInfoV5RspArgs;
import cn.com.prinofen.protobuf.message.RoamingMessageByOrderArgs;
import cn.com.prinofen.protobuf.message.RoamingMessageByOrderRespArgs;
import cn.com.prinofen.protobuf.message.SVCGetMsg;
import cn.com.prinofen.protobuf.message.SVCIsExistUnReadMsg;
import cn.com.prinofen.protobuf.message.SVCNewMsgNotify;
import cn.com.prinofen.protobuf.message.SVCSendDGMsg;
import cn.com.prinofen.protobuf.message.SVCSendMsg;
import cn.com.prinofen.protobuf.message.SVCSendPGMsg;
import cn.com.prinofen.protobuf.message.SVCSendPublicMsg;
import cn.com.prinofen.protobuf.message.SVCSendSms;
import cn.com.prinofen.protobuf.message.SVCSetFileDownloaded;
import cn.com.prinofen.protobuf.message.SVCSetMsgRead;
import cn.com.prinofen.protobuf.message.SVCSetMsgReadBN;
import cn.com.prinofen.protobuf.message.SVCSetMsgSend;
import cn.com.prinofen.protobuf.message.SVCSetMsgStatusSendOK;
import cn.com.prinofen.protobuf.message.SendGroupSMSV5ReqArgs;
import cn.com.prinofen.protobuf.message.SendGroupSMSV5RspArgs;
import cn.com.prinofen.protobuf.message.SendOfflineV5ReqArgs;
import cn.com.prinofen.protobuf.message.SendOfflineV5RspArgs;
import cn.com.prinofen.protobuf.message.SendSMSV5ReqArgs;
import cn.com.prinofen.protobuf.message.SendSMSV5RspArgs;
import cn.com.prinofen.protobuf.message.SubscribeServiceNotifyReqArgs;
import cn.com.prinofen.protobuf.message.UnSubscribeServiceReqArgs;
import cn.com.prinofen.protobuf.message.UnSubscribeServiceResponse;
import cn.com.prinofen.protobuf.multimedia.MMCreateConvReqArgs;
import cn.com.prinofen.protobuf.multimedia.MMCreateConvRspArgs;
import cn.com.prinofen.protobuf.multimedia.MMFinishDownloadReqArgs;
import cn.com.prinofen.protobuf.multimedia.MMFinishDownloadRspArgs;
import cn.com.prinofen.protobuf.multimedia.MMRequireDataReqArgs;
import cn.com.prinofen.protobuf.multimedia.MMRequireDataRspArgs;
import cn.com.prinofen.protobuf.multimedia.MMSendDataReqArgs;
import cn.com.prinofen.protobuf.multimedia.MMSendDataRspArgs;
import cn.com.prinofen.protobuf.multimedia.MMSendFinishReqArgs;
import cn.com.prinofen.protobuf.multimedia.MMSendFinishRspArgs;
import cn.com.prinofen.protobuf.multimedia.mulitvideo.BNMMMultiVideoReq;
import cn.com.prinofen.protobuf.multimedia.mulitvideo.MMByeMultiVideoReq;
import cn.com.prinofen.protobuf.multimedia.mulitvideo.MMByeMultiVideoRsp;
import cn.com.prinofen.protobuf.multimedia.mulitvideo.MMInviteMultiVideoBuddyReq;
import cn.com.prinofen.protobuf.multimedia.mulitvideo.MMInviteMultiVideoBuddyRsp;
import cn.com.prinofen.protobuf.multimedia.mulitvideo.MMInviteMultiVideoDialogReqArgs;
import cn.com.prinofen.protobuf.multimedia.mulitvideo.MMInviteMultiVideoDialogRspArgs;
import cn.com.prinofen.protobuf.multimedia.mulitvideo.MMInviteMultiVideoReqArgs;
import cn.com.prinofen.protobuf.multimedia.mulitvideo.MMOPMultiVideoReq;
import cn.com.prinofen.protobuf.multimedia.mulitvideo.MMOPMultiVideoRsp;
import cn.com.prinofen.protobuf.multimedia.mulitvideo.MMRegMultiVideoReq;
import cn.com.prinofen.protobuf.multimedia.mulitvideo.MMRegMultiVideoRsp;
import cn.com.prinofen.protobuf.multimedia.mulitvideo.MMStartMultiVideoReq;
import cn.com.prinofen.protobuf.multimedia.mulitvideo.MMStartMultiVideoRsp;
import cn.com.prinofen.protobuf.pgroup.PGApplyGroupV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGApplyGroupV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGCreateGroupReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGCreateGroupRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGDeleteGroupV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGDeleteGroupV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupInfoDataReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupInfoDataRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupListInfoReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupListInfoRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupMembersAllReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupMembersAllRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupMembersTopReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupMembersTopRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupOfflineNotifyV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupOfflineNotifyV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGGroupInfoV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGGroupInfoV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGHandleApplicationV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGHandleApplicationV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGHandleInviteJoinGroupV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGHandleInviteJoinGroupV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGInviteJoinGroupV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGInviteJoinGroupV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGQuitGroupV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGQuitGroupV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGSearchGroupV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGSearchGroupV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGSendImageReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGSendImageRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGSendMultimediaReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGSendMultimediaRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGSendSmsV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGSendSmsV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGUACMsgV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGUACMsgV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGUpdateGroupInfoReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGUpdateGroupInfoRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGUpdatePersonalInfoV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGUpdatePersonalInfoV5RspArgs;
import cn.com.prinofen.protobuf.publicplatform.GetOPContactListInfoRsp;
import cn.com.prinofen.protobuf.publicplatform.GetOPContactListReq;
import cn.com.prinofen.protobuf.publicplatform.OpReq;
import cn.com.prinofen.protobuf.publicplatform.OpRsp;
import cn.com.prinofen.protobuf.publicplatform.SetOpUserPushConfiRsp;
import cn.com.prinofen.protobuf.publicplatform.SetOpUserPushConfigReq;
import cn.com.prinofen.protobuf.receiver.BNAVAckV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAVAnswerV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAVInviteV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAVReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAddBuddyApplicationV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNApplyGroupReqArgs;
import cn.com.prinofen.protobuf.receiver.BNApproveInviteJoinV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAsynDGGroupListInfoChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAsynOverJoinDGGroupLimitRequest;
import cn.com.prinofen.protobuf.receiver.BNAsynPGGetGroupInfoV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAsynPGInviteJoinGroupV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNAsynPGUpdatePersonalInfoV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNContactListInfoChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGExitGroupReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGGroupDeletedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGInviteJoinGroupReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGJoinGroupReqArgs;
import cn.com.prinofen.protobuf.receiver.BNDGPropertyChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNGroupInfoChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNKbNotifyV502RepArgs;
import cn.com.prinofen.protobuf.receiver.BNMMCreateConvReqArgs;
import cn.com.prinofen.protobuf.receiver.BNMMSendDataReqArgs;
import cn.com.prinofen.protobuf.receiver.BNMMSendFinishReqArgs;
import cn.com.prinofen.protobuf.receiver.BNMMSendImageNotifyReqArsg;
import cn.com.prinofen.protobuf.receiver.BNOperationNotifyReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPCActiveChangeArgs;
import cn.com.prinofen.protobuf.receiver.BNPGApproveResultReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGDeleteMemberV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGExitGroupV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGGroupDeletedV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGGroupListInfoChangedReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGGroupListV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGInviteJoinGroupV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGInviteJoinResultV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGJoinGroupV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGNewAddReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGNewDeleteReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGPermissionChangedV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGPresenceChangedV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGReceiveMessageV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPGReceiveShareContentRequest;
import cn.com.prinofen.protobuf.receiver.BNPGReceiveShareMultimediaReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPermissionRequestV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPermissionResponseV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNPublicPlatformMsgV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNReceiveOfflineV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNRegistrationReqArgs;
import cn.com.prinofen.protobuf.receiver.BNSendGroupSMSV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.BNSystemMessageReqArgs;
import cn.com.prinofen.protobuf.receiver.BNSystemNotifyReqArgs;
import cn.com.prinofen.protobuf.receiver.BNUpdateEndpointReqArgs;
import cn.com.prinofen.protobuf.receiver.KickEndpointReqArgs;
import cn.com.prinofen.protobuf.receiver.KickEndpointRspArgs;
import cn.com.prinofen.protobuf.receiver.NTFProfileInfoChange;
import cn.com.prinofen.protobuf.roaming.BNHistoryContactsV5ReqArgs;
import cn.com.prinofen.protobuf.roaming.BNSessionStatusV5ReqArgs;
import cn.com.prinofen.protobuf.roaming.GetLastHistoryMsgV5ReqArgs;
import cn.com.prinofen.protobuf.roaming.GetLastHistoryMsgV5RspArgs;
import cn.com.prinofen.protobuf.roaming.NtfOpListInfoChanged;
import cn.com.prinofen.protobuf.roaming.SetSessionStatusV5ReqArgs;
import cn.com.prinofen.protobuf.roaming.SetSessionStatusV5RspArgs;
import cn.com.prinofen.protobuf.schedulesms.SSDeleteScheduleSmsV5ReqArgs;
import cn.com.prinofen.protobuf.schedulesms.SSDeleteScheduleSmsV5RspArgs;
import cn.com.prinofen.protobuf.schedulesms.SSGetScheduleSmsListV5ReqArgs;
import cn.com.prinofen.protobuf.schedulesms.SSGetScheduleSmsListV5RspArgs;
import cn.com.prinofen.protobuf.schedulesms.SSGetScheduleSmsV5ReqArgs;
import cn.com.prinofen.protobuf.schedulesms.SSGetScheduleSmsV5RspArgs;
import cn.com.prinofen.protobuf.schedulesms.SSQueryScheduleSmsV5ReqArgs;
import cn.com.prinofen.protobuf.schedulesms.SSQueryScheduleSmsV5RspArgs;
import cn.com.prinofen.protobuf.schedulesms.SSSetScheduleSmsV5ReqArgs;
import cn.com.prinofen.protobuf.schedulesms.SSSetScheduleSmsV5RspArgs;
import cn.com.prinofen.protobuf.schedulesms.SSUpdateScheduleSmsV5ReqArgs;
import cn.com.prinofen.protobuf.schedulesms.SSUpdateScheduleSmsV5RspArgs;
import cn.com.prinofen.protobuf.sms.PGSendSMSArgs;
import cn.com.prinofen.protobuf.sms.PGSendSMSRespArgs;
import cn.com.prinofen.protobuf.user.ACK_GetBlackListResponse;
import cn.com.prinofen.protobuf.user.AddBuddyV5ReqArgs;
import cn.com.prinofen.protobuf.user.AddBuddyV5RspArgs;
import cn.com.prinofen.protobuf.user.AddChatFriendV5ReqArgs;
import cn.com.prinofen.protobuf.user.AddChatFriendV5RspArgs;
import cn.com.prinofen.protobuf.user.AddProfileInfoReqArgs;
import cn.com.prinofen.protobuf.user.AddProfileInfoRspArgs;
import cn.com.prinofen.protobuf.user.AddToBlacklistV5ReqArgs;
import cn.com.prinofen.protobuf.user.AddToBlacklistV5RspArgs;
import cn.com.prinofen.protobuf.user.ContactOnlineStatusNotifyV5ReqArgs;
import cn.com.prinofen.protobuf.user.ContactRequestV5ReqArgs;
import cn.com.prinofen.protobuf.user.ContactRequestV5RspArgs;
import cn.com.prinofen.protobuf.user.CreateBuddyListV5ReqArgs;
import cn.com.prinofen.protobuf.user.CreateBuddyListV5RspArgs;
import cn.com.prinofen.protobuf.user.CreateQRCodeReq;
import cn.com.prinofen.protobuf.user.CreateQRCodeRsp;
import cn.com.prinofen.protobuf.user.DelBuddyV5ReqArgs;
import cn.com.prinofen.protobuf.user.DelBuddyV5RspArgs;
import cn.com.prinofen.protobuf.user.DeleteBuddyListV5ReqArgs;
import cn.com.prinofen.protobuf.user.DeleteBuddyListV5RspArgs;
import cn.com.prinofen.protobuf.user.DeleteChatFriendV5ReqArgs;
import cn.com.prinofen.protobuf.user.DeleteChatFriendV5RspArgs;
import cn.com.prinofen.protobuf.user.GetBlackListRequest;
import cn.com.prinofen.protobuf.user.GetContactGroupReqArgs;
import cn.com.prinofen.protobuf.user.GetContactGroupRspArgs;
import cn.com.prinofen.protobuf.user.GetContactInfoOnLineStatusV5ReqArgs;
import cn.com.prinofen.protobuf.user.GetContactInfoOnLineStatusV5RspArgs;
import cn.com.prinofen.protobuf.user.GetContactInfoV5Req;
import cn.com.prinofen.protobuf.user.GetContactInfoV5Rsp;
import cn.com.prinofen.protobuf.user.GetContactInfosV5ReqArgs;
import cn.com.prinofen.protobuf.user.GetContactInfosV5RspArgs;
import cn.com.prinofen.protobuf.user.GetContactListInfoReqArgs;
import cn.com.prinofen.protobuf.user.GetContactListInfoRspArgs;
import cn.com.prinofen.protobuf.user.GetIsBuddyReqArgs;
import cn.com.prinofen.protobuf.user.GetIsBuddyRspArgs;
import cn.com.prinofen.protobuf.user.GetPersonalOfflineNotifyReq;
import cn.com.prinofen.protobuf.user.GetPersonalOfflineNotifyRsp;
import cn.com.prinofen.protobuf.user.NTF_BecomeBuddyNotify;
import cn.com.prinofen.protobuf.user.NTF_BlackListChange;
import cn.com.prinofen.protobuf.user.PermissionRequestV5ReqArgs;
import cn.com.prinofen.protobuf.user.PermissionRequestV5RspArgs;
import cn.com.prinofen.protobuf.user.PermissionResponseV5ReqArgs;
import cn.com.prinofen.protobuf.user.PermissionResponseV5RspArgs;
import cn.com.prinofen.protobuf.user.RemoveFromBlacklistV5ReqArgs;
import cn.com.prinofen.protobuf.user.RemoveFromBlacklistV5RspArgs;
import cn.com.prinofen.protobuf.user.SetBuddyListInfoV5ReqArgs;
import cn.com.prinofen.protobuf.user.SetBuddyListInfoV5RspArgs;
import cn.com.prinofen.protobuf.user.SetContactInfoV5ReqArgs;
import cn.com.prinofen.protobuf.user.SetContactInfoV5RspArgs;
import cn.com.prinofen.protobuf.user.SetUserInfoV5ReqArgs;
import cn.com.prinofen.protobuf.user.SetUserInfoV5RspArgs;
import cn.com.prinofen.protobuf.user.SmsInviteUserBackV5ReqArgs;
import cn.com.prinofen.protobuf.user.SmsInviteUserBackV5RspArgs;
import cn.com.prinofen.protobuf.user.SubscribeServiceReqArgs;
import cn.com.prinofen.protobuf.user.SubscribeServiceResponse;
import cn.com.prinofen.protobuf.user.pulllistandinfo.GetPubPlatformListReqArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.GetPubPlatformListRspArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.GetSOPListV5ReqArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.GetSOPListV5RspArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.InviteUserReqArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.InviteUserRspArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.SetAddressBookInfoReqArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.SetAddressBookInfoRspArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.UploadAddressBookReqArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.UploadAddressBookRspArgs;
import cn.com.prinofen.protobuf.voip.CheckUserVoipStatusV5ReqArgs;
import cn.com.prinofen.protobuf.voip.CheckUserVoipStatusV5RspArgs;

import java.util.ArrayList;
import java.util.HashMap;

public class ClientInfoMap {
    public static final int LOGIC_ID_MSG_RECEIVER = 3;
    public static final int LOGIC_ID_AVRECEIVER = 5;
    public static final int LOGIC_ID_RECEIVER = 9;

    /**
     * The static initializer registers this name as client type id 42, after the 41 upper-case
     * names, so getTypeIdFromType(CLIENT_TYPE) returns 42. It is the only mixed-case key, and
     * lookups match case exactly, so "ANDROIDPAD" gives -1.
     */
    public static final String CLIENT_TYPE = "AndroidPad";
    /**
     * Registered with NTFHasSendSuccessMsgNotify as the request and no response class, so
     * getRspProtoEntityFromCmd(30219) is null; isMessageNotify returns true for it.
     */
    public static final int CMD_NTF_HAS_SEND_SUCCESS_MSG_NOTIFY = 30219;


    /**
     * 30108 maps to ReceiveMessageResponseReqArgs and ReceiveMessageResponseRspArgs. It is also
     * one of the twenty codes in mSendMessageCmds, so isSendMessageCmd(30108) is true.
     */
    public static final int CMD_RECEIVE_MESSAGE_RESPONSE = 30108;
    /**
     * 30252 maps to RoamingMessageByOrderArgs and RoamingMessageByOrderRespArgs, and 30253 below
     * maps to DeleteRoamingMessageArgs and DeleteRoamingMessageRespArgs. Both have response
     * classes.
     */
    public static final int CMD_GET_ROAMINGMSG = 30252;
    public static final int CMD_DELETE_ROAMINGMSG = 30253;

    /**
     * This code and CMD_BN_SESSION_STATUS are registered with only a request class
     * (BNHistoryContactsV5ReqArgs and BNSessionStatusV5ReqArgs), so the response lookup gives null
     * for 90127 and 90128.
     */
    public static final int CMD_BN_HISTORY_CONTACTS = 90127;

    public static final int CMD_BN_SESSION_STATUS = 90128;

    /**
     * 更新状态
     */
    public static final int CMD_BN_PROFILEINFO_CHANGE = 90208;

    /**
     * 注册
     */
    public static final int CMD_REG3 = 10104;
    /**
     * 10202 maps to Reg2V502ReqArgs and Reg2V502RspArgs. Together with CMD_REG3 it is in the
     * isNeedSocketConnectCmd set, and therefore isLoginAndLogoutCmd also accepts it.
     */
    public static final int CMD_REG502 = 10202;

    /**
     * Registered with GetSmsCodeV5ReqArgs and GetSmsCodeV5RspArgs, and accepted by
     * isNeedSocketConnectCmd.
     */
    public static final int CMD_REQUEST_SMS_VERIFY_CODE = 10208;

    /**
     * Maps to ChangeKeyV502RegArgs and ChangeKeyV502RspArgs. Unlike 10208 and 10210 beside it, no
     * predicate method accepts it, so isNeedSocketConnectCmd(10209) and isLoginAndLogoutCmd(10209)
     * are both false.
     */
    public static final int CMD_CHANGE_KEY = 10209;
    /**
     * Maps to GetSessionIdV502ReqArgs and GetSessionIdV502RspArgs, and is one of the five codes
     * isNeedSocketConnectCmd accepts.
     */
    public static final int CMD_REQUEST_GET_SESSION = 10210;
    /**
     * Maps to UnRegRepArgs and UnRegRspArgs. It is the one code isLoginAndLogoutCmd adds to the
     * socket-connect set, so isNeedSocketConnectCmd(10205) is false while
     * isLoginAndLogoutCmd(10205) is true.
     */
    public static final int CMD_UNREG = 10205;

    /**
     * The order is easy to swap: 90104 is registered with BNPermissionResponseV5ReqArgs and 90105
     * with BNPermissionRequestV5ReqArgs. Neither has a response class.
     */
    public static final int CMD_BN_PERMISSION_RESPONSE = 90104;
    public static final int CMD_BN_PERMISSION_REQUEST = 90105;

    /**
     * Registered with BNReceiveOfflineV5ReqArgs and a null response class.
     */
    public static final int CMD_BN_RECEIVE_OFFLINE = 90108;


    /**
     * Each of these push codes carries only a request class: 90111 BNMMSendFinishReqArgs, 90112
     * BNMMSendDataReqArgs, 90103 BNMMSendImageNotifyReqArsg, 90114 BNSystemMessageReqArgs, 90116
     * BNSystemNotifyReqArgs, 90117 BNOperationNotifyReqArgs and 90220 BNUpdateEndpointReqArgs.
     */
    public static final int CMD_BN_MM_SEND_FINISH = 90111;
    public static final int CMD_BN_MM_SEND_DATA = 90112;
    public static final int CMD_BN_MM_SEND_IMAGE_NOTIFY = 90103;
    public static final int CMD_BN_SYSTEM_MESSAGE = 90114;
    public static final int CMD_BN_OPERATION_NOTIFY = 90117;
    public static final int CMD_BN_SYSTEM_NOTIFY = 90116;
    public static final int CMD_BN_UPDATE_END_POINT = 90220;

    /**
     * 30241 maps to SVCSendSms and ACKSendSms. It is not in mSendMessageCmds, so
     * isSendMessageCmd(30241) is false, while 30201 next to it returns true.
     */
    public static final int CMD_SEND_SMS_MSG_V5 = 30241;
    /**
     * Registered with CreateQRCodeReq and CreateQRCodeRsp.
     */
    public static final int CMD_CREATE_QRCODE_RECORD = 20211;

    /**
     * Maps to SVCSendMsg and ACKSendMsg. getCmdFromProtoEntity on an SVCSendMsg instance returns
     * 30201, and 30201 is in mSendMessageCmds.
     */
    public static final int CMD_SEND_MSG_V5 = 30201;


    /**
     * 30256 pairs SVCSendPublicMsg with ACKSendPublicMsg and is a send-message code. 90121 below
     * is registered with BNPublicPlatformMsgV5ReqArgs alone.
     */
    public static final int CMD_SEND_PUBLIC_MSG_V5 = 30256;
    public static final int CMD_BN_PUBLIC_PLATFORM_MSG = 90121;

    /**
     * Maps to GetIsBuddyReqArgs and GetIsBuddyRspArgs.
     */
    public static final int CMD_GET_IS_BUDDY = 20129;


    /**
     * The blacklist codes are registered as follows: 20101 with AddToBlacklistV5ReqArgs and its
     * RspArgs, 20102 with RemoveFromBlacklistV5ReqArgs and its RspArgs, and 20210 with
     * GetBlackListRequest and ACK_GetBlackListResponse. 90203 is registered with
     * NTF_BlackListChange and no response class.
     */
    public static final int CMD_REMOVE_FROM_BLACKLIST = 20102;

    public static final int CMD_GET_BLACKLIST = 20210;

    /**
     * Registered with BNAddBuddyApplicationV5ReqArgs only.
     */
    public static final int CMD_BN_ADD_BUDDY_APPLICATION = 90106;


    /**
     * 30101 (SendOfflineV5ReqArgs) and 30103 (SendSMSV5ReqArgs) both have response classes, and
     * both are in mSendMessageCmds.
     */
    public static final int CMD_SEND_OFFLINE_V5 = 30101;

    public static final int CMD_SEND_SMS_V5 = 30103;
    /**
     * 30116 maps to SSDeleteScheduleSmsV5ReqArgs and its RspArgs, and 30113 below maps to
     * SSSetScheduleSmsV5ReqArgs and its RspArgs. Neither schedule code is a send-message code.
     */
    public static final int CMD_DELETE_TIMER_SMS = 30116;
    /**
     * 40104 pairs DGSendMessageReqArgs with DGSendMessageRspArgs and is in mSendMessageCmds. 40162
     * next to it maps to PGSendSmsV5ReqArgs and its RspArgs but is not in that list, so
     * isSendMessageCmd(40162) is false.
     */
    public static final int CMD_DG_SEND_MESSAGE = 40104;
    public static final int CMD_PG_SEND_SMS = 40162;
    public static final int CMD_SET_SCHEDULE_SMS = 30113;

    /**
     * Both multimedia sends, 40115 (DGSendMultimediaReqArgs) and 40163 (PGSendMultimediaReqArgs),
     * are in mSendMessageCmds and have response classes.
     */
    public static final int CMD_DG_SEND_MULTIMEDIA = 40115;
    public static final int CMD_PG_SEND_MULTIMEDIA = 40163;

    /**
     * Maps to PublicPlatformMsgV5ReqArgs and its RspArgs, and is a send-message code.
     */
    public static final int CMD_PUBLIC_PLATFORM_MSG_V5 = 30107;

    /**
     * Registered with GetVersionsRequest and ACK_GetVersions. These protocol messages are
     * unrelated to the version-string table that loadVersion fills.
     */
    public static final int CMD_ACK_GET_VERSIONS = 20201;

    /**
     * 40164 (PGSendImageReqArgs) and 40114 (DGSendImageReqArgs, further down) are both
     * send-message codes.
     */
    public static final int CMD_PG_SEND_IMAGE = 40164;
    /**
     * Registered with ContactOnlineStatusNotifyV5ReqArgs, a class from the user package, and no
     * response class.
     */
    public static final int CMD_BN_CONTACT_ONLINESTATUS_NOTIFY = 90126;

    /**
     * One of the three codes isPresenceResponseCmd accepts; it is registered with
     * BNPGPresenceChangedV5ReqArgs only.
     */
    public static final int CMD_BN_PG_PRESENCE_CHANGED = 90190;
    /**
     * Maps to BNContactListInfoChangedReqArgs only.
     */
    public static final int CMD_BN_CONTACTLISTINFO_CHANGED = 90201;

    /**
     * Registered with BNDGGroupDeletedReqArgs only.
     */
    public static final int CMD_BN_DG_GROUP_DELETED = 90152;
    /**
     * Registered with NTF_BecomeBuddyNotify only.
     */
    public static final int CMD_BECOME_BUDDY = 90210;
    public static final int CMD_BN_CLOUD_NOTIFY = 90207; // /*受端通知*/
    /**
     * Private, so it is visible only in this class. The static initializer registers 40111 with
     * DGUpdatePersonalInfoReqArgs and its RspArgs using the literal number, not this name.
     */
    private static final int CMD_DG_UPDATE_PERSONAL_INFO = 40111;
    public static final int CMD_DG_SEND_IMAGE = 40114;
    /**
     * Unlike the 90xxx codes, 40203 is registered with both DGGetGroupMembersTopReqArgs and
     * DGGetGroupMembersTopRspArgs, so it has a response class. 40204, 40207 and 40208 follow the
     * same pattern.
     */
    public static final int CMD_BN_DG_GET_GROUP_MEMBERS_TOP = 40203;
    /**
     * Registered with BNPCActiveChangeArgs only.
     */
    public static final int CMD_BN_PCACTIVE_CHANGE = 90124;

    /**
     * 90156 maps to BNDGPropertyChangedReqArgs and 90154 to BNDGJoinGroupReqArgs, each without a
     * response class.
     */
    public static final int CMD_BN_DG_PROPERTY_CHANGED = 90156;

    public static final int CMD_BN_DG_JOIN_GROUP = 90154;
    /**
     * 90168 maps to BNAsynPGUpdatePersonalInfoV5ReqArgs and 90165 to
     * BNAsynPGInviteJoinGroupV5ReqArgs; neither has a response class.
     */
    public static final int CMD_BN_ASYN_PG_UPDATE_PERSONAL_INFO = 90168;
    public static final int CMD_BN_ASYN_PG_INVITE_JOIN_GROUP = 90165;
    /**
     * 90162 is registered with BNAsynPGGetGroupInfoV5ReqArgs, and isPresenceResponseCmd accepts
     * it.
     */
    public static final int CMD_BN_ASYN_PG_INVITE_JOIN_GROUP_RESULT = 90162;
    /**
     * The home-network codes 50120 to 50129 each pair a V5 request class with a response class,
     * for example 50120 with OpenHomeNetWorkV5ReqArgs and OpenHomeNetWorkV5RspArgs. 50122 is not
     * registered.
     */
    public static final int CMD_HN_OPEN_HOMENET = 50120;
    public static final int CMD_JN_APPLY_JOIN = 50121;
    public static final int CMD_INVITE_HOMENETWORK_MEMBER = 50124;

    public static final int CMD_ADD_TO_BLACKLIST = 20101;
    /**
     * Request and response pair PGGetGroupMembersTopReqArgs and PGGetGroupMembersTopRspArgs.
     */
    public static final int CMD_BN_PG_GET_GROUP_MEMBERS_TOP = 40207;

    /**
     * 40206 maps to PGGetGroupInfoDataReqArgs and 40205 to PGGetGroupListInfoReqArgs, each with
     * its RspArgs class.
     */
    public static final int CMD_PG_GET_GROUP_INFO_DATA = 40206;
    public static final int CMD_PG_GET_GROUP_LIST_INFO = 40205;
    public static final int CMD_BLACKLIST_CHANGE = 90203;


    /**
     * Registered with SVCNewMsgNotify only; isMessageNotify accepts it.
     */
    public static final int CMD_BN_NEW_MESSAGE_NOTIFICATION = 30211;

    /**
     * 20132 pairs CheckUserMediaxStatusV5ReqArgs with its RspArgs. 20131
     * (CMD_CHECKUSER_VOIP_STATUS) does the same with the CheckUserVoipStatusV5 classes.
     */
    public static final int CMD_CHECKUSER_MEDIAX_STATUS = 20132;

    /**
     * 90123 maps to MMInviteMultiVideoReqArgs, a multimedia-package class, with no response. 90122
     * (CMD_BN_MULTI_VIDEO) maps to BNMMMultiVideoReq in the same way.
     */
    public static final int CMD_BN_INVITE_MULTI_VIDEO = 90123;

    public static final int CMD_DELETE_HOMENET_MEMBER = 50125;

    /**
     * Registered with BNPGJoinGroupV5ReqArgs only.
     */
    public static final int CMD_BN_PG_JOIN_GROUP = 90182;

    /**
     * 50123 maps to GetHomeNetworkListV5ReqArgs and GetHomeNetworkListV5RspArgs, so unlike the
     * 90xxx codes it has a response class.
     */
    public static final int CMD_BN_GET_LIST = 50123;

    /**
     * 90189, 90188 and 90187 map to BNPGPermissionChangedV5ReqArgs, BNPGNewDeleteReqArgs and
     * BNPGNewAddReqArgs, each with no response class.
     */
    public static final int CMD_BN_PG_PERMISSION_CHANGE = 90189;

    public static final int CMD_BN_PG_NEW_GROUP_DELETE = 90188;

    public static final int CMD_BN_PG_NEW_GROUP_ADD = 90187;

    /**
     * Registered with UASAVByeReqArgs and no response. It is one of the eight codes
     * isReceiverMsgCmd accepts.
     */
    public static final int CMD_UAS_AV_BYE = 50137;

    public static final int CMD_DISCARD_HOMENETWORK = 50126;

    /**
     * Registered with NTFOpSysMsgVersion only; isMessageNotify accepts it.
     */
    public static final int CMD_BN_SYSPUBLICPLATFORMMSG_VERSION = 30231;

    public static final int CMD_EXIT_HOMENETWORK = 50127;

    /**
     * Registered with BNAsynOverJoinDGGroupLimitRequest only.
     */
    public static final int CMD_BN_ASYN_OverJoinDGGroupLimitChanged = 90196;

    /**
     * 30258 (SVCSendPGMsg and ACKSendPGMsg) and 30255 (SVCSendDGMsg and ACKSendDGMsg) are both
     * send-message codes.
     */
    public static final int CMD_SEND_PG_MSG_V5 = 30258;

    /**
     * Registered with UASAVCancelReqArgs and no response; isReceiverMsgCmd accepts it.
     */
    public static final int CMD_BN_AV_CANCEL_SESSION = 50139;

    /**
     * 30254 maps to PGSendSMSArgs and PGSendSMSRespArgs from the sms package. It is a separate
     * code from 40162, which maps to PGSendSmsV5ReqArgs.
     */
    public static final int CMD_SEND_PG_SMS = 30254;

    public static final int CMD_UPDATE_DHQLW_CHARGETYPE = 50128;
    public static final int CMD_DG_SEND_SHARE_CONTENT = 40113;
    /**
     * 30212 pairs SVCIsExistUnReadMsg with ACKIsExistUnReadMsg.
     */
    public static final int CMD_ISEXIST_UNREADMSG = 30212;
    public static final int CMD_SEND_DG_MSG_V5 = 30255;

    /**
     * 30213 pairs SVCGetMsg with ACKGetMsg. 30230 maps to PublicPlatFormProxyReq and
     * PublicPlatFormProxyRsp.
     */
    public static final int CMD_GET_MESSAGE = 30213;
    public static final int CMD_GET_MESSAGE_PUBLIC = 30230;

    public static final int CMD_GET_DHQLW_CHARGETYPE = 50129;
    /**
     * 20212 is registered with SubscribeServiceReqArgs and SubscribeServiceResponse, and 20215
     * with UnSubscribeServiceReqArgs and UnSubscribeServiceResponse. 90207 is registered with
     * SubscribeServiceNotifyReqArgs and no response.
     */
    public static final int CMD_OPEN_CLOUD_RECORD = 20212;

    public static final int CMD_CLOSED_CLOUD_RECORD = 20215;

    /**
     * 30214 (SVCSetMsgSend and ACKSetMsgSend) and 30215 (SVCSetMsgRead and ACKSetMsgRead) are
     * request and response pairs. 30216 is registered with SVCSetMsgReadBN alone, and
     * isMessageNotify accepts it.
     */
    public static final int CMD_SET_MESSAGE_SENDED = 30214;

    public static final int CMD_SET_MESSAGE_READED = 30215;

    public static final int CMD_BN_SET_MESSAGE_READED = 30216;

    /**
     * Maps to SmsInviteUserBackV5ReqArgs and its RspArgs.
     */
    public static final int CMD_SMS_INVITE_BACK = 20130;

    /**
     * Registered with BNAVAnswerV5ReqArgs only; it is in the isReceiverMsgCmd set.
     */
    public static final int CMD_BN_AV_ANSWER = 50133;

    public static final int CMD_CHECKUSER_VOIP_STATUS = 20131;

    /**
     * 30220 pairs SVCSetMsgStatusSendOK with ACKSetMsgStatusSendOK and is the last entry added to
     * mSendMessageCmds.
     */
    public static final int CMD_SVC_SET_MSG_STATUS_SEND_OK = 30220;

    /**
     * Registered with UASAVKeepaliveReqArgs only; it is in the isReceiverMsgCmd set.
     */
    public static final int CMD_BN_AV_KEEP_ALIVE = 50141;

    /**
     * 90193 maps to BNPGReceiveShareMultimediaReqArgs and 90102 to BNMMCreateConvReqArgs; neither
     * has a response class.
     */
    public static final int CMD_BN_PG_RECEIVE_SHARE_MULTIMEDIA = 90193;
    public static final int CMD_BN_MM_CREATE_CONV = 90102;

    /**
     * Registered with BNDGExitGroupReqArgs only.
     */
    public static final int CMD_BN_DG_EXIT_GROUP = 90151;

    /**
     * Registered with BNAVReqArgs only; it is in the isReceiverMsgCmd set.
     */
    public static final int CMD_BN_AV_RESPONSE = 50144;

    /**
     * Registered with BNAVInviteV5ReqArgs only. The neighbouring 50130, which has no constant
     * here, pairs AVInviteV5ReqArgs with AVInviteV5RspArgs.
     */
    public static final int CMD_BN_AV_INVITE = 50131;

    public static final int CMD_BN_DG_GET_GROUP_ALL_MEMBERS = 40204;

    /**
     * 50143 is the only code in the isReceiverMsgCmd set that has a response class: it is
     * registered with UASAVUdpBindReqArgs and UASAVUdpBindRspArgs.
     */
    public static final int CMD_BN_AV_BIND_FAILED = 50143;

    /**
     * Maps to SendGroupSMSV5ReqArgs and its RspArgs, and is a send-message code. 90110
     * (CMD_BN_SEND_GROUP_SMS) maps to BNSendGroupSMSV5ReqArgs alone.
     */
    public static final int CMD_SEND_BULK_SMS_V5 = 30242;

    public static final int CMD_BN_MULTI_VIDEO = 90122;

    /**
     * Registered with BNPGReceiveShareContentRequest only.
     */
    public static final int CMD_BN_PG_RECEIVE_SHARE_CONTENT = 90194;

    /**
     * Registered with BNAVAckV5ReqArgs only and in the isReceiverMsgCmd set. 50134, by contrast,
     * pairs AVAckV5ReqArgs with AVAckV5RspArgs.
     */
    public static final int CMD_BN_AV_ACK = 50135;

    /**
     * Request and response pair PGGetGroupOfflineNotifyV5ReqArgs and
     * PGGetGroupOfflineNotifyV5RspArgs.
     */
    public static final int CMD_PG_GET_GROUP_OFFLINE_NOTIFY = 40210;
    /**
     * 20133 has a response class: it is registered with CreateScheduleConferenceV5ReqArgs and
     * CreateScheduleConferenceV5RspArgs.
     */
    public static final int CMD_BN_CREATE_CONFERENCE = 20133;
    /**
     * 40161 pairs PGUACMsgV5ReqArgs with PGUACMsgV5RspArgs and is in mSendMessageCmds.
     */
    public static final int CMD_PG_UAC_MSG = 40161;
    public static final int CMD_BN_PG_INVITE_JOIN_RESULT = 90181;
    /**
     * 40202 maps to DGGetOfflineNotifyReqArgs and 40201 to DGGetGroupListInfoReqArgs, each with
     * its RspArgs class.
     */
    public static final int CMD_GET_DG_OFFLINE_NOTIFY = 40202;
    public static final int CMD_GET_DG_GROUP_LIST = 40201;
    public static final int CMD_BN_PG_EXIT_GROUP = 90177;
    public static final int CMD_BN_PG_INVITE_JOIN_GROUP = 90180;

    /**
     * Registered with NtfOpListInfoChanged from the roaming package, with no response class.
     */
    public static final int CMD_PUBLICK_PLATFORM_LIST_CHANGED = 90206;
    public static final int CMD_BN_APPROVE_INVITE_JOIN = 90174;

    /**
     * Registered with BNRegistrationReqArgs only.
     */
    public static final int CMD_BN_REGISTRATION = 90209;

    /**
     * 90192 (BNPGGroupListV5ReqArgs) is in the isPresenceResponseCmd set. 90205 below maps to
     * BNPGGroupListInfoChangedReqArgs and is not in that set.
     */
    public static final int CMD_BN_PG_GROUP_LIST = 90192;
    public static final int CMD_BN_PG_GROUP_LIST_INFO_CHANGED = 90205;

    /**
     * Registered with BNAsynDGGroupListInfoChangedReqArgs only.
     */
    public static final int CMD_BN_ASYN_DGGroupListInfoChanged = 90204;

    /**
     * 50105 (MMSendFinishReqArgs) and 50102 (MMFinishDownloadReqArgs) each have a response class.
     * Both are in mSendMessageCmds, along with 50101 (MMCreateConvReqArgs).
     */
    public static final int CMD_MM_SEND_FINISH = 50105;

    public static final int CMD_MM_FINISH_DOWNLOAD = 50102;

    /**
     * 90178 and 90176 map to BNPGGroupDeletedV5ReqArgs and BNPGDeleteMemberV5ReqArgs, with no
     * response class.
     */
    public static final int CMD_BN_PG_GROUP_DELETE = 90178;

    public static final int CMD_BN_PG_DELETE_MEMBER = 90176;

    /**
     * Registered with BNApplyGroupReqArgs only.
     */
    public static final int CMD_BN_APPLY_GROUP = 90172;

    public static final int CMD_MM_CREATE_CONV = 50101;

    public static final int CMD_BN_SEND_GROUP_SMS = 90110;

    /**
     * 90218 is registered with BNKbNotifyV502RepArgs and no response class. Even so,
     * isNeedSocketConnectCmd accepts it alongside the request and response codes 10202, 10104,
     * 10208 and 10210.
     */
    public static final int CMD_NTF_CREDENTIAL = 90218;

    /**
     * Registered with BNPGApproveResultReqArgs only.
     */
    public static final int CMD_BN_PG_APPROVE_RESULT = 90175;

    /**
     * Registered with BNDGInviteJoinGroupReqArgs only.
     */
    public static final int CMD_BN_DG_INVITE_JOIN_GROUP = 90153;

    /**
     * Request and response pair PGGetGroupMembersAllReqArgs and PGGetGroupMembersAllRspArgs.
     */
    public static final int CMD_BN_PG_GET_GROUP_ALL_MEMBERS = 40208;

    /**
     * Registered with BNPGReceiveMessageV5ReqArgs only.
     */
    public static final int CMD_BN_PG_RECEIVE_MESSAGE = 90191;

    /**
     * Registered with BNGroupInfoChangedReqArgs only.
     */
    public static final int CMD_BN_CONTACTGROUPINFO_CHANGED = 90202;

    /**
     * 30217 is registered with SVCSetFileDownloaded and ACKSetFileDownloaded, so lookups by this
     * constant return those class names.
     */
    public static final int CMD_BN_NOTIFY_SERVER_STATE = 30217;

    /**
     * loadType or loadVersion fills these four tables in pairs, one map for each direction. They
     * must be declared above the static block, because static initializers run in source order. A
     * map declared below the block would still be null when loadType runs, and the call would fail
     * with NullPointerException.
     */
    private static final HashMap<String, Integer> mTypeToTypeIdMap = new HashMap<String, Integer>();
    private static final HashMap<Integer, String> mTypeIdToTypeMap = new HashMap<Integer, String>();
    private static final HashMap<String, Integer> mVersionToVersionIdMap = new HashMap<String, Integer>();
    private static final HashMap<Integer, String> mVersionIdToVersionMap = new HashMap<Integer, String>();

    /**
     * Holds the fully qualified class names of a command's request and response messages; rsp is
     * null for codes registered without a response class. Because Args is private, code outside
     * ClientInfoMap reads these names through getReqProtoEntityFromCmd and
     * getRspProtoEntityFromCmd.
     */
    private static class Args {
        String req;
        String rsp;

        private Args(String req, String rsp) {
            this.req = req;
            this.rsp = rsp;
        }
    }

    /**
     * Keyed by command code. A second loadCmd with the same code replaces the first entry, as
     * happens with the two 60204 registrations, which use identical classes. The final modifier
     * fixes only the reference, not the map's contents.
     */
    public static final HashMap<Integer, Args> mCmdToProtoEntity = new HashMap<Integer, Args>();

    /**
     * Reverse index from request class name to code, used by getCmdFromProtoEntity. Only request
     * names are keys; response classes are not. When one request class is registered under two
     * codes, the later call wins, so AddBuddyV5ReqArgs maps to 20206 rather than 20103.
     */
    public static final HashMap<String, Integer> mReqProtoEntityToCmd = new HashMap<String, Integer>();

    /**
     * Twenty codes checked by isSendMessageCmd; each is also registered in mCmdToProtoEntity with
     * both a request and a response class. Because this is an ArrayList, each membership test is a
     * linear scan.
     */
    public static final ArrayList<Integer> mSendMessageCmds = new ArrayList<Integer>();

    static {
        // Client types get ids 1 to 41 in order. loadType writes both directions, so
        // getTypeIdFromType("IPAD") is 28 and getTypeFromTypeId(28) is "IPAD".
        loadType("PC", 1);
        loadType("SMARTPHONE", 2);
        loadType("POCKETPC", 3);
        loadType("SYMBIAN", 4);
        loadType("J2ME", 5);
        loadType("WAP", 6);
        loadType("WEB", 7);
        loadType("WV", 8);
        loadType("POC", 9);
        loadType("SYMBIANR1", 10);
        loadType("J2MER1", 11);
        loadType("LINUXMOTO", 12);
        loadType("SMS", 13);
        loadType("OMS", 14);
        loadType("IPHONE", 15);
        loadType("ANDROID", 16);
        loadType("MTKVRE", 17);
        loadType("MTKMYTHROAD", 18);
        loadType("MTKDALOADER", 19);
        loadType("MTKMORE", 20);
        loadType("ROBOT", 21);
        loadType("BLACKBERRY", 22);
        loadType("PCGAME", 23);
        loadType("WEBGAME", 24);
        loadType("PCMUSIC", 25);
        loadType("PCSMART", 26);
        loadType("WEBBAR", 27);
        loadType("IPAD", 28);
        loadType("WEBUNION", 29);
        loadType("MTKMEX", 30);
        loadType("MTKSXM", 31);
        loadType("MTK", 32);
        loadType("EANDROID", 33);
        loadType("ESYMBIAN", 34);
        loadType("EIPHONE", 35);
        loadType("WINPHONE", 36);
        loadType("WIN8", 37);
        loadType("PCMAC", 38);
        loadType("SMSDEP", 39);
        loadType("SMSBP", 40);
        loadType("LAUNCHER", 41);

        // Adds this client's own type name at id 42, the next id after LAUNCHER at 41.
        loadType(CLIENT_TYPE, 42);

        // Version strings 5.0 to 5.9 take ids 1 to 10, so getVersionIdFromVersion("5.3") is 4.
        loadVersion("5.0", 1);
        loadVersion("5.1", 2);
        loadVersion("5.2", 3);
        loadVersion("5.3", 4);
        loadVersion("5.4", 5);
        loadVersion("5.5", 6);
        loadVersion("5.6", 7);
        loadVersion("5.7", 8);
        loadVersion("5.8", 9);
        loadVersion("5.9", 10);
        // The 1.x and 2.x strings use separate id ranges: 1.0 and 1.1 are 99 and 100, and 2.0 to
        // 2.8 are 200 to 208. Ids in between, such as 11 or 150, have no entry, and
        // getVersionFromVersionId returns null for them.
        loadVersion("1.0", 99);
        loadVersion("1.1", 100);
        loadVersion("2.0", 200);
        loadVersion("2.1", 201);
        loadVersion("2.2", 202);
        loadVersion("2.3", 203);
        loadVersion("2.4", 204);
        loadVersion("2.5", 205);
        loadVersion("2.6", 206);
        loadVersion("2.7", 207);
        loadVersion("2.8", 208);

        // Each loadCmd stores the request and response class names under the code and indexes the
        // request name back to the code. Order matters only where a code or a request class
        // repeats, because the later call overwrites the earlier mapping.
        loadCmd(10101, GetNavInfoV5ReqArgs.class, GetNavInfoV5RspArgs.class);
        loadCmd(10202, Reg2V502ReqArgs.class, Reg2V502RspArgs.class);
        loadCmd(10203, KeepAliveReqArgs.class, KeepAliveRspArgs.class);
        loadCmd(10104, Reg3V5ReqArgs.class, Reg3V5RspArgs.class);
        loadCmd(10205, UnRegRepArgs.class, UnRegRspArgs.class);
        loadCmd(10208, GetSmsCodeV5ReqArgs.class, GetSmsCodeV5RspArgs.class);
        loadCmd(10209, ChangeKeyV502RegArgs.class, ChangeKeyV502RspArgs.class);
        loadCmd(10210, GetSessionIdV502ReqArgs.class, GetSessionIdV502RspArgs.class);
        // A code may be registered with a null response class, as here. getRspProtoEntityFromCmd
        // then returns null even though hasCmd(90218) is true.
        loadCmd(90218, BNKbNotifyV502RepArgs.class, null);
        loadCmd(10212, KickEndpointReqArgs.class, KickEndpointRspArgs.class);

        loadCmd(20101, AddToBlacklistV5ReqArgs.class, AddToBlacklistV5RspArgs.class);
        loadCmd(20102, RemoveFromBlacklistV5ReqArgs.class, RemoveFromBlacklistV5RspArgs.class);
        // AddBuddyV5ReqArgs is registered here under 20103 and again under 20206 below.
        // mCmdToProtoEntity keeps both codes, but the reverse index keeps only 20206.
        loadCmd(20103, AddBuddyV5ReqArgs.class, AddBuddyV5RspArgs.class);
        loadCmd(20207, DelBuddyV5ReqArgs.class, DelBuddyV5RspArgs.class);
        loadCmd(20105, ContactRequestV5ReqArgs.class, ContactRequestV5RspArgs.class);
        loadCmd(20106, CreateBuddyListV5ReqArgs.class, CreateBuddyListV5RspArgs.class);
        loadCmd(20107, DeleteBuddyListV5ReqArgs.class, DeleteBuddyListV5RspArgs.class);
        loadCmd(20108, SetBuddyListInfoV5ReqArgs.class, SetBuddyListInfoV5RspArgs.class);
        loadCmd(20109, AddChatFriendV5ReqArgs.class, AddChatFriendV5RspArgs.class);
        loadCmd(20110, DeleteChatFriendV5ReqArgs.class, DeleteChatFriendV5RspArgs.class);
        loadCmd(20111, GetContactInfosV5ReqArgs.class, GetContactInfosV5RspArgs.class);
        loadCmd(20113, InviteUserReqArgs.class, InviteUserRspArgs.class);
        loadCmd(20114, PermissionRequestV5ReqArgs.class, PermissionRequestV5RspArgs.class);
        loadCmd(20115, PermissionResponseV5ReqArgs.class, PermissionResponseV5RspArgs.class);
        loadCmd(20117, SetContactInfoV5ReqArgs.class, SetContactInfoV5RspArgs.class);
        loadCmd(20202, AddProfileInfoReqArgs.class, AddProfileInfoRspArgs.class);
        loadCmd(20119, SetUserInfoV5ReqArgs.class, SetUserInfoV5RspArgs.class);
        // Second registration of AddBuddyV5ReqArgs. Because it runs after 20103,
        // getCmdFromProtoEntity on an AddBuddyV5ReqArgs instance returns 20206.
        loadCmd(20206, AddBuddyV5ReqArgs.class, AddBuddyV5RspArgs.class);
        loadCmd(20205, GetContactInfoV5Req.class, GetContactInfoV5Rsp.class);
        loadCmd(20208, GetContactInfoOnLineStatusV5ReqArgs.class,
                GetContactInfoOnLineStatusV5RspArgs.class);
        loadCmd(20122, GetPubPlatformListReqArgs.class, GetPubPlatformListRspArgs.class);
        loadCmd(20124, UploadAddressBookReqArgs.class, UploadAddressBookRspArgs.class);
        loadCmd(20126, GetSOPListV5ReqArgs.class, GetSOPListV5RspArgs.class);
        loadCmd(20127, SetAddressBookInfoReqArgs.class, SetAddressBookInfoRspArgs.class);
        loadCmd(20129, GetIsBuddyReqArgs.class, GetIsBuddyRspArgs.class);
        loadCmd(20130, SmsInviteUserBackV5ReqArgs.class, SmsInviteUserBackV5RspArgs.class);

        loadCmd(30101, SendOfflineV5ReqArgs.class, SendOfflineV5RspArgs.class);
        loadCmd(30242, SendGroupSMSV5ReqArgs.class, SendGroupSMSV5RspArgs.class);
        loadCmd(30103, SendSMSV5ReqArgs.class, SendSMSV5RspArgs.class);
        loadCmd(30105, OpenPublicPlatformV5ReqArgs.class, OpenPublicPlatformV5RspArgs.class);
        loadCmd(30106, ClosePublicPlatformV5ReqArgs.class, ClosePublicPlatformV5RspArgs.class);
        loadCmd(30107, PublicPlatformMsgV5ReqArgs.class, PublicPlatformMsgV5RspArgs.class);
        loadCmd(30108, ReceiveMessageResponseReqArgs.class, ReceiveMessageResponseRspArgs.class);
        loadCmd(30109, RichTextInfoV5ReqArgs.class, RichTextInfoV5RspArgs.class);
        loadCmd(30201, SVCSendMsg.class, ACKSendMsg.class);
        loadCmd(30241, SVCSendSms.class, ACKSendSms.class);
        loadCmd(30258, SVCSendPGMsg.class, ACKSendPGMsg.class);
        loadCmd(30255, SVCSendDGMsg.class, ACKSendDGMsg.class);
        loadCmd(30256, SVCSendPublicMsg.class, ACKSendPublicMsg.class);
        // Like every 90xxx code, 30211 here and 30231 and 30216 just below are registered with
        // only a request class.
        loadCmd(30211, SVCNewMsgNotify.class, null);
        loadCmd(30231, NTFOpSysMsgVersion.class, null);
        loadCmd(30212, SVCIsExistUnReadMsg.class, ACKIsExistUnReadMsg.class);
        loadCmd(30213, SVCGetMsg.class, ACKGetMsg.class);
        loadCmd(30214, SVCSetMsgSend.class, ACKSetMsgSend.class);
        loadCmd(30230, PublicPlatFormProxyReq.class, PublicPlatFormProxyRsp.class);
        loadCmd(30215, SVCSetMsgRead.class, ACKSetMsgRead.class);
        loadCmd(30216, SVCSetMsgReadBN.class, null);
        loadCmd(30217, SVCSetFileDownloaded.class, ACKSetFileDownloaded.class);
        loadCmd(30252, RoamingMessageByOrderArgs.class, RoamingMessageByOrderRespArgs.class);
        loadCmd(30253, DeleteRoamingMessageArgs.class, DeleteRoamingMessageRespArgs.class);
        loadCmd(20215, UnSubscribeServiceReqArgs.class, UnSubscribeServiceResponse.class);
        loadCmd(90207, SubscribeServiceNotifyReqArgs.class, null);
        loadCmd(30110, GetLastHistoryMsgV5ReqArgs.class, GetLastHistoryMsgV5RspArgs.class);
        loadCmd(30112, SetSessionStatusV5ReqArgs.class, SetSessionStatusV5RspArgs.class);

        loadCmd(40101, DGCreateGroupReqArgs.class, DGCreateGroupRspArgs.class);
        loadCmd(40102, DGInviteJoinGroupReqArgs.class, DGInviteJoinGroupRspArgs.class);
        loadCmd(40103, DGQuitGroupReqArgs.class, DGQuitGroupRspArgs.class);
        loadCmd(40104, DGSendMessageReqArgs.class, DGSendMessageRspArgs.class);
        loadCmd(40109, DGUpdateGroupInfoReqArgs.class, DGUpdateGroupInfoRspArgs.class);
        loadCmd(40111, DGUpdatePersonalInfoReqArgs.class, DGUpdatePersonalInfoRspArgs.class);
        loadCmd(40113, DGSendShareContentReqArgs.class, DGSendShareContentRspArgs.class);
        loadCmd(40114, DGSendImageReqArgs.class, DGSendImageRspArgs.class);
        loadCmd(40115, DGSendMultimediaReqArgs.class, DGSendMultimediaRspArgs.class);

        loadCmd(40121, PGGroupInfoV5ReqArgs.class, PGGroupInfoV5RspArgs.class);
        loadCmd(40123, PGSearchGroupV5ReqArgs.class, PGSearchGroupV5RspArgs.class);
        loadCmd(40124, PGCreateGroupReqArgs.class, PGCreateGroupRspArgs.class);
        loadCmd(40125, PGDeleteGroupV5ReqArgs.class, PGDeleteGroupV5RspArgs.class);
        loadCmd(40126, PGUpdateGroupInfoReqArgs.class, PGUpdateGroupInfoRspArgs.class);
        loadCmd(40141, PGApplyGroupV5ReqArgs.class, PGApplyGroupV5RspArgs.class);
        loadCmd(40146, PGHandleApplicationV5ReqArgs.class, PGHandleApplicationV5RspArgs.class);
        loadCmd(40147, PGHandleInviteJoinGroupV5ReqArgs.class, PGHandleInviteJoinGroupV5RspArgs.class);
        loadCmd(40148, PGInviteJoinGroupV5ReqArgs.class, PGInviteJoinGroupV5RspArgs.class);
        loadCmd(40149, PGQuitGroupV5ReqArgs.class, PGQuitGroupV5RspArgs.class);
        loadCmd(40150, PGUpdatePersonalInfoV5ReqArgs.class, PGUpdatePersonalInfoV5RspArgs.class);
        loadCmd(40161, PGUACMsgV5ReqArgs.class, PGUACMsgV5RspArgs.class);
        loadCmd(40162, PGSendSmsV5ReqArgs.class, PGSendSmsV5RspArgs.class);
        loadCmd(40163, PGSendMultimediaReqArgs.class, PGSendMultimediaRspArgs.class);
        loadCmd(40164, PGSendImageReqArgs.class, PGSendImageRspArgs.class);

        // PUBLIC PLAT
        loadCmd(60204, OpReq.class, OpRsp.class);
        loadCmd(60202, SetOpUserPushConfigReq.class, SetOpUserPushConfiRsp.class);

        // Multimedia
        loadCmd(50101, MMCreateConvReqArgs.class, MMCreateConvRspArgs.class);
        loadCmd(50102, MMFinishDownloadReqArgs.class, MMFinishDownloadRspArgs.class);
        loadCmd(50103, MMRequireDataReqArgs.class, MMRequireDataRspArgs.class);
        loadCmd(50104, MMSendDataReqArgs.class, MMSendDataRspArgs.class);
        loadCmd(50105, MMSendFinishReqArgs.class, MMSendFinishRspArgs.class);

        // multi video
        loadCmd(50111, MMStartMultiVideoReq.class, MMStartMultiVideoRsp.class);
        loadCmd(50112, MMRegMultiVideoReq.class, MMRegMultiVideoRsp.class);
        loadCmd(50113, MMInviteMultiVideoBuddyReq.class, MMInviteMultiVideoBuddyRsp.class);
        loadCmd(50114, MMByeMultiVideoReq.class, MMByeMultiVideoRsp.class);
        loadCmd(50115, MMOPMultiVideoReq.class, MMOPMultiVideoRsp.class);
        loadCmd(50116, MMInviteMultiVideoDialogReqArgs.class, MMInviteMultiVideoDialogRspArgs.class);
        loadCmd(50117, GetIMSPasswordReqArgs.class, GetIMSPasswordRspArgs.class);
        loadCmd(50118, GetImsBalanceReqArgs.class, GetImsBalanceRspArgs.class);
        loadCmd(20212, SubscribeServiceReqArgs.class, SubscribeServiceResponse.class);
        loadCmd(30254, PGSendSMSArgs.class, PGSendSMSRespArgs.class);
        // schedule sms
        loadCmd(30113, SSSetScheduleSmsV5ReqArgs.class, SSSetScheduleSmsV5RspArgs.class);
        loadCmd(30114, SSGetScheduleSmsListV5ReqArgs.class, SSGetScheduleSmsListV5RspArgs.class);
        loadCmd(30115, SSGetScheduleSmsV5ReqArgs.class, SSGetScheduleSmsV5RspArgs.class);
        loadCmd(30117, SSUpdateScheduleSmsV5ReqArgs.class, SSUpdateScheduleSmsV5RspArgs.class);
        loadCmd(30118, SSQueryScheduleSmsV5ReqArgs.class, SSQueryScheduleSmsV5RspArgs.class);
        loadCmd(30116, SSDeleteScheduleSmsV5ReqArgs.class, SSDeleteScheduleSmsV5RspArgs.class);

        // av voip
        loadCmd(50130, AVInviteV5ReqArgs.class, AVInviteV5RspArgs.class);
        loadCmd(50131, BNAVInviteV5ReqArgs.class, null);
        loadCmd(50132, AVReplyV5ReqArgs.class, AVReplyV5RspArgs.class);
        loadCmd(50133, BNAVAnswerV5ReqArgs.class, null);
        loadCmd(50134, AVAckV5ReqArgs.class, AVAckV5RspArgs.class);
        loadCmd(50136, UACAVByeReqArgs.class, UACAVByeRspArgs.class);
        loadCmd(50137, UASAVByeReqArgs.class, null);
        loadCmd(50142, UACAVUdpBindReqArgs.class, UACAVUdpBindRspArgs.class);
        loadCmd(50143, UASAVUdpBindReqArgs.class, UASAVUdpBindRspArgs.class);

        loadCmd(50138, UACAVCancelReqArgs.class, UACAVCancelRspArgs.class);
        loadCmd(50139, UASAVCancelReqArgs.class, null);

        loadCmd(50140, UACAVKeepaliveReqArgs.class, UACAVCancelRspArgs.class);
        loadCmd(50141, UASAVKeepaliveReqArgs.class, null);

        loadCmd(50135, BNAVAckV5ReqArgs.class, null);

        loadCmd(50144, BNAVReqArgs.class, null);

        loadCmd(20203, GetContactGroupReqArgs.class, GetContactGroupRspArgs.class);
        loadCmd(20204, GetContactListInfoReqArgs.class, GetContactListInfoRspArgs.class);
        loadCmd(20209, GetPersonalOfflineNotifyReq.class, GetPersonalOfflineNotifyRsp.class);

        // Every 90xxx code, in this block and elsewhere in the initializer, is registered with
        // null as its response class, so getRspProtoEntityFromCmd returns null for all of them.
        loadCmd(90102, BNMMCreateConvReqArgs.class, null);
        loadCmd(90103, BNMMSendImageNotifyReqArsg.class, null);
        loadCmd(90104, BNPermissionResponseV5ReqArgs.class, null);
        loadCmd(90105, BNPermissionRequestV5ReqArgs.class, null);
        loadCmd(90106, BNAddBuddyApplicationV5ReqArgs.class, null);
        loadCmd(90108, BNReceiveOfflineV5ReqArgs.class, null);
        loadCmd(90209, BNRegistrationReqArgs.class, null);
        loadCmd(90110, BNSendGroupSMSV5ReqArgs.class, null);
        loadCmd(90111, BNMMSendFinishReqArgs.class, null);
        loadCmd(90112, BNMMSendDataReqArgs.class, null);
        loadCmd(90114, BNSystemMessageReqArgs.class, null);
        loadCmd(90116, BNSystemNotifyReqArgs.class, null);
        loadCmd(90117, BNOperationNotifyReqArgs.class, null);
        loadCmd(90220, BNUpdateEndpointReqArgs.class, null);
        loadCmd(90121, BNPublicPlatformMsgV5ReqArgs.class, null);
        loadCmd(90208, NTFProfileInfoChange.class, null);

        loadCmd(90122, BNMMMultiVideoReq.class, null);
        loadCmd(90123, MMInviteMultiVideoReqArgs.class, null);

        loadCmd(90124, BNPCActiveChangeArgs.class, null);
        loadCmd(90126, ContactOnlineStatusNotifyV5ReqArgs.class, null);

        loadCmd(90151, BNDGExitGroupReqArgs.class, null);
        loadCmd(90152, BNDGGroupDeletedReqArgs.class, null);
        loadCmd(90153, BNDGInviteJoinGroupReqArgs.class, null);
        loadCmd(90154, BNDGJoinGroupReqArgs.class, null);

        loadCmd(90156, BNDGPropertyChangedReqArgs.class, null);

        loadCmd(40203, DGGetGroupMembersTopReqArgs.class, DGGetGroupMembersTopRspArgs.class);
        loadCmd(40204, DGGetGroupAllMembersReqArgs.class, DGGetGroupAllMembersRspArgs.class);

        loadCmd(90162, BNAsynPGGetGroupInfoV5ReqArgs.class, null);
        loadCmd(90165, BNAsynPGInviteJoinGroupV5ReqArgs.class, null);
        loadCmd(90168, BNAsynPGUpdatePersonalInfoV5ReqArgs.class, null);

        loadCmd(90172, BNApplyGroupReqArgs.class, null);

        loadCmd(90174, BNApproveInviteJoinV5ReqArgs.class, null);
        loadCmd(90175, BNPGApproveResultReqArgs.class, null);
        loadCmd(90176, BNPGDeleteMemberV5ReqArgs.class, null);
        loadCmd(90177, BNPGExitGroupV5ReqArgs.class, null);
        loadCmd(90178, BNPGGroupDeletedV5ReqArgs.class, null);
        loadCmd(90180, BNPGInviteJoinGroupV5ReqArgs.class, null);
        loadCmd(90181, BNPGInviteJoinResultV5ReqArgs.class, null);
        loadCmd(90182, BNPGJoinGroupV5ReqArgs.class, null);
        loadCmd(90189, BNPGPermissionChangedV5ReqArgs.class, null);
        loadCmd(90188, BNPGNewDeleteReqArgs.class, null);
        loadCmd(90187, BNPGNewAddReqArgs.class, null);
        loadCmd(90190, BNPGPresenceChangedV5ReqArgs.class, null);
        loadCmd(90191, BNPGReceiveMessageV5ReqArgs.class, null);
        loadCmd(90192, BNPGGroupListV5ReqArgs.class, null);
        loadCmd(90193, BNPGReceiveShareMultimediaReqArgs.class, null);
        loadCmd(90194, BNPGReceiveShareContentRequest.class, null);

        loadCmd(90201, BNContactListInfoChangedReqArgs.class, null);
        loadCmd(90202, BNGroupInfoChangedReqArgs.class, null);

        loadCmd(40207, PGGetGroupMembersTopReqArgs.class, PGGetGroupMembersTopRspArgs.class);
        loadCmd(40208, PGGetGroupMembersAllReqArgs.class, PGGetGroupMembersAllRspArgs.class);

        loadCmd(20133, CreateScheduleConferenceV5ReqArgs.class,
                CreateScheduleConferenceV5RspArgs.class);
        loadCmd(50120, OpenHomeNetWorkV5ReqArgs.class, OpenHomeNetWorkV5RspArgs.class);
        loadCmd(50121, JoinHomeNetWorkV5ReqArgs.class, JoinHomeNetworkV5RspArgs.class);
        loadCmd(50123, GetHomeNetworkListV5ReqArgs.class, GetHomeNetworkListV5RspArgs.class);
        loadCmd(50124, InviteHomeNetworkMemberV5ReqArgs.class, InviteHomeNetworkMemberV5RspArgs.class);
        loadCmd(50125, DeleteHomeNetworkMemberV5ReqArgs.class, DeleteHomeNetworkMemberV5RspArgs.class);
        loadCmd(50126, DiscardHomeNetworkV5ReqArgs.class, DiscardHomeNetworkV5RspArgs.class);
        loadCmd(50127, ExitHomeNetworkV5ReqArgs.class, ExitHomeNetworkV5RspArgs.class);
        loadCmd(50128, UpdateDHQLWChargeTypeV5ReqArgs.class, UpdateDHQLWChargeTypeV5RspArgs.class);
        loadCmd(50129, GetDHQLWChargeTypeV5ReqArgs.class, GetDHQLWChargeTypeV5RspArgs.class);

        loadCmd(90127, BNHistoryContactsV5ReqArgs.class, null);
        loadCmd(90128, BNSessionStatusV5ReqArgs.class, null);
        loadCmd(90206, NtfOpListInfoChanged.class, null);

        loadCmd(60201, GetOPContactListReq.class, GetOPContactListInfoRsp.class);
        // 60204 was already registered above with the same OpReq and OpRsp classes. This call
        // replaces both map entries with equal values, so lookups do not change.
        loadCmd(60204, OpReq.class, OpRsp.class);

        loadCmd(20201, GetVersionsRequest.class, ACK_GetVersions.class);
        loadCmd(20210, GetBlackListRequest.class, ACK_GetBlackListResponse.class);
        loadCmd(90203, NTF_BlackListChange.class, null);
        loadCmd(90210, NTF_BecomeBuddyNotify.class, null);

        loadCmd(40205, PGGetGroupListInfoReqArgs.class, PGGetGroupListInfoRspArgs.class);
        loadCmd(40206, PGGetGroupInfoDataReqArgs.class, PGGetGroupInfoDataRspArgs.class);
        loadCmd(90205, BNPGGroupListInfoChangedReqArgs.class, null);

        // PGGROUP
        loadCmd(40210, PGGetGroupOfflineNotifyV5ReqArgs.class,
                PGGetGroupOfflineNotifyV5RspArgs.class);

        loadCmd(40201, DGGetGroupListInfoReqArgs.class, DGGetGroupListInfoRspArgs.class);
        loadCmd(40202, DGGetOfflineNotifyReqArgs.class, DGGetOfflineNotifyRspArgs.class);

        loadCmd(90204, BNAsynDGGroupListInfoChangedReqArgs.class, null);
        loadCmd(90196, BNAsynOverJoinDGGroupLimitRequest.class, null);
        // create qr code
        loadCmd(20211, CreateQRCodeReq.class, CreateQRCodeRsp.class);
        // voip
        loadCmd(20131, CheckUserVoipStatusV5ReqArgs.class, CheckUserVoipStatusV5RspArgs.class);
        loadCmd(20132, CheckUserMediaxStatusV5ReqArgs.class, CheckUserMediaxStatusV5RspArgs.class);

        loadCmd(30219, NTFHasSendSuccessMsgNotify.class, null);

        loadCmd(30220, SVCSetMsgStatusSendOK.class, ACKSetMsgStatusSendOK.class);

        // Builds the list that isSendMessageCmd searches. add boxes each int to an Integer, and
        // contains in isSendMessageCmd boxes its argument the same way, so codes match by value.
        mSendMessageCmds.add(30101);
        mSendMessageCmds.add(30242);
        mSendMessageCmds.add(30103);
        mSendMessageCmds.add(30107);
        mSendMessageCmds.add(30108);
        mSendMessageCmds.add(40104);
        mSendMessageCmds.add(40113);
        mSendMessageCmds.add(40114);
        mSendMessageCmds.add(40115);
        mSendMessageCmds.add(40161);
        mSendMessageCmds.add(40163);
        mSendMessageCmds.add(40164);
        mSendMessageCmds.add(50101);
        mSendMessageCmds.add(50102);
        mSendMessageCmds.add(50105);
        mSendMessageCmds.add(30201);
        mSendMessageCmds.add(30258);
        mSendMessageCmds.add(30255);
        mSendMessageCmds.add(30256);
        mSendMessageCmds.add(30220);
    }

    /**
     * Writes the pair into both type maps. A repeated name or id would overwrite one direction and
     * leave a stale entry in the other: loading ("X", 16) after ANDROID would make id 16 give "X"
     * while "ANDROID" still gives 16.
     */
    private static void loadType(String type, int typeId) {
        mTypeToTypeIdMap.put(type, typeId);
        mTypeIdToTypeMap.put(typeId, type);
    }

    /**
     * Does the same two-way write as loadType, for version strings; a repeated key would leave the
     * two maps out of step in the same way.
     */
    private static void loadVersion(String version, int versionId) {
        mVersionToVersionIdMap.put(version, versionId);
        mVersionIdToVersionMap.put(versionId, version);
    }

    /**
     * Converts both classes to names with Class.getName, so the tables hold strings rather than
     * Class objects; a null class becomes a null name.
     */
    private static void loadCmd(int cmd, Class<?> reqClass, Class<?> rspClass) {
        String req = null;
        String rsp = null;
        if (reqClass != null) {
            req = reqClass.getName();
        }
        if (rspClass != null) {
            rsp = rspClass.getName();
        }

        // The forward entry is written even when rsp is null, which is how codes with only a
        // request class are recorded.
        mCmdToProtoEntity.put(cmd, new Args(req, rsp));
        // Keys the reverse index by the request name alone, overwriting any earlier code stored
        // for the same class.
        mReqProtoEntityToCmd.put(req, cmd);
    }

    /**
     * Exact, case-sensitive match on the name: hasType("ANDROID") is true and hasType("Android")
     * is false.
     */
    public static boolean hasType(String type) {
        return mTypeToTypeIdMap.containsKey(type);
    }

    /**
     * Checks membership first, so an unknown name yields -1 instead of unboxing a null Integer.
     * "PC" gives 1 and "AndroidPad" gives 42.
     */
    public static int getTypeIdFromType(String type) {
        return hasType(type) ? mTypeToTypeIdMap.get(type).intValue() : -1;
    }

    /**
     * True for ids 1 to 42 and false otherwise, for example for 0 or 43.
     */
    public static boolean hasTypeId(int typeId) {
        return mTypeIdToTypeMap.containsKey(typeId);
    }

    /**
     * Returns the registered name or null; getTypeFromTypeId(16) is "ANDROID".
     */
    public static String getTypeFromTypeId(int typeId) {
        return hasTypeId(typeId) ? mTypeIdToTypeMap.get(typeId) : null;
    }

    /**
     * Exact string match against the 21 loaded versions, so "5.10" or "5.0.1" is not found.
     */
    public static boolean hasVersion(String version) {
        return mVersionToVersionIdMap.containsKey(version);
    }

    /**
     * As with types, the membership test avoids unboxing null: "2.8" gives 208 and "3.0" gives -1.
     */
    public static int getVersionIdFromVersion(String version) {
        return hasVersion(version) ? mVersionToVersionIdMap.get(version).intValue() : -1;
    }

    /**
     * Id lookup for versions: 99 and 200 are present, 11 is not.
     */
    public static boolean hasVersionId(int versionId) {
        return mVersionIdToVersionMap.containsKey(versionId);
    }

    /**
     * Returns the version string or null; getVersionFromVersionId(100) is "1.1".
     */
    public static String getVersionFromVersionId(int versionId) {
        return hasVersionId(versionId) ? mVersionIdToVersionMap.get(versionId) : null;
    }

    /**
     * True for every code passed to loadCmd, including codes with no response class.
     */
    public static boolean hasCmd(int cmd) {
        return mCmdToProtoEntity.containsKey(cmd);
    }

    /**
     * Resolves an outgoing message object to its code through its runtime class name. Only the
     * exact class registered as a request matches. A subclass instance reports its own name and
     * gives -1, as do null, unregistered objects and response objects. For example, an SVCSendMsg
     * instance gives 30201.
     */
    public static int getCmdFromProtoEntity(Object obj) {
        if (obj != null) {
            String className = obj.getClass().getName();
            if (mReqProtoEntityToCmd.containsKey(className)) {
                return mReqProtoEntityToCmd.get(className).intValue();
            }
        }
        return -1;
    }

    /**
     * Returns a fully qualified class name. For example, 10104 gives
     * "cn.com.prinofen.protobuf.account.Reg3V5ReqArgs". An unregistered command gives null.
     */
    public static String getReqProtoEntityFromCmd(int cmd) {
        // Uses two lookups: hasCmd separates unknown codes from known ones, and the args == null
        // test covers a key stored with a null value.
        String req = null;
        if (hasCmd(cmd)) {
            Args args = mCmdToProtoEntity.get(cmd);
            req = args == null ? null : args.req;
        }
        return req;
    }

    /**
     * Mirrors getReqProtoEntityFromCmd for the response name, but null here has two meanings: the
     * code is unknown, or it was registered without a response class. For example, 50130 gives the
     * AVInviteV5RspArgs name and 50131 gives null; hasCmd tells the two null cases apart.
     */
    public static String getRspProtoEntityFromCmd(int cmd) {
        String rsp = null;
        if (hasCmd(cmd)) {
            Args args = mCmdToProtoEntity.get(cmd);
            rsp = args == null ? null : args.rsp;
        }
        return rsp;
    }

    /**
     * Accepts exactly five codes: 10202, 10104, 10208, 10210 and 90218. Every other code,
     * including 10209 and 10205, returns false.
     */
    public static boolean isNeedSocketConnectCmd(int cmd) {
        if (CMD_REG502 == cmd || CMD_REG3 == cmd || CMD_REQUEST_SMS_VERIFY_CODE == cmd
                || CMD_REQUEST_GET_SESSION == cmd || CMD_NTF_CREDENTIAL == cmd) {
            return true;
        }
        return false;
    }

    /**
     * Accepts the eight AV codes 50131, 50133, 50137, 50135, 50143, 50144, 50139 and 50141; 50130,
     * 50132 and 50134 return false.
     */
    public static boolean isReceiverMsgCmd(int cmd) {
        if (CMD_BN_AV_INVITE == cmd || CMD_BN_AV_ANSWER == cmd || CMD_UAS_AV_BYE == cmd
                || CMD_BN_AV_ACK == cmd || CMD_BN_AV_BIND_FAILED == cmd
                || CMD_BN_AV_RESPONSE == cmd || CMD_BN_AV_CANCEL_SESSION == cmd
                || CMD_BN_AV_KEEP_ALIVE == cmd) {
            return true;
        }
        return false;
    }

    /**
     * Accepts 30211, 30231, 30216 and 30219, each of which is registered without a response class.
     */
    public static boolean isMessageNotify(int cmd) {
        if (CMD_BN_NEW_MESSAGE_NOTIFICATION == cmd || CMD_BN_SYSPUBLICPLATFORMMSG_VERSION == cmd
                || CMD_BN_SET_MESSAGE_READED == cmd || CMD_NTF_HAS_SEND_SUCCESS_MSG_NOTIFY == cmd) {
            return true;
        }
        return false;
    }

    /**
     * Accepts the socket-connect set plus 10205, six codes in all, so any change to
     * isNeedSocketConnectCmd also changes this result.
     */
    public static boolean isLoginAndLogoutCmd(int cmd) {
        if (isNeedSocketConnectCmd(cmd) || CMD_UNREG == cmd) {
            return true;
        }
        return false;
    }

    /**
     * Accepts 90192, 90162 and 90190; 90205 and the other PG push codes return false.
     */
    public static boolean isPresenceResponseCmd(int cmd) {
        if (CMD_BN_PG_GROUP_LIST == cmd || CMD_BN_ASYN_PG_INVITE_JOIN_GROUP_RESULT == cmd
                || CMD_BN_PG_PRESENCE_CHANGED == cmd) {
            return true;
        }
        return false;
    }

    /**
     * Boxes cmd and scans mSendMessageCmds, so 30201 gives true and 30241 gives false.
     */
    public static boolean isSendMessageCmd(int cmd) {
        return mSendMessageCmds.contains(cmd);
    }
}
