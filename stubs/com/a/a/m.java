// Stand-in for an obfuscated HTTP library's request queue; hands the work on to Volley.
package com.a.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class m {
    private final RequestQueue queue;

    public m(RequestQueue queue) {
        this.queue = queue;
    }

    public void a(Request<?> request) {
        queue.add(request);
    }
}
