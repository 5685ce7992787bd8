/*
 * Keeps the log file in step with a copy at "/LogData.xml" in the user's Dropbox. SyncDropbox
 * reads a stored access token from "DBox.txt", builds the shared DropboxAPI through GetDBAPI and
 * then calls SyncFile. On a background thread, SyncFile compares the remote file's modified time
 * with the local file's, then overwrites the remote copy, downloads it, or uploads the local file
 * when the metadata lookup fails. Every method uses the static DBApi field, so syncing only
 * happens after GetDBAPI has set it while a network was up. Errors on the thread reach the user
 * through ShowError.
 */
package com.bratania.lifelog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.session.AppKeyPair;
import com.bratania.lifeloglib.IOExtensions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DriveHelper {
    private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    private static final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";


    /**
     * Set only by GetDBAPI. When GetDBAPI returns null because there is no network, this keeps its
     * last value.
     */
    private static DropboxAPI<AndroidAuthSession> DBApi;

    /**
     * With no active or connecting network this returns null and leaves DBApi as it was. Otherwise
     * it makes a new session, adds the access token when one is given, and replaces DBApi.
     */
    public static DropboxAPI<AndroidAuthSession> GetDBAPI(Context context, String sessionID) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            AppKeyPair appKeys = new AppKeyPair(APP_KEY, APP_SECRET);
            AndroidAuthSession session = new AndroidAuthSession(appKeys);
            if (sessionID != null)
                session.setOAuth2AccessToken(sessionID);

            DBApi = new DropboxAPI<>(session);

            return DBApi;
        } else {
            return null;
        }
    }

    public static void SyncDropbox(Context context) {

        try {
            final String LOG_FILENAME = "DBox.txt";
            final File file = new File(context.getFilesDir(), LOG_FILENAME);
            if (file.exists()) {
                String sessionID = IOExtensions.ReadFile(context, file);
                // Sync is skipped when the file is missing or holds the value "1".
                if (!sessionID.equals("1")) {
                    GetDBAPI(context, sessionID);
                    SyncFile(context);
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, context.getResources().getString(R.string.error_drive_no) + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static void SyncFile(final Context context) {
        if (DBApi != null) {
            // The local file is chosen by IOExtensions.GetLogFile on the calling thread, before
            // the worker thread starts.
            final File localFile = IOExtensions.GetLogFile(context);

            Thread thread = new Thread(new Runnable() {
                public void run() {

                    try {
                        // Any DropboxServerException from this metadata lookup is caught below and
                        // leads to uploading the local file.
                        DropboxAPI.Entry entry = DBApi.metadata("/LogData.xml", 1, null, false, null);
                        String modifiedDateString = entry.modified;
                        // Parses the server's RFC 1123 style timestamp, with English day and month
                        // names whatever the device's locale, for example "Sat, 21 Aug 2010
                        // 22:31:20 +0000".
                        SimpleDateFormat dbFormat = new SimpleDateFormat("EEE, dd MMM yyyy kk:mm:ss ZZZZZ", Locale.US);
                        Date modifiedDate = dbFormat.parse(modifiedDateString);

                        long localFileTime = 0;

                        if (localFile.exists()) {
                            localFileTime = localFile.lastModified();
                        }

                        // The local file wins when the remote copy is not newer and the local file
                        // has content. For example, remote 1000 ms and local 2000 ms overwrites
                        // the remote, while remote 3000 ms downloads. A missing local file has
                        // time 0, so the check fails before ReadFile is reached and the file is
                        // downloaded. An existing but empty local file is also downloaded.
                        if (modifiedDate.getTime() <= localFileTime && !IOExtensions.ReadFile(context, localFile).isEmpty()) {
                            UpdateFile(context, localFile);
                        } else {
                            DownloadFile(context, localFile);
                        }

                    } catch (DropboxServerException e) {
                        UploadFile(context, localFile);
                    } catch (Exception e) {
                        ShowError(context, context.getResources().getString(R.string.error_drive_no) + e.getMessage());
                    }

                }
            });

            thread.start();
        }
    }

    /**
     * Uploads only when the local file exists; when it is missing, nothing is sent and no error is
     * shown.
     */
    private static void UploadFile(Context context, File localFile) {
        if (localFile.exists()) {
            try (FileInputStream inputStream = new FileInputStream(localFile)) {
                DBApi.putFile("/LogData.xml", inputStream, localFile.length(), null, null);
            } catch (Exception e) {
                ShowError(context, context.getResources().getString(R.string.error_drive_file_ul) + e.getMessage());
            }
        }
    }

    /**
     * Overwrites the remote file whatever its current revision.
     */
    private static void UpdateFile(Context context, File localFile) {
        try (FileInputStream inputStream = new FileInputStream(localFile)) {
            DBApi.putFileOverwrite("/LogData.xml", inputStream, localFile.length(), null);
        } catch (Exception e) {
            ShowError(context, context.getResources().getString(R.string.error_drive_file_ul) + e.getMessage());
        }
    }

    /**
     * Opening the output stream empties the local file, and the download then fills it again.
     */
    private static void DownloadFile(Context context, File localFile) {
        try (FileOutputStream outputStream = new FileOutputStream(localFile)) {
            DBApi.getFile("/LogData.xml", null, outputStream, null);
        } catch (Exception e) {
            ShowError(context, context.getResources().getString(R.string.error_drive_file_dl) + e.getMessage());
        }
    }

    /**
     * The sync thread has no looper to show a toast on, so its errors are shown from the main
     * thread.
     */
    private static void ShowError(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
