/*
 * Runs a multimedia conversation protocol over the service's socket channel by turning broadcast
 * actions into request messages. The constructor registers five multimedia actions and two login
 * notifications with PrinofenService, and both kinds of intent arrive at onHandleAction. That
 * method hands each one to a private builder. Each builder fills a fixed request-args object,
 * wraps it in a SocketRequest with a response listener, and passes it to mService.sendRequest.
 * Nothing is returned to the caller: the listeners at most write the status code to the debug log.
 * The only state the builders share is the final service reference and the log tag.
 */
package cn.com.prinofen.logic;

import android.content.Intent;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.http.HttpClient3.SocketResponseListener;
import cn.com.prinofen.http.SocketRequest;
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
import cn.com.prinofen.service.PrinofenService;

import java.util.ArrayList;
import java.util.List;

public class MultimediaLogic extends BaseLogic {

    /**
     * The service routes any intent with one of these five action strings to onHandleAction,
     * because the constructor registers all five. Dispatch compares them with equals, so a caller
     * must send the exact string.
     */
    public static final String ACTION_CREAT_MULTIMEDIA = "cn.com.prinofen.logic.MessageLogic.ACTION_CREAT_MULTIMEDIA";
    public static final String ACTION_SEND_MULTIMEDIA = "cn.com.prinofen.logic.MessageLogic.ACTION_SEND_MULTIMEDIA";
    public static final String ACTION_SEND_FINISH_MULTIMEDIA = "cn.com.prinofen.logic.MessageLogic.ACTION_SEND_FINISH_MULTIMEDIA";
    public static final String ACTION_FINISH_DOWNLOAD_MULTIMEDIA = "cn.com.prinofen.logic.MessageLogic.ACTION_FINISH_DOWNLOAD_MULTIMEDIA";
    public static final String ACTION_REQUIREDATA_MULTIMEDIA = "cn.com.prinofen.logic.MessageLogic.ACTION_REQUIREDATA_MULTIMEDIA";

    private final PrinofenService mService;
    /**
     * Tag that every response listener below passes to PrinofenLog.debug.
     */
    private final String fTag="MultimediaLogic";
    /**
     * Builds two separate lists: its own actions go to registerAction, and the two login actions
     * go to registerAccountNotify. Both feed the same onHandleAction, so that method has to tell
     * login intents apart from multimedia ones.
     */
    public MultimediaLogic(PrinofenService service) {
        super(service);
        mService = service;
        final List<String> actions = new ArrayList<String>();
        actions.add(ACTION_CREAT_MULTIMEDIA);
        actions.add(ACTION_SEND_MULTIMEDIA);
        actions.add(ACTION_SEND_FINISH_MULTIMEDIA);
        actions.add(ACTION_FINISH_DOWNLOAD_MULTIMEDIA);
        actions.add(ACTION_REQUIREDATA_MULTIMEDIA);
        mService.registerAction(this, actions);
        List<String> accountActions = new ArrayList<String>();
        accountActions.add(AccountLogic.ACTION_LOGIN);
        accountActions.add(AccountLogic.ACTION_LOGIN_FOR_CACHE);        
        mService.registerAccountNotify(this, accountActions);
    }

    @Override
    public void onHandleAction(Intent intent) {
        final String action = intent.getAction();
        //登录成功
        if(AccountLogic.ACTION_LOGIN.equals(intent.getAction())||AccountLogic.ACTION_LOGIN_FOR_CACHE.equals(intent.getAction())) {
            final int statue=intent.getIntExtra(BaseLogic.EXTRA_STATUE_CODE,-1);
            if(200==statue) {
                doRequireMMData();
            }
        }else     if (ACTION_CREAT_MULTIMEDIA.equals(action)) {
            doCreatMultimedia();
        } else if (ACTION_SEND_MULTIMEDIA.equals(action)) {
            doSendMultimedia();
        } else if (ACTION_SEND_FINISH_MULTIMEDIA.equals(action)) {
            doSendFinishMultimedia();
        } else if (ACTION_FINISH_DOWNLOAD_MULTIMEDIA.equals(action)) {
            doFinishDownLoadMultimedia();
        } else if (ACTION_REQUIREDATA_MULTIMEDIA.equals(action)) {
            doRequireDataMultimedia();
        }
    }
    
    /**
     * Sent after a successful login. Unlike doRequireDataMultimedia, it takes the sender id from
     * mService.getUserId(-1) instead of 0, and it sets no conversation id or package index.
     */
    private void doRequireMMData() {
        final MMRequireDataReqArgs require = new MMRequireDataReqArgs();
        require.setCallId("1");
        require.setContentType("1");
        require.setFromUserId(mService.getUserId(-1));

        final SocketRequest<MMRequireDataReqArgs, MMRequireDataRspArgs> request = new SocketRequest<MMRequireDataReqArgs, MMRequireDataRspArgs>(
                require, new SocketResponseListener<MMRequireDataRspArgs>() {
                    @Override
                    public void onSocketResponse(boolean success,
                            MMRequireDataRspArgs result,final int requestCode) {
                        // The && short-circuits, so result is only dereferenced when success is
                        // true. The branch body is empty, so a 200 reply here produces no log line
                        // and no state change.
                        if(success &&result.getStatusCode()==200) {
                        }
                       
                    }
        });
        mService.sendRequest(request);
    }

