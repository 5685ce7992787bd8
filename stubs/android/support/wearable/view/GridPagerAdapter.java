package android.support.wearable.view;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the wearable support library's adapter of a grid of pages, rows by columns. */
public abstract class GridPagerAdapter
{
    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    /** Makes the page at row, col and adds it to the container. */
    protected abstract Object instantiateItem(ViewGroup container, int row, int col);

    protected abstract void destroyItem(ViewGroup container, int row, int col, Object object);

    public abstract boolean isViewFromObject(View view, Object object);
}
