/*
 * Backs a RecyclerView with a list of (date, snippet) pairs, one row per pair. Each row's inner
 * card forwards taps to a listener set through SetOnItemClickListener, passing the tapped row's
 * adapter position. The caller keeps that position as an index back into the same list.
 */
package com.bratania.lifelog;

import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder>
{
    /**
     * Held by reference: first is the date label, second is the snippet text.
     */
    private ArrayList<Pair<String, String>> resultList;
    /**
     * Must be set before any row is tapped; otherwise the click handlers throw a
     * NullPointerException.
     */
    private OnItemClickListener mItemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        protected RelativeLayout innerView;
        protected TextView dateText;
        protected TextView resultText;

        public ViewHolder(View v)
        {
            super(v);
            innerView = (RelativeLayout)v.findViewById(R.id.rowInnerCardView);
            dateText = (TextView)v.findViewById(R.id.rowDateTextView);
            resultText = (TextView)v.findViewById(R.id.rowResultTextView);

            // The ripple background is applied only on API 21 and up; older devices keep the
            // layout's background.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                RippleDrawable ripple = (RippleDrawable) v.getResources().
                        getDrawable(R.drawable.ripple, v.getContext().getTheme());
                innerView.setBackground(ripple);
            }

            // Taps are caught on the inner card layout, not on the row root.
            innerView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) during a layout
                    // change, and that value is passed through unchecked.
                    mItemClickListener.onItemClick(view,getAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View v)
        {
            mItemClickListener.onItemClick(v,getAdapterPosition());
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener)
    {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }

    public SearchAdapter(ArrayList<Pair<String,String>> myDataset)
    {
        // The list is not copied, so later changes to it need notify calls before the view
        // reflects them.
        resultList = myDataset;
    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches row views itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        Pair<String, String> result = resultList.get(position);
        holder.dateText.setText(result.first);
        holder.resultText.setText(result.second);
    }

    @Override
    public int getItemCount()
    {
        return resultList.size();
    }
}
