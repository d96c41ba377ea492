/*
 * Declares one callback that takes an integer action code and an Intent.
 */
package com.obvalin.beside.pad.fragment.base;

import android.content.Intent;

public interface FragmentListenerInterfaces {
	public void action(int actionId,Intent requestData);
}
