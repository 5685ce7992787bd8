package com.bratania.lifeloglib;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeExtensions
{
    // Returns a date string in the format YEAR-MONTH-DAY (Eg: 2015-2-21 for 21st February 2015)
    public static String GetTodayIndependent()
    {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Single M and d give no zero padding, so 21 February 2015 formats as 2015-2-21.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());

        return sdf.format(calendar.getTime());
    }

    // Converts java-digit-system date string (eg: 2015-1-21) into standard user date (eg: January 21, 2015)
    public static String ConvertToUserString(String dateNumberString)
    {
        String userDateNameString;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
        try
        {
            Date dateTime = sdf.parse(dateNumberString);
            SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
            userDateNameString = sdf2.format(dateTime);
        }
        catch(ParseException e)
        {
            // Unparseable input falls back to today's date, in the same spelled-out form.
            userDateNameString = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault()).format(new Date());
        }

        return userDateNameString;
    }

    // Converts user date (eg: January 21, 2015) into java-digit-system date string (eg: 2015-1-21)
    public static String ConvertFromUserString(String dateUserString)
    {
        String dateNumberString;
        // Month names are parsed in the default locale, so text made under another locale fails
        // and yields today.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
        try
        {
            Date dateTime = sdf.parse(dateUserString);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
            dateNumberString = sdf2.format(dateTime);
        }
        catch (ParseException e)
        {
            dateNumberString = DateTimeExtensions.GetTodayIndependent();
        }

        return dateNumberString;
    }

    public static int GetThisYear()
    {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    public static int GetLogYear()
    {
        return 2015;
    }

    // Returns the localized month name for a zero-based month index
    public static String GetMonthName(int month)
    {
        // Index 0 is January; a negative or too large index throws ArrayIndexOutOfBoundsException.
        return DateFormatSymbols.getInstance(Locale.getDefault()).getMonths()[month];
    }
}
