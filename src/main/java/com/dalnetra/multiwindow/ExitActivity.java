/*
 * Shows the list of apps offered on leaving, with a button that leaves the app and one that
 * returns to the settings. onCreate registers a NetworkChangeReceiver for connectivity changes and
 * then calls loadAppList, which either fetches the list through AppListParser.loadExit or reads
 * the cached "exit_json" answer through SplashActivity.cachedApps. Both paths end in onExitApps,
 * which stores the list in AppConfig.exitAppLinks and binds it to the RecyclerView.
 */
package com.dalnetra.multiwindow;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalnetra.multiwindow.adapter.BackAppAdapter;
import com.dalnetra.multiwindow.model.AppItem;
import com.dalnetra.multiwindow.parser.AppListParser;
import com.dalnetra.multiwindow.parser.NetworkChangeReceiver;

import java.util.ArrayList;

/**
 * Opened by back on MainActivity. Lists the exit apps from the server, or the last answer cached
 * while offline; one button leaves the app, one goes back.
 */
public class ExitActivity extends Activity implements AppListParser.AppListCallback, View.OnClickListener {
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * screen.
	 */
	NetworkChangeReceiver networkReceiver;
	RecyclerView appList;

	public void loadAppList() {
		if (AppConfig.isNetworkAvailable(this)) {
			new AppListParser().loadExit(this, AppConfig.exitLinkPath);
		} else {
			onExitApps(SplashActivity.cachedApps(this, "exit_json"));
		}
	}

	@Override
	public void onSplashApps(ArrayList<AppItem> splashApps) {
	}

	@Override
	public void onExitApps(ArrayList<AppItem> exitApps) {
		// A null list means nothing usable was cached. Skipping it keeps whatever list the
		// RecyclerView already shows.
		if (exitApps != null) {
			AppConfig.exitAppLinks = exitApps;
			appList.setAdapter(new BackAppAdapter(this, AppConfig.exitAppLinks));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leave_bt) {
			// finishAffinity also finishes the activities below this one in the task. Those
			// include MainActivity, which stays open under this screen, so the whole app closes.
			finishAffinity();
		} else {
			// finish only pops this screen, so the user is back on MainActivity.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		appList = (RecyclerView) findViewById(R.id.app_list);
		findViewById(R.id.back_bt).setOnClickListener(this);
		findViewById(R.id.leave_bt).setOnClickListener(this);
		networkReceiver = new NetworkChangeReceiver(this);
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		loadAppList();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. A receiver left registered when the activity is
		// destroyed is reported by Android as leaked.
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}
}
