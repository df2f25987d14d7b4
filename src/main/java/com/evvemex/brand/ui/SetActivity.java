/*
 * Settings screen with click handlers on the feedback, clear-cache and update-version rows.
 * onResume shows an update dot from the key_issetupdate preference and the size of the external
 * cache directory in megabytes. onPause and onResume each pass the activity to com.umeng.a.f.
 */
package com.evvemex.brand.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvemex.brand.R;
import com.evvemex.brand.util.CommonUtils;
import com.evvemex.brand.util.PreferenceHelper;

public class SetActivity extends Activity implements View.OnClickListener {
	private TextView cacheSizeText;
	private PreferenceHelper prefs;
	private ImageView updateDot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.f.b(this);
		if (this.prefs.getBoolean("key_issetupdate"))
			this.updateDot.setVisibility(View.VISIBLE);
		else
			this.updateDot.setVisibility(View.GONE);
		// The size is divided by 1024 twice and formatted to two decimals, so 5,242,880 gives
		// "5.00M"; String.format uses the default locale, so some locales print a comma as the
		// decimal mark.
		double size = CommonUtils
				.getDirSize(getExternalCacheDir()) / 1024.0 / 1024.0;
		String fileSize = String.format("%.2f", size);
		this.cacheSizeText.setText(fileSize + "M");
	}

	private void initViews() {
		this.prefs = new PreferenceHelper(this);
		findViewById(R.id.set_feedback_layout).setOnClickListener(this);
		findViewById(R.id.set_clearcache_layout).setOnClickListener(this);
		findViewById(R.id.set_updateversion_layout).setOnClickListener(this);
		this.cacheSizeText = ((TextView) findViewById(R.id.set_clearcache_size));
		this.updateDot = ((ImageView) findViewById(R.id.set_updateversion_image));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 2131099822:
			// The flag is cleared before ConversationActivity opens, so the next onResume hides
			// the dot.
			this.prefs.putBoolean("key_issetupdate", false);
			startActivity(new Intent(this, ConversationActivity.class));
			((MainActivityGroup) getParent()).overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 2131099826:
			// Clearing runs on a new thread while the label shows 0M at once, without waiting for
			// the task to end.
			new Thread(new SetClearCacheTask(this)).start();
			this.cacheSizeText.setText("0M");
			break;
		case 2131099829:
			com.umeng.update.c.a(this);
			break;
		default:
			break;
		}
	}
}
