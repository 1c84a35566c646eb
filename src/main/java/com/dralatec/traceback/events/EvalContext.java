package com.dralatec.traceback.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dralatec.traceback.ConnectorAdListener;
import com.dralatec.traceback.DralatecConnector;
import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.SafeRunnable;

import java.util.List;

/**
 * Where the script of one ad node runs: its functions (the node and its parents), the native
 * functions of the {@link FunctionDispatcher}, the connector and the agent behind it.
 */
public final class EvalContext implements ConnectorAdListener {
    private final DralatecConnector connector;
    private final FunctionDispatcher dispatcher;
    private final AdAdapter adapter;
    private final AdNode node;

    public EvalContext(DralatecConnector connector, FunctionDispatcher dispatcher, AdAdapter adapter, AdNode node,
                       Object listenerConfig) {
        this.connector = connector;
        this.dispatcher = dispatcher;
        this.adapter = adapter;
        this.node = node;
    }

    public final String getTag() {
        return adapter.getSdkId();
    }

    public final AdNode getFunctions() {
        return node;
    }

    public final EvalFunction getFunction(String name) {
        return node.lookup(name);
    }

    public final Command findFunction(String name) {
        return getFunction(name);
    }

    public final FunctionDispatcher getDispatcher() {
        return dispatcher;
    }

    // Called before a native function runs; there is nothing to set up for it here.
    public final void prepare() {
    }

    public final DralatecConnector getConnector() {
        return connector;
    }

    public final Context getContext() {
        return connector.getContext();
    }

    public final IAgent getAgent() {
        return connector.getAgent();
    }

    public final void postDelayedOnMainThread(SafeRunnable runnable, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }

    public final void postDelayedOnConnectorThread(SafeRunnable runnable, long delay) {
        connector.postDelayed(runnable, delay);
    }

    // An event reaches the node's function of the same name, if it has one.
    @Override
    public final void broadcastEvent(String eventName, List<Object> args) {
        EvalFunction function = getFunction(eventName);
        if (function != null) {
            function.invoke(null, this, args);
        }
    }
}
