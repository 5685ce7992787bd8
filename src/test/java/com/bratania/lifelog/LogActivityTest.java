package com.bratania.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.RemoteInput;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bratania.lifeloglib.DateTimeExtensions;
import com.bratania.lifeloglib.IOExtensions;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final File logFile = new File(context.getFilesDir(), "LogData2015.xml");
    private final String today = DateTimeExtensions.GetTodayIndependent();
    private final String todayBlock = "<" + today + ">Sunny\nwalk</" + today + ">";

    @Before
    public void writeLog()
    {
        IOExtensions.WriteFile(context, logFile, "<2015-3-1>Rain\nall day</2015-3-1>\n" + todayBlock);
    }

    private LogActivity start(Intent intent)
    {
        intent.setClass(context, LogActivity.class).putExtra("fragData", "2015-3-1");
        LogActivity activity = Robolectric.buildActivity(LogActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private EditText logText(LogActivity activity)
    {
        return (EditText) activity.findViewById(R.id.logText);
    }

    @Test
    public void editsTheDateSavingOnFocusLossAndBackAndRefreshesTheWidget()
    {
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager shadowWidgets = shadowOf(widgets);
        int widgetId = shadowWidgets.createWidget(TodayLogWidget.class, R.layout.today_log_widget);
        TextView widgetText = (TextView) shadowWidgets.getViewFor(widgetId).findViewById(R.id.widgetLogTextView);
        assertEquals("Sunny\nwalk", widgetText.getText().toString());

        LogActivity activity = start(new Intent());
        assertEquals("March 1, 2015", activity.getSupportActionBar().getTitle().toString());
        assertEquals("March 1, 2015", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        EditText logText = logText(activity);
        assertEquals("Rain\nall day", logText.getText().toString());

        IOExtensions.WriteFile(context, logFile, "<2015-3-1>Rain\nall day</2015-3-1>\n<" + today + ">Snow</" + today + ">");
        logText.setText("Rain\nthen sun");
        logText.clearFocus();
        assertEquals("<2015-3-1>Rain\nthen sun</2015-3-1>\n<" + today + ">Snow</" + today + ">", IOExtensions.ReadFile(context, logFile));
        assertTrue(shadowOf(new BackupManager(context)).isDataChanged());
        widgetText = (TextView) shadowWidgets.getViewFor(widgetId).findViewById(R.id.widgetLogTextView);
        assertEquals("Snow", widgetText.getText().toString());

        logText.setText("Sun");
        activity.onBackPressed();
        assertEquals("<2015-3-1>Sun</2015-3-1>\n<" + today + ">Snow</" + today + ">", IOExtensions.ReadFile(context, logFile));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuSharesTogglesReadOnlyAndOpensSettings()
    {
        LogActivity activity = start(new Intent());
        Menu menu = new PopupMenu(activity, logText(activity)).getMenu();
        activity.onCreateOptionsMenu(menu);

        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_share)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Rain\nall day", send.getStringExtra(Intent.EXTRA_TEXT));

        MenuItem readOnly = menu.findItem(R.id.action_readonly);
        activity.onOptionsItemSelected(readOnly);
        assertEquals(activity.getString(R.string.action_write), readOnly.getTitle().toString());
        assertFalse(logText(activity).isFocusable());
        activity.onOptionsItemSelected(readOnly);
        assertEquals(activity.getString(R.string.action_readonly), readOnly.getTitle().toString());
        assertTrue(logText(activity).isFocusable());

        activity.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        logText(activity).setText("Rain\nthen sun");
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.add(Menu.NONE, android.R.id.home, Menu.NONE, "Up")));
        assertTrue(IOExtensions.ReadFile(context, logFile).startsWith("<2015-3-1>Rain\nthen sun</2015-3-1>"));
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }

    @Test
    public void likeAndDislikePutTheDateOnceAtTheTopAndCollapseTheMenu()
    {
        File likeFile = new File(context.getFilesDir(), context.getString(R.string.file_like));
        File dislikeFile = new File(context.getFilesDir(), context.getString(R.string.file_dislike));
        IOExtensions.WriteFile(context, likeFile, "2015-2-1\n");
        LogActivity activity = start(new Intent());
        FloatingActionsMenu actions = (FloatingActionsMenu) activity.findViewById(R.id.multiple_actions_left);

        for (int i = 0; i < 2; i++)
        {
            actions.expand();
            activity.findViewById(R.id.likeButton).performClick();
            assertFalse(actions.isExpanded());
            activity.findViewById(R.id.dislikeButton).performClick();
        }
        assertEquals("2015-3-1\n2015-2-1\n", IOExtensions.ReadFile(context, likeFile));
        assertEquals("2015-3-1\n", IOExtensions.ReadFile(context, dislikeFile));
    }

    @Test
    public void publishesTheDateShortcutAndAppendsAVoiceReply()
    {
        Intent intent = new Intent();
        Bundle results = new Bundle();
        results.putCharSequence("logVoiceText", ", wind");
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("logVoiceText").build()}, intent, results);
        LogActivity activity = start(intent);
        assertEquals("Rain\nall day, wind", logText(activity).getText().toString());

        ShortcutInfo shortcut = context.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0);
        assertEquals("log1", shortcut.getId());
        assertEquals("2015-3-1", shortcut.getIntent().getStringExtra("log1"));
    }
}
