package com.bratania.lifelog;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.bratania.lifeloglib.DateTimeExtensions;
import com.bratania.lifeloglib.IOExtensions;
import com.bratania.lifeloglib.LogData;

/**
 * Home screen widget showing today's entry of the log file. LogFragment refreshes it after each
 * save.
 */
public class TodayLogWidget extends AppWidgetProvider
{
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        LogData logData = new LogData(context);
        String todayText = logData.LoadData(DateTimeExtensions.GetTodayIndependent(),
                IOExtensions.ReadFile(context, IOExtensions.GetLogFile(context)));

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.today_log_widget);
        views.setTextViewText(R.id.widgetLogTextView, todayText);
        for (int appWidgetId : appWidgetIds)
        {
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
