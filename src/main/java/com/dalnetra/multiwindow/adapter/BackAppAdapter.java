/*
 * Shows AppItem entries in a RecyclerView using the list_appstore_back row layout. Each row holds
 * a name and a Glide-loaded icon, and tapping the icon opens the item's link with an ACTION_VIEW
 * intent. onCreateViewHolder and onBindViewHolder hand off to createView and bindView. Every
 * holder also records the display size into the adapter when it is built.
 */
package com.dalnetra.multiwindow.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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

public class BackAppAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so the adapter
     * always reflects that list after a notify call.
     */
    ArrayList<AppItem> apps = new ArrayList<>();
    /**
     * Overwritten on every createView call, so it refers only to the last row inflated.
     */
    View rootView;
    LayoutInflater inflater;
    /**
     * Written in pixels by each BackViewHolder constructor from the current display metrics;
     * rebuilding holders after a rotation stores the new size.
     */
    private int screenWidth, screenHeight;
    public BackAppAdapter(Context context, ArrayList<AppItem> apps) {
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
        // The cast is valid because createView is the only source of holders for this adapter.
        bindView((BackViewHolder) viewHolder, i);
    }

    public void bindView(BackViewHolder holder, int i) {
        holder.nameView.setText(apps.get(i).getName());
        // The placeholder mipmap stays in the ImageView until the icon at getIconLink arrives.
        Glide.with(context).load(apps.get(i).getIconLink()).h().a().placeholder(R.mipmap.appicon).into(holder.logoView);
    }

    public BackViewHolder createView(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so layout params are inflated correctly.
        rootView = inflater.inflate(R.layout.list_appstore_back, viewGroup, false);
        return new BackViewHolder(rootView);
    }


    class BackViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView logoView;

        public BackViewHolder(View view) {
            super(view);
            // Screen size is read per holder, so every inflated row refreshes the shared width and
            // height fields.
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            screenWidth = displaymetrics.widthPixels;
            screenHeight = displaymetrics.heightPixels;

            nameView = (TextView) view.findViewById(R.id.txtname);
            logoView = (ImageView) view.findViewById(R.id.imglogo);
            // The position is taken when the click happens, not when the holder is built, so a
            // recycled row launches the link of its current item.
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
