/*
 * Drives the login screens, which are opened from the main screen's Profile tab against freshly
 * seeded backend data. Each test logs in by password, by signup or through a third-party identity.
 * It then checks the name the tab shows once the refresh intent reaches the same main activity.
 * Tests that tap a third-party button set the stub.oauth.uid system property first; it is cleared
 * after every test so the next one starts without it.
 */
package com.beldeno.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {
	/**
	 * The controller is kept rather than only the activity, so a later intent can be handed to the
	 * instance already running.
	 */
	private ActivityController<MainActivity> main;

	@After
	public void dropIdentity() {
		System.clearProperty("stub.oauth.uid");
	}

	@Before
	public void profileTab() throws Exception {
		Drive.backend();
		// Each test starts on the Profile tab, where the login entry lives.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.menu_profile).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AccountLoginActivity openLogin() throws Exception {
		main.get().findViewById(R.id.login_now).performClick();
		return (AccountLoginActivity) Drive.next(main.get());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Taps the button, waits for the account to be saved, then hands the screen's "refresh" intent to
	 * the running MainActivity (singleTask) and returns the name its Profile tab shows.
	 */
	private String loggedIn(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		Drive.until(() -> Util.isLogin(RuntimeEnvironment.getApplication()));
		// The screen must ask for MainActivity with refresh set; newIntent then delivers that
		// intent to the instance already shown instead of building another.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("refresh", false));
		main.newIntent(intent);
		// Waits for both the panel and a non-empty nickname, so a name still loading is not read
		// as empty.
		Drive.until(() -> main.get().findViewById(R.id.login_panel).getVisibility() == View.VISIBLE
				&& ((TextView) main.get().findViewById(R.id.nickname)).length() > 0);
		return ((TextView) main.get().findViewById(R.id.nickname)).getText().toString();
	}

	@Test
	public void seedUserLogsInFromProfileTab() throws Exception {
		AccountLoginActivity login = openLogin();
		type(login, R.id.user_name, "xiaoming");
		// The seed user's password; the expected display name comes from the seed data.
		type(login, R.id.password, "123456");
		assertEquals("小明", loggedIn(login, R.id.login_button));
	}

	@Test
	public void wrongPasswordShowsErrorAndEmptyFieldIsRefused() throws Exception {
		AccountLoginActivity login = openLogin();
		type(login, R.id.user_name, "xiaoming");
		login.findViewById(R.id.login_button).performClick();
		// An empty password is refused before any request, so one idle is enough for the toast
		// naming the missing field.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("密码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.password, "wrong");
		login.findViewById(R.id.login_button).performClick();
		// A wrong password does reach the backend, so the test waits for the error toast. After
		// it, the latest dialog must be closed, no account saved and no screen started.
		Drive.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(Util.isLogin(login));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void signupLogsNewUserIn() throws Exception {
		AccountLoginActivity login = openLogin();
		login.findViewById(R.id.register_button).performClick();
		AccountSignupActivity signup = (AccountSignupActivity) Drive.next(login);
		type(signup, R.id.user_name, "newbie");
		type(signup, R.id.password, "pw");
		signup.findViewById(R.id.submit_button).performClick();
		// Submitting without an email is refused at once with a toast naming that field, and the
		// test then fills it and submits again.
		assertEquals("邮箱", ShadowToast.getTextOfLatestToast());
		type(signup, R.id.email, "newbie@example.com");
		assertEquals("newbie", loggedIn(signup, R.id.submit_button));
	}

	@Test
	public void firstQqLoginRenamesThenLogsIn() throws Exception {
		// An identity with no linked account; it must pass the rename screen before it is logged
		// in.
		System.setProperty("stub.oauth.uid", "qq-new");
		AccountLoginActivity login = openLogin();
		login.findViewById(R.id.qq).performClick();
		// The rename screen is started only after the sign-in answers from another thread, so the
		// test peeks until it appears before taking it.
		Drive.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		OauthRenameActivity rename = (OauthRenameActivity) Drive.next(login);
		type(rename, R.id.oauth_name, "qqfan");
		assertEquals("qqfan", loggedIn(rename, R.id.oauth_login));
		// The provider the account came from is kept in shared preferences under
		// THIRD_PARTY_PROVIDER.
		assertEquals("tencent", Util.getSharePersistent(rename, "THIRD_PARTY_PROVIDER"));
	}

	@Test
	public void linkedWeiboIdentityLogsInAtOnce() throws Exception {
		// This identity is already linked to a seed user, so the button leads straight back to the
		// main screen without a rename step.
		System.setProperty("stub.oauth.uid", "wb1001");
		AccountLoginActivity login = openLogin();
		assertEquals("微博吃货", loggedIn(login, R.id.sina));
		assertEquals("weibo", Util.getSharePersistent(login, "THIRD_PARTY_PROVIDER"));
	}
}
