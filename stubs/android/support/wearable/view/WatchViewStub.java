package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the wearable support library's WatchViewStub (not served by any registry): a
 * FrameLayout whose layout is its children in the XML, so the layout is there as soon as the stub
 * is inflated.
 */
public class WatchViewStub extends FrameLayout
{
    public interface OnLayoutInflatedListener
    {
        void onLayoutInflated(WatchViewStub stub);
    }

    public WatchViewStub(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener)
    {
        listener.onLayoutInflated(this);
    }
}
