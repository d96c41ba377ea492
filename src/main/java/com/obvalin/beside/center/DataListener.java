package com.obvalin.beside.center;

/**
 * 数据变化的监听者, 由DataMonitor通知.
 */
public interface DataListener {

	/**
	 * @param dataId 数据类别
	 * @param resultCode 结果
	 * @param data 数据
	 */
	public void onUpdateData(int dataId, int resultCode, Object data);

	/** 监听者被释放时调用 */
	public void onReleaseListener();
}
