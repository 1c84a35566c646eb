/*
 * Singleton core that InitTask wires up. It holds settings, a single-thread executor, an event
 * bus, a lifecycle tracker, storage, and the event channel with a dispatcher built over it.
 * InitTask's safeRun runs the start-up steps in a fixed order: it builds the config loader, sender
 * and channel from the CoreConfig given to setConfig, marks the core initialised, then posts the
 * result to the main thread. The listeners set through setInitListener and setConfigListener are
 * read by the notifier runnables only when those runnables run on the main looper.
 */
package com.dralatec.traceback.events;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
 * The SDK's core: its settings, configuration and the parts its start-up ({@link InitTask}) wires together.
 */
public final class TracebackCore {
    /**
     * Shared TracebackSettings object; the log level, debug override and start-up flags chosen by
     * InitTask are all written into it.
     */
    private final TracebackSettings settings = TracebackSettings.getInstance();
    /**
     * Created lazily by getInstance, and every caller shares this one core.
     */
    private static TracebackCore instance;
    /**
     * Must be set by setConfig before InitTask runs, because start-up reads the settings, secret
     * and key from it.
     */
    private CoreConfig config;
    private EventSink eventSink;
    /**
     * One worker thread, so tasks handed to it run one at a time in the order they were submitted.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final EventBus eventBus = new EventBus();
    private final LifecycleTracker lifecycleTracker = new LifecycleTracker();
    /**
     * Bound to the main looper, so posted notifiers run on the UI thread whatever thread start-up
     * runs on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until setEventChannel builds it. In InitTask, Config.configure and EventSender read it
     * before that call.
     */
    private EventDispatcher dispatcher;
    private DataStore storage = new DataStore();
    private EventChannel eventChannel;
    private InitListener initListener;
    private ConfigListener configListener;
    /**
     * No code here assigns it, so it stays false, and initReporting leaves reportingEnabled as it
     * was.
     */
    private boolean production;
    /**
     * Changed only by initReporting, which ORs production into it.
     */
    private boolean reportingEnabled;
    /**
     * Set true at the end of a successful start, and false when start-up throws or the
     * configuration reports an error.
     */
    private boolean initialized;

    private TracebackCore() {
    }

    /**
     * Synchronized so that two threads calling it first cannot create two cores.
     */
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

    /**
     * Read by InitFinishedNotifier when it runs, so the listener in place at that moment is the
     * one called, not the one present when the notifier was posted.
     */
    static InitListener initListenerOf(TracebackCore core) {
        return core.initListener;
    }

    /**
     * Read by ConfiguredNotifier on the main thread, so a listener set after notifyReady but
     * before the post runs still hears of it.
     */
    static ConfigListener configListenerOf(TracebackCore core) {
        return core.configListener;
    }

    /**
     * Calls ContextHolder.getInstance with the context for its effect and drops the returned
     * holder.
     */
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

    /**
     * The dispatcher is rebuilt over each new channel, so a later call replaces both together.
     */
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
        context.registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    final void initReporting(Context context) {
        // Reporting can be switched on here when production is set, but this line never switches
        // it off.
        this.reportingEnabled = reportingEnabled || production;
    }

    final void setupSession(Context context, String sessionId, boolean fromActivity) {
    }

    final void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    // The configured listener hears of it on the main thread.
    final void notifyReady() {
        // Called at the end of start-up and again from OnChannelReady when that hook is attached,
        // so the configured listener can hear more than once.
        mainHandler.post(new ConfiguredNotifier(this));
    }

    final void notifyConfigured() {
    }

