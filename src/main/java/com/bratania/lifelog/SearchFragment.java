package com.bratania.lifelog;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratania.lifeloglib.DateTimeExtensions;
import com.bratania.lifeloglib.IOExtensions;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Searches all log files for a query and lists matches, opening the chosen date in LogActivity.
 */
public class SearchFragment extends Fragment
{
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);

        //Get search query from bundle args
        String query =  getArguments().getString("sQUERY");
        BeginSearch(query);

        return rootView;
    }

    private void BeginSearch(final String query)
    {
        final ArrayList<Pair<String, String>> searchResults = Search(query);
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.searchRecyclerView);
        mRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(rootView.getContext());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        SearchAdapter adapter = new SearchAdapter(searchResults);
        mRecyclerView.setAdapter(adapter);
        adapter.SetOnItemClickListener(new SearchAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                String date = searchResults.get(position).first;
                Bundle bundle = new Bundle();
                // The displayed date is converted back to the stored form that LogFragment expects
                // in "fragData".
                bundle.putString("fragData", DateTimeExtensions.ConvertFromUserString(date));

                //Jump to log activity with bundle
                Intent startIntent = new Intent(getActivity(), LogActivity.class);
                startIntent.putExtras(bundle);

                //Pass transition information if device API level is 21 or above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    //Setup transition from previous to next activity
                    TextView logDateTitle = (TextView) view.findViewById(R.id.rowDateTextView);
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(getActivity(), logDateTitle, "logdatetitle");
                    startActivity(startIntent, options.toBundle());
                }
                else
                {
                    startActivity(startIntent);
                }
            }
        });
    }

    /**
     * Returns one result per whole-word, case-insensitive match; Pattern.quote keeps characters in
     * the query literal, and \b stops "cat" matching "category".
     */
    private ArrayList<Pair<String, String>> Search(String query)
    {
        File file = GetCombinedFile(getActivity().getApplicationContext());
        String fileStrings = IOExtensions.ReadFile(getActivity().getApplicationContext(), file);
        ArrayList<Pair<String, String>> foundResults = new ArrayList<>();

        String queryString = "\\b"+Pattern.quote(query.toUpperCase())+"\\b";
        String dateString = "<\\/(.*?)>";

        Pattern pattern = Pattern.compile(queryString, Pattern.DOTALL);
        Pattern datePattern =Pattern.compile(dateString, Pattern.DOTALL);
        Matcher matches = pattern.matcher(fileStrings.toUpperCase());

        while (matches.find())
        {
            String result="";
            String date="";

            try
            {
                int beginIndex = matches.start();
                int searchLength = 32;
                // Snippet window: with searchLength 32, maxLength is 48, so a match at index 100
                // takes characters 68 to 116, 32 before the match and 16 from it on.
                int maxLength = searchLength+searchLength/2;
                int stringLength = fileStrings.length();

                if(beginIndex>=searchLength && stringLength>=(beginIndex+searchLength))
                {
                    //Get substring with words before and after query
                    result = fileStrings.substring(beginIndex - searchLength, beginIndex - searchLength + maxLength);
                }
                else if (beginIndex<searchLength && stringLength>=(beginIndex+searchLength))
                {
                    //Get substring with words after query only as query is too near the start
                    result = fileStrings.substring(beginIndex, beginIndex + searchLength);
                }
                else if(beginIndex<searchLength && stringLength<(beginIndex+searchLength))
                {
                    //Get the rest of the string from the query on, as it is near both start and end
                    result = fileStrings.substring(beginIndex);
                }
                else if(beginIndex>=searchLength && stringLength<(beginIndex+searchLength))
                {
                    //Get substring from words before query up to the end of the string
                    result = fileStrings.substring(beginIndex-searchLength);
                }
            }
            catch(Exception e)
            {
                result=rootView.getContext().getApplicationContext().getString(R.string.error_search_context);
            }

            // The date is the text of the first closing tag after the match, with "</" and ">"
            // removed; if none is found the date stays empty.
            Matcher dateMatch = datePattern.matcher(fileStrings.substring(matches.start()));
            if(dateMatch.find())
            {
                date = dateMatch.group();
            }
            date = date.replace("</","").replace(">","");

            //Trim search result so all results are in a uniform format
            result = CleanContext(result);
            foundResults.add(new Pair<>(DateTimeExtensions.ConvertToUserString(date), result + "..."));
        }
        return foundResults;
    }

    /**
     * Trims a snippet to plain entry text, e.g. "ay>Went out</da" gives "Went out</"; the "</"
     * itself is kept.
     */
    private String CleanContext(String context)
    {
        int beginTagIndex=0, endTagIndex=0;
        //if a tag closes before the first end tag, remove it and all content before it
        if(context.contains(">"))
        {
            beginTagIndex = context.indexOf(">");
            endTagIndex = context.indexOf("</");
            // With ">" present but no "</", endTagIndex is -1, so nothing is cut here.
            if(beginTagIndex<endTagIndex)
            {
                context = context.substring(context.indexOf(">")+1);
            }
        }

        //if it contains an end tag remove all content after its start
        if(context.contains("</"))
        {
            context = context.substring(0, context.indexOf("</")+2);
        }

        return context;
    }

    /**
     * Concatenates, in listFiles order, every file in the files dir whose name contains "LogData",
     * and writes the result to the cache dir.
     */
    private File GetCombinedFile(Context appCTX)
    {
        //Combine all log data files into a single string so we can search it
        final File file = new File(appCTX.getCacheDir(), "LogData.xml");
        String allLogFilesData="";
        File[] files=rootView.getContext().getFilesDir().listFiles();
        if(files!=null)
        {
            for(int i=0;i<files.length;i++)
            {
                if(files[i].getName().contains("LogData"))
                {
                    allLogFilesData+= IOExtensions.ReadFile(appCTX, files[i]);
                }
            }
        }

        // With no log files an empty file is written, and the search finds nothing.
        IOExtensions.WriteFile(appCTX, file, allLogFilesData);
        return  file;
    }
}
