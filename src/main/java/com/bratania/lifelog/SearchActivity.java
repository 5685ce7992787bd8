/*
 * Shows search results in a SearchFragment. For a standard search intent or the Google Assistant
 * search action, the query goes to the fragment as "sQUERY", is saved as a recent suggestion, and
 * replaces the "search1" launcher shortcut. The fragment is committed only after these steps so
 * that its arguments are already set. For any other action the fragment gets no arguments.
 */
package com.bratania.lifelog;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.MenuItem;

import java.util.Collections;

public class SearchActivity extends android.support.v7.app.AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Get activity intent
        Intent intent = getIntent();
        // Created before the intent check, so a non-search launch installs a fragment with no
        // arguments.
        SearchFragment searchFragment = new SearchFragment();

        //Get search query from intent
        if(Intent.ACTION_SEARCH.equals(intent.getAction()) || "com.google.android.gms.actions.SEARCH_ACTION".equals(intent.getAction()))
        {
            // Null if the intent carries no query extra; it is passed on unchanged.
            String query = intent.getStringExtra(SearchManager.QUERY);

            Bundle args=new Bundle();
            args.putString("sQUERY", query);
            searchFragment.setArguments(args);

            //Store search query in recent queries
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, RecentSuggestionProvider.AUTHORITY, RecentSuggestionProvider.MODE);
            // The null second argument stores no second suggestion line.
            suggestions.saveRecentQuery(query, null);

            SetShortcut(query);
        }

        //Begin search fragment. This is done deliberately after getting the search query
        //so we can pass the query to the search fragment using bundle args
        FragmentManager mySFragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = mySFragmentManager.beginTransaction();
        // Replace, not add, so the container holds only this fragment even when onCreate runs
        // again.
        fragmentTransaction.replace(R.id.searchFragmentContainer, searchFragment);

        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private void SetShortcut(String query)
    {
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N_MR1)
        {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            // Removing then re-adding leaves one "search1" shortcut holding the latest query.
            shortcutManager.removeDynamicShortcuts(Collections.singletonList("search1"));

            Intent searchIntent = new Intent();
            searchIntent.setAction(Intent.ACTION_SEARCH);
            searchIntent.setPackage("com.bratania.lifelog");
            searchIntent.setClassName("com.bratania.lifelog", "com.bratania.lifelog.MainActivity");
            // The shortcut relaunches MainActivity with ACTION_SEARCH and the query in the
            // "search1" extra.
            searchIntent.putExtra("search1", query);

            // The short label is the bare query; the long label is "Search " plus the query, e.g.
            // "Search rain".
            ShortcutInfo shortcut = new ShortcutInfo.Builder(this, "search1")
                    .setDisabledMessage(getString(R.string.shortcut_disabled))
                    .setShortLabel(query)
                    .setLongLabel("Search "+query)
                    .setIcon(Icon.createWithResource(this, R.drawable.shortcut_search))
                    .setIntent(searchIntent)
                    .build();
            shortcutManager.addDynamicShortcuts(Collections.singletonList(shortcut));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu)
    {
        this.getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_settings:
                Intent startIntent = new Intent(this, SettingsActivity.class);
                startActivity(startIntent);
                return true;
            // Up navigation simply finishes this activity, returning to whatever launched it.
            case android.R.id.home:
                finish();
                return true;
            default:
                // Unhandled items go to the superclass, which normally returns false.
                return super.onOptionsItemSelected(item);
        }
    }
}
