/*
 * Receives broadcasts and does nothing with them; its onReceive is empty.
 */
package com.PriviTec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SoundReceiverIPRO extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
