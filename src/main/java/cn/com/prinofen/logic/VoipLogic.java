/*
 * Serves two registered actions: checking whether the user may call a recipient over VoIP, and
 * looking up a contact's mobile number through a buddy query. Each sends one asynchronous socket
 * request whose listener copies results into the caller's intent and broadcasts it. On a 200 VoIP
 * status, the account password in the response is decrypted by a scheme picked from the login
 * type. For type 0, an AES key is derived from SHA-1 digests of an int taken from the service, a
 * domain and the decoded token. For types 1 and 2, a stored key is used through
 * ClientInfo.CredentialCipher. The static isVoiping flag is shared state changed only through its
 * static accessors.
 */
package cn.com.prinofen.logic;

import android.content.Intent;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.ByteConverter;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.protobuf.user.GetIsBuddyReqArgs;
import cn.com.prinofen.protobuf.user.GetIsBuddyRspArgs;
import cn.com.prinofen.protobuf.user.UserInfo;
import cn.com.prinofen.protobuf.voip.CheckUserVoipStatusV5ReqArgs;
import cn.com.prinofen.protobuf.voip.CheckUserVoipStatusV5RspArgs;
import cn.com.prinofen.protobuf.voip.WebPage;
import cn.com.prinofen.protocol.socket.RSAHelper;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.StoreConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class VoipLogic extends BaseLogic {
	private final PrinofenService mService;
	
	// 校验voip的联系人状态
	public static final String ACTION_CHECK_USERVOIPSTATUS = "cn.com.prinofen.logic.VoipLogic.ACTION_CHECK_USERVOIPSTATUS";
	public static final String ACTION_GET_MOBILE = "cn.com.prinofen.logic.VoipLogic.ACTION_GET_MOBILE";
	public static final String ACTION_GET_USABLEAMOUNT = "cn.com.prinofen.logic.VoipLogic.ACTION_GET_USABLEAMOUNT";

	//VoipLogic里放一些extra
	public static final String EXTRA_IMS_PASSWORD = "cn.com.prinofen.logic.VoipLogic.EXTRA_IMS_PASSWORD";
	public static final String EXTRA_IMS_USABLEAMOUNT = "cn.com.prinofen.logic.VoipLogic.EXTRA_IMS_USABLEAMOUNT";
	public static final String CATEGORY_AMOUNT = "102";
	
	private final String fTag = "VoipLogic";
	public VoipLogic(PrinofenService service) {
		super(service);
		
		this.mService = service;

		List<String> actions = new ArrayList<String>();
		actions.add(ACTION_CHECK_USERVOIPSTATUS);
		actions.add(ACTION_GET_MOBILE);
		
		mService.registerAction(this, actions);
	}

	public static final String EXTRA_VOIP_CALL_RECIPIENTID = "cn.com.prinofen.logic.VoipLogic.EXTRA_VOIP_CALL_RECIPIENTID";
	public static final String EXTRA_VOIP_CALL_NAME = "cn.com.prinofen.logic.VoipLogic.EXTRA_VOIP_CALL_NAME";
	public static final String EXTRA_VOIP_CALL_NUM = "cn.com.prinofen.logic.VoipLogic.EXTRA_VOIP_CALL_NUM";
	public static final String EXTRA_VOIP_ACTIVITY_URL = "cn.com.prinofen.logic.VoipLogic.EXTRA_VOIP_ACTIVITY_URL";
	public static final String EXTRA_VOIP_ACTIVITY_TITLE = "cn.com.prinofen.logic.VoipLogic.EXTRA_VOIP_ACTIVITY_TITLE";
	public static final String EXTRA_VOIP_ACTIVITY_TIP = "cn.com.prinofen.logic.VoipLogic.EXTRA_VOIP_ACTIVITY_TIP";
	/**
	 * Not read or written by the action handlers here; other code sets it through setVoiping.
	 */
	public static boolean isVoiping = false ;
	@Override
	public void onHandleAction(Intent intent) {
		String action = intent.getAction();
		if (ACTION_CHECK_USERVOIPSTATUS.equals(action)) {
			getUserVoipStatus(intent);
		}else if(ACTION_GET_MOBILE.equals(action)){
			getContactMobile(intent);
		}
	}
	private void getUserVoipStatus(final Intent intent){
	
		CheckUserVoipStatusV5ReqArgs args = new CheckUserVoipStatusV5ReqArgs();
		// A missing extra sends -1 as the recipient id.
		long recipientId = intent.getLongExtra(EXTRA_VOIP_CALL_RECIPIENTID, -1);
		args.setRecipientId(recipientId);		
		SocketRequest<CheckUserVoipStatusV5ReqArgs, CheckUserVoipStatusV5RspArgs> request = new SocketRequest<CheckUserVoipStatusV5ReqArgs, CheckUserVoipStatusV5RspArgs>(
				args,
				new HttpClient3.SocketResponseListener<CheckUserVoipStatusV5RspArgs>() {

					@Override
					public void onSocketResponse(boolean success,
							CheckUserVoipStatusV5RspArgs rspArgs, int count) {
						if (success) {
							if (200 == rspArgs.getStatusCode()) // has voip-right
							{
								// 获取用户密码并响应之
								String imsPassword = null;
								// The login type picks the decryption route. Types other than 0, 1
								// and 2 leave imsPassword null, and the null is still put on the
								// intent.
								if (AccountSession.getLoginType() == 0 ) {

									// The stored token is passed through RSAHelper.decode before
									// it is mixed into the key, so the key depends on the decoded
									// form.
									String oken = RSAHelper.decode(AccountSession.getToken());

									// Test mode switches the domain that seeds the key, so a
									// password encrypted for one mode will not decrypt under the
									// other.
									String domain = (StoreConfig.isTestMode()) ? "test-host.example" : "prinofen.com.cn";
									int appVersion = mService.getUserId(0);

									String password =  rspArgs.getAccount().getPwd();
									
									imsPassword = decryptByNormal(appVersion, oken, domain, password);
									
								}else if (AccountSession.getLoginType() == 1) {
									// 短信登陆
									String encryptPassword = rspArgs.getAccount().getPwd();
									imsPassword = getSmSPassWord(encryptPassword);
									PrinofenLog.debug(fTag, "短信解密中.......  ");
								}else if(AccountSession.getLoginType() == 2){
									String pwd = rspArgs.getAccount().getPwd();
									imsPassword = getSmSPassWord(pwd);
									PrinofenLog.debug(fTag, "短信解密中.......  ");
								}
								
								intent.putExtra(EXTRA_IMS_PASSWORD, imsPassword);
								
								// The usable amount is saved as text, e.g. 12 becomes "12", and
								// only when the status is 200.
								StoreConfig.UserConfig.putString("USER_VOIP_USABLEAMOUNT", rspArgs.getAccount().getUsableAmount()+"");
							}
							// 处理zbs返回的网页地址和文字提示
							WebPage webPage = rspArgs.getWebPage() ;
							String statusTips = rspArgs.getStatusTips() ;
							if(webPage != null ){
								String url = webPage.getUrl() ;
								String title = webPage.getTitle() ;
								intent.putExtra(EXTRA_VOIP_ACTIVITY_URL, url);
								intent.putExtra(EXTRA_VOIP_ACTIVITY_TITLE, title);
							}
							intent.putExtra(EXTRA_VOIP_ACTIVITY_TIP, statusTips);
						}
						// When there is a response this is its status code; otherwise it is the
						// listener's third argument.
						intent.putExtra(EXTRA_STATUE_CODE, rspArgs != null ? rspArgs.getStatusCode() : count );
						mService.sendBroadcast(intent);
					}
				});
		// 20 * 1000 milliseconds gives a 20-second timeout for this request.
		request.setTimeout(20 * 1000);
		mService.sendRequest(request);
	}
	
	
	/**
	 * 获取联系人的手机号
	 * 
	 * @param intent
	 */
	private void getContactMobile(final Intent intent) {
		// The query always carries exactly one UserInfo, built from the user id and sid extras.
		ArrayList<UserInfo> arrayList = new ArrayList<UserInfo>();

		UserInfo userInfo2 = new UserInfo();

		userInfo2.setUserid(intent.getExtras().getString(
				MessageLogic.EXTRA_USER_ID));

		userInfo2
				.setSid(intent.getExtras().getString(UserLogic.EXTRA_USERINFO_SID));

		arrayList.add(userInfo2);

		if (arrayList != null) {

			GetIsBuddyReqArgs args = new GetIsBuddyReqArgs();

			args.setUserInfos(arrayList);

			SocketRequest<GetIsBuddyReqArgs, GetIsBuddyRspArgs> request = new SocketRequest<GetIsBuddyReqArgs, GetIsBuddyRspArgs>(
					args,
					new HttpClient3.SocketResponseListener<GetIsBuddyRspArgs>() {

						@Override
						public void onSocketResponse(boolean success,
								GetIsBuddyRspArgs args, int count) {
							if (success && args != null) {

								List<UserInfo> userInfo = args.getUserInfo();
								if (userInfo != null && userInfo.size() > 0) {
									// Every entry writes the same extra, so with several users the
									// mobile of the last non-null entry is the one broadcast.
									for (int i = 0; i < userInfo.size(); i++) {
										UserInfo user = userInfo.get(i);
										if (user != null) {
											PrinofenLog.debug(fTag, "userInfo.getMobile() === "+user.getMobile());
											intent.putExtra(UserLogic.EXTRA_USERINFO_MOBILE, user.getMobile());
										}
									}
								}
							}

							intent.putExtra(BaseLogic.EXTRA_STATUE_CODE,
									args != null ? args.getStatusCode() : count);
							mService.sendBroadcast(intent);
						}
					});
			mService.sendRequest(request);
		}
	}
	/**
	 * 1.如果是首次登陆,解密密码
	 * 2.后续使用USER_ENCRYPTED_SMS_PASSWORD解密
	 * 短信登陆时候把imsPassword解密掉
	 * 
	 **/
	private String getSmSPassWord(String mAesSmsPassword){
		
		// 此处添加新的逻辑,如果是首次短信登录 isFirst = true, 用key生成的mKey解密返回的密码pwd:
		// 如果是非首次登录，则直接用localKey解密,localKey是上次解密用的key：
		String mKey;
		// A missing IS_FIRST_LOGIN flag counts as true. The first login reads the stored "KEY"
		// value and later logins read USER_ENCRYPTED_SMS_PASSWORD. Either key is upper-cased
		// before decryption.
		if (StoreConfig.UserConfig.getBoolean3("cn.com.prinofen.logic.AccountLogic.IS_FIRST_LOGIN", true) ) {

			mKey = StoreConfig.UserConfig.getString(
					"KEY","VoipLogic").toUpperCase();
			
					
		} else {
			// 否则直接用USER_ENCRYPTED_SMS_PASSWORD 解密登陆
			mKey = StoreConfig.UserConfig.getString(
					"USER_ENCRYPTED_SMS_PASSWORD", "").toUpperCase();
		}
		
		PrinofenLog.info("dev", "key loaded");
		return new ClientInfo.CredentialCipher().decrypt(mAesSmsPassword, mKey);
		
	}
	
	/**
	 * AES解密
	 * @param value
	 * @param key
	 * @return
	 */
	private String aesDecrypt(String value, String key) {
	    try {
	        // The bare "AES" name leaves the mode and padding to the provider's default.
	        Cipher cipher = Cipher.getInstance("AES");
	        // The key arrives as hex text and is converted by FileDigest.hexToBytes. A resulting
	        // length other than 16, 24 or 32 bytes makes init throw, which ends in the catch
	        // below.
	        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(FileDigest.hexToBytes(key.getBytes("UTF-8")), "AES"));
	        byte[] decryptString = cipher.doFinal(ByteConverter.stringToBytes(value));
	        
	        return new String(decryptString,"utf-8");
	    } catch (Exception e){
	        e.printStackTrace();
	    }
	    return null;
	}
	
	/**
	 * 合并数组
	 * @param first
	 * @param second
	 * @return
	 */
	private byte[]  mergeArrays(byte[] first, byte[] second){
		// The result is first followed by second; for example, 4 bytes and 20 bytes give a 24-byte
		// array.
		byte[] c = new byte[first.length + second.length];
		 System.arraycopy(first, 0, c, 0, first.length);
		 System.arraycopy(second, 0, c, first.length, second.length);
		return c;
	}
	
	/**
	 * 摘要算法
	 * @param input
	 * @return
	 */
	private byte[] SHA1(byte[] input) {
	    MessageDigest sha1 = null;
		try {
			// SHA-1 always yields 20 bytes. Null is returned only if the platform lacks the
			// algorithm.
			sha1 = MessageDigest.getInstance("SHA-1");
		    sha1.update(input);
		    return sha1.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	    return null;
	}
	private String decryptByNormal(int appVersionCode,String rasToken, String domain,
			String pwd) {
		String decryptPwd = "";
		try{
		byte[] appVersion =  ByteConverter.intToBytes(appVersionCode);
		
		// The inner digest covers the text "domain:token", encoded with the platform default
		// charset.
		byte[] dd = SHA1(new StringBuilder().append(domain).append(":").append(rasToken).toString().getBytes());
		byte[] cc = mergeArrays(appVersion, dd);
		// The key is the SHA-1 of the int's bytes followed by the inner digest, then written as
		// upper-case hex for aesDecrypt.
		byte[] temp = SHA1(cc);
		
		String key =FileDigest.toHexString(temp).toUpperCase();
		
		// aesDecrypt returns null on its own errors, so the result can be null. The empty string
		// is returned only when this block itself throws.
		decryptPwd = aesDecrypt(pwd, key);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return decryptPwd;
	}
	public static boolean isVoiping() {
		return isVoiping;
	}
	public static void setVoiping(boolean isVoiping1) {
		isVoiping = isVoiping1;
	}
}
