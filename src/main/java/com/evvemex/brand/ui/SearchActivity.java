/*
 * Search screen that lists past searches from a local database and records new ones. The search
 * field gets a text watcher, a touch listener and a key listener, searchFor gives other classes a
 * way in, and the search icon calls search directly. History is reread in onCreate and again on
 * every onResume, so entries saved while the screen was away appear on return.
 */
package com.evvemex.brand.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvemex.brand.R;
import com.evvemex.brand.adapter.SearchHistoryAdapter;
import com.evvemex.brand.database.DatabaseManager;

import java.util.ArrayList;

public class SearchActivity extends Activity implements View.OnClickListener {
	private ListView historyList;
	private SearchHistoryAdapter adapter;
	private ArrayList history;
	EditText searchInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
		loadHistory();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadHistory();
	}

	private void initViews() {
		findViewById(R.id.topbar_back_layout).setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.topbar_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("搜索");
		searchInput = (EditText) findViewById(R.id.search_edittext);
		bindListeners();
		historyList = (ListView) findViewById(R.id.search_listview);
		findViewById(R.id.search_image).setOnClickListener(this);
	}
	
	/**
	 * Trimming is used only for the checks. A blank query without enter shows a toast and clears
	 * the field; a non-blank one is saved untrimmed and the keyboard hidden; a blank query with
	 * enter only hides the keyboard. For "  shoes ", the key is "shoes" but "  shoes " is stored.
	 */
	final void search(String text, boolean enterPressed) {
		String key = text.trim();
		if (key.length() == 0 && !enterPressed) {
			Toast toast = Toast.makeText(this, "亲，输入的全是空字符，俺是搜不到东西的哟", Toast.LENGTH_SHORT);
			toast.show();
			searchInput.setText("");
		}  else if (key.length() > 0) {
			// The saved entry reaches the list only when loadHistory runs again, as it does in
			// onResume.
			saveHistory(text);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void loadHistory() {
		DatabaseManager manager = new DatabaseManager(this, "searchhistory.db", "searchhistory");
		history = manager.getSearchHistory();
		manager.closeDatabase();
		// The adapter is created once; later loads hand it the new list through setData.
		if(adapter == null) {
			adapter = new SearchHistoryAdapter(this, history);
			historyList.setAdapter(adapter);
		} else {
			adapter.setData(history);
		}
	}
	
	private void saveHistory(String text) {
		// Each save opens and closes its own DatabaseManager on searchhistory.db, the same file
		// loadHistory reads.
		DatabaseManager manager = new DatabaseManager(this, "searchhistory.db", "searchhistory");
		manager.saveSearchHistory(text);
		manager.closeDatabase();
	}
	private void bindListeners() {
		SearchTextWatcher textWatcher = new SearchTextWatcher(this);
		searchInput.addTextChangedListener(textWatcher);
		SearchClearTouchListener touchListener = new SearchClearTouchListener(this);
		searchInput.setOnTouchListener(touchListener);
		SearchEnterKeyListener keyListener = new SearchEnterKeyListener(this);
		searchInput.setOnKeyListener(keyListener);
	}
	
	public void searchFor(String text) {
		search(text, false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topbar_back_layout:
			finish();
			break;
		case R.id.search_image:
			search(searchInput.getText().toString(), false);
			break;
		default:
			break;
		}

	}

}
