package cn.com.prinofen.logic;

import cn.com.prinofen.service.PrinofenService;

/**
 * 系统通讯录的逻辑（通讯录的上传和匹配由 UserLogic 处理）。
 * 服务创建并登记它；应用里没有发给它的 action，所以它不登记 action。
 */
public class ContactLogic extends BaseLogic {

	public ContactLogic(PrinofenService service) {
		super(service);
	}
}
