package com.evvemex.brand.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Vertical layout around a ListView child. Pulling the list down while it shows its first row
 * opens a header above it; released past the threshold, the header shows "refreshing" and the
 * callback runs on a new thread until finishRefreshing is called.
 */
public class RefreshableView extends LinearLayout {

	private static final String PULL_TEXT = "\u4E0B\u62C9\u53EF\u4EE5\u5237\u65B0";
	private static final String RELEASE_TEXT = "\u91CA\u653E\u7ACB\u5373\u5237\u65B0";
	private static final String REFRESHING_TEXT = "\u6B63\u5728\u5237\u65B0...";

	private TextView header;
	private ListView listView;
	private RefreshCallback callback;
	private boolean refreshing;
	private float downY;
	private int threshold;
	private int touchSlop;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// Hidden at first; being the first child, it sits above the list.
		header.setVisibility(View.GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 60 dp: at density 2 the threshold is 120 px, which takes a 240 px drag because the
		// header opens at half the distance.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// With several ListView children the last one is used; with none, pulling never starts.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ListView) {
				listView = (ListView) getChildAt(i);
			}
		}
	}

	/**
	 * The id only tells the callers' views apart; pulling works the same for every id.
	 */
	public void setOnRefreshListener(RefreshCallback callback, int id) {
		this.callback = callback;
	}

	/**
	 * Must run on the UI thread because it changes the header's visibility.
	 */
	public void finishRefreshing() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	private boolean isListAtTop() {
		if (listView == null || listView.getVisibility() != View.VISIBLE) {
			return false;
		}
		// An empty list counts as being at its top; otherwise the first row must be fully in view.
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
	}

	private void showHeader(int height, String text) {
		header.setText(text);
		header.setHeight(height);
		header.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, touches go to the children until finishRefreshing clears the flag.
		if (callback == null || refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Kept for onTouchEvent, which measures the pull from this point.
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward drag with the list at its top is taken from the list.
			return ev.getY() - downY > touchSlop && isListAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (callback == null || refreshing || !isListAtTop()) {
			return super.onTouchEvent(ev);
		}
		// The header opens at half the finger's distance.
		int pull = (int) (ev.getY() - downY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Dragging upward makes pull negative, so the height is clamped at 0.
			showHeader(Math.max(pull, 0), pull > threshold ? RELEASE_TEXT : PULL_TEXT);
			break;
		case MotionEvent.ACTION_UP:
			if (pull > threshold) {
				// Set before the thread starts, so no second refresh can start until
				// finishRefreshing.
				refreshing = true;
				showHeader(threshold, REFRESHING_TEXT);
				new Thread(new Runnable() {
					@Override
					public void run() {
						callback.onRefresh();
					}
				}).start();
			} else {
				header.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			header.setVisibility(View.GONE);
			break;
		}
		// Every event is consumed while the list is at its top, so the list does not scroll along
		// with the pull.
		return true;
	}
}
