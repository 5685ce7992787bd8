package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/** Plain stand-in for the message API: a message reaches a node only while it is connected. */
public class MessageApi
{
    public PendingResult<Boolean> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data)
    {
        Node node = Wearable.NodeApi.find(nodeId);
        if (node != null)
        {
            node.getMessages().add(new MessageEvent(path, data));
        }
        return new PendingResult<>(node != null);
    }
}
