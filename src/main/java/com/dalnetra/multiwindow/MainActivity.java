/*
 * Settings screen for the overlay. The service button starts or stops MultiWinService according to
 * its static running flag. The three speed buttons store their index under "animationspeed" in the
 * package-named preferences, which AppController reads back. The other buttons open ThemeActivity
 * and WebActivity. onResume refreshes the button label from the flag whenever the screen returns.
 */
package com.dalnetra.multiwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.dalnetra.multiwindow.controller.AppController;

/**
 * Settings: starts and stops MultiWinService, stores the animation speed (0 to 2) that
 * AppController reads, and opens the themes and privacy screens. Back opens the exit screen.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	Button serviceButton;
	SharedPreferences prefs;
	/**
	 * The position in this array is the stored speed value. onCreate uses the stored speed as an
	 * index into it, so a stored value must stay within 0 to 2.
	 */
	int[] speedIds = { R.id.speed0, R.id.speed1, R.id.speed2 };

	private void showServiceState(boolean running) {
		serviceButton.setText(running ? "Stop Multi Window" : "Start Multi Window");
	}

	@Override
	public void onBackPressed() {
		// Back does not finish this screen. ExitActivity opens on top of it and decides whether to
		// leave the app or return here.
		startActivity(new Intent(this, ExitActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_bt:
			Intent service = new Intent(this, MultiWinService.class);
			if (MultiWinService.running) {
				stopService(service);
			} else {
				startService(service);
			}
			// startService and stopService do not run the service before returning, so the flag
			// still holds the old state at this point. The label therefore shows the negated flag.
			showServiceState(!MultiWinService.running);
			break;
		case R.id.speed0:
		case R.id.speed1:
		case R.id.speed2:
			// The speed is the button's place in speedIds.
			for (int speed = 0; speed < speedIds.length; speed++) {
				if (speedIds[speed] == v.getId()) {
					// For example, tapping speed2 matches index 2 and stores 2.
					prefs.edit().putInt("animationspeed", speed).apply();
				}
			}
			break;
		case R.id.themes_bt:
			startActivity(new Intent(this, ThemeActivity.class));
			break;
		case R.id.privacy_bt:
			startActivity(new Intent(this, WebActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This is the same preferences file that AppController opens, so the speed written here is
		// the one the overlay reads.
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		serviceButton = (Button) findViewById(R.id.service_bt);
		serviceButton.setOnClickListener(this);
		for (int id : speedIds) {
			findViewById(id).setOnClickListener(this);
		}
		((RadioButton) findViewById(speedIds[new AppController(this).getAnimationSpeed()])).setChecked(true);
		findViewById(R.id.themes_bt).setOnClickListener(this);
		findViewById(R.id.privacy_bt).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the flag each time the screen comes back, so the label follows a service
		// stopped while this screen was hidden.
		showServiceState(MultiWinService.running);
	}
}
