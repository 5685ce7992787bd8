/*
 * Shows two sets of bookmarked entries, each in its own vertical RecyclerView. Each set is read
 * line by line from a file in the app's private files directory, and the file names come from
 * string resources. Tapping a row opens LogActivity with the row's text as "fragData". Tapping a
 * row's delete icon removes that line, rewrites the whole file and rebuilds both lists from disk.
 * InitializeLists runs when the view is created and again after every delete, and it needs
 * rootView to be inflated first.
 */
package com.bratania.lifelog;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratania.lifeloglib.IOExtensions;

import java.io.File;
import java.util.ArrayList;

public class BookmarkFragment extends Fragment {
    private View rootView;

    public BookmarkFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bookmark, container, false);

        InitializeLists();

        return rootView;
    }

    /**
     * Reads both files again and makes new adapters on every call, so the lists match what is on
     * disk at that moment.
     */
    private void InitializeLists() {
        RecyclerView likeRecyclerView;
        RecyclerView dislikeRecyclerView;

        likeRecyclerView = (RecyclerView) rootView.findViewById(R.id.likeRecyclerView);
        dislikeRecyclerView = (RecyclerView) rootView.findViewById(R.id.dislikeRecyclerView);

        likeRecyclerView.setHasFixedSize(true);
        dislikeRecyclerView.setHasFixedSize(true);

        final File likeFile = new File(getActivity().getFilesDir(), rootView.getContext().getResources().getString(R.string.file_like));
        final File dislikeFile = new File(getActivity().getFilesDir(), rootView.getContext().getResources().getString(R.string.file_dislike));

        // Each list object is shared by its adapter and its click listener, so the position a
        // listener gets indexes the same data the row shows.
        final ArrayList<String> likeData = IOExtensions.ReadLines(rootView.getContext(), likeFile);
        final ArrayList<String> dislikeData = IOExtensions.ReadLines(rootView.getContext(), dislikeFile);

        LinearLayoutManager likeLayoutManager = new LinearLayoutManager(rootView.getContext());
        likeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager dislikeLayoutManager = new LinearLayoutManager(rootView.getContext());
        dislikeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        likeRecyclerView.setLayoutManager(likeLayoutManager);
        dislikeRecyclerView.setLayoutManager(dislikeLayoutManager);

        final BookmarkAdapter likeAdapter = new BookmarkAdapter(likeData);
        likeRecyclerView.setAdapter(likeAdapter);
        final BookmarkAdapter dislikeAdapter = new BookmarkAdapter(dislikeData);
        dislikeRecyclerView.setAdapter(dislikeAdapter);

        // Both listeners branch on the clicked view's id: the delete icon deletes the entry, and
        // any other view, the row layout, loads it.
        likeAdapter.SetOnItemClickListener(new BookmarkAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.deleteButton) {
                    DeleteEntry(likeData, position, likeFile);
                } else {
                    LoadEntry(likeData, position, view);
                }
            }
        });

        dislikeAdapter.SetOnItemClickListener(new BookmarkAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.deleteButton) {
                    DeleteEntry(dislikeData, position, dislikeFile);
                } else {
                    LoadEntry(dislikeData, position, view);
                }
            }
        });
    }

    /**
     * The row's text is used as the date passed to LogActivity. On Lollipop and later the row's
     * text view is shared with the next screen under the transition name "bookmarkdatetitle", and
     * it animates only if a view there has the same name.
     */
    private void LoadEntry(ArrayList<String> dataSet, int position, View row) {
        String date = dataSet.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("fragData", date);
        Intent logIntent = new Intent(getActivity(), LogActivity.class);
        logIntent.putExtras(bundle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TextView logDateTitle = (TextView) row.findViewById(R.id.bookmarkRowText);
            ActivityOptionsCompat options =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), logDateTitle, "bookmarkdatetitle");
            startActivity(logIntent, options.toBundle());
        } else {
            startActivity(logIntent);
        }
    }

    /**
     * Removes the line, then joins the remaining lines with a newline after each one. For example
     * ["a","b","c"] with position 1 removed becomes "a\nc\n". An empty list writes an empty
     * string.
     */
    private void DeleteEntry(ArrayList<String> dataSet, int position, File file) {
        dataSet.remove(position);

        String data = "";

        for (int i = 0; i < dataSet.size(); i++) {
            data = data + dataSet.get(i) + "\n";
        }

        IOExtensions.WriteFile(getActivity(), file, data);

        // Calling InitializeLists here, rather than notifying the adapter, reloads both lists from
        // the rewritten files.
        InitializeLists();
    }
}
