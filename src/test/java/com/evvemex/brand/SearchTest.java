/*
 * Tests SearchActivity's search history, kept in the searchhistory.db database. A search by the
 * icon or by Enter is saved and hides the keyboard. The list reloads on resume, newest first, and
 * a repeated search moves to the top instead of appearing twice. Blank input and the clear icon at
 * the field's right edge are also covered.
 */
package com.evvemex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvemex.brand.database.DatabaseManager;
import com.evvemex.brand.ui.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search history (SearchActivity). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Kept so resume() can pause and resume the same screen.
	 */
	private ActivityController<SearchActivity> controller;
	private SearchActivity a;
	private EditText field;
	/**
	 * Shadow used to check whether the soft keyboard is up.
	 */
	private ShadowInputMethodManager keyboard;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		controller = Robolectric.buildActivity(SearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup();
		a = controller.get();
		TestSupport.waitFor(() -> true);
		field = (EditText) a.findViewById(R.id.search_edittext);
		keyboard = shadowOf((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE));
	}

	/**
	 * Reads the items straight from the adapter rather than from child views, so no layout is
	 * needed.
	 */
	private List<String> shown() {
		ListAdapter adapter = ((ListView) a.findViewById(R.id.search_listview)).getAdapter();
		List<String> l = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			l.add((String) adapter.getItem(i));
		}
		return l;
	}

	/**
	 * Opens a separate manager on the same database and closes it after reading. The blank test
	 * expects null when nothing was saved.
	 */
	private ArrayList saved() {
		DatabaseManager db = new DatabaseManager(a, "searchhistory.db", "searchhistory");
		ArrayList l = db.getSearchHistory();
		db.closeDatabase();
		return l;
	}

	/** Types the text with the keyboard up; some time passes, as between a user's searches. */
	private void type(String text) throws InterruptedException {
		// The short sleep gives each search a later time than the one before, which the
		// newest-first order relies on.
		Thread.sleep(10);
		field.setText(text);
		((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(field, 0);
	}

	/**
	 * Sends both halves of an Enter key press to the field.
	 */
	private void enter() {
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	private void resume() {
		// The list is reread on resume, so a pause and resume shows what the searches saved.
		controller.pause().resume();
		TestSupport.waitFor(() -> true);
	}

	@Test
	public void searchesAreKeptNewestFirstAndSearchedAgainFromTheList() throws Exception {
		assertEquals("搜索", ((TextView) a.findViewById(R.id.topbar_title)).getText().toString());
		assertEquals(0, shown().size());

		type("nike");
		a.findViewById(R.id.search_image).performClick();
		assertFalse(keyboard.isSoftInputVisible());
		type("adidas");
		enter();
		assertFalse(keyboard.isSoftInputVisible());
		type("nike");
		a.findViewById(R.id.search_image).performClick();
		resume();
		// nike, adidas, nike leaves nike on top and keeps only one nike.
		assertEquals(Arrays.asList("nike", "adidas"), shown());

		// a history row searches again, which moves it to the top
		Thread.sleep(10);
		ListView list = (ListView) a.findViewById(R.id.search_listview);
		// Row 1 is adidas; searching it again puts it first.
		list.getChildAt(1).performClick();
		resume();
		assertEquals(Arrays.asList("adidas", "nike"), shown());

		a.findViewById(R.id.topbar_back_layout).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aBlankSearchIsNotSaved() throws Exception {
		type("   ");
		// With the icon, a blank search shows a toast and empties the field.
		a.findViewById(R.id.search_image).performClick();
		assertEquals("亲，输入的全是空字符，俺是搜不到东西的哟", ShadowToast.getTextOfLatestToast());
		assertEquals("", field.getText().toString());

		// by Enter it only hides the keyboard
		type("   ");
		// By Enter, no second toast appears and the text stays; only the keyboard hides, and
		// nothing is saved.
		enter();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("   ", field.getText().toString());
		assertFalse(keyboard.isSoftInputVisible());
		assertNull(saved());
	}

	@Test
	public void theClearIconShowsWithTextAndEmptiesTheFieldAtTheRightEdge() {
		// Index 2 of the compound drawables is the right-hand one; it is absent while the field is
		// empty.
		assertNull(field.getCompoundDrawables()[2]);
		field.setText("abc");
		assertNotNull(field.getCompoundDrawables()[2]);

		long t = SystemClock.uptimeMillis();
		// A touch release near the left edge leaves the text; one 5 pixels from the right edge
		// clears the text and removes the icon.
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 5, 0));
		assertEquals("abc", field.getText().toString());
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, field.getWidth() - 5, 5, 0));
		assertEquals("", field.getText().toString());
		assertNull(field.getCompoundDrawables()[2]);
	}
}
