/*
 * Shows one brand category in a list filled from one of three lists held by BrandSelectActivity,
 * chosen by the fragment's type 0, 1 or 2. onCreate reads the activity and the type, and
 * onCreateView builds the views and registers the fragment in the activity's fragment list; the
 * activity later calls refreshView or showEmptyView. A retry button starts a background reload
 * when the network is available, and a list footer opens the conversation screen.
 */
package com.evvemex.brand.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvemex.brand.R;
import com.evvemex.brand.adapter.BrandAdapter;
import com.evvemex.brand.ui.BrandSelectActivity;
import com.evvemex.brand.ui.ConversationActivity;
import com.evvemex.brand.util.NetworkUtil;

public class BrandListFragment extends Fragment implements View.OnClickListener {
	/**
	 * Category index: 0 adult, 1 sports, 2 fashion; it is also this fragment's slot in
	 * activity.fragments.
	 */
	private int type;
	private ListView listView;
	private RelativeLayout emptyLayout;
	private ProgressBar progressBar;
	private BrandAdapter adapter;
	/**
	 * Set in onCreate; package-visible because ReloadRunnable hands it to the login task.
	 */
	BrandSelectActivity activity;

	/**
	 * Used when the system recreates the fragment; the type then comes from the saved arguments.
	 */
	public BrandListFragment() {
	}

	/**
	 * Takes the category through its constructor and keeps it in the arguments, so a fragment the
	 * system recreates through the empty constructor keeps its type.
	 */
	public BrandListFragment(int type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	private void initViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.listView);
		// activity is set in onCreate, so this only works when onCreate has already run before onCreateView.
		View footerView = LayoutInflater.from(activity).inflate(R.layout.listview_footerview, null);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
		footerView.findViewById(R.id.footerButton).setOnClickListener(this);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.listempty_layout);
		rootView.findViewById(R.id.retry_button).setOnClickListener(this);
		adapter = new BrandAdapter(activity);
		listView.setAdapter(adapter);
		// A page the system restored stands in for the one the activity made in its place.
		activity.fragments.set(type, this);
	}

	/**
	 * Shows the list and gives the adapter the category's brands; a type outside 0 to 2 leaves the
	 * adapter's items as they were.
	 */
	public void refreshView() {
		progressBar.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

		switch (type) {
		case 0:
			adapter.setItems(activity.adultBrands);
			break;
		case 1:
			adapter.setItems(activity.sportsBrands);
			break;
		case 2:
			adapter.setItems(activity.fashionBrands);
			break;
		}

		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows the empty layout with its retry button in place of the list and the progress bar.
	 */
	public void showEmptyView(){
		progressBar.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.brand_select_fragment, null);
		initViews(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BrandSelectActivity) getActivity();
		// The arguments set by the type constructor survive recreation, so the type is read from
		// them and not from the field.
		type = getArguments().getInt("type");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.footerButton:
			startActivity(new Intent(getActivity(), ConversationActivity.class));
			break;
		case R.id.retry_button:
			// Shows only the progress bar, then runs the reload off the main thread; without a
			// network only an error is shown.
			if (NetworkUtil.isNetworkAvailable(activity)) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				new Thread(new ReloadRunnable(this)).start();
			} else {
				NetworkUtil.showNetworkError(activity);
			}
			break;
		}
	}

	/**
	 * Refreshes only while the list is hidden, for example during loading or the empty state;
	 * before onCreateView listView is null and nothing happens.
	 */
	public void refreshIfEmpty() {
		if (listView != null && listView.getVisibility() != View.VISIBLE) {
			refreshView();
		}
	}
}
