// Stand-in for an image loading library: shows the placeholder, then the image that Volley
// downloads from the url. h() and a() are two more steps of the request that the app calls and
// whose meaning its calls don't show; here they change nothing.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

public class Glide {
    private static RequestQueue queue;
    private String url;
    private int placeholder;

    public static Glide with(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public Glide h() {
        return this;
    }

    public Glide a() {
        return this;
    }

    public Glide placeholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /**
     * Unlike Glide, this never cancels the view's earlier request, so its late image may win.
     */
    public void into(final ImageView view) {
        view.setImageResource(placeholder);
        queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }
}
