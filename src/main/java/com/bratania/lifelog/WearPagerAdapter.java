package com.bratania.lifelog;

import android.content.Context;
import android.os.Handler;
import android.support.wearable.view.GridPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.lifeloglib.DateTimeExtensions;
import com.bratania.lifeloglib.IOExtensions;

import java.io.File;

/**
 * One row with two pages: column 0 is text entry and column 1 is the calendar. Both inflate the
 * same layout and hide the part they do not use.
 */
public class WearPagerAdapter extends GridPagerAdapter {

    Context context;
    boolean round;
    String newLogText;

    public WearPagerAdapter(Context newContext, boolean isRound, String text){
        context = newContext;
        round = isRound;
        newLogText = text;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount(int row) {
        return 2;
    }

    @Override
    protected Object instantiateItem(ViewGroup container, int row, int col){
        View view;
        // round comes from the window insets read before this adapter was created.
        if (round) {
            view = LayoutInflater.from(context).inflate(R.layout.round_grid_view_pager_log, container, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.rect_grid_view_pager_log, container, false);
        }

        //The things you want to change based on the page it is on
        TextView textView = (TextView)view.findViewById(R.id.titleText);
        final EditText logText = (EditText)view.findViewById(R.id.logText);
        ImageView addLogButton = (ImageView)view.findViewById(R.id.addLogButton);
        CalendarView calendarView = (CalendarView)view.findViewById(R.id.wearCalendar);
        final LinearLayout logFrame = (LinearLayout)view.findViewById(R.id.logFrame);

        //Get today
        String date = DateTimeExtensions.GetTodayIndependent();

        //Switch by page index
        switch (col) {
            case 0: //First page - text entry
                calendarView.setVisibility(View.GONE);
                logFrame.setVisibility(View.VISIBLE);
                break;
            case 1: //Second page - calendar
                calendarView.setVisibility(View.VISIBLE);
                logFrame.setVisibility(View.GONE);
                break;
        }
        textView.setText(DateTimeExtensions.ConvertToUserString(date));

        // This runs for every page created; the text passed in from MainActivity is sent with the
        // text entry page alone, so once.
        if (col == 0) SendNewData();
        currentText = LoadData();
        // Stored text followed directly by the passed-in text, with no separator; absent (null)
        // text adds nothing. The update is skipped when the result is empty or exactly "null".
        String newText = currentText + (newLogText != null ? newLogText : "");
        if (!newText.isEmpty() && !newText.equals("null")){logText.setText(newText);}

        // Reads today.txt again after 2.5 seconds, which gives ListenerService time to store the
        // "/request" reply.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentText = LoadData();
                String newText = currentText + (newLogText != null ? newLogText : "");
                if (!newText.isEmpty() && !newText.equals("null")){logText.setText(newText); currentText = newText;}
            }
        }, 2500);

        //Send the added log text when the focus changes
        logText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The text shown on gaining focus was loaded or has been sent already. Removing it
                // on leaving leaves only what the user typed, and that remainder is sent as
                // "/log_data" when there is one.
                if (hasFocus) {
                    currentText = logText.getText().toString();
                    return;
                }
                String newText = logText.getText().toString().replace(currentText, "");
                if (!newText.isEmpty()) {
                    Messages messages = new Messages(context);
                    messages.SendData("/log_data", newText);
                }
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    protected void destroyItem(ViewGroup container, int row, int col, Object view){
        container.removeView((View)view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        return view == object;
    }

    /**
     * Created on the thread that builds the adapter, the main thread here, so the delayed update
     * can touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * Shared by both pages; every load and every focus gain overwrites it.
     */
    String currentText;

    private String LoadData(){
        File file = new File(context.getFilesDir(), "today.txt");
        return IOExtensions.ReadFile(context, file);
    }

    private void SendNewData(){
        if (newLogText != null) {
            Messages messages = new Messages(context);
            messages.SendData("/log_data", newLogText);
        }
    }
}
