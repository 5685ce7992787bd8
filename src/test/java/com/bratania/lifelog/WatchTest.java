package com.bratania.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v4.app.RemoteInput;
import android.support.wearable.view.GridViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.bratania.lifeloglib.DateTimeExtensions;
import com.bratania.lifeloglib.IOExtensions;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WatchTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final File today = new File(context.getFilesDir(), "today.txt");
    private final Node phone = new Node("phone-" + System.nanoTime());

    @Before
    public void connectPhone()
    {
        Wearable.NodeApi.connect(phone);
        IOExtensions.WriteFile(context, today, "Went running");
    }

    @After
    public void disconnectPhone()
    {
        Wearable.NodeApi.disconnect(phone);
    }

    private MainActivity start(Intent intent)
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private View page(Activity activity, int index)
    {
        return ((GridViewPager) activity.findViewById(R.id.wearViewPager)).getChildAt(index);
    }

    private EditText pageText(Activity activity)
    {
        return (EditText) page(activity, 0).findViewById(R.id.logText);
    }

    private void awaitMessage(String path, String text) throws InterruptedException
    {
        for (int i = 0; i < 100; i++)
        {
            for (MessageEvent event : phone.getMessages())
            {
                if (event.getPath().equals(path) && new String(event.getData()).equals(text)) return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + path + " \"" + text + "\" in " + phone.getMessages().size() + " messages");
    }

    private long count(String path) throws InterruptedException
    {
        Thread.sleep(300);
        return phone.getMessages().stream().filter(m -> m.getPath().equals(path)).count();
    }

    @Test
    public void launcherRequestsDataAndShowsTodayOnFirstPage() throws Exception
    {
        MainActivity activity = start(new Intent(context, MainActivity.class));

        awaitMessage("/request", "request");
        TextView title = (TextView) page(activity, 0).findViewById(R.id.titleText);
        assertEquals(DateTimeExtensions.ConvertToUserString(DateTimeExtensions.GetTodayIndependent()), title.getText().toString());
        assertEquals("Went running", pageText(activity).getText().toString());
        assertEquals(View.VISIBLE, page(activity, 0).getVisibility());
        assertEquals(View.GONE, page(activity, 1).getVisibility());
        assertEquals(0, count("/log_data"));
    }

    @Test
    public void voiceReplyFollowsStoredTextAndDictationIsAppendedAndSent() throws Exception
    {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle results = new Bundle();
        results.putCharSequence("logVoiceText", ", then swam");
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("logVoiceText").build()}, intent, results);
        MainActivity activity = start(intent);
        assertEquals("Went running, then swam", pageText(activity).getText().toString());
        awaitMessage("/log_data", ", then swam");
        pageText(activity).requestFocus();
        pageText(activity).clearFocus();
        assertEquals(1, count("/log_data"));

        page(activity, 0).findViewById(R.id.addLogButton).performClick();
        ShadowActivity.IntentForResult speech = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("and home", "and hum")));
        shadowOf(activity).receiveResult(speech.intent, Activity.RESULT_OK, spoken);
        assertEquals("Went running, then swam and home", pageText(activity).getText().toString());
        awaitMessage("/log_data", "and home");
    }

    @Test
    public void leavingTheFieldSendsTheTypedText() throws Exception
    {
        MainActivity activity = start(new Intent(context, MainActivity.class));
        EditText logText = pageText(activity);
        logText.requestFocus();
        logText.setText("Went running with Ann");
        logText.clearFocus();

        awaitMessage("/log_data", " with Ann");
    }

    @Test
    public void longPressShowsDismissOverlayThatClosesTheActivity()
    {
        MainActivity activity = start(new Intent(context, MainActivity.class));
        View overlay = activity.findViewById(R.id.dismiss_overlay);
        assertEquals(View.GONE, overlay.getVisibility());

        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        overlay.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listenerStoresOnlyRequestPayloadsInToday()
    {
        ListenerService service = Robolectric.setupService(ListenerService.class);
        service.onMessageReceived(new MessageEvent("/request", "<2015-3-1>Rain</2015-3-1>".getBytes()));
        assertEquals("<2015-3-1>Rain</2015-3-1>", IOExtensions.ReadFile(context, today));

        service.onMessageReceived(new MessageEvent("/log_data", "Sun".getBytes()));
        assertEquals("<2015-3-1>Rain</2015-3-1>", IOExtensions.ReadFile(context, today));
    }

    @Test
    public void notificationShowsTodaysBlockWithVoiceReplyThatOpensMainActivity()
    {
        String date = DateTimeExtensions.GetTodayIndependent();
        IOExtensions.WriteFile(context, today, "<" + date + ">Went running</" + date + ">");
        start(new Intent(context, MainActivity.class));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Went running", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        Notification.Action reply = new Notification.WearableExtender(notification).getActions().get(0);
        assertEquals("logVoiceText", reply.getRemoteInputs()[0].getResultKey());
        Intent opened = shadowOf(reply.actionIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.hasExtra(Intent.EXTRA_TEXT));
    }
}
