package com.bratania.lifelog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.bratania.lifeloglib.IOExtensions;

import java.io.File;

/**
 * The one setting: Dropbox sync, on while DBox.txt holds an access token and off when it holds "1".
 */
public class SettingsActivity extends AppCompatActivity
{
    private File dropboxFile;
    private Switch dropboxSwitch;
    private DropboxAPI<AndroidAuthSession> linkingApi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dropboxFile = new File(getFilesDir(), "DBox.txt");
        String sessionID = IOExtensions.ReadFile(this, dropboxFile);
        dropboxSwitch = (Switch) findViewById(R.id.dropboxSwitch);
        dropboxSwitch.setChecked(!sessionID.isEmpty() && !sessionID.equals("1"));
        dropboxSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked)
            {
                if (checked)
                {
                    LinkDropbox();
                }
                else
                {
                    IOExtensions.WriteFile(SettingsActivity.this, dropboxFile, "1");
                }
            }
        });
    }

    /**
     * Starts the sign-in; it ends in FinishLink, here or when the user comes back from it.
     */
    private void LinkDropbox()
    {
        linkingApi = DriveHelper.GetDBAPI(this, null);
        if (linkingApi == null)
        {
            Toast.makeText(this, getString(R.string.error_drive_no), Toast.LENGTH_SHORT).show();
            dropboxSwitch.setChecked(false);
            return;
        }
        linkingApi.getSession().startOAuth2Authentication(this);
        FinishLink();
    }

    private void FinishLink()
    {
        if (linkingApi != null && linkingApi.getSession().authenticationSuccessful())
        {
            linkingApi.getSession().finishAuthentication();
            IOExtensions.WriteFile(this, dropboxFile, linkingApi.getSession().getOAuth2AccessToken());
            linkingApi = null;
            DriveHelper.SyncDropbox(this);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        FinishLink();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
