// Stand-in for an ad service's interstitial ad: no ad service is rebuilt. Loading reports at once
// to the listener that the ad has loaded, and showing shows nothing.
package com.facebook.ads;

import android.content.Context;

public class h implements a_2 {
    private i listener;
    private boolean loaded;
    public boolean shown;

    public h(Context context, String placementId) {
    }

    public void a(i listener) {
        this.listener = listener;
    }

    public void a() {
        loaded = true;
        listener.a(this);
    }

    public boolean b() {
        return loaded;
    }

    public void c() {
        shown = true;
    }
}
