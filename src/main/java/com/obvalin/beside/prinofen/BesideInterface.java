package com.obvalin.beside.prinofen;

import android.content.Context;

import com.obvalin.beside.model.Marker;
import com.obvalin.beside.model.NoticeData;

import java.util.List;

/**
 * Entry points that beside exposes to the host, implemented by BesideInterfaceImple. Every method
 * takes the caller's Context and builds its own request helper from it, so the interface keeps no
 * state. The int results are status codes; informBeside in the implementation always returns 0.
 */
public interface BesideInterface {
	/**
	 * 给群绑定地标标签
	 * 
	 * @param context
	 * @param groupUri
	 * @param markId
	 * @param latitue
	 * @param longitude
	 */
	public int bindGroupMarker(Context context, String groupUri, long markId, double latitue, double longitude);

	/**
	 * 获取群标签
	 * 
	 * @param groupUri
	 * @return
	 */
	public Marker getGroupMarker(String groupUri, Context context);

	/**
	 * 拉取个人最近的图像消息
	 * 
	 * @param num
	 * @param context
	 * @return
	 */
	public List<String> getPersonalNewestImg(int num, Context context);

	/**
	 * 获取群内最近的图像消息
	 * 
	 * @param guri
	 * @param context
	 * @return
	 */
	public List<String> getGroupNewestImg(String guri, Context context);

	/**
	 * 设置群内可见度
	 * 
	 * @param groupUri
	 * @param authority
	 * @param context
	 * @return
	 */
	public int setGroupVisual(String groupUri, int authority, Context context);

	/**
	 * 获取群发言权限
	 * 
	 * @param groupUri
	 * @param context
	 */

	public int getGroupVisual(String groupUri, Context context);

	/**
	 * 存储通知
	 * 
	 * @param noticeData
	 */
	public void saveNofityToDB(Context context, NoticeData noticeData);

	/**
	 * 通知beside收到的事件
	 * 
	 * @param context
	 * @param eventType
	 * @param xml
	 */

	public int informBeside(Context context, String eventType, String xml);

	/***
	 * 更新游戏中心通知个数接口
	 * 
	 * @param context
	 * @param count
	 */
	public void updateGameCenterUnreadNoticeCount(Context context, int count);

	/**
	 * 发布游戏信息到广播
	 */
	public void shareGameToBroadcast(Context context, String information);

	/**
	 * 获取单条新广播的详情接口
	 * 
	 * @param information
	 */
	public void showDetailBroadcast(Context context, String information);

}
