/*
 * Runs a floating overlay on top of other apps, added through WindowManager: a show/hide button, a
 * container holding a favourites list, and a panel with a grid of launchable installed apps.
 * onCreate loads the serialized favourites file, builds the show and hide animations from the
 * controller's speed setting, fills the app grid, wires the inner listener classes and then adds
 * the overlay. The listeners share state through static fields (the favourites list, its adapter
 * and ListView, the animations and the menuClosed flag). Closing the app panel saves favourites to
 * disk, and onDestroy removes the overlay and saves once more.
 */
package com.dalnetra.multiwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dalnetra.multiwindow.controller.AppController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MultiWinService extends Service implements View.OnClickListener {
	WindowManager windowManager;
	View overlayView;
	Button showHideButton;
	LinearLayout backgroundLayout;
	WindowManager.LayoutParams layoutParams;

	/**
	 * Static so scrollToLatest and the inner listeners reach the same container; it is assigned in
	 * onCreate, so anything static that touches it depends on onCreate having run.
	 */
	public static LinearLayout multiWindowContainer;
	static Animation showAnim, hideAnim;
	static LinearLayout appContainer;
	static ListView favoritesList;
	static FavouriteAdapter favoritesAdapter;
	Animation bounceAnim;
	/**
	 * The adapter is built in onCreate from whatever list this field holds at that moment, and
	 * loadFavorites replaces the reference, so loading has to happen before the adapter is
	 * created.
	 */
	static ArrayList<FavouriteApp> favorites = new ArrayList<FavouriteApp>();
	/**
	 * True while the app panel is hidden. Opening sets it false, and each close path saves
	 * favourites only when it is still false, then sets it true.
	 */
	static boolean menuClosed;
	AppController controller;
	/**
	 * Indexed by controller.getThemeIndex(); seven entries, so indices 0 to 6 are usable.
	 */
	int[] themeDrawables = { R.drawable.theme0, R.drawable.theme1,
			R.drawable.theme2, R.drawable.theme3, R.drawable.theme4,
			R.drawable.theme5, R.drawable.theme6 };
	/**
	 * Location of the serialized favourites file, set in onCreate before the first load.
	 */
	static String dataPath;
	/**
	 * True from onCreate until onDestroy.
	 */
	static boolean running = false;

	/**
	 * Posted to the list's queue so the selection is applied after pending layout work; with 5
	 * items it selects position 4, the last row.
	 */
	public static void scrollToLatest() {
		favoritesList.post(new Runnable() {
			public void run() {
				favoritesList.setSelection(favoritesAdapter.getCount() - 1);
			}
		});
	}

	/**
	 * Reads one serialized object from dataPath. A missing file or a null result gives an empty
	 * list; on any exception a toast is shown and favorites keeps the list it held before.
	 */
	private void loadFavorites() {
		ObjectInputStream inputStream = null;
		try {
			if (new File(dataPath).exists()) {
				inputStream = new ObjectInputStream(new FileInputStream(
						dataPath));
				favorites = (ArrayList<FavouriteApp>) inputStream.readObject();
				inputStream.close();
				if (favorites == null) {
					favorites = new ArrayList<FavouriteApp>();
				}
			} else {
				favorites = new ArrayList<FavouriteApp>();
			}
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "Failed to load data",
					Toast.LENGTH_SHORT).show();
		} finally {
			// Closes again here so the stream is released even when readObject throws before the
			// close inside the try.
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Overwrites the file with the whole current list each time; a failure only shows a toast.
	 */
	private void saveFavorites() {
		ObjectOutputStream outputStream = null;
		try {
			outputStream = new ObjectOutputStream(new FileOutputStream(dataPath));
			outputStream.writeObject(favorites);
			outputStream.close();
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "Failed to save data",
					Toast.LENGTH_SHORT).show();
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (Exception ex) {
			}
		}
	}

	class ButtonLongClickListener implements View.OnLongClickListener {
		final Button button;

		ButtonLongClickListener(Button button) {
			this.button = button;
		}

		/**
		 * Returning true consumes the long press, so the button's click listener does not also
		 * fire.
		 */
		@Override
		public boolean onLongClick(View view) {
			button.setVisibility(View.GONE);
			return true;
		}
	}

	class ButtonTouchListener implements View.OnTouchListener {
		final Button button;

		ButtonTouchListener(Button button) {
			this.button = button;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_DOWN:
				break;
			}
			return true;
		}
	}

	class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}

	class AppItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}

	/**
	 * Installed on the whole overlay view. Because the window is created with
	 * FLAG_WATCH_OUTSIDE_TOUCH, touches outside the overlay also reach it, and any event while the
	 * container is visible starts the hide animation.
	 */
	class ContainerTouchListener implements View.OnTouchListener {
		final LinearLayout menuLayout, backgroundLayout;

		ContainerTouchListener(LinearLayout menuLayout,
				LinearLayout backgroundLayout) {
			this.menuLayout = menuLayout;
			this.backgroundLayout = backgroundLayout;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (multiWindowContainer.getVisibility() == View.VISIBLE) {
				multiWindowContainer.startAnimation(hideAnim);
				if (!menuClosed) {
					menuLayout.setVisibility(View.GONE);
					menuClosed = true;
					saveFavorites();
					backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
					favoritesList.setAdapter(favoritesAdapter);
				}
			}
			// Returning false leaves the event free to reach the overlay's child views.
			return false;
		}
	}

	class AppsButtonClickListener implements View.OnClickListener {
		final LinearLayout menuLayout, backgroundLayout;

		AppsButtonClickListener(LinearLayout menuLayout,
				LinearLayout backgroundLayout) {
			this.menuLayout = menuLayout;
			this.backgroundLayout = backgroundLayout;
		}

		/**
		 * Shows the app panel with a background picked by the "flagfortheme" preference, which
		 * defaults to 0. Values 0 to 5 each set a background; any other value leaves the current
		 * one. After that it plays the bounce animation and marks the panel open.
		 */
		@Override
		public void onClick(View view) {
			menuLayout.setVisibility(View.VISIBLE);
			SharedPreferences sp = getSharedPreferences(getPackageName(),
					Context.MODE_PRIVATE);
			int theme = sp.getInt("flagfortheme", 0);
			if (theme == 0) {
				backgroundLayout.setBackgroundResource(R.drawable.bg1);
				backgroundLayout.setBackgroundResource(R.drawable.theme_bg1);
			} else if (theme == 1) {
				backgroundLayout.setBackgroundResource(R.drawable.theme_bg2);
			} else if (theme == 2) {
				backgroundLayout.setBackgroundResource(R.drawable.theme_bg3);
			} else if (theme == 3) {
				backgroundLayout.setBackgroundResource(R.drawable.theme_bg4);
			} else if (theme == 4) {
				backgroundLayout.setBackgroundResource(R.drawable.theme_bg5);
			} else if (theme == 5) {
				backgroundLayout.setBackgroundResource(R.drawable.theme_bg6);
			}
			menuLayout.startAnimation(bounceAnim);
			menuClosed = false;
			favoritesList.setAdapter(favoritesAdapter);

		}
	}

	/**
	 * Runs the same closing steps as ContainerTouchListener but leaves the container visible.
	 */
	class CloseClickListener implements View.OnClickListener {
		final LinearLayout menuLayout, backgroundLayout;

		CloseClickListener(LinearLayout menuLayout,
				LinearLayout backgroundLayout) {
			this.menuLayout = menuLayout;
			this.backgroundLayout = backgroundLayout;
		}

		@Override
		public void onClick(View v) {
			menuLayout.setVisibility(View.GONE);
			menuClosed = true;
			saveFavorites();
			backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
			favoritesList.setAdapter(favoritesAdapter);
		}
	}

	/**
	 * Attached to the shared hideAnim, so it runs whenever that animation ends on any view: it
	 * removes the container from layout and brings the show/hide button back.
	 */
	class HideAnimationListener implements Animation.AnimationListener {

		final Button button;

		HideAnimationListener(Button button) {
			this.button = button;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			multiWindowContainer.setVisibility(View.GONE);
			button.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	/**
	 * Shows the container and drops favourites the adapter can no longer resolve before starting
	 * the show animation.
	 */
	class ShowButtonClickListener implements View.OnClickListener {

		final Button button;

		ShowButtonClickListener(Button button) {
			this.button = button;
		}

		@Override
		public void onClick(View view) {
			multiWindowContainer.setVisibility(View.VISIBLE);
			// Drop favorites the adapter can no longer resolve
			for (int i = 0; i < favorites.size(); i++) {
				if (favoritesAdapter.getAppInfo(i) == null) {
					favorites.remove(i);
					// Stepping back keeps the index on the element that slid down: with [A, B, C]
					// and B unresolved at i = 1, removal gives [A, C], i drops to 0, and the
					// loop's increment checks C at index 1.
					i--;
					favoritesList.setAdapter(favoritesAdapter);
				}
			}
			multiWindowContainer.startAnimation(showAnim);
			button.setVisibility(View.GONE);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Only setting_bt is handled. If the panel is open it is closed and saved first, then the
	 * container and button are hidden and MainActivity is started.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.setting_bt:
			if (!menuClosed) {
				appContainer.setVisibility(View.GONE);
				menuClosed = true;
				saveFavorites();
				backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
				favoritesList.setAdapter(favoritesAdapter);
			}
			multiWindowContainer.startAnimation(hideAnim);
			showHideButton.startAnimation(hideAnim);
			Intent intent = new Intent(this, MainActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service
			// context rather than from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();

		controller = new AppController(getApplicationContext());
		menuClosed = true;
		// dataPath must be set before loadFavorites reads it.
		dataPath = getFilesDir() + "/appInfo.dat";
		loadFavorites();

		running = true;
		// A phone-type overlay window. NOT_FOCUSABLE keeps key input with the app underneath,
		// NOT_TOUCH_MODAL passes touches outside the overlay to windows behind it, and
		// WATCH_OUTSIDE_TOUCH still tells the overlay about those outside touches.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);

		layoutParams.gravity = Gravity.LEFT;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		showAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.show_anim);
		// Duration in milliseconds is 250 plus 250 per speed step; a speed of 2 gives 750 ms.
		showAnim.setDuration(250 + (controller.getAnimationSpeed() * 250));
		hideAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.hide_anim);
		hideAnim.setDuration(250 + (controller.getAnimationSpeed() * 250));

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		overlayView = inflater.inflate(R.layout.overlay_layout, null);

		showHideButton = (Button) overlayView.findViewById(R.id.show_hide_bt);

		multiWindowContainer = (LinearLayout) overlayView
				.findViewById(R.id.ll_multi_window_container);
		multiWindowContainer.setBackgroundResource(themeDrawables[controller
				.getThemeIndex()]);

		LinearLayout buttonContainer;
		buttonContainer = (LinearLayout) overlayView.findViewById(R.id.ll_bt);

		bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bounce_anim);

		backgroundLayout = (LinearLayout) overlayView.findViewById(R.id.ll_bg);
		GridView appGrid;
		Button appsButton, okButton, settingButton;
		PackageManager packageManager;
		List<PackageInfo> installedPackages;
		ArrayList<ApplicationInfo> installedPackagesData;
		AppListAdapter appAdapter;

		appGrid = (GridView) overlayView.findViewById(R.id.app_grid);
		appContainer = (LinearLayout) overlayView
				.findViewById(R.id.app_container);
		favoritesList = (ListView) overlayView
				.findViewById(R.id.favrt_app_container);
		appsButton = (Button) overlayView.findViewById(R.id.apps_bt);
		settingButton = (Button) overlayView.findViewById(R.id.setting_bt);
		okButton = (Button) overlayView.findViewById(R.id.ok_bt);

		packageManager = getPackageManager();

		// Only packages with a launch intent are kept, so the grid lists apps that can actually be
		// started.
		installedPackages = packageManager.getInstalledPackages(0);
		installedPackagesData = new ArrayList<ApplicationInfo>();
		for (PackageInfo packageInfo : installedPackages) {
			if (packageManager
					.getLaunchIntentForPackage(packageInfo.packageName) != null) {
				installedPackagesData.add(packageInfo.applicationInfo);
			}
		}

		appAdapter = new AppListAdapter(getApplicationContext(),
				R.layout.grid_app_layout, installedPackagesData);
		// Built after loadFavorites so it holds the loaded list.
		favoritesAdapter = new FavouriteAdapter(getApplicationContext(),
				R.layout.fav_list_layout, favorites);
		appGrid.setAdapter(appAdapter);
		favoritesList.setAdapter(favoritesAdapter);

		showHideButton
				.setOnClickListener(new ShowButtonClickListener(showHideButton));

		showHideButton
				.setOnLongClickListener(new ButtonLongClickListener(
						showHideButton));
		buttonContainer
				.setOnTouchListener(new ButtonTouchListener(showHideButton));
		appsButton.setOnClickListener(new AppsButtonClickListener(
				appContainer, backgroundLayout));
		appGrid.setOnItemClickListener(new AppItemClickListener());
		favoritesList.setOnItemClickListener(new FavoriteItemClickListener());
		okButton.setOnClickListener(new CloseClickListener(appContainer,
				backgroundLayout));
		settingButton.setOnClickListener(this);
		// Uses the same appContainer and backgroundLayout as the open and close buttons, so all
		// three act on one panel.
		overlayView.setOnTouchListener(new ContainerTouchListener(
				appContainer, backgroundLayout));

		// Must be set before any hide runs, because this listener is what makes the button visible
		// again.
		hideAnim.setAnimationListener(new HideAnimationListener(showHideButton));

		showAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		// Added last, once every view and listener is in place.
		windowManager.addView(overlayView, layoutParams);

	}

	protected int pendingCount = 0;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting the field to null afterwards means a repeated call skips removeView.
		if (overlayView != null) {
			windowManager.removeView(overlayView);
			overlayView = null;
		}
		// Saves regardless of panel state, so favourites changed while the panel was open are
		// still written.
		saveFavorites();
		running = false;
	}

}