    // The init listener hears of the outcome on the main thread.
    final void finishInit() {
        // The notifier captures the current initialized value, so a later setInitialized does not
        // change what the listener receives.
        mainHandler.post(new InitFinishedNotifier(this, initialized));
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
        /**
         * InitTask reads the settings for ConfigLoader, the secret for EventSender and the key for
         * a log line.
         */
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

    static final class InitTask extends SafeRunnable
    {
        private static int flowSeed;
        /**
         * Multiplied by each char's position past the first four and XORed in by decode; the cast
         * to char keeps only its low 16 bits.
         */
        private static long cipherKey = 1730923774574360134L;
        private static int flowState = 1;

        // Variables
        private boolean refresh;
        /**
         * Applied first in safeRun, before anything logs.
         */
        private DralatecLogLevel level;
        private String detail;
        private String tag;
        private Activity activity;
        /**
         * When true, settings record it and the lifecycle tracker is attached to the app context.
         */
        private boolean cache;
        private boolean debugEnabled;
        private Application application;
        final TracebackCore core;
        /**
         * Passed to SessionInfo as its session-start flag.
         */
        private boolean sessionFlag;
        private boolean verbose;
        private boolean persist;

        @Override
        public final void safeRun()
        {
            try {
                // Starts as the id given to the constructor, is replaced by the channel token when
                // refresh is set, and is then handed to setupSession.
                String sesRefID = this.tag;
                {
                    // Log level and logging are set first, so the messages below follow them.
                    core.applyLogLevel(this.level);
                    core.setLoggingEnabled(true);
                    TraceLogger.info(decode("").intern(), decode("").intern() + this.detail);
                    // The holder is initialised with the application context before the later
                    // steps use that context; an activity, if given, is used only for SystemInfo
                    // and setupSession.
                    ContextHolder.getInstance(application.getApplicationContext()).init();
                    core.configureDebug(this.debugEnabled);
                    if (this.debugEnabled) {
                        TraceLogger.debug(decode("").intern(), decode("").intern());
                    }
                    try {
                        // A failed class lookup is swallowed, so start-up goes on whether or not
                        // that class is present.
                        Class.forName(decode("").intern());
                    }catch (Throwable ignored) {}
                    // Registers the activity when one was given, and otherwise the application.
                    if (activity != null)
                        SystemInfo.registerActivity(activity);
                    else
                        SystemInfo.registerApplication(application);
                    core.getSettings().setDetail(detail);
                    core.getSettings().setPersist(persist);
                    core.getSettings().setVerbose(verbose);
                    core.getSettings().setCache(cache);
                    Context context = application.getApplicationContext();
                    core.setAppContext(context);
                    core.setSessionReporter(new SessionReporter(context));
                    // getConfig() must not be null here. If setConfig was never called, this line
                    // throws and the whole start falls into the catch below.
                    core.setConfigLoader(new ConfigLoader(context, core.getConfig().getSettings(), new String(new char[]{})));
                    Config.getInstance().configure(context, core.getDispatcher(), core.getConfig(), core.getStorage());
                    core.setEventSender(new EventSender(context, core.getDispatcher(), core.getConfig().getSecret()));
                    // May be null when the package lookup fails; it is passed on as is to the
                    // channel and SessionInfo.
                    String appVersionName = PackageInfoReader.getVersionName(context);
                    // OnConfigReady calls notifyConfigured, and OnConfigError clears the
                    // initialised flag.
                    Config.getInstance().setOnReady(new OnConfigReady(this, appVersionName));
                    Config.getInstance().setOnError(new OnConfigError(this));
                    Config.getInstance().setOnComplete(core.getExecutor());
                    core.initNetworkState(context);
                    // The channel is told whether start-up came from an activity, and
                    // setEventChannel rebuilds the dispatcher over it.
                    core.setEventChannel(new EventChannel(context, core.getSettings(), core.getConfig(), activity != null, appVersionName));
                    if (this.refresh) {
                        core.getSettings().setRefresh(this.refresh);
                        // The token replaces the given id only after the channel exists, which is
                        // why this step follows setEventChannel.
                        sesRefID = core.getEventChannel().getToken();
                    }
                    // OnChannelReady is attached only in production or with reporting already
                    // enabled; initReporting runs after this check, so it cannot affect it.
                    if (core.isProduction() || core.isReportingEnabled()) {
                        core.getEventChannel().setOnReady(new OnChannelReady(this));
                    }
                    // Unlike the ready hook, the completion hook is attached in every case.
                    core.getEventChannel().setOnComplete(new OnChannelComplete(this));
                    core.setServiceFactory(ServiceFactory.create(context, core.getEventChannel()));
                    core.initReporting(context);
                    // The throttler is built around a hook that does nothing and is only passed on
                    // to SessionInfo.
                    ThrottledRunner throttler = new ThrottledRunner(new ThrottledSessionHook(this));

                    core.setReportingTask(new SessionInfo(context, core.getExecutor(), core.getEventChannel(),
                            appVersionName, sessionFlag, throttler, core.getLifecycleTracker()));

                    core.getEventBus().setOnStart(new OnAppStart(this));
                    core.getEventBus().setOnStop(new OnAppStop(this));
                    core.getEventBus().setOnResume(new OnAppResume(this));

                    TraceLogger.debugAlways(decode("").intern(), decode("").intern() + core.getConfig().getKey());
                    // With no activity, the app context stands in, and the third argument records
                    // which of the two was given.
                    core.setupSession(activity != null ? activity : context, sesRefID, activity != null);
                    if (cache) {
                        core.getLifecycleTracker().attach(context);
                    }
                    TracebackCore.initContextHolder(context);
                    // notifyReady and finishInit only post to the main thread.
                    // setInitialized(true) comes before finishInit, so the posted notifier carries
                    // success.
                    core.notifyReady();
                    core.setInitialized(true);
                    core.finishInit();
                    return;
                }
            } catch (Throwable e) {
                // Any throwable from the steps above lands here: the error is reported and the
                // core marked uninitialised. finishInit is not called on this path, so the init
                // listener hears nothing.
                ErrorReporter.reportError(decode("").intern(), decode("").intern(), e, true, false, true);
                core.setInitialized(false);
            }

        }

        // Deciphers an obfuscated literal; after deciphering, the first four chars serve as the XOR key for the rest
        private static String decode(String encoded)
        {
            Object chars = encoded;
            int state = flowSeed + 73;
            flowState = state % 128;
            if (state % 2 == 0) {
                int marker;
                try {
                    int trap = 19 / 0;
                    marker = encoded != null ? 45 : 40;
                } catch (Throwable e) {
                    throw e;
                }
                if (marker == 45) {
                    chars = encoded.toCharArray();
                }
            } else if (encoded != null) {
                chars = encoded.toCharArray();
            }
            char[] input = (char[]) chars;
            char[] output = CharCipher.decode(cipherKey, input);
            int index = 4;
            while (index < output.length) {
                // At index 4 the position term is zero, so output[4] is XORed only with output[0].
                // At index 5 it is XORed with output[1] and the low 16 bits of cipherKey.
                output[index] = (char) (output[index] ^ output[index % 4] ^ (index - 4) * cipherKey);
                index++;
                int next = flowState + 39;
                flowSeed = next % 128;
                int parity = next % 2;
            }
            // The first four chars act only as key and are never part of the returned string, so
            // the decoded output needs at least four chars.
            return new String(output, 4, output.length - 4);
        }

        /**
         * tgd is stored as cache, rId as refresh and sesStart as sessionFlag. The constructor only
         * stores its arguments, and safeRun uses them later.
         */
        InitTask(TracebackCore outer, String sesRefID, DralatecLogLevel lvl, String detail, Application app,
                        boolean dbg, Activity act, boolean persist, boolean verbose, boolean tgd, boolean rId, boolean sesStart){
            core          = outer;
            this.tag = sesRefID;
            this.level      = lvl;
            this.detail     = detail;
            this.application= app;
            this.debugEnabled= dbg;
            this.activity    = act;
            this.persist    = persist;
            this.verbose    = verbose;
            this.cache      = tgd;
            this.refresh     = rId;
            this.sessionFlag = sesStart;
        }

        static final class OnConfigError extends SafeRunnable {
            private final InitTask task;

            OnConfigError(InitTask outer) {
                this.task = outer;
            }

            @Override
            public final void safeRun() {
                // The configuration failed: the SDK is not initialised.
                task.core.setInitialized(false);
            }
        }

        static final class OnChannelReady extends SafeRunnable {
            private final InitTask task;

            OnChannelReady(InitTask outer) {
                this.task = outer;
            }

            @Override
            public final void safeRun() {
                // The channel is ready: the configured listener hears of it.
                task.core.notifyReady();
            }
        }

        static final class OnConfigReady extends SafeRunnable {
            private final InitTask task;

            /**
             * appVersionName is accepted but not kept.
             */
            OnConfigReady(InitTask outer, String appVersionName) {
                this.task = outer;
            }

            @Override
            public final void safeRun() {
                // The configuration is ready.
                task.core.notifyConfigured();
            }
        }

        static final class ThrottledSessionHook extends SafeRunnable {
            private final InitTask task;

            ThrottledSessionHook(InitTask outer) {
                this.task = outer;
            }

            @Override
            public final void safeRun() {
                // A session hook with nothing to do in this build.
            }
        }

        static final class OnChannelComplete extends SafeRunnable {
            private final InitTask task;

            OnChannelComplete(InitTask outer) {
                this.task = outer;
            }

            @Override
            public final void safeRun() {
                // A session hook with nothing to do in this build.
            }
        }

        static final class OnAppStart extends SafeRunnable {
            private final InitTask task;

            OnAppStart(InitTask outer) {
                this.task = outer;
            }

            @Override
            public final void safeRun() {
                // A session hook with nothing to do in this build.
            }
        }

        static final class OnAppResume extends SafeRunnable {
            private final InitTask task;

            OnAppResume(InitTask outer) {
                this.task = outer;
            }

            @Override
            public final void safeRun() {
                // A session hook with nothing to do in this build.
            }
        }

        static final class OnAppStop extends SafeRunnable {
            private final InitTask task;

            OnAppStop(InitTask outer) {
                this.task = outer;
            }

            @Override
            public final void safeRun() {
                // A session hook with nothing to do in this build.
            }
        }
    }

    static final class ConnectivityReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            SystemInfo.handleIntent(intent);
        }
    }

    /**
     * Posted by finishInit with the success value captured at that moment.
     */
    static final class InitFinishedNotifier extends SafeRunnable
    {
        private boolean success;
        private TracebackCore core;
        InitFinishedNotifier(TracebackCore outer, boolean sucess) {
            core = outer;
            this.success=sucess;
        }
        @Override
        public final void safeRun() throws Exception
        {
            // The listener is fetched when this runs; if none is set, the result is dropped.
            if (TracebackCore.initListenerOf(core) != null)
                TracebackCore.initListenerOf(core).onInitFinished(this.success);
        }
    }

    static final class ConfiguredNotifier extends SafeRunnable
    {
        private TracebackCore core;
        ConfiguredNotifier(TracebackCore outer) {
            core = outer;
        }
        @Override
        public final void safeRun() throws Exception
        {
            // notifyConfigured runs only when a configured listener is present, and right after
            // that listener is called.
            if (TracebackCore.configListenerOf(core) != null)
            {
                TracebackCore.configListenerOf(core).onSdkConfigured();
                core.notifyConfigured();
            }
        }
    }
}
