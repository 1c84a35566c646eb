package com.dralatec.traceback;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Links the app (through its {@link IAgent}) to the ad nodes' scripts: it holds the listeners events are broadcast to,
 * and the thread their delayed work runs on.
 */
public abstract class DralatecConnector {
    private final Context context;
    private final IAgent agent;
    private final List<ConnectorAdListener> adListeners = new ArrayList<ConnectorAdListener>();
    private Handler handler;

    protected DralatecConnector(Context context, IAgent agent) {
        this.context = context;
        this.agent = agent;
    }

    public abstract void initialize();

    public abstract String getServerUrl();

    public abstract String getDeviceId();

    public abstract String getUserId();

    public abstract String getSdkId();

    public abstract String getFullSdkVersion();

    public abstract String getAdUrl();

    public abstract String getServerUrlOrNull();

    public abstract String getAppVersion();

    public abstract List<String> getAdFields();

    public abstract void dispatchEvent(String eventName, List<Object> args);

    public final Context getContext() {
        return context;
    }

    public final IAgent getAgent() {
        return agent;
    }

    public final List<ConnectorAdListener> getAdListeners() {
        return adListeners;
    }

    protected final void addAdListener(ConnectorAdListener listener) {
        adListeners.add(listener);
    }

    // The script the web views get, given as text, or as the URL (and version) to fetch it from; this build has no
    // web views to give it to.
    protected final void loadWebViewJs(String js) {
    }

    protected final void loadWebViewJs(String js, String jsUrl, String jsVersion) {
    }

    // Runs work on the connector's own thread, started on first use.
    public final synchronized void postDelayed(Runnable runnable, long delay) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread(getClass().getSimpleName());
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.postDelayed(runnable, delay);
    }
}
