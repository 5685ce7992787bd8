package com.google.android.gms.common;

/**
 * Plain stand-in for Google Play services' connection result: the stand-in client connects at
 * once, so each result it gives is a success.
 */
public class ConnectionResult
{
    public boolean isSuccess()
    {
        return true;
    }
}
