/*
 * Hosts a LogFragment for the date passed in. When the intent carries remote input results, the
 * "logVoiceText" value is handed to the fragment as well. The text is saved through
 * LogData.SaveData into the current year's file, keyed by the date, when the user leaves by back
 * or Up. The menu opens settings, shares the text, or toggles whether the text can be edited. The
 * fragment is created in onCreate, and menu actions and saving reach its EditText through
 * GetLogTextView.
 */
package com.bratania.lifelog;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.bratania.lifeloglib.DateTimeExtensions;
import com.bratania.lifeloglib.LogData;

import java.io.File;

/**
 * Edits the log for one date, given as "fragData", and saves it when leaving by back or Up.
 */
public class LogActivity extends AppCompatActivity {

    LogFragment logFragment;
    private File dataFile;
    /**
     * selectedDate holds the "fragData" extra, which is the key the log is saved under and the
     * source of the toolbar title.
     */
    String selectedDate = "", selectedYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);

        // Non-null only when the intent carries remote input results.
        Bundle remoteInput = RemoteInput.getResultsFromIntent(getIntent());
        selectedDate = getIntent().getExtras().getString("fragData");

        String logVoiceText;
        // The data file is always the current log year's file, whatever year selectedDate is in.
        selectedYear = "" + DateTimeExtensions.GetLogYear();
        dataFile = new File(getFilesDir(), "LogData" + selectedYear + ".xml");

        Bundle bundle = new Bundle();
        bundle.putString("fragData", selectedDate);

        if (remoteInput != null) {
            logVoiceText = remoteInput.getCharSequence("logVoiceText").toString();
            bundle.putString("logVoiceText", logVoiceText);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(DateTimeExtensions.ConvertToUserString(selectedDate));

        logFragment = new LogFragment();
        logFragment.setArguments(bundle);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.mainLogFragmentContainer, logFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The transaction goes on the back stack only on Android O and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_log, menu);
        menu.findItem(R.id.action_share);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Below API 19, Up is routed through onBackPressed, so the log is saved there too. From
        // API 19 the log is saved here and the default navigation then goes up.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT && id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == android.R.id.home) {
            SaveLogData();
        }

        // Home matches no case here and falls through to super.
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent settingsIntent = new Intent(LogActivity.this, SettingsActivity.class);
                startActivity(settingsIntent);
                return true;
            case R.id.action_share:
                EditText logText = logFragment.GetLogTextView();
                Intent shareIntent = new Intent();

                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                Intent chooserIntent = Intent.createChooser(shareIntent, getResources().getString(R.string.action_share));

                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, logText.getText().toString());
                chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(chooserIntent);

                return true;
            case R.id.action_readonly:
                EditText logText2 = logFragment.GetLogTextView();

                // The menu title doubles as the state. While it reads action_readonly the text can
                // be edited, and a tap locks it and changes the title to action_write. A second
                // tap undoes both.
                if (item.getTitle().equals(getString(R.string.action_readonly))) {
                    item.setTitle(R.string.action_write);
                    logText2.setFocusable(false);
                    logText2.setFocusableInTouchMode(false);
                    logText2.setClickable(false);
                } else {
                    item.setTitle(R.string.action_readonly);
                    logText2.setFocusable(true);
                    logText2.setFocusableInTouchMode(true);
                    logText2.setClickable(true);
                }

                return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the whole EditText content under selectedDate into dataFile.
     */
    private void SaveLogData() {
        //Save LogText
        EditText logText = logFragment.GetLogTextView();

        LogData logData = new LogData(getApplicationContext());
        logData.SaveData(selectedDate, dataFile, logText.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // Runs for every back press, and below API 19 also for Up, which is routed here. The save
        // follows the default back handling.
        super.onBackPressed();

        SaveLogData();

        // On Lollipop and later, finishAfterTransition plays any shared element transition in
        // reverse before the activity closes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        }
    }
}
