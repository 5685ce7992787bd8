package com.bratania.lifeloglib;

import android.app.backup.BackupManager;
import android.content.Context;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogData
{
    Context context;

    public LogData(Context context)
    {
        this.context = context;
    }

    // Returns the text from the given archived date, form the supplied fileData
    public String LoadData(String date, String fileData)
    {
        String logText = "";
        // The date goes into the regex unescaped; reluctant matching stops at the first closing
        // tag for that date.
        String patternString = "<" + date + ">(.|\\n)*?<\\/" + date + ">";
        Pattern pattern = Pattern.compile(patternString, Pattern.DOTALL);
        Matcher textMatchers = pattern.matcher(fileData);

        // Only the last matching block is kept; no match returns an empty string.
        while(textMatchers.find())
        {
            logText = textMatchers.group();
            logText = logText.replace("<" + date + ">", "");
            logText = logText.replace("</" + date + ">", "");
        }

        return logText;
    }

    // Archives the log data
    public void SaveData(String date, final File dataFile, final String newData)
    {
        // ONLY UPDATE THE LOG DATA IF THERE IS ACTUALLY SOME!
        if (!newData.isEmpty())
        {
            // Load the data file in
            String fileData = IOExtensions.ReadFile(context, dataFile);
            String patternString = "<" + date + ">(.|\\n)*?<\\/" + date + ">";
            Pattern pattern = Pattern.compile(patternString, Pattern.DOTALL);
            // find() takes the first block for this date; later blocks for the same date are left
            // alone.
            Matcher tagMatchers = pattern.matcher(fileData);

            // Find a <date> tag already existing
            if (tagMatchers.find()) // The log data for the entry date already exists...
            {
                // Grab the existing log data
                String dateData = tagMatchers.group();
                String logText = dateData;
                logText = logText.replace("<" + date + ">", "");
                logText = logText.replace("</" + date + ">", "");

                // If the log data currently saved in the file differs from the data we want to save....
                if (!logText.equals(newData))
                {
                    // Rewrite the log data
                    String newDateData = "<" + date + ">" + newData + "</" + date + ">";
                    // replace swaps every copy of the old block in the file, not just the matched
                    // one.
                    String writeableData = fileData.replace(dateData, newDateData);

                    // Save the modified file
                    IOExtensions.WriteFile(context, dataFile, writeableData);
                }
            }
            else // The log data for this entry date DOES NOT EXISTS
            {
                // Prepend the new entry
                String formattedNewData = "<" + date + ">" + newData + "</" + date + ">";

                // Write the new entry ahead of the existing file data
                IOExtensions.WriteFile(context, dataFile, formattedNewData + "\n" + fileData);
            }
        }
        // Sync the backup on android
        RequestBackup();

        // Update the metadata for this file
        UpdateMetadata(dataFile);
    }

    /**
     * Called on every save, even when newData is empty or unchanged, so a backup is requested
     * without a write.
     */
    private void RequestBackup()
    {
        BackupManager bm = new BackupManager(context);
        bm.dataChanged();
    }

    private void UpdateMetadata(final File dataFile)
    {
        // Touches the file time on every save, including when the content was not rewritten.
        dataFile.setLastModified(System.currentTimeMillis());
    }
}
