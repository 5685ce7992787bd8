/*
 * A Wear activity that asks connected nodes for current data on creation and picks up pending log
 * text, either from the notification's voice reply or from the intent's EXTRA_TEXT. Once the stub
 * layout inflates and window insets arrive, it installs a two-page WearPagerAdapter built for the
 * screen shape. A long press shows the dismiss overlay. Spoken text from the recognizer is
 * appended to the log field and sent as "/log_data".
 */
package com.bratania.lifelog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.RemoteInput;
import android.support.wearable.view.DismissOverlayView;
import android.support.wearable.view.GridViewPager;
import android.support.wearable.view.WatchViewStub;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;

import java.util.List;

public class MainActivity extends FragmentActivity {

    private DismissOverlayView dismissOverlayView;
    private GestureDetector detector;
    private String logVoiceText = "";
    private GridViewPager wearPager;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Send a message to get the current data
        Messages messages = new Messages(this);
        // SendData runs on its own thread, so onCreate continues before any reply arrives.
        messages.SendData("/request", "request");

        //Handle a remote input if the notification was used
        Bundle remoteInput = RemoteInput.getResultsFromIntent(getIntent());
        Intent intent = getIntent();
        if (remoteInput != null) {
            // The key matches the RemoteInput that NotificationPoster attaches to its action.
            logVoiceText = remoteInput.getCharSequence("logVoiceText").toString();
        } else if(intent != null) {
            // getStringExtra gives null when no extra is set, and the adapter treats null as no
            // added text.
            logVoiceText = intent.getStringExtra(Intent.EXTRA_TEXT);
        }
        // Kept in a field so the anonymous listeners below can hand the activity to the adapter.
        context = this;

        //Load the layout
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                wearPager = (GridViewPager) findViewById(R.id.wearViewPager);
                wearPager.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        boolean round = insets.isRound();
                        // The adapter is created here because round versus square is known only
                        // from the insets; each insets dispatch installs a fresh adapter.
                        wearPager.setAdapter(new WearPagerAdapter(context, round, logVoiceText));
                        return insets;
                    }
                });
            }
        });

        dismissOverlayView = (DismissOverlayView) findViewById(R.id.dismiss_overlay);

        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent ev) {
                dismissOverlayView.show();
            }
        });

        // Posts or replaces the notification each time the activity is created.
        NotificationPoster.Post(this);
    }

    public void LogMicButton_Click(View view){
        DisplaySpeechRecognizer();
    }

    private void DisplaySpeechRecognizer(){
        Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Request code 0 is the value onActivityResult checks for.
        startActivityForResult(speechRecognizerIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK){
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Index 0 is the first of the recognizer's returned candidates.
            String spokenText = results.get(0);
            // Both pages inflate a logText field, and findViewById returns the first match in the
            // pager's view tree.
            EditText logText = (EditText) wearPager.findViewById(R.id.logText);
            // Example: a field holding "walked" and spoken "to work" give "walked to work".
            String newLogText = logText.getText() + " " + spokenText;
            logText.setText(newLogText);

            Messages messages = new Messages(context);
            // Only the newly spoken part is sent, not the whole field.
            messages.SendData("/log_data", spokenText);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        // The detector sees each event first, and the base handler runs only if the detector does
        // not consume it.
        return detector.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
