/*
 * Shows and edits the log entry for one date, whose internal key arrives in the "fragData"
 * argument. onCreateView fills the editor from the "LogData<year>.xml" file, where the year comes
 * from DateTimeExtensions.GetLogYear() rather than from the date itself. When the editor loses
 * focus, the text is saved back to that file, the home-screen widget is refreshed with today's
 * entry, and DriveHelper's sync is called. Each view creation also replaces the "log1" launcher
 * shortcut with one for this date. It also wires like and dislike buttons that prepend the date to
 * their own files.
 */
package com.bratania.lifelog;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Fragment;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.bratania.lifeloglib.DateTimeExtensions;
import com.bratania.lifeloglib.IOExtensions;
import com.bratania.lifeloglib.LogData;

import java.io.File;
import java.util.Collections;

public class LogFragment extends Fragment
{
    /**
     * The editor holding the entry; its text is read and saved when it loses focus.
     */
    private EditText logText;
    /**
     * Internal date key from the "fragData" argument, used for LoadData/SaveData, the shortcut
     * extra and the like/dislike lines.
     */
    private String selectedDate;
    /**
     * Chooses the data file for both load and save, so both build the same "LogData" + year +
     * ".xml" name.
     */
    private String selectedYear;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_log, container, false);
        logText = (EditText) rootView.findViewById(R.id.logText);
        // getArguments() must be non-null, or this line throws; a missing "fragData" leaves the
        // date null.
        selectedDate = getArguments().getString("fragData");
        selectedYear = ""+ DateTimeExtensions.GetLogYear();

        // Must run after rootView, logText, selectedDate and selectedYear are set, since
        // LoadLogData reads all four.
        LoadLogData(getArguments());
        final Application appCTX = getActivity().getApplication();

        logText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View view, boolean focused)
            {
                // Saving happens only on focus loss, so typing alone writes nothing to disk.
                if(!focused)
                {
                    File file = new File(getActivity().getFilesDir(), "LogData"+ selectedYear +".xml");
                    LogData logData = new LogData(appCTX.getApplicationContext());
                    logData.SaveData(selectedDate, file, logText.getText().toString());

                    //Update widget
                    String todayStrings = logData.LoadData(DateTimeExtensions.GetTodayIndependent(), IOExtensions.ReadFile(getActivity().getApplicationContext(), file));
                    // Every placed TodayLogWidget gets the same RemoteViews; with none placed the
                    // loop does nothing.
                    int[] widgetIDs = AppWidgetManager.getInstance(appCTX).getAppWidgetIds(new ComponentName(appCTX, TodayLogWidget.class));
                    RemoteViews views = new RemoteViews(rootView.getContext().getPackageName(), R.layout.today_log_widget);
                    views.setTextViewText(R.id.widgetLogTextView, todayStrings);
                    for(int widgetID : widgetIDs)
                    {
                        AppWidgetManager.getInstance(appCTX).updateAppWidget(widgetID, views);
                    }

                    // Sync runs only after the local save and widget refresh.
                    DriveHelper.SyncDropbox(getActivity());
                }
            }
        });

        SetButtonHandlers();
        SetShortcut(rootView.getContext());

        return rootView;
    }

    public EditText GetLogTextView ()
    {
        return logText;
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private void SetShortcut(Context appCTX)
    {
        // ShortcutManager exists only from API 25, so the runtime check is needed; the annotation
        // only affects lint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
        {
            ShortcutManager shortcutManager = appCTX.getSystemService(ShortcutManager.class);
            // Removing then adding keeps a single "log1" shortcut that always points to the last
            // date opened.
            shortcutManager.removeDynamicShortcuts(Collections.singletonList("log1"));

            Intent searchIntent = new Intent();
            searchIntent.setAction(Intent.ACTION_VIEW);
            searchIntent.setPackage("com.bratania.lifelog");
            searchIntent.setClassName("com.bratania.lifelog", "com.bratania.lifelog.MainActivity");
            // The "log1" extra carries the internal date key to MainActivity.
            searchIntent.putExtra("log1", selectedDate);

            String longDate = DateTimeExtensions.ConvertToUserString(selectedDate);
            ShortcutInfo shortcut = new ShortcutInfo.Builder(appCTX, "log1")
                    .setDisabledMessage(getString(R.string.shortcut_disabled))
                    .setShortLabel(longDate)
                    .setLongLabel(longDate)
                    .setIcon(Icon.createWithResource(appCTX, R.drawable.shortcut_add))
                    .setIntent(searchIntent)
                    .build();
            shortcutManager.addDynamicShortcuts(Collections.singletonList(shortcut));
        }
    }

    private void LoadLogData(Bundle args)
    {
        File file = new File(getActivity().getFilesDir(), "LogData"+ selectedYear +".xml");
        LogData logData = new LogData(getActivity().getApplication().getApplicationContext());
        String text = logData.LoadData(selectedDate, IOExtensions.ReadFile(getActivity().getApplicationContext(),file));
        // Optional dictated text; absent means the saved text is shown unchanged.
        String voiceText = args.getString("logVoiceText");

        TextView title = (TextView) rootView.findViewById(R.id.titleText);
        title.setText(DateTimeExtensions.ConvertToUserString(selectedDate));

        if(voiceText==null)
        {
            logText.setText(text);
        }
        else
        {
            // Voice text is appended with no separator, e.g. "Walked" + "home" gives "Walkedhome".
            logText.setText(text + voiceText);
        }

        // Focus and cursor go to the start of the text, not after any appended voice text.
        logText.requestFocus(0);
        logText.setSelection(0);
    }

    private void SetButtonHandlers()
    {
        final FloatingActionsMenu menuLeft = (FloatingActionsMenu) rootView.findViewById(R.id.multiple_actions_left);

        final FloatingActionButton likeButton = (FloatingActionButton) rootView.findViewById(R.id.likeButton);
        final FloatingActionButton dislikeButton = (FloatingActionButton) rootView.findViewById(R.id.dislikeButton);

        likeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                File likeFile = new File(getActivity().getFilesDir(), rootView.getContext().getResources().getString(R.string.file_like));
                String allLikeDates = IOExtensions.ReadFile(rootView.getContext(), likeFile);
                // The duplicate test is a substring search over the whole file, not a per-line
                // match.
                if (!allLikeDates.contains(selectedDate))
                {
                    // Prepending keeps the newest date first, one date per line.
                    IOExtensions.WriteFile(rootView.getContext(), likeFile, selectedDate + "\n" + allLikeDates);
                }

                // The menu collapses whether or not a date was written.
                menuLeft.collapse();
            }
        });

        dislikeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                File dislikeFile = new File(getActivity().getFilesDir(), rootView.getContext().getResources().getString(R.string.file_dislike));
                String allDislikeDates = IOExtensions.ReadFile(rootView.getContext(), dislikeFile);
                // Same substring duplicate test as for likes, against the dislike file.
                if (!allDislikeDates.contains(selectedDate))
                {
                    IOExtensions.WriteFile(rootView.getContext(), dislikeFile, selectedDate + "\n" + allDislikeDates);

                }

                menuLeft.collapse();
            }
        });
    }
}
