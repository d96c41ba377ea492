/*
 * Defines three action codes and a static listen hook that does nothing with them.
 */
package com.obvalin.beside.pad.fragment.base;

public class FragmentListener{
	public static final int ACTION_REPLACE = 0x01;
	public static final int ACTION_ADD = 0x02;
	public static final int ACTION_REMOVE = 0x03;
	
	public static void listen(int actionId,BaseFragment fragment){
	}
}
