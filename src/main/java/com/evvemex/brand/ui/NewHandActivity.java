/*
 * Shows three intro pages in a ViewPager. Only the third page gets a click handler, a
 * NewHandClickListener attached to its finish_newhand view and given this activity.
 */
package com.evvemex.brand.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.evvemex.brand.R;

import java.util.ArrayList;

public class NewHandActivity extends Activity {
	private void initPages() {
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager_newhand);
		LayoutInflater li = LayoutInflater.from(this);
		View page1 = li.inflate(R.layout.newhand_page1, null);
		View page2 = li.inflate(R.layout.newhand_page2, null);
		View page3 = li.inflate(R.layout.newhand_page3, null);

		page3.findViewById(R.id.finish_newhand).setOnClickListener(
				new NewHandClickListener(this));

		// 初始化viewpager
		ArrayList list = new ArrayList();
		// The order added here is the paging order shown to the user.
		list.add(page1);
		list.add(page2);
		list.add(page3);
		pager.setAdapter(new NewHandPagerAdapter(this, list));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newhand_main);
		initPages();
	}

}
