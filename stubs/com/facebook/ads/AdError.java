// Stand-in for an ad service's error; no ad service is rebuilt.
package com.facebook.ads;

public class AdError {
}
