package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AppKeyPair;

import java.util.UUID;

/**
 * Plain stand-in for the Dropbox SDK's Android session and sign-in: no account, key or network.
 * startOAuth2Authentication hands out a new token at once, as a finished sign-in would.
 */
public class AndroidAuthSession
{
    private final AppKeyPair appKeyPair;
    private String accessToken;

    public AndroidAuthSession(AppKeyPair appKeyPair)
    {
        this.appKeyPair = appKeyPair;
    }

    public void setOAuth2AccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public String getOAuth2AccessToken()
    {
        return accessToken;
    }

    public void startOAuth2Authentication(Context context)
    {
        accessToken = "token-" + UUID.randomUUID();
    }

    public boolean authenticationSuccessful()
    {
        return accessToken != null;
    }

    public String finishAuthentication()
    {
        if (accessToken == null)
        {
            throw new IllegalStateException("No sign-in for " + appKeyPair.key);
        }
        return accessToken;
    }
}
