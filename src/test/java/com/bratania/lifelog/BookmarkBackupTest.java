package com.bratania.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;

import com.bratania.lifeloglib.IOExtensions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BookmarkBackupTest
{
    private final Application context = RuntimeEnvironment.getApplication();
    private final File logFile = new File(context.getFilesDir(), "LogData2015.xml");

    private RecyclerView list(Activity host, int id)
    {
        ShadowLooper.idleMainLooper();
        return (RecyclerView) host.findViewById(id);
    }

    @Test
    public void bookmarksListOpenAndDeleteDates()
    {
        File likeFile = new File(context.getFilesDir(), context.getString(R.string.file_like));
        IOExtensions.WriteFile(context, likeFile, "2015-3-1\n2015-2-1\n");
        IOExtensions.WriteFile(context, new File(context.getFilesDir(), context.getString(R.string.file_dislike)), "2015-1-5\n");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new BookmarkFragment()).commitNow();

        assertEquals(2, list(host, R.id.likeRecyclerView).getAdapter().getItemCount());
        assertEquals(1, list(host, R.id.dislikeRecyclerView).getAdapter().getItemCount());

        list(host, R.id.likeRecyclerView).getChildAt(1).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2015-2-1", opened.getStringExtra("fragData"));

        list(host, R.id.likeRecyclerView).getChildAt(0).findViewById(R.id.deleteButton).performClick();
        assertEquals("2015-2-1\n", IOExtensions.ReadFile(context, likeFile));
        assertEquals(1, list(host, R.id.likeRecyclerView).getAdapter().getItemCount());
    }

    @Test
    public void savesTheLogToDocumentsOnlyWithStorageMounted()
    {
        IOExtensions.WriteFile(context, logFile, "<2015-3-1>Rain</2015-3-1>");
        OnMenuItemClick_Save handler = new OnMenuItemClick_Save(context);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        handler.onMenuItemClick(new RoboMenuItem(R.id.action_external));
        assertEquals(context.getString(R.string.error_no_external), ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        handler.onMenuItemClick(new RoboMenuItem(R.id.action_external));
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "LogData2015.xml");
        assertEquals("<2015-3-1>Rain</2015-3-1>", IOExtensions.ReadFile(context, copy));
        assertEquals(context.getString(R.string.result_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesEveryDataFileButTheDropboxToken()
    {
        IOExtensions.WriteFile(context, logFile, "log");
        IOExtensions.WriteFile(context, new File(context.getFilesDir(), "like.txt"), "2015-3-1\n");
        IOExtensions.WriteFile(context, new File(context.getFilesDir(), "DBox.txt"), "token");
        new OnMenuItemClick_Save(context).onMenuItemClick(new RoboMenuItem(R.id.action_backup_share));

        Intent chooser = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        ArrayList<String> names = new ArrayList<>();
        for (Uri uri : uris)
        {
            assertEquals("content", uri.getScheme());
            names.add(uri.getLastPathSegment());
        }
        names.sort(null);
        assertEquals("[LogData2015.xml, like.txt]", names.toString());
    }

    @Test
    public void backupHoldsTheDataLock() throws Exception
    {
        IOExtensions.WriteFile(context, logFile, "log");
        final LogBackupAgent agent = Robolectric.setupBackupAgent(LogBackupAgent.class);
        File state = new File(context.getCacheDir(), "state");
        final ParcelFileDescriptor newState = ParcelFileDescriptor.open(state, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        final ParcelFileDescriptor out = ParcelFileDescriptor.open(new File(context.getCacheDir(), "backup"), ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        final android.app.backup.BackupDataOutput data = new android.app.backup.BackupDataOutput(out.getFileDescriptor());
        final Throwable[] failure = new Throwable[1];
        Thread backup = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    agent.onBackup(null, data, newState);
                }
                catch (Throwable e)
                {
                    failure[0] = e;
                }
            }
        });
        synchronized (IOExtensions.sDataLock)
        {
            backup.start();
            for (int i = 0; i < 100 && backup.getState() != Thread.State.BLOCKED; i++) Thread.sleep(20);
            assertSame(Thread.State.BLOCKED, backup.getState());
        }
        backup.join(5000);
        if (failure[0] != null) throw new AssertionError(failure[0]);
    }
}
