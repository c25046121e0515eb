// Stand-in for the in-app billing helper's receiver of purchase update broadcasts.
package com.velritra.hscbusinessstudies.demo.inapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener listener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No null check here; the real receiver skips a null listener.
        listener.receivedBroadcast();
    }
}
