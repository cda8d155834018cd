/*
 * Checks three helpers. The saved account serves as login state, with nickname and avatar read
 * from their own keys. It also checks the text for a distance and the metres between two points,
 * and that making the app folder twice still returns a directory.
 */
package com.beldeno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.beldeno.sdk.android.model.AccountModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void savedAccountIsTheLoginStateAndShowsProfileEdits() {
		Context context = RuntimeEnvironment.getApplication();
		// A new application has no saved account, so it is not logged in.
		assertFalse(Util.isLogin(context));
		AccountModel account = new AccountModel();
		account.setToken("t0k");
		account.setUserId(7);
		account.setUserName("li");
		account.setNickName("Li");
		Util.saveAccount(context, account);
		// Saving an account with a token makes isLogin true.
		assertTrue(Util.isLogin(context));
		// The profile screens save edits under these keys; the menu reads them from the account.
		Util.saveSharePersistent(context, "NICK_NAME", "Xiao Li");
		Util.saveSharePersistent(context, "AVATAR_URL", "http://127.0.0.1/a.png");
		AccountModel read = Util.getAccount(context);
		assertEquals("t0k", read.getToken());
		assertEquals(7, read.getUserId());
		// The nickname is read from NICK_NAME, so Xiao Li replaces the Li saved with the account.
		assertEquals("Xiao Li", read.getNickName());
		assertEquals("http://127.0.0.1/a.png", read.getAvatarUrl());

		Util.clearAccount(context);
		assertFalse(Util.isLogin(context));
		// After clearAccount, getAccount still returns an object, now with a null token.
		assertNull(Util.getAccount(context).getToken());
	}

	@Test
	public void distanceText() {
		assertEquals("300m", Util.getDisplayDistance(300.4));
		// 300.4 is shown as whole metres, 300m, while 1234 m becomes 1.2km with one decimal.
		assertEquals("1.2km", Util.getDisplayDistance(1234));
		assertEquals("", Util.getDisplayDistance(0));
		// Both zero and Double.MAX_VALUE give an empty string.
		assertEquals("", Util.getDisplayDistance(Double.MAX_VALUE));
		// Beijing to Shanghai is about 1070 km.
		double d = Util.getDistanceMetre(39.9042, 116.4074, 31.2304, 121.4737);
		// The band of 10 km either side allows for rounding in the formula.
		assertTrue(d > 1060000 && d < 1080000);
	}

	@Test
	public void appFolderMadeBeforeIsHandedBackAgain() {
		// Storage is marked mounted so that SdCard has somewhere to create the folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SdCard.getInstance().createDir(SdCard.APP_ROOT_DIR);
		// The first call made the folder, and this second call on an existing folder must still
		// return it as a directory.
		assertTrue(SdCard.getInstance().createDir(SdCard.APP_ROOT_DIR).isDirectory());
	}
}
