/*
 * Checks, with Robolectric's application context, that entries saved per date load back and
 * replace only their own date, that file reads treat a missing file as empty, and that dates
 * convert between stored and user forms.
 */
package com.bratania.lifeloglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LogDataTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final File logFile = IOExtensions.GetLogFile(context);
    private final LogData logData = new LogData(context);

    /**
     * Mirrors a caller's load: read the whole log file, then pick one date's entry out of that
     * text.
     */
    private String load(String date)
    {
        return logData.LoadData(date, IOExtensions.ReadFile(context, logFile));
    }

    @Test
    public void savedEntriesLoadBackAndReplaceOnlyTheirOwnBlock()
    {
        assertEquals(new File(context.getFilesDir(), "LogData2015.xml"), logFile);
        // Both \n and \r\n, and a trailing newline, must come back unchanged.
        logData.SaveData("2015-3-1", logFile, "Rain\nall day\n");
        logData.SaveData("2015-3-2", logFile, "Sun\r\nand wind");
        assertEquals("Rain\nall day\n", load("2015-3-1"));
        assertEquals("Sun\r\nand wind", load("2015-3-2"));

        // Replacing one date's entry must leave the other date's entry as it was; the reverse is
        // checked next.
        logData.SaveData("2015-3-1", logFile, "Snow");
        assertEquals("Snow", load("2015-3-1"));
        assertEquals("Sun\r\nand wind", load("2015-3-2"));
        logData.SaveData("2015-3-2", logFile, "Calm");
        assertEquals("Calm", load("2015-3-2"));

        String before = IOExtensions.ReadFile(context, logFile);
        // Empty text leaves the file byte for byte as before, so the earlier Snow entry stays.
        logData.SaveData("2015-3-1", logFile, "");
        assertEquals(before, IOExtensions.ReadFile(context, logFile));
        // A date never saved loads as an empty string.
        assertEquals("", load("2015-3-9"));
    }

    @Test
    public void filesReadWholeOrByLineAndMissingOnesAreEmpty()
    {
        File file = new File(context.getFilesDir(), "lines.txt");
        assertEquals("", IOExtensions.ReadFile(context, file));
        assertTrue(IOExtensions.ReadLines(context, file).isEmpty());

        IOExtensions.WriteFile(context, file, "a\n\nb\n");
        assertEquals("a\n\nb\n", IOExtensions.ReadFile(context, file));
        // The blank middle line is kept, and the final newline adds no empty last line.
        assertEquals(Arrays.asList("a", "", "b"), IOExtensions.ReadLines(context, file));
        IOExtensions.WriteFile(context, file, "c");
        assertEquals(Arrays.asList("c"), IOExtensions.ReadLines(context, file));
    }

    @Test
    public void datesConvertBothWaysAndUnreadableOnesGiveToday()
    {
        assertEquals("March 1, 2015", DateTimeExtensions.ConvertToUserString("2015-3-1"));
        assertEquals("2015-3-1", DateTimeExtensions.ConvertFromUserString("March 1, 2015"));
        // Text that isn't a date gives today both ways; today is compared in user form because
        // GetTodayIndependent gives the stored form.
        assertEquals(DateTimeExtensions.ConvertToUserString(DateTimeExtensions.GetTodayIndependent()), DateTimeExtensions.ConvertToUserString("soon"));
        assertEquals(DateTimeExtensions.GetTodayIndependent(), DateTimeExtensions.ConvertFromUserString("soon"));
    }
}
