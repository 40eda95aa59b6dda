// Stand-in for an ad service's ad; no ad service is rebuilt.
package com.facebook.ads;

public interface Ad {
}
