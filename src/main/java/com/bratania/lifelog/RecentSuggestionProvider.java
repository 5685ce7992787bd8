/*
 * Keeps recent search queries for system search suggestions under AUTHORITY, storing queries only.
 */
package com.bratania.lifelog;

import android.content.SearchRecentSuggestionsProvider;

public class RecentSuggestionProvider extends SearchRecentSuggestionsProvider
        {
public final static String AUTHORITY = "com.bratania.RecentSuggestionProvider";
public final static int MODE = DATABASE_MODE_QUERIES;

public RecentSuggestionProvider()
        {
        setupSuggestions(AUTHORITY, MODE);
        }
        }
