/*
 * Forwards each broadcast it receives to the activity it was created with. A SplashActivity gets
 * updateLayoutForConnectivity and an ExitActivity gets loadAppList. The intent's contents are not
 * examined, and the stored context is used instead of the one passed to onReceive.
 */
package com.dalnetra.multiwindow.parser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnetra.multiwindow.ExitActivity;
import com.dalnetra.multiwindow.SplashActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {

    Context context;

    /**
     * With this constructor the stored context stays null, so both instanceof checks fail and
     * onReceive does nothing.
     */
    public NetworkChangeReceiver()
    {

    }

    public NetworkChangeReceiver(Context context)
    {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {


		// Notify the activity that registered this receiver
		if (this.context instanceof SplashActivity) {
			((SplashActivity) this.context).updateLayoutForConnectivity();
		} else if (this.context instanceof ExitActivity) {
			((ExitActivity) this.context).loadAppList();
		}
    }

}
