/*
 * Shares a map: the text and target link use a fixed address, and the overridden share sends every
 * tapped app a direct send intent carrying the Uri from setShareMap.
 */
package com.beldeno.dialogs.share;

import android.content.pm.ResolveInfo;
import android.net.Uri;

public class MapShareDialogFragment extends ShareDialogFragment {
	private Uri shareMap;

	@Override
	public String getShareContent() {
		return shareContent + " -From #好味道app# http://mobile.tastyshare.example/";
	}

	@Override
	protected void share(ResolveInfo appInfo) {
		share(appInfo, shareMap);
	}

	public void setShareMap(Uri shareMap) {
		this.shareMap = shareMap;
	}

	@Override
	public String getTargetUrl() {
		return "http://mobile.tastyshare.example/";
	}

}
