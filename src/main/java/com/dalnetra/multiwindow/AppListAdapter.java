/*
 * Adapts a list of installed applications to rows that show each app's label and icon, both
 * fetched from PackageManager every time a row is bound. A tap on a row adds that app to the
 * static MultiWinService.favorites list unless a favourite with the same package name is already
 * there. It then sets MultiWinService.favoritesAdapter on MultiWinService.favoritesList again and
 * scrolls to the newest entry. FavouriteAdapter removes entries from the same static list.
 */
package com.dalnetra.multiwindow;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class AppListAdapter extends ArrayAdapter<ApplicationInfo>{
	Context context;
	int layoutResId;
	List<ApplicationInfo> apps;
	PackageManager packageManager;

	/**
	 * Keeps the list the ArrayAdapter is built on, so getPackageNameAt and getLabelAt index the
	 * same rows the adapter shows.
	 */
	public AppListAdapter(Context context, int layoutResourceId, List<ApplicationInfo> applications) {
		super(context, layoutResourceId, applications);
		this.context = context;
		apps = applications;
		layoutResId = layoutResourceId;
		packageManager = context.getPackageManager();
	}

	public String getPackageNameAt(int pos){
		return apps.get(pos).packageName;
	}

	public CharSequence getLabelAt(int pos){
		return packageManager.getApplicationLabel(apps.get(pos));
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup group)
	{
		View row = convertView;

		// Only a view the list is not recycling gets inflated; a recycled row is reused and
		// overwritten below.
		if(row == null)
		{
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = layoutInflater.inflate(layoutResId, null);
		}

		// A new listener is set on every bind because a recycled row still carries the listener
		// for its previous position.
		row.setOnClickListener(new AppClickListener(pos));
		ApplicationInfo application = this.apps.get(pos);
		if (application != null) {
			ImageView iconview = (ImageView) row.findViewById(R.id.app_icon);
			TextView textview = (TextView) row.findViewById(R.id.app_name);
			textview.setText(packageManager.getApplicationLabel(application));
			iconview.setImageDrawable(packageManager.getApplicationIcon(application));
		}
		return row;
	}

	class AppClickListener implements View.OnClickListener{
		final int position;
		AppClickListener(int lpos){
			position=lpos;
		}
		public void onClick(View lView) {
			String packageName = getPackageNameAt(position);
			boolean available = false;
			// Matching is by package name only, so an app already in favourites is not added twice
			// even if its label differs.
			for(FavouriteApp app : MultiWinService.favorites)
				if (app.packageName.equals(packageName)){
					Toast.makeText(context, "App Already in your Favourite List", Toast.LENGTH_SHORT).show(); 
					available = true;
				}
			if (!available){
				MultiWinService.favorites.add(new FavouriteApp(packageName, getLabelAt(position).toString()));
				// Setting the adapter again makes the favourites list rebuild its rows from the
				// updated list.
				MultiWinService.favoritesList.setAdapter(MultiWinService.favoritesAdapter);
				MultiWinService.scrollToLatest();	
			}
		}
	}
}
