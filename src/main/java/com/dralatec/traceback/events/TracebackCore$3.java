package com.dralatec.traceback.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dralatec.traceback.SafeRunnable;
import com.dralatec.traceback.DralatecLogLevel;

final class TracebackCore$3 extends SafeRunnable
{
    private static int flowSeed;
    private static long cipherKey = 1730923774574360134L;
    private static int flowState = 1;

    // Variables
    private boolean refresh;
    private DralatecLogLevel level;
    private String detail;
    private String tag;
    private Activity activity;
    private boolean cache;
    private boolean debugEnabled;
    private Application application;
    final TracebackCore this$0;
    private boolean sessionFlag;
    private boolean verbose;
    private boolean persist;

    @Override
    public final void safeRun()
    {
        try {
            String sesRefID = this.tag;
            {
                this$0.applyLogLevel(this.level);
                this$0.setLoggingEnabled(true);
                TraceLogger.info(decode("").intern(), decode("").intern() + this.detail);
                ContextHolder.getInstance(application.getApplicationContext()).init();
                this$0.configureDebug(this.debugEnabled);
                if (this.debugEnabled) {
                    TraceLogger.debug(decode("").intern(), decode("").intern());
                }
                try {
                    Class.forName(decode("").intern());
                }catch (Throwable ignored) {}
                if (activity != null)
                    SystemInfo.registerActivity(activity);
                else
                    SystemInfo.registerApplication(application);
                this$0.getSettings().setDetail(detail);
                this$0.getSettings().setPersist(persist);
                this$0.getSettings().setVerbose(verbose);
                this$0.getSettings().setCache(cache);
                Context context = application.getApplicationContext();
                this$0.setAppContext(context);
                this$0.setSessionReporter(new SessionReporter(context));
                this$0.setConfigLoader(new ConfigLoader(context, this$0.getConfig().getSettings(), new String(new char[]{})));
                Config.getInstance().configure(context, this$0.getDispatcher(), this$0.getConfig(), this$0.getStorage());
                this$0.setEventSender(new EventSender(context, this$0.getDispatcher(), this$0.getConfig().getSecret()));
                String appVersionName = PackageInfoReader.getVersionName(context);
                Config.getInstance().setOnReady(new TracebackCore$3$3(this, appVersionName));
                Config.getInstance().setOnError(new TracebackCore$3$1(this));
                Config.getInstance().setOnComplete(this$0.getExecutor());
                this$0.initNetworkState(context);
                this$0.setEventChannel(new EventChannel(context, this$0.getSettings(), this$0.getConfig(), activity != null, appVersionName));
                if (this.refresh) {
                    this$0.getSettings().setRefresh(this.refresh);
                    sesRefID = this$0.getEventChannel().getToken();
                }
                if (this$0.isProduction() || this$0.isReportingEnabled()) {
                    this$0.getEventChannel().setOnReady(new TracebackCore$3$2(this));
                }
                this$0.getEventChannel().setOnComplete(new TracebackCore$3$5(this));
                this$0.setServiceFactory(ServiceFactory.create(context, this$0.getEventChannel()));
                this$0.initReporting(context);
                ThrottledRunner throttler = new ThrottledRunner(new TracebackCore$3$4(this));

                this$0.setReportingTask(new SessionInfo(context, this$0.getExecutor(), this$0.getEventChannel(),
                        appVersionName, sessionFlag, throttler, this$0.getLifecycleTracker()));

                this$0.getEventBus().setOnStart(new TracebackCore$3$6(this));
                this$0.getEventBus().setOnStop(new TracebackCore$3$9(this));
                this$0.getEventBus().setOnResume(new TracebackCore$3$8(this));

                TraceLogger.debugAlways(decode("").intern(), decode("").intern() + this$0.getConfig().getKey());
                this$0.setupSession(activity != null ? activity : context, sesRefID, activity != null);
                if (cache) {
                    this$0.getLifecycleTracker().attach(context);
                }
                TracebackCore.initContextHolder(context);
                this$0.notifyReady();
                this$0.setInitialized(true);
                this$0.finishInit();
                return;
            }
        } catch (Throwable e) {
            ErrorReporter.reportError(decode("").intern(), decode("").intern(), e, true, false, true);
            this$0.setInitialized(false);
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
            output[index] = (char) (output[index] ^ output[index % 4] ^ (index - 4) * cipherKey);
            index++;
            int next = flowState + 39;
            flowSeed = next % 128;
            int parity = next % 2;
        }
        return new String(output, 4, output.length - 4);
    }

    TracebackCore$3(TracebackCore outer, String sesRefID, DralatecLogLevel lvl, String detail, Application app,
                    boolean dbg, Activity act, boolean persist, boolean verbose, boolean tgd, boolean rId, boolean sesStart){
        this$0          = outer;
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
}
