/*
 * Shows a list of AppItem entries in a RecyclerView, each row holding a name and an icon loaded
 * with Glide. Tapping the icon opens the item's link through an ACTION_VIEW intent. The framework
 * callbacks onCreateViewHolder and onBindViewHolder hand off to createView and bindView. The
 * holder's click handler reads the adapter's shared apps list when the tap happens.
 */
package com.dalnetra.multiwindow.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalnetra.multiwindow.R;
import com.dalnetra.multiwindow.model.AppItem;

import java.util.ArrayList;

public class AppStoreAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so later
     * changes to that list appear here after a notify call.
     */
    ArrayList<AppItem> apps = new ArrayList<>();
    /**
     * Holds only the most recently inflated row, because each createView call overwrites it.
     */
    View rootView;
    LayoutInflater inflater;

    public AppStoreAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createView(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns an AppViewHolder from
        // createView.
        bindView((AppViewHolder) viewHolder, i);
    }

    public void bindView(AppViewHolder holder, int i) {
        holder.nameView.setText(apps.get(i).getName());
        // The placeholder mipmap is shown in the recycled ImageView until the icon at getIconLink
        // has loaded.
        Glide.with(context).load(apps.get(i).getIconLink()).h().a().placeholder(R.mipmap.appicon).into(holder.logoView);
    }

    public AppViewHolder createView(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved.
        rootView = inflater.inflate(R.layout.list_appstore, viewGroup, false);
        return new AppViewHolder(rootView);
    }

    class AppViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView logoView;

        public AppViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.txtname);
            logoView = (ImageView) view.findViewById(R.id.imglogo);
            // The listener is set once per holder. getAdapterPosition is read at click time, so a
            // recycled holder opens the item it currently shows.
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
