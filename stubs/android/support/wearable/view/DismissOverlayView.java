/*
 * A translucent overlay with a centred "Dismiss" label; its context must be an Activity, because a
 * tap casts getContext() to Activity to finish it.
 */
package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the wearable support library's DismissOverlayView: hidden until show(); tapping it
 * closes the activity.
 */
public class DismissOverlayView extends FrameLayout
{
    public DismissOverlayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setVisibility(View.GONE);
        setBackgroundColor(0xCC000000);
        TextView label = new TextView(context);
        label.setText("Dismiss");
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void show()
    {
        setVisibility(View.VISIBLE);
    }
}
