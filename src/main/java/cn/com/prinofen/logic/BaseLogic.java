/*
 * Base for the logic classes: it supplies a do-nothing destroy, a default action handler that only
 * logs, and a pinyin helper that builds sort keys.
 */
package cn.com.prinofen.logic;

import android.content.Intent;
import android.text.TextUtils;

import cn.com.prinofen.ActionListener;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.service.PrinofenService;

import net.sourceforge.pinyin4j.lite.PinyinHelper;

/**
 * 逻辑的基类：逻辑在构造时向 PrinofenService 登记它处理的 action，服务把这些 action 的 intent
 * 交给 onHandleAction；处理完后逻辑把同一个 action 带上 EXTRA_STATUE_CODE 广播回界面。
 */
public abstract class BaseLogic implements ActionListener {

	/**
	 * 结果广播里的状态码，200 为成功
	 */
	public static final String EXTRA_STATUE_CODE = "cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE";

	/**
	 * 子类保存 service 并自己登记 action
	 */
	public BaseLogic(PrinofenService service) {
	}

	@Override
	public void onHandleAction(Intent intent) {
		// Logs the action name. A null intent is logged as null instead of throwing.
		PrinofenLog.debug(getClass().getSimpleName(), "onHandleAction.action = " + (intent == null ? null : intent.getAction()));
	}

	/**
	 * 服务销毁时调用，释放逻辑持有的资源
	 */
	public void destroy() {
	}

	/**
	 * 排序用的拼音：汉字换成拼音（不带声调），其它字符不变；空串得到空串
	 */
	protected String hanZiZhuanPinYin(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		// The empty separator joins the syllables directly. If the helper returns null, the input
		// text is used unchanged.
		String pinyin = PinyinHelper.getInstance().getPinyins(text, "");
		return pinyin == null ? text : pinyin;
	}
}
