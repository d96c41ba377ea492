/*
 * Single callback that receives the new visibility value for the entry tip.
 */
package com.obvalin.beside.prinofen;

/**
 * 飞信中Beside入口提示的监听者.
 */
public interface BesideNoticeTipListener {
	public void onNoticeTipChange(int visibility);
}
