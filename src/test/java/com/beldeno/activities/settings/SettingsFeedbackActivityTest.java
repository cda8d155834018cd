/*
 * Submits feedback from the settings tab twice. A blank text is refused with a toast and the
 * screen stays open. A filled text and email finish the screen and land as the first row of the
 * feedback table in BackendStandIn.
 */
package com.beldeno.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.beldeno.Drive;
import com.beldeno.R;
import com.beldeno.backend.BackendStandIn;
import com.beldeno.activities.home.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackActivityTest {

	@Test
	public void emptyFeedbackIsRefusedAndAFilledOneStored() throws Exception {
		Drive.backend();
		MainActivity main = Drive.tab(R.id.menu_settings);
		main.findViewById(R.id.feedback).performClick();
		SettingsFeedbackActivity feedback = (SettingsFeedbackActivity) Drive.next(main);
		EditText content = (EditText) feedback.findViewById(R.id.feedback_content);
		// Text made only of spaces counts as empty, and the toast repeats the field's hint.
		content.setText("  ");
		feedback.findViewById(1).performClick(); // the submit item
		assertEquals(content.getHint().toString(), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		content.setText("希望多些西北菜");
		((EditText) feedback.findViewById(R.id.feedback_email)).setText("me@example.com");
		feedback.findViewById(1).performClick();
		// Waiting for the finish lets the write reach the backend before the table is read.
		Drive.until(feedback::isFinishing);
		// Row 0 must hold the filled text, so the refused attempt cannot have stored a row ahead
		// of it.
		JsonObject stored = BackendStandIn.rows("feedback").get(0).getAsJsonObject();
		assertEquals("希望多些西北菜 me@example.com", stored.get("content").getAsString() + " " + stored.get("email").getAsString());
	}
}
