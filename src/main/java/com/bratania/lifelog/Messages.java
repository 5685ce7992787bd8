/*
 * Sends a string message to every connected Wearable node through a GoogleApiClient that each
 * instance builds. SendData works on a new thread. It connects and fetches the node list,
 * disconnects, then reconnects and disconnects around each send while awaiting each result. The
 * node list is kept in a field that every call overwrites.
 */
package com.bratania.lifelog;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Messages {

    private GoogleApiClient client;
    /**
     * Written from the worker thread by each SendData call.
     */
    private List<Node> nodes;

    public Messages(Context context) {
        // Built but not connected; SendData connects it on demand.
        client = GetGoogleApiClient(context);
    }

    private GoogleApiClient GetGoogleApiClient(Context context){
        return new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .build();
    }

    public void SendData(final String path, final String message){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each connect waits up to 30 seconds; without a connection nothing is queried or
                // sent.
                if (!client.blockingConnect(30, TimeUnit.SECONDS).isSuccess()) return;
                NodeApi.GetConnectedNodesResult resultNodes = Wearable.NodeApi.getConnectedNodes(client).await();
                nodes = resultNodes.getNodes();
                client.disconnect();

                //Send message to each wearable
                for (Node node : nodes) {
                    if (!client.blockingConnect(30, TimeUnit.SECONDS).isSuccess()) return;
                    // Sends the message's bytes in the default charset; await blocks the worker
                    // thread until the send completes.
                    Wearable.MessageApi.sendMessage(client, node.getId(), path, message.getBytes()).await();
                    // With n nodes this costs n further connects, each allowed up to 30 seconds.
                    client.disconnect();
                }
            }
        }).start();
    }
}
