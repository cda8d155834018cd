/*
 * Walks one profile edit from start to finish. The profile tab opens the edit screen, where
 * nickname, signature, birthday, avatar and sex are changed, and saving returns to the tab. The
 * result is checked in three places: the tab's text, the account from Util.getAccount, and a new
 * tab built after CacheManager.clearAllCacheFiles, which can show the edits only if the backend
 * kept them.
 */
package com.beldeno.activities.profile;

import static com.beldeno.activities.home.FragmentProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.activities.home.MainActivity;
import com.beldeno.sdk.android.manager.CacheManager;
import com.beldeno.sdk.android.model.User;
import com.beldeno.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditActivityTest {

	@Test
	public void editedProfileIsStoredAndShown() throws Exception {
		Drive.backend();
		Drive.login("xiaoming", "123456");
		MainActivity main = Drive.tab(R.id.menu_profile);
		// Waiting for the loaded nickname makes sure the profile is in place before the overview
		// is clicked.
		Drive.until(() -> text(main, R.id.nickname).equals("小明"));
		main.findViewById(R.id.profile_overview).performClick();
		ProfileEditActivity edit = (ProfileEditActivity) Drive.next(main);
		// The signature field comes up already filled from the loaded profile.
		assertEquals("无辣不欢", text(edit, R.id.edit_signature));
		((EditText) edit.findViewById(R.id.edit_nickname)).setText("明明");
		((EditText) edit.findViewById(R.id.edit_signature)).setText("不辣不吃");
		((EditText) edit.findViewById(R.id.edit_birthday)).setText("1990-05-01");
		// avatar: picked in the gallery, then cropped; both screens answer as they do
		edit.findViewById(R.id.profile_edit_avatar).performClick();
		// The avatar click opens a popup window, and pick_from_lib inside it starts the picker
		// whose result is answered below.
		shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_from_lib).performClick();
		File face = new File(edit.getCacheDir(), "face.png");
		try (FileOutputStream out = new FileOutputStream(face)) {
			// An 8 by 8 PNG in the cache dir gives the picker a real file to hand back.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<Uri> picked = new ArrayList<Uri>(Arrays.asList(Uri.fromFile(face)));
		// The first started activity is the gallery, and it answers with the picked uri in the
		// imageUris list.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("imageUris", picked));
		// The next started activity is the cropper, and it answers with the same uri as its data.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked.get(0)));
		edit.findViewById(R.id.sex_container).performClick();
		shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.female).performClick();
		assertEquals("女", text(edit, R.id.edit_sex));
		edit.findViewById(1).performClick(); // the done item
		Drive.until(edit::isFinishing);
		// The edit screen's result code and intent are handed to the tab by hand, so the tab
		// updates from them.
		shadowOf(main).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("明明 不辣不吃", text(main, R.id.nickname) + " " + text(main, R.id.signature));
		assertEquals("明明", Util.getAccount(main).getNickName());
		String avatar = Util.getAccount(main).getAvatarUrl();
		// The URL is passed as the assertion message so that a failure shows the whole value.
		assertTrue(avatar, avatar.endsWith("/img/1000"));

		// the stand-in keeps them: a new profile tab with no cache shows them as well
		CacheManager.clearAllCacheFiles(main);
		MainActivity again = Drive.tab(R.id.menu_profile);
		Drive.until(() -> text(again, R.id.nickname).equals("明明"));
		assertEquals("不辣不吃", text(again, R.id.signature));
		// After the reload, the user cached under profile_identifier holds the same avatar URL as
		// the saved account.
		assertEquals(avatar, ((User) CacheManager.getUrlCache(again, "profile_identifier", User.class)).getAvatar_url());
		again.findViewById(R.id.profile_overview).performClick();
		// Reopening the editor from the new tab shows the stored birthday, so it also survived the
		// cache clear.
		assertEquals("1990-05-01", text(Drive.next(again), R.id.edit_birthday));
	}
}
