package cn.com.prinofen.dialog;

import cn.com.prinofen.activity.SecurityCode;

/**
 * 
 * Description: 验证码是否加载成功的功能
 * 
 */

public interface VerifyCodeLoadListener {
	/**
	 * 成功
	 * 
	 * @param sc
	 *            SecurityCode
	 */
	void onVerifyCodeLoaded(SecurityCode sc);

	/**
	 * 失败
	 * 
	 * @param errorCode
	 *            错误代码
	 */
	void onVerifyCodeLoadFailed(int errorCode);
}
