/*
 * Lets the user pick one of six background themes for MultiWinService.multiWindowContainer and
 * saves the choice as the int "flagfortheme" in the SharedPreferences file named after the
 * package. onCreate sets the layout, starts loading an interstitial ad, opens the preferences and
 * then binds the views, which marks the saved theme with its check image. A tap on a theme saves
 * its index, sets the matching drawable on the container and finishes, but only while
 * MultiWinService.running is true. Otherwise the tap shows a toast and still finishes. The ad is
 * shown as soon as it finishes loading.
 */
package com.dalnetra.multiwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class ThemeActivity extends Activity implements View.OnClickListener, InterstitialAdListener {
	ImageView theme0View;
	ImageView theme1View;
	ImageView theme2View;
	ImageView theme3View;
	ImageView theme4View;
	ImageView theme5View;
	/**
	 * Check images paired by index with the theme images; for each index from 0 to 5, bindViews
	 * and onClick leave exactly one of them visible.
	 */
	ImageView theme0Check;
	ImageView theme1Check;
	ImageView theme2Check;
	ImageView theme3Check;
	ImageView theme4Check;
	ImageView theme5Check;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Index from 0 to 5 of the theme last chosen in this instance; the code here sets it only
	 * right before storing it in preferences.
	 */
	public int selectedTheme = 0;
	/**
	 * Extras from the last result handled by onActivityResult.
	 */
	private Bundle extras;
	private ImageView homeView;
	private InterstitialAd interstitialAd;


	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	/**
	 * Creates a new InterstitialAd on every onCreate, replacing any earlier instance. The placement
	 * id comes from R.string.fb_interstitial.
	 */
	private void loadInterstitialAd(){
		interstitialAd = new InterstitialAd(ThemeActivity.this, getString(R.string.fb_interstitial));
		// The listener is set before loadAd so that onAdLoaded and onError reach this activity.
		interstitialAd.setAdListener(ThemeActivity.this);
		interstitialAd.loadAd();
	}



	/**
	 * Needs prefs to be set first because it reads the saved theme; it also routes clicks on every
	 * theme image and on the home image to onClick.
	 */
	private void bindViews(){
		theme0View = (ImageView)findViewById(R.id.theme0);
		theme0View.setOnClickListener(ThemeActivity.this);
		theme1View = (ImageView)findViewById(R.id.theme1);
		theme1View.setOnClickListener(ThemeActivity.this);
		theme2View = (ImageView)findViewById(R.id.theme2);
		theme2View.setOnClickListener(ThemeActivity.this);
		theme3View = (ImageView)findViewById(R.id.theme3);
		theme3View.setOnClickListener(ThemeActivity.this);
		theme4View = (ImageView)findViewById(R.id.theme4);
		theme4View.setOnClickListener(ThemeActivity.this);
		theme5View = (ImageView)findViewById(R.id.theme5);
		theme5View.setOnClickListener(ThemeActivity.this);
		homeView = (ImageView)findViewById(R.id.home);
		homeView.setOnClickListener(ThemeActivity.this);

		theme0Check = (ImageView)findViewById(R.id.theme0Select);
		theme1Check = (ImageView)findViewById(R.id.theme1Select);
		theme2Check = (ImageView)findViewById(R.id.theme2Select);
		theme3Check = (ImageView)findViewById(R.id.theme3Select);
		theme4Check = (ImageView)findViewById(R.id.theme4Select);
		theme5Check = (ImageView)findViewById(R.id.theme5Select);

		// With no saved value the read returns 0, so theme 0 is checked; a value outside 0 to 5
		// leaves the check images as the layout defines them.
		switch (prefs.getInt("flagfortheme", 0)) {
		case 0:
			theme0Check.setVisibility(View.VISIBLE);
			theme1Check.setVisibility(View.GONE);
			theme2Check.setVisibility(View.GONE);
			theme3Check.setVisibility(View.GONE);
			theme4Check.setVisibility(View.GONE);
			theme5Check.setVisibility(View.GONE);
			break;
		case 1:
			theme0Check.setVisibility(View.GONE);
			theme1Check.setVisibility(View.VISIBLE);
			theme2Check.setVisibility(View.GONE);
			theme3Check.setVisibility(View.GONE);
			theme4Check.setVisibility(View.GONE);
			theme5Check.setVisibility(View.GONE);
			break;
		case 2:
			theme0Check.setVisibility(View.GONE);
			theme1Check.setVisibility(View.GONE);
			theme2Check.setVisibility(View.VISIBLE);
			theme3Check.setVisibility(View.GONE);
			theme4Check.setVisibility(View.GONE);
			theme5Check.setVisibility(View.GONE);
			break;
		case 3:
			theme0Check.setVisibility(View.GONE);
			theme1Check.setVisibility(View.GONE);
			theme2Check.setVisibility(View.GONE);
			theme3Check.setVisibility(View.VISIBLE);
			theme4Check.setVisibility(View.GONE);
			theme5Check.setVisibility(View.GONE);
			break;
		case 4:
			theme0Check.setVisibility(View.GONE);
			theme1Check.setVisibility(View.GONE);
			theme2Check.setVisibility(View.GONE);
			theme3Check.setVisibility(View.GONE);
			theme4Check.setVisibility(View.VISIBLE);
			theme5Check.setVisibility(View.GONE);
			break;
		case 5:
			theme0Check.setVisibility(View.GONE);
			theme1Check.setVisibility(View.GONE);
			theme2Check.setVisibility(View.GONE);
			theme3Check.setVisibility(View.GONE);
			theme4Check.setVisibility(View.GONE);
			theme5Check.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Load failures are ignored, and the interstitial is then never shown.
	 */
	@Override
	public void onError(Ad ad, AdError error) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
		// show the interstitial as soon as it has loaded
		if (interstitialAd!=null) {
			if (interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			}
		}
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	/**
	 * Acts only on request code 20 with RESULT_OK; if the returned extras have ToHome set to true,
	 * this activity finishes as well, and a missing key reads as false.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
		switch (requestCode) {
		case 20:
			extras = data.getExtras();
			if (extras.getBoolean("ToHome")) {
				finish();
			}
			break;
		default:
			break;
		}
		}
	}

	/**
	 * Keeps the default back behaviour, which finishes with the default RESULT_CANCELED, unlike
	 * the home image, which sets RESULT_OK.
	 */
	@Override
	public void onBackPressed() {
        super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// A fresh editor is taken on every click, including clicks on home, which write nothing.
		prefsEditor = prefs.edit();

		// Each theme case repeats the same steps for its own index n: store n and apply it
		// asynchronously, set R.drawable.themeN on the container, then move the check mark to
		// image n.
		switch (v.getId()) {
		case R.id.theme0:
			// When the service is not running, nothing is saved and the container is not touched.
			if (MultiWinService.running) {
				selectedTheme = 0;
				prefsEditor.putInt("flagfortheme", selectedTheme);
				prefsEditor.apply();
				MultiWinService.multiWindowContainer.setBackgroundResource(R.drawable.theme0);
				theme0Check.setVisibility(View.VISIBLE);
				theme1Check.setVisibility(View.GONE);
				theme2Check.setVisibility(View.GONE);
				theme3Check.setVisibility(View.GONE);
				theme4Check.setVisibility(View.GONE);
				theme5Check.setVisibility(View.GONE);
			}else{
				Toast.makeText(ThemeActivity.this, "Please Turn on Multi Window Service",Toast.LENGTH_SHORT).show();
			}
			// Finishes whether or not the theme was applied; the next time the screen opens,
			// bindViews marks the theme from preferences.
			finish();
			break;
		case R.id.theme1:
			if (MultiWinService.running) {
				selectedTheme = 1;
				prefsEditor.putInt("flagfortheme", selectedTheme);
				prefsEditor.apply();
				MultiWinService.multiWindowContainer.setBackgroundResource(R.drawable.theme1);
				theme0Check.setVisibility(View.GONE);
				theme1Check.setVisibility(View.VISIBLE);
				theme2Check.setVisibility(View.GONE);
				theme3Check.setVisibility(View.GONE);
				theme4Check.setVisibility(View.GONE);
				theme5Check.setVisibility(View.GONE);
			}else{
				Toast.makeText(ThemeActivity.this, "Please Turn on Multi Window Service",Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		case R.id.theme2:
			if (MultiWinService.running) {
				selectedTheme = 2;
				prefsEditor.putInt("flagfortheme", selectedTheme);
				prefsEditor.apply();
				MultiWinService.multiWindowContainer.setBackgroundResource(R.drawable.theme2);
				theme0Check.setVisibility(View.GONE);
				theme1Check.setVisibility(View.GONE);
				theme2Check.setVisibility(View.VISIBLE);
				theme3Check.setVisibility(View.GONE);
				theme4Check.setVisibility(View.GONE);
				theme5Check.setVisibility(View.GONE);
			}else{
				Toast.makeText(ThemeActivity.this, "Please Turn on Multi Window Service",Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		case R.id.theme3:
			if (MultiWinService.running) {
				selectedTheme = 3;
				prefsEditor.putInt("flagfortheme", selectedTheme);
				prefsEditor.apply();
				MultiWinService.multiWindowContainer.setBackgroundResource(R.drawable.theme3);
				theme0Check.setVisibility(View.GONE);
				theme1Check.setVisibility(View.GONE);
				theme2Check.setVisibility(View.GONE);
				theme3Check.setVisibility(View.VISIBLE);
				theme4Check.setVisibility(View.GONE);
				theme5Check.setVisibility(View.GONE);
			}else{
				Toast.makeText(ThemeActivity.this, "Please Turn on Multi Window Service",Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		case R.id.theme4:
			if (MultiWinService.running) {
				selectedTheme = 4;
				prefsEditor.putInt("flagfortheme", selectedTheme);
				prefsEditor.apply();
				MultiWinService.multiWindowContainer.setBackgroundResource(R.drawable.theme4);
				theme0Check.setVisibility(View.GONE);
				theme1Check.setVisibility(View.GONE);
				theme2Check.setVisibility(View.GONE);
				theme3Check.setVisibility(View.GONE);
				theme4Check.setVisibility(View.VISIBLE);
				theme5Check.setVisibility(View.GONE);
			}else{
				Toast.makeText(ThemeActivity.this, "Please Turn on Multi Window Service",Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		case R.id.theme5:
			if (MultiWinService.running) {
				selectedTheme = 5;
				prefsEditor.putInt("flagfortheme", selectedTheme);
				prefsEditor.apply();
				MultiWinService.multiWindowContainer.setBackgroundResource(R.drawable.theme5);
				theme0Check.setVisibility(View.GONE);
				theme1Check.setVisibility(View.GONE);
				theme2Check.setVisibility(View.GONE);
				theme3Check.setVisibility(View.GONE);
				theme4Check.setVisibility(View.GONE);
				theme5Check.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(ThemeActivity.this, "Please Turn on Multi Window Service",Toast.LENGTH_SHORT).show();
			}
			finish();
			break;

		// Returns RESULT_OK with no data to the caller.
		case R.id.home:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The order matters: the layout must be set before bindViews looks up views, and prefs must be
	 * assigned before bindViews reads the saved theme.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themesetting);
		loadInterstitialAd();
		prefs = getSharedPreferences(this.getPackageName(),
				Context.MODE_PRIVATE);
		bindViews();
	}
}
