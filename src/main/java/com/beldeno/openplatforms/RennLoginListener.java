package com.beldeno.openplatforms;

import com.garreno.rennsdk.RennClient;

/**
 * Renren login listener that ignores the result; subclasses override what they need.
 */
public class RennLoginListener implements RennClient.LoginListener {

	@Override
	public void onLoginSuccess() {
	}
}
