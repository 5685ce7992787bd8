/*
 * Handles the save popup menu: one item exports through ExternalStorageHelper, the other shares
 * the app's internal files through FileProvider content URIs in a system chooser. The file list is
 * captured when the listener is constructed, so files created later are not offered.
 */
package com.bratania.lifelog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.bratania.lifeloglib.DateTimeExtensions;

import java.io.File;
import java.util.ArrayList;

public class OnMenuItemClick_Save implements PopupMenu.OnMenuItemClickListener
{
    String year;
    File[] dataFiles;
    Context context;

    public OnMenuItemClick_Save(Context c)
    {
        context = c;
        year = ""+DateTimeExtensions.GetLogYear();
        // Snapshot of the files directory taken once, at construction.
        dataFiles = context.getFilesDir().listFiles();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Returns true for the two handled items and false for any other id.
        switch (item.getItemId())
        {
            case R.id.action_external:
                ExternalStorageHelper.SaveExternalStorage(context);
                break;
            case R.id.action_backup_share:
                //Sharing is skipped on chromium devices
                if (Build.BRAND.equals("chromium") || Build.MANUFACTURER.equals("chromium"))
                    break;
                // If getUriForFile throws IllegalArgumentException for any file, the whole share
                // is dropped with no message.
                try
                {
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < dataFiles.length; i++)
                    {
                        //Don't include DBox.txt
                        if (!dataFiles[i].getName().equals("DBox.txt"))
                        {
                            //Use file provider to get shareable Uris
                            Uri path = FileProvider.getUriForFile(context, "com.bratania.lifelog.OnMenuItemClick_Save", dataFiles[i]);
                            uris.add(path);
                        }
                    }

                    //Only share when there is at least one file
                    if (uris.size() > 0)
                    {
                        Intent intent = new Intent();
                        // The read grant lets the receiving app open the content URIs.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        intent.setType("application/xml");
                        Intent chooser = Intent.createChooser(intent, context.getResources().getString(R.string.action_share));
                        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
                        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        context.startActivity(chooser);
                    }
                } catch (IllegalArgumentException e)
                {
                }

                // The break returns true even when sharing was skipped or nothing was shared.
                break;
            default:
                return false;
        }
        return true;
    }
}
