package com.bratania.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.bratania.lifeloglib.IOExtensions;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest
{
    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final File dropboxFile = new File(context.getFilesDir(), "DBox.txt");
    private final File logFile = new File(context.getFilesDir(), "LogData2015.xml");
    private File remoteFile;

    @Before
    public void pointTheServerAtATemporaryFolder()
    {
        System.setProperty("dropbox.stub.root", server.getRoot().getPath());
        remoteFile = new File(server.getRoot(), "LogData.xml");
    }

    private Switch openSettings()
    {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return (Switch) activity.findViewById(R.id.dropboxSwitch);
    }

    private void awaitContent(File file, String content) throws InterruptedException
    {
        for (int i = 0; i < 100 && !IOExtensions.ReadFile(context, file).equals(content); i++)
        {
            Thread.sleep(50);
        }
        assertEquals(content, IOExtensions.ReadFile(context, file));
    }

    @Test
    public void switchOnLinksAndASavedEntryIsUploadedUntilSwitchedOff() throws Exception
    {
        Switch sync = openSettings();
        assertFalse(sync.isChecked());
        sync.setChecked(true);
        String token = IOExtensions.ReadFile(context, dropboxFile);
        assertFalse(token.isEmpty() || token.equals("1"));

        Intent intent = new Intent(context, LogActivity.class).putExtra("fragData", "2015-3-1");
        LogActivity log = Robolectric.buildActivity(LogActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        EditText logText = (EditText) log.findViewById(R.id.logText);
        logText.setText("Synced");
        logText.clearFocus();
        awaitContent(remoteFile, "<2015-3-1>Synced</2015-3-1>\n");

        sync = openSettings();
        assertTrue(sync.isChecked());
        sync.setChecked(false);
        assertEquals("1", IOExtensions.ReadFile(context, dropboxFile));
        assertFalse(openSettings().isChecked());
    }

    @Test
    public void theNewerCopyWins() throws Exception
    {
        Locale.setDefault(Locale.GERMANY);
        IOExtensions.WriteFile(context, dropboxFile, "token");
        IOExtensions.WriteFile(context, logFile, "local");
        logFile.setLastModified(System.currentTimeMillis() - 3600_000);
        IOExtensions.WriteFile(context, remoteFile, "remote");
        DriveHelper.SyncDropbox(context);
        awaitContent(logFile, "remote");

        IOExtensions.WriteFile(context, logFile, "edited");
        logFile.setLastModified(System.currentTimeMillis() + 3600_000);
        DriveHelper.SyncDropbox(context);
        awaitContent(remoteFile, "edited");
    }

    @Test
    public void aFailedUploadIsShownAsAToast() throws Exception
    {
        System.setProperty("dropbox.stub.root", server.newFile("unwritable").getPath());
        IOExtensions.WriteFile(context, dropboxFile, "token");
        IOExtensions.WriteFile(context, logFile, "local");
        DriveHelper.SyncDropbox(context);
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++)
        {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(context.getString(R.string.error_drive_file_ul)));
    }

    @Test
    public void nothingIsSyncedWhileSwitchedOff() throws Exception
    {
        IOExtensions.WriteFile(context, dropboxFile, "1");
        IOExtensions.WriteFile(context, logFile, "local");
        DriveHelper.SyncDropbox(context);
        Thread.sleep(300);
        assertFalse(remoteFile.exists());
    }
}
