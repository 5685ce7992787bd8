package com.bratania.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bratania.lifeloglib.IOExtensions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void writeLog()
    {
        IOExtensions.WriteFile(context, new File(context.getFilesDir(), "LogData2015.xml"),
                "<2015-3-1>We went down to the lake and swam</2015-3-1>\n<2015-3-2>In the morning we all saw that the lake was cold</2015-3-2>");
    }

    private SearchActivity search(String query)
    {
        Intent intent = new Intent(context, SearchActivity.class).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private String rowText(RecyclerView results, int row, int id)
    {
        return ((TextView) results.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachWholeWordHitKeepsTheQueryAndOpensTheDate() throws Exception
    {
        SearchActivity activity = search("LAKE");
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.searchRecyclerView);
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("March 1, 2015", rowText(results, 0, R.id.rowDateTextView));
        assertTrue(rowText(results, 0, R.id.rowResultTextView).startsWith("lake and swam"));
        assertEquals("March 2, 2015", rowText(results, 1, R.id.rowDateTextView));
        assertTrue(rowText(results, 1, R.id.rowResultTextView).contains("we all saw that the lake was cold"));
        assertTrue(rowText(results, 1, R.id.rowResultTextView).endsWith("..."));

        ShortcutInfo shortcut = context.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0);
        assertEquals("search1", shortcut.getId());
        assertEquals("LAKE", shortcut.getIntent().getStringExtra("search1"));

        Uri suggestions = Uri.parse("content://" + RecentSuggestionProvider.AUTHORITY + "/suggestions");
        String saved = null;
        for (int i = 0; i < 100 && saved == null; i++)
        {
            Thread.sleep(50);
            try (Cursor cursor = context.getContentResolver().query(suggestions, SearchRecentSuggestions.QUERIES_PROJECTION_1LINE, null, null, null))
            {
                if (cursor.moveToFirst()) saved = cursor.getString(SearchRecentSuggestions.QUERIES_PROJECTION_DISPLAY1_INDEX);
            }
        }
        assertEquals("LAKE", saved);

        results.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2015-3-2", opened.getStringExtra("fragData"));
    }

    @Test
    public void aWordInsideALongerWordIsNoHit()
    {
        RecyclerView results = (RecyclerView) search("wen").findViewById(R.id.searchRecyclerView);
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void menuOpensSettingsAndUpFinishes()
    {
        SearchActivity activity = search("lake");
        View anchor = activity.findViewById(R.id.searchRecyclerView);
        Menu menu = new PopupMenu(activity, anchor).getMenu();
        activity.onCreateOptionsMenu(menu);

        activity.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(menu.add(0, android.R.id.home, 0, "Up"));
        assertTrue(activity.isFinishing());
    }
}
