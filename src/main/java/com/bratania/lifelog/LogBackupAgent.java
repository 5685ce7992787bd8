/*
 * Registers the current year's log file with Android key/value backup under the key "logkey". Each
 * backup and restore runs while holding IOExtensions.sDataLock, so it cannot overlap other code
 * that takes the same lock. The file name is fixed when the agent is created, so a backup only
 * covers the year that was current then.
 */
package com.bratania.lifelog;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;

import com.bratania.lifeloglib.DateTimeExtensions;
import com.bratania.lifeloglib.IOExtensions;

import java.io.IOException;

public class LogBackupAgent extends BackupAgentHelper {
    @Override
    public void onCreate() {
        int selectedYear = DateTimeExtensions.GetLogYear();

        // FileBackupHelper takes this name relative to the app's files directory.
        FileBackupHelper helper = new FileBackupHelper(this, "LogData" + selectedYear + ".xml");
        addHelper("logkey", helper);
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
                         ParcelFileDescriptor newState) throws IOException {
        // Hold the lock while the FileBackupHelper performs backup
        synchronized (IOExtensions.sDataLock) {
            super.onBackup(oldState, data, newState);
        }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode,
                          ParcelFileDescriptor newState) throws IOException {
        // Hold the lock while the FileBackupHelper restores the file
        synchronized (IOExtensions.sDataLock) {
            super.onRestore(data, appVersionCode, newState);
        }
    }
}
