/*
 * Adds no fields or overrides; all of its behaviour comes from BaseLogic.
 */
package cn.com.prinofen.logic;

import cn.com.prinofen.service.PrinofenService;

/**
 * 相册的逻辑。
 * 服务创建并登记它；应用里没有发给它的 action，所以它不登记 action。
 */
public class PhotoAlbumLogic extends BaseLogic {

	public PhotoAlbumLogic(PrinofenService service) {
		super(service);
	}
}
