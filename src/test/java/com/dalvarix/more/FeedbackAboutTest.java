/*
 * Checks the feedback form and the about screen. Feedback shorter than two characters is refused
 * with a toast. Longer text with a chosen type and contact is sent and recorded in the store,
 * after which the contact field is emptied. The about screen's service item opens a dialog whose
 * confirm button starts a dial intent and closes the dialog. The last test reads a pretty-printed
 * reply.
 */
package com.dalvarix.more;

import android.content.Intent;
import android.widget.EditText;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.more.view.AboutActivity;
import com.dalvarix.more.view.FeedBackActivity;
import com.dalvarix.stub.MeOps;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedbackAboutTest extends AppTest {

	@Test
	public void feedbackOfTwoCharactersOrMoreIsAccepted() {
		FeedBackActivity a = AppRunner.launch(FeedBackActivity.class, new Intent());
		EditText content = (EditText) a.findViewById(R.id.et_fankui_jianyi);
		// A single character triggers the toast asking for more detail, and nothing is sent.
		content.setText("好");
		a.findViewById(R.id.feedbackButton).performClick();
		assertEquals("您可以描述的更详细些。", ShadowToast.getTextOfLatestToast());
		// Choosing this radio button makes the recorded feedback type 102.
		a.findViewById(R.id.rb_feedback_two).performClick();
		content.setText("希望能批量修改房态");
		((EditText) a.findViewById(R.id.et_fankui_lianxi)).setText("13800000000");
		a.findViewById(R.id.feedbackButton).performClick();
		assertTrue(AppRunner.waitUntil(() -> "感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast())));
		Map<String, String> sent = MeOps.feedbacks(backend.store()).get(0);
		// Content, contact and type are joined by spaces, so one assertion shows all three.
		assertEquals("希望能批量修改房态 13800000000 102", sent.get("content") + " " + sent.get("contact") + " " + sent.get("type"));
		assertEquals("", ((EditText) a.findViewById(R.id.et_fankui_lianxi)).getText().toString());
	}

	@Test
	public void aboutOffersTheServiceCall() {
		AboutActivity a = AppRunner.launch(AboutActivity.class, new Intent());
		a.findViewById(R.id.about_kefu).performClick();
		assertTrue(AppRunner.texts(AppRunner.dialog().getWindow().getDecorView()).contains("全国客服电话：400-000-0000"));
		AppRunner.dialog().findViewById(R.id.tel_dialog_ok).performClick();
		// The dial URI carries only the digits of the number shown, without dashes.
		assertEquals("tel:4000000000", AppRunner.nextStarted().getData().toString());
		assertEquals(null, AppRunner.dialog());
	}

	@Test
	public void aFeedbackReplySpreadOverSeveralLinesIsReadWhole() {
		backend.prettyReplies(true);
		FeedBackActivity a = AppRunner.launch(FeedBackActivity.class, new Intent());
		((EditText) a.findViewById(R.id.et_fankui_jianyi)).setText("希望能批量修改房态");
		a.findViewById(R.id.feedbackButton).performClick();
		// The thanks toast appears only if the multi-line reply was read whole.
		assertTrue(AppRunner.waitUntil(() -> "感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast())));
	}
}
