package com.google.android.gms.wearable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Plain stand-in for a connected device; it keeps each message sent to it, to be read back. */
public class Node
{
    private final String id;
    private final List<MessageEvent> messages = new CopyOnWriteArrayList<>();

    public Node(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    public List<MessageEvent> getMessages()
    {
        return messages;
    }
}
