// Stand-in for the support library's BroadcastReceiver base.
package android.support.v4.b;

import android.content.BroadcastReceiver;

public abstract class e extends BroadcastReceiver {
}
