package com.google.android.gms.wearable;

/** Plain stand-in for a message received over the watch-phone link: its path and bytes. */
public class MessageEvent
{
    private final String path;
    private final byte[] data;

    public MessageEvent(String path, byte[] data)
    {
        this.path = path;
        this.data = data;
    }

    public String getPath()
    {
        return path;
    }

    public byte[] getData()
    {
        return data;
    }
}
