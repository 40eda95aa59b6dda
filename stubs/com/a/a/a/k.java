// Stand-in for an obfuscated HTTP library's queue factory; hands the work on to Volley.
package com.a.a.a;

import android.content.Context;

import com.a.a.m;
import com.android.volley.toolbox.Volley;

public class k {
    public static m a(Context context) {
        return new m(Volley.newRequestQueue(context));
    }
}
