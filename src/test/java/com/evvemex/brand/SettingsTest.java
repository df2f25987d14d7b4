/*
 * Tests SetActivity inside MainActivityGroup and the feedback ConversationActivity. setUp logs a
 * user in, empties the replies list that both sending and showing use, and resets the static
 * contact fields so the contact prompt shows. The settings test follows one session: cache size
 * and update dot, feedback with its send, back to the group, then clearing the cache and checking
 * for updates. The other tests launch the conversation on its own for display, send, the contact
 * prompt and the back key.
 */
package com.evvemex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvemex.brand.ui.ConversationActivity;
import com.evvemex.brand.ui.MainActivityGroup;
import com.evvemex.brand.ui.SetActivity;
import com.evvemex.brand.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/** Settings (cache size and clear, update check, feedback) and the feedback conversation. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Context app;
	/**
	 * Sent feedback is appended here, and entries added before launch appear in the conversation
	 * list.
	 */
	private List<com.umeng.b.a.g> replies;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		MyCollectTest.login("uuid-settings");
		app = RuntimeEnvironment.getApplication();
		replies = new com.umeng.b.e(app).b().a();
		replies.clear();
		com.umeng.b.e.contact = null;
		com.umeng.b.e.contactUpdatedAt = 0;
	}

	/**
	 * Writes the given number of zero bytes, so the file's size is known.
	 */
	private static void write(File file, int bytes) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[bytes]);
		}
	}

	private static TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	private static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	private ConversationActivity conversation() throws Exception {
		return (ConversationActivity) TestSupport.launch(new Intent(app, ConversationActivity.class));
	}

	@Test
	public void settingsShowCacheAndDotThenFeedbackClearAndUpdate() throws Exception {
		// The update dot on the settings screen shows while this flag is true.
		new PreferenceHelper(app).putBoolean("key_issetupdate", true);
		File cache = app.getExternalCacheDir();
		// 1024 KiB plus 768 KiB is 1792 KiB, which the screen shows as "1.75M".
		write(new File(cache, "a"), 1024 * 1024);
		write(new File(cache, "b"), 768 * 1024);
		MainActivityGroup group = MyCollectTest.startGroup();
		group.onClick(group.findViewById(R.id.menu_set));
		SetActivity set = (SetActivity) group.getLocalActivityManager().getCurrentActivity();
		assertEquals("1.75M", text(set, R.id.set_clearcache_size).getText().toString());
		assertEquals(View.VISIBLE, visibility(set, R.id.set_updateversion_image));

		set.findViewById(R.id.set_feedback_layout).performClick();
		// Opening feedback clears the flag and starts the conversation with push_left_in.
		assertFalse(new PreferenceHelper(app).getBoolean("key_issetupdate"));
		Intent feedback = TestSupport.nextStarted();
		assertEquals(ConversationActivity.class.getName(), feedback.getComponent().getClassName());
		assertEquals(R.anim.push_left_in, shadowOf(group).getPendingTransitionEnterAnimationResourceId());
		ConversationActivity conv = (ConversationActivity) TestSupport.launch(feedback);
		assertEquals("用户反馈", text(conv, R.id.title_text_view).getText().toString());
		EditText input = (EditText) conv.findViewById(R.id.input_field);
		// The padded text is stored trimmed.
		input.setText("  太贵了  ");
		conv.findViewById(R.id.feedback_send_btn).performClick();
		assertEquals("太贵了", replies.get(0).b());
		ListView list = (ListView) conv.findViewById(R.id.feedback_list);
		assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 1));
		conv.findViewById(R.id.backbutton).performClick();
		assertTrue(conv.isFinishing());
		assertEquals(R.anim.animation_enter, shadowOf(conv).getPendingTransitionEnterAnimationResourceId());

		// Leaving the settings tab and coming back redraws the screen, and with the flag now false
		// the dot is gone.
		group.onClick(group.findViewById(R.id.menu_mycollect));
		group.onClick(group.findViewById(R.id.menu_set));
		assertEquals(View.GONE, visibility(set, R.id.set_updateversion_image));

		// The external storage state is set to mounted before the clear is clicked.
		ShadowEnvironment.setExternalStorageState("mounted");
		set.findViewById(R.id.set_clearcache_layout).performClick();
		// The size reads 0M at once, while the files are deleted later, hence the wait.
		assertEquals("0M", text(set, R.id.set_clearcache_size).getText().toString());
		assertTrue(TestSupport.waitFor(() -> cache.listFiles().length == 0));

		set.findViewById(R.id.set_updateversion_layout).performClick();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void repliesSitBySenderWithTheirTime() throws Exception {
		// One fixed time for both entries, so each row's time text can be compared to one
		// formatted value.
		Date date = new Date(1765500000000L);
		replies.add(new com.umeng.b.a.f("欢迎反馈", date));
		replies.add(new com.umeng.b.a.g("谢谢", date));
		ConversationActivity conv = conversation();
		ListView list = (ListView) conv.findViewById(R.id.feedback_list);
		assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 2));
		for (int i = 0; i < 2; i++) {
			TextView content = (TextView) list.getChildAt(i).findViewById(R.id.feedback_content);
			TextView time = (TextView) list.getChildAt(i).findViewById(R.id.feedback_time);
			// getRules() is indexed by the layout verb, and a nonzero value means that rule is
			// set: entry 0 must be aligned left and entry 1 right.
			int[] rules = ((RelativeLayout.LayoutParams) content.getLayoutParams()).getRules();
			assertEquals(replies.get(i).b(), content.getText().toString());
			assertEquals(DateFormat.getDateTimeInstance().format(date), time.getText().toString());
			assertEquals(i == 0, rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0);
			assertEquals(i == 1, rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
		}
	}

	@Test
	public void sendClearsAndHidesTheKeyboardButIgnoresBlank() throws Exception {
		ConversationActivity conv = conversation();
		EditText input = (EditText) conv.findViewById(R.id.input_field);
		InputMethodManager imm = (InputMethodManager) conv.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A blank message adds nothing and keeps the text in the field.
		input.setText("   ");
		conv.findViewById(R.id.feedback_send_btn).performClick();
		assertTrue(replies.isEmpty());
		assertEquals("   ", input.getText().toString());

		// The keyboard is shown first so the check after sending proves that the send hid it.
		imm.showSoftInput(input, 0);
		input.setText(" 好用 ");
		conv.findViewById(R.id.feedback_send_btn).performClick();
		assertEquals(1, replies.size());
		assertEquals("好用", replies.get(0).b());
		// A real send stores the trimmed text, empties the field and hides the keyboard.
		assertEquals("", input.getText().toString());
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void contactPromptHidesOnceContactIsSaved() throws Exception {
		ConversationActivity conv = conversation();
		// setUp cleared the contact, so the prompt shows.
		assertEquals(View.VISIBLE, visibility(conv, R.id.die_with_stupidity_layout));
		conv.findViewById(R.id.die_with_stupidity_layout).performClick();
		Intent contact = TestSupport.nextStarted();
		assertEquals(com.umeng.b.a_2.class.getName(), contact.getComponent().getClassName());
		Activity screen = TestSupport.launch(contact);
		// The second child of the contact screen's content root is clicked as its save control.
		View save = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		((android.view.ViewGroup) save).getChildAt(1).performClick();
		assertTrue(com.umeng.b.e.contactUpdatedAt > 0);
		// Once the contact time is set, a fresh conversation hides the prompt.
		assertEquals(View.GONE, visibility(conversation(), R.id.die_with_stupidity_layout));
	}

	@Test
	public void backKeyClosesWithTheConversationAnimations() throws Exception {
		ConversationActivity conv = conversation();
		// The back key must be consumed and finish with animation_enter and animation_leave.
		assertTrue(conv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(conv.isFinishing());
		assertEquals(R.anim.animation_enter, shadowOf(conv).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.animation_leave, shadowOf(conv).getPendingTransitionExitAnimationResourceId());
	}
}
