/*
 * Single-method callback; each report call passes one behaviour id to be counted.
 */
package com.obvalin.beside.prinofen;

/**
 * 飞信侧的用户行为计数器, 由飞信经PrinofenBesideChannel.setUserBehaviorCounter设置.
 * behaviorId见BehaviorNumberId.
 */
public interface IUserBehaviorCounter {
	public void report(long behaviorId);
}