    /**
     * Builds a conversation-create request with fixed values: "amr" audio, bit rate 128, audio
     * channel 0, content length 0, notification enabled, and empty conversation and sender
     * identifiers. None of these come from the intent.
     */
    private void doCreatMultimedia() {
        final MMCreateConvReqArgs createMul = new MMCreateConvReqArgs();
        createMul.setAdapaterUri("");
        createMul.setAudioChannel((byte) 0);
        createMul.setAudioType("amr");
        createMul.setBitRate((short) 128);
        createMul.setCallId("1");
        createMul.setContentLength(0);
        createMul.setContentType("1");
        createMul.setConvId("");
        createMul.setFromEpid("");
        createMul.setFromUserId(0);
        createMul.setSendNotify(true);
        // The recipient field is a list. Here it holds a single id, 0, so the request addresses
        // exactly one recipient.
        final List<Integer> toId = new ArrayList<Integer>();
        toId.add(0);
        createMul.setToUserId(toId);
        createMul.setVersion(0);
        final SocketRequest<MMCreateConvReqArgs, MMCreateConvRspArgs> request = new SocketRequest<MMCreateConvReqArgs, MMCreateConvRspArgs>(
                createMul, new SocketResponseListener<MMCreateConvRspArgs>() {
                    @Override
                    public void onSocketResponse(boolean success,
                            MMCreateConvRspArgs result,final int requestCode) {
                        // The status is logged only when the transport reports success and the
                        // reply code is 200. Failures and non-200 codes are dropped without a
                        // trace.
                        if(success &&200==result.getStatusCode()) {
                            PrinofenLog.debug(fTag,"createMul.getStatusCode = "
                                    + result.getStatusCode());
                        }
                    }
                });
        mService.sendRequest(request);

    }

    /**
     * Describes a single-package upload: package index 1 of a package count of 1, with an empty
     * byte array as the content. A multi-package send would need these three fields set per chunk.
     */
    private void doSendMultimedia() {
        final MMSendDataReqArgs sendData = new MMSendDataReqArgs();
        sendData.setCallId("1");
        sendData.setContent(new byte[0]);
        sendData.setContentType("1");
        sendData.setConvId("1");
        sendData.setFromUserId(0);
        sendData.setPkgCount(1);
        sendData.setPkgIdx(1);
        final SocketRequest<MMSendDataReqArgs, MMSendDataRspArgs> request = new SocketRequest<MMSendDataReqArgs, MMSendDataRspArgs>(
                sendData, new SocketResponseListener<MMSendDataRspArgs>() {
                    @Override
                    public void onSocketResponse(boolean success,
                            MMSendDataRspArgs result,final int requestCode) {
                        // As in the create listener, a failed send or a non-200 code leaves no log
                        // entry.
                        if(success &&200==result.getStatusCode()) {
                            PrinofenLog.debug(fTag,
                                    "sendData.getStatusCode = "
                                            + result.getStatusCode());
                        }
                    }
                });
        mService.sendRequest(request);

    }

    /**
     * Closes an upload by reporting a package count of 1, which matches the count doSendMultimedia
     * declares. It also reports a time length of 10, stored in a short.
     */
    private void doSendFinishMultimedia() {
        final MMSendFinishReqArgs sendFinish = new MMSendFinishReqArgs();
        sendFinish.setCallId("1");
        sendFinish.setContentType("1");
        sendFinish.setConvId("1");
        sendFinish.setPkgCount(1);
        sendFinish.setTimeLength((short) 10);
        sendFinish.setUserId(0);
        final SocketRequest<MMSendFinishReqArgs, MMSendFinishRspArgs> request = new SocketRequest<MMSendFinishReqArgs, MMSendFinishRspArgs>(
                sendFinish, new SocketResponseListener<MMSendFinishRspArgs>() {
                    @Override
                    public void onSocketResponse(boolean success,
                            MMSendFinishRspArgs result,final int requestCode) {
                        if(success &&200==result.getStatusCode()) {
                            PrinofenLog.debug(fTag,
                                    "sendFinish.getStatusCode = "
                                            + result.getStatusCode());
                        }
                     
                    }
                });
        mService.sendRequest(request);

    }

    /**
     * Asks for package index 0 of conversation "0" with sender id 0. This differs from the
     * login-time request, which sets neither field.
     */
    private void doRequireDataMultimedia() {
        final MMRequireDataReqArgs require = new MMRequireDataReqArgs();
        require.setCallId("1");
        require.setContentType("1");
        require.setConvId("0");
        require.setFromUserId(0);
        require.setPkgIdx(0);
        final SocketRequest<MMRequireDataReqArgs, MMRequireDataRspArgs> request = new SocketRequest<MMRequireDataReqArgs, MMRequireDataRspArgs>(
                require, new SocketResponseListener<MMRequireDataRspArgs>() {
                    @Override
                    public void onSocketResponse(boolean success,
                            MMRequireDataRspArgs result,final int requestCode) {
                        if(success &&200==result.getStatusCode()) {
                            PrinofenLog.debug(fTag,
                                    "requireData.getStatusCode = "
                                            + result.getStatusCode());
                        }
                      
                    }
                });
        mService.sendRequest(request);
    }

    /**
     * Sends a finish-download request with every field left at the args object's defaults, because
     * nothing is set before it is wrapped.
     */
    private void doFinishDownLoadMultimedia() {
        final MMFinishDownloadReqArgs finishDown = new MMFinishDownloadReqArgs();
        final SocketRequest<MMFinishDownloadReqArgs, MMFinishDownloadRspArgs> request = new SocketRequest<MMFinishDownloadReqArgs, MMFinishDownloadRspArgs>(
                finishDown, new SocketResponseListener<MMFinishDownloadRspArgs>() {
                    @Override
                    public void onSocketResponse(boolean success,
                            MMFinishDownloadRspArgs result,final int requestCode) {
                        // Logged under "finishDownload" only on transport success together with a
                        // 200 status.
                        if(success &&200==result.getStatusCode()) {
                            PrinofenLog.debug(fTag,
                                    "finishDownload.getStatusCode = "
                                            + result.getStatusCode());
                        }
                  
                    }
                });
        mService.sendRequest(request);
    }
}
