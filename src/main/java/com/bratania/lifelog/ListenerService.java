/*
 * Takes incoming wearable messages: for the "/request" path it decodes the payload bytes as a
 * string and writes it to today.txt in the app's files directory, and it passes any other path to
 * the base service.
 */
package com.bratania.lifelog;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.bratania.lifeloglib.IOExtensions;

import java.io.File;

public class ListenerService extends WearableListenerService {

    @Override
    public void onMessageReceived(MessageEvent messageEvent){
        if (messageEvent.getPath().equals("/request")){
            // The bytes are decoded with the platform default charset.
            String message = new String(messageEvent.getData());
            File todayLogData = new File(getFilesDir(), "today.txt");
            IOExtensions.WriteFile(getApplicationContext(), todayLogData, message);
        } else {
            super.onMessageReceived(messageEvent);
        }
    }
}
