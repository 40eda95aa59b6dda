// Stand-in for an image loading library: shows the placeholder, then the image that Volley
// downloads from the url.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

public class g_2 {
    private static RequestQueue queue;
    private String url;
    private int placeholder;

    public static g_2 b(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return new g_2();
    }

    public g_2 a(String url) {
        this.url = url;
        return this;
    }

    public g_2 h() {
        return this;
    }

    public g_2 a() {
        return this;
    }

    public g_2 a(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public void a(final ImageView view) {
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
