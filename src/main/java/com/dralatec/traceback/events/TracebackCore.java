package com.dralatec.traceback.events;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.dralatec.traceback.DralatecLogLevel;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's core: its settings, configuration and the parts its start-up ({@code TracebackCore$3}) wires together.
 */
public final class TracebackCore {
    private final TracebackSettings settings = TracebackSettings.getInstance();
    private static TracebackCore instance;
    private CoreConfig config;
    private EventSink eventSink;
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final EventBus eventBus = new EventBus();
    private final LifecycleTracker lifecycleTracker = new LifecycleTracker();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EventDispatcher dispatcher;
    private DataStore storage = new DataStore();
    private EventChannel eventChannel;
    private InitListener initListener;
    private ConfigListener configListener;
    private boolean production;
    private boolean reportingEnabled;
    private boolean initialized;

    private TracebackCore() {
    }

    public static synchronized TracebackCore getInstance() {
        if (instance == null) {
            instance = new TracebackCore();
        }
        return instance;
    }

    public final void setConfig(CoreConfig config) {
        this.config = config;
    }

    public final EventSink getEventSink() {
        return eventSink;
    }

    public final void setEventSink(EventSink eventSink) {
        this.eventSink = eventSink;
    }

    static InitListener access$20800(TracebackCore core) {
        return core.initListener;
    }

    static ConfigListener access$16900(TracebackCore core) {
        return core.configListener;
    }

    static void initContextHolder(Context context) {
        ContextHolder.getInstance(context);
    }

    final void applyLogLevel(DralatecLogLevel level) {
        settings.getLogger().setLogLevel(level);
    }

    final void setLoggingEnabled(boolean enabled) {
        settings.setTracebackEnabled(enabled);
    }

    final void configureDebug(boolean debug) {
        settings.setDebugOverride(debug);
    }

    final TracebackSettings getSettings() {
        return settings;
    }

    final CoreConfig getConfig() {
        return config;
    }

    final EventDispatcher getDispatcher() {
        return dispatcher;
    }

    final DataStore getStorage() {
        return storage;
    }

    final Executor getExecutor() {
        return executor;
    }

    final EventBus getEventBus() {
        return eventBus;
    }

    final LifecycleTracker getLifecycleTracker() {
        return lifecycleTracker;
    }

    final EventChannel getEventChannel() {
        return eventChannel;
    }

    // The parts the start hands in below, and the session it sets up, nothing in this build reads.
    final void setAppContext(Context context) {
    }

    final void setSessionReporter(SessionReporter sessionReporter) {
    }

    final void setConfigLoader(ConfigLoader configLoader) {
    }

    final void setEventSender(EventSender eventSender) {
    }

    final void setEventChannel(EventChannel eventChannel) {
        this.eventChannel = eventChannel;
        this.dispatcher = new EventDispatcher(eventChannel);
    }

    final void setServiceFactory(ServiceFactory serviceFactory) {
    }

    final void setReportingTask(SessionInfo reportingTask) {
    }

    final boolean isProduction() {
        return production;
    }

    final boolean isReportingEnabled() {
        return reportingEnabled;
    }

    // Connectivity changes reach SystemInfo.
    final void initNetworkState(Context context) {
        context.registerReceiver(new TracebackCore$4(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    final void initReporting(Context context) {
        this.reportingEnabled = reportingEnabled || production;
    }

    final void setupSession(Context context, String sessionId, boolean fromActivity) {
    }

    final void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    // The configured listener hears of it on the main thread.
    final void notifyReady() {
        mainHandler.post(new TracebackCore$8(this));
    }

    final void notifyConfigured() {
    }

    // The init listener hears of the outcome on the main thread.
    final void finishInit() {
        mainHandler.post(new TracebackCore$7(this, initialized));
    }

    public final void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    public final void setConfigListener(ConfigListener configListener) {
        this.configListener = configListener;
    }

    /**
     * The app's key and secret, and the settings the configuration is loaded with.
     */
    public static final class CoreConfig {
        private final String key;
        private final String secret;
        private final JSONObject settings;

        public CoreConfig(String key, String secret, JSONObject settings) {
            this.key = key;
            this.secret = secret;
            this.settings = settings;
        }

        public final String getKey() {
            return key;
        }

        public final String getSecret() {
            return secret;
        }

        public final JSONObject getSettings() {
            return settings;
        }
    }

    /**
     * Takes the hooks for the app's start, stop and resume; nothing in this build runs them.
     */
    static final class EventBus {

        final void setOnStart(SafeRunnable onStart) {
        }

        final void setOnStop(SafeRunnable onStop) {
        }

        final void setOnResume(SafeRunnable onResume) {
        }
    }

    public interface InitListener {
        void onInitFinished(boolean success);
    }

    public interface ConfigListener {
        void onSdkConfigured();
    }
}
