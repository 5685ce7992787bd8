/*
 * Builds and posts a minimum-priority notification whose expanded text is today's log, loaded from
 * today.txt. It carries a write action with a "logVoiceText" remote input. Tapping it or the
 * action opens MainActivity through a TaskStackBuilder back stack. A wearable extender adds the
 * action and a background image for the watch.
 */
package com.bratania.lifelog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.bratania.lifeloglib.DateTimeExtensions;
import com.bratania.lifeloglib.IOExtensions;
import com.bratania.lifeloglib.LogData;

import java.io.File;

public class NotificationPoster {

    public static void Post(Context context){
        // Passed, together with the file contents, to LoadData to pick today's text.
        String date = DateTimeExtensions.GetTodayIndependent();

        // Construct an Intent to open the screen in your app
        Intent resultIntent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes its
        // extras on each post.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        //Load today's data
        File dataFile = new File(context.getFilesDir(), "today.txt");
        LogData logData = new LogData(context);
        // Stays empty if reading or loading throws, since every exception is swallowed; the
        // notification is then posted with no body text.
        String logText = "";
        try {
            logText = logData.LoadData(date, IOExtensions.ReadFile(context, dataFile));
        } catch (Exception e) {}

        //Set up the notification
        //Remote input
        RemoteInput remoteInput = new RemoteInput.Builder("logVoiceText")
                .setLabel(context.getResources().getString(R.string.notify_action_write))
                .build();

        //Create action object
        Notification.Action action =  new Notification.Action.Builder(
                R.drawable.ic_action_edit,
                context.getString(R.string.notify_action_write),
                resultPendingIntent)
                    .addRemoteInput(remoteInput)
                    .build();

        //Wearable bridging extender
        Bitmap wearBack = BitmapFactory.decodeResource(context.getResources(), R.drawable.wear_back);
        Notification.WearableExtender extend = new Notification.WearableExtender();
        // The action that carries the remote input goes through the extender; the plain addAction
        // below has no remote input.
        extend.addAction(action);
        extend.setBackground(wearBack);

        //Create the notification
        Notification.Builder notificationBuilder = new Notification.Builder(context);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.notify_title))
                .setContentText(context.getResources().getString(R.string.notify_content))
                .setTicker(context.getResources().getString(R.string.notify_content))
                .setContentIntent(resultPendingIntent)
                .setPriority(Notification.PRIORITY_MIN)
                .setStyle(new Notification.BigTextStyle().bigText(logText))
                .addAction(R.drawable.ic_action_edit, context.getString(R.string.notify_action_write), resultPendingIntent)
                .extend(extend);

        //Set notification colour
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setColor is only available from API 21, hence the version check.
            notificationBuilder.setColor(context.getResources().getColor(R.color.app_color));
        }

        //Post the notification
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is fixed, so each Post replaces the previous notification.
        notificationManager.notify(1, notificationBuilder.build());
    }
}
