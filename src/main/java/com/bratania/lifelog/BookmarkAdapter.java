/*
 * Shows a list of strings as RecyclerView rows and reports taps to one registered
 * OnItemClickListener. Each row holder sends both a tap on the row and a tap on its delete icon to
 * that listener, with the tapped view and the adapter position, so the listener tells the two
 * apart by the view's id. The list given to the constructor is kept as the same object, so the
 * rows follow whatever the caller does to that list.
 */
package com.bratania.lifelog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.ViewHolder> {
    /**
     * ItemClickListener
     */
    private OnItemClickListener mItemClickListener;

    /**
     * The row and delete click handlers call this listener with no null check, so it must be set
     * before any row can be tapped.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Finds the three views of one row once, when the row is inflated, so binding only has to set
     * the text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected RelativeLayout bookmarkRow;
        protected TextView bookmarkText;
        protected ImageView deleteButton;

        public ViewHolder(View v) {
            super(v);
            bookmarkRow = (RelativeLayout) v.findViewById(R.id.bookmarkRow);
            bookmarkText = (TextView) v.findViewById(R.id.bookmarkRowText);
            deleteButton = (ImageView) v.findViewById(R.id.deleteButton);

            // getAdapterPosition is read when the click happens, so it gives the row's current
            // place in the list rather than the position it was bound with.
            bookmarkRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.onItemClick(v, getAdapterPosition());
        }

    }

    /**
     * One string per row, in display order; getItemCount and onBindViewHolder both read this list.
     */
    private ArrayList<String> bookmarkList;

    public BookmarkAdapter(ArrayList<String> myDataset) {
        bookmarkList = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_row, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The layout manager only asks for positions from 0 to getItemCount() - 1, so get never
        // goes past the end.
        String bookmark = bookmarkList.get(position);
        holder.bookmarkText.setText(bookmark);
    }


    // Return the size of the dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return bookmarkList.size();
    }
}
