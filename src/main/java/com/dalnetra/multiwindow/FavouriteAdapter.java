/*
 * Shows a list of FavouriteApp as rows with the stored label and an icon looked up by package
 * name. What a tap does depends on the static MultiWinService.menuClosed flag. While the flag is
 * true, the tap launches the app and starts MultiWinService.hideAnim on
 * MultiWinService.multiWindowContainer. While it is false, each row shows a close sign, and a tap
 * removes the entry at that position from MultiWinService.favorites and resets the list's adapter.
 * Labels come from the stored FavouriteApp, not from PackageManager, so they stay as they were
 * when the app was added.
 */
package com.dalnetra.multiwindow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class FavouriteAdapter extends ArrayAdapter<FavouriteApp>{
	Context context;
	int layoutResId;
	List<FavouriteApp> favourites;
	PackageManager packageManager;

	public FavouriteAdapter(Context context, int layoutResourceId, List<FavouriteApp> favourites) {
		super(context, layoutResourceId, favourites);
		this.context = context;
		this.favourites = favourites;
		layoutResId = layoutResourceId;
		packageManager = context.getPackageManager();
	}

	/**
	 * Returns null after printing the stack trace when the stored package is not installed;
	 * setImageDrawable(null) then leaves the row without an icon.
	 */
	public Drawable getIconAt(int pos){
		try {
			return packageManager.getApplicationIcon(packageManager.getApplicationInfo(favourites.get(pos).packageName, 0));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null once the favourite's package is no longer installed.
	 */
	public ApplicationInfo getAppInfo(int pos){
		try {
			return packageManager.getApplicationInfo(favourites.get(pos).packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public Intent getLaunchIntentAt(int pos){
		return packageManager.getLaunchIntentForPackage(favourites.get(pos).packageName);
	}

	public CharSequence getNameAt(int pos){
		return favourites.get(pos).label;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		View row = convertView;
		if(row == null)
		{
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = layoutInflater.inflate(layoutResId, null);
		}

		// Reset on every bind so a recycled row's listener refers to its new position.
		row.setOnClickListener(new FavouriteClickListener(position));

		TextView txtView = (TextView)row.findViewById(R.id.favrt_app_name);
		ImageView imgView = (ImageView)row.findViewById(R.id.favrt_app_icon);
		imgView.setFocusable(false);
		txtView.setFocusable(false);
		ImageView closeView = (ImageView) row.findViewById(R.id.close_sign);
		// The close sign is visible only while menuClosed is false, and this is read each time a
		// row is bound.
		if (MultiWinService.menuClosed)
			closeView.setVisibility(View.GONE);
		else
			closeView.setVisibility(View.VISIBLE);
		txtView.setText(getNameAt(position));
		imgView.setImageDrawable(getIconAt(position));

		return row;
	}

	class FavouriteClickListener implements View.OnClickListener{
		final int position;
		FavouriteClickListener(int lpos){
			position=lpos;
		}
		// launches the app normally, removes it from the favourites while editing
		public void onClick(View lView) {
			if (MultiWinService.menuClosed) {
				Intent launchIntent = getLaunchIntentAt(position);
				// An app that was uninstalled or has no launcher activity has no launch intent.
				if (launchIntent == null) {
					Toast.makeText(context, "App can't be opened", Toast.LENGTH_SHORT).show();
					return;
				}
				context.startActivity(launchIntent);
				MultiWinService.multiWindowContainer.startAnimation(MultiWinService.hideAnim);
			}
			else{
				// Removing by position shifts later favourites down by one; resetting the adapter
				// rebinds every row so each listener gets its new position.
				MultiWinService.favorites.remove(position);
				MultiWinService.favoritesList.setAdapter(MultiWinService.favoritesAdapter);
			}
		}
	}
}
