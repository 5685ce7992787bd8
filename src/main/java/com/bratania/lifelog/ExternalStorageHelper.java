/*
 * Copies the current year's log file from app-private storage to shared external storage and shows
 * a toast with the outcome. The public method checks that storage is mounted and works out the
 * folder and file name. The private overload does the copy and then asks the media scanner to
 * index the new file.
 */
package com.bratania.lifelog;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.bratania.lifeloglib.DateTimeExtensions;
import com.bratania.lifeloglib.IOExtensions;

import java.io.File;

public class ExternalStorageHelper {
    protected static void SaveExternalStorage(final Context context) {
        boolean mExternalStorageAvailable;
        String state = Environment.getExternalStorageState();

        // Only the fully mounted state counts; a read-only mount reports a different state and
        // falls to the error toast.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = true;
        } else {
            mExternalStorageAvailable = false;
        }

        if (mExternalStorageAvailable) {
            int year = DateTimeExtensions.GetLogYear();

            File outputDir;

            // From KitKat the shared Documents folder is used. Before that, a "lifelog" folder at
            // the root of external storage is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            } else {
                File sd = Environment.getExternalStorageDirectory();
                outputDir = new File(sd.getAbsolutePath() + "/lifelog/");
            }

            // Year N gives "LogDataN.xml". The private source and the external copy use this same
            // name.
            final String LOG_FILENAME = "LogData" + year + ".xml";

            final File externalDataFile = new File(outputDir, LOG_FILENAME);
            final File currentDataFile = new File(context.getFilesDir(), LOG_FILENAME);

            // Creates any missing folders in the path so the write below has a place to go.
            outputDir.mkdirs();

            SaveExternalStorage(externalDataFile, currentDataFile, context);

            Toast.makeText(context, context.getResources().getString(R.string.result_saved), Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(context, context.getResources().getString(R.string.error_no_external), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes any earlier export, then writes the whole source content as one string.
     */
    private static void SaveExternalStorage(File externalDataFile, File currentDataFile, Context context) {
        //Remove existing file
        if (externalDataFile.exists()) {
            externalDataFile.delete();
        }

        String data = IOExtensions.ReadFile(context, currentDataFile);

        IOExtensions.WriteFile(context, externalDataFile, data);

        // Scanning runs asynchronously and the completion callback does nothing, so this returns
        // before indexing is done.
        MediaScannerConnection.scanFile(context,
                new String[]{externalDataFile.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }
}
