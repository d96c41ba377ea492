package cn.com.prinofen.logic;

import cn.com.prinofen.service.PrinofenService;

/**
 * 漫游的逻辑（云聊天记录由 OpenCloudChatRecordLogic 处理）。
 * 服务创建并登记它；应用里没有发给它的 action，所以它不登记 action。
 */
public class RoamingLogic extends BaseLogic {

	public RoamingLogic(PrinofenService service) {
		super(service);
	}
}
