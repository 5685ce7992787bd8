package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the wearable support library's GridViewPager: it builds every page of its adapter
 * into itself and shows the first.
 */
public class GridViewPager extends FrameLayout
{
    public GridViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setAdapter(GridPagerAdapter adapter)
    {
        removeAllViews();
        for (int row = 0; row < adapter.getRowCount(); row++)
        {
            for (int col = 0; col < adapter.getColumnCount(row); col++)
            {
                adapter.instantiateItem(this, row, col);
            }
        }
        for (int i = 1; i < getChildCount(); i++)
        {
            getChildAt(i).setVisibility(View.GONE);
        }
    }
}
