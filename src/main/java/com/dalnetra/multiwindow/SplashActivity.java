/*
 * Launcher screen listing the apps from the splash answer. onCreate registers a connectivity
 * receiver and calls updateLayoutForConnectivity. Online, AppListParser.loadSplash fetches the
 * list and answers through onSplashApps. Offline, the cached "splash1_json" answer is parsed by
 * cachedApps, which ExitActivity also uses with its own key. The start button opens MainActivity
 * and removes this screen.
 */
package com.dalnetra.multiwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalnetra.multiwindow.adapter.AppStoreAdapter;
import com.dalnetra.multiwindow.config.PrefsHelper;
import com.dalnetra.multiwindow.model.AppItem;
import com.dalnetra.multiwindow.parser.AppListParser;
import com.dalnetra.multiwindow.parser.NetworkChangeReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The launcher. Lists the splash apps from the server, or the last answer cached while offline,
 * and leads on to MainActivity.
 */
public class SplashActivity extends Activity implements AppListParser.AppListCallback, View.OnClickListener {
	NetworkChangeReceiver networkReceiver;
	RecyclerView appList;

	/**
	 * The apps of the answer cached under key, or null when nothing usable is cached.
	 */
	static ArrayList<AppItem> cachedApps(Context context, String key) {
		try {
			// Parses the stored string as a JSON object and hands its "data" array to the parser.
			// A cache that is not such an object, or that lacks the array, throws JSONException,
			// which is caught below.
			return new AppListParser().parseApps(new JSONObject(PrefsHelper.getInstance(context).getString(key)).getJSONArray("data"));
		} catch (JSONException e) {
			return null;
		}
	}

	public void updateLayoutForConnectivity() {
		// The choice between fetching and the cache is made again on every call, so a later call
		// after the network returns fetches afresh.
		if (AppConfig.isNetworkAvailable(this)) {
			new AppListParser().loadSplash(this, AppConfig.splashLinkPath);
		} else {
			onSplashApps(cachedApps(this, "splash1_json"));
		}
	}

	@Override
	public void onSplashApps(ArrayList<AppItem> splashApps) {
		// A null list, as cachedApps gives for an unusable cache, leaves the shown list unchanged.
		if (splashApps != null) {
			AppConfig.splashAppLinks = splashApps;
			appList.setAdapter(new AppStoreAdapter(this, AppConfig.splashAppLinks));
		}
	}

	@Override
	public void onExitApps(ArrayList<AppItem> exitApps) {
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the splash from the task, so it does not sit under MainActivity.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		appList = (RecyclerView) findViewById(R.id.app_list);
		findViewById(R.id.start_bt).setOnClickListener(this);
		networkReceiver = new NetworkChangeReceiver(this);
		// The receiver is registered before the first load.
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		updateLayoutForConnectivity();
	}

	@Override
	protected void onDestroy() {
		// Unregistered here to match the registration in onCreate.
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}
}
