package com.dralatec.traceback.events;

import android.content.Context;

import com.dralatec.traceback.SafeRunnable;

import java.util.concurrent.Executor;

/**
 * The SDK's sending configuration (one instance), and the credential pair type of the ad networks.
 */
public final class Config {
    private static final Config INSTANCE = new Config();

    private boolean alwaysSend;
    private boolean fullSampling = true;
    private double sampleRate = 100.0;

    public static Config getInstance() {
        return INSTANCE;
    }

    // What the SDK's start hands in here, nothing in this build reads.
    public final void configure(Context context, Object dispatcher, TracebackCore.CoreConfig coreConfig, Object storage) {
    }

    public final void setOnReady(SafeRunnable onReady) {
    }

    public final void setOnError(SafeRunnable onError) {
    }

    public final void setOnComplete(Executor onComplete) {
    }

    public final boolean isAlwaysSend() {
        return alwaysSend;
    }

    public final boolean isFullSampling() {
        return fullSampling;
    }

    // Percentage (0..100) of events sent when sampling is not full.
    public final double getSampleRate() {
        return sampleRate;
    }

    /**
     * The two settings keys under which an ad network's credentials are kept.
     */
    public static class ConfigPair {

        public ConfigPair(String first, String second) {
        }
    }
}
