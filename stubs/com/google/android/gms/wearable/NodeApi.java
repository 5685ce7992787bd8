package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Plain stand-in for the connected-node API: no node is connected until a caller connects one. */
public class NodeApi
{
    public static class GetConnectedNodesResult
    {
        private final List<Node> nodes;

        GetConnectedNodesResult(List<Node> nodes)
        {
            this.nodes = nodes;
        }

        public List<Node> getNodes()
        {
            return nodes;
        }
    }

    private final List<Node> connectedNodes = new CopyOnWriteArrayList<>();

    /**
     * Play services' NodeApi has no such call, as its nodes are the paired devices; here a caller
     * adds and removes them.
     */
    public void connect(Node node)
    {
        connectedNodes.add(node);
    }

    public void disconnect(Node node)
    {
        connectedNodes.remove(node);
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client)
    {
        return new PendingResult<>(new GetConnectedNodesResult(new ArrayList<>(connectedNodes)));
    }

    Node find(String nodeId)
    {
        for (Node node : connectedNodes)
        {
            if (node.getId().equals(nodeId))
            {
                return node;
            }
        }
        return null;
    }
}
