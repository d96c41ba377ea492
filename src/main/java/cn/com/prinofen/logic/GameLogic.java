/*
 * Holds no state and overrides nothing, relying on BaseLogic's logging handler.
 */
package cn.com.prinofen.logic;

import cn.com.prinofen.service.PrinofenService;

/**
 * 游戏中心的逻辑。
 * 服务创建并登记它；应用里没有发给它的 action，所以它不登记 action。
 */
public class GameLogic extends BaseLogic {

	public GameLogic(PrinofenService service) {
		super(service);
	}
}
