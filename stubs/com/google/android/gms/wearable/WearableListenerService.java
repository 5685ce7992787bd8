package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plain stand-in for the service that the watch-phone link hands each received message to; by
 * default a message is dropped.
 */
public class WearableListenerService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent)
    {
    }
}
