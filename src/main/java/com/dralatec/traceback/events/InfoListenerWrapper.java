package com.dralatec.traceback.events;

import android.media.MediaPlayer;

/**
 * Stands in a MediaPlayer's {@link MediaPlayer.OnInfoListener}: the SDK's callback hears the event first, then the app's own listener.
 */
public final class InfoListenerWrapper implements MediaPlayer.OnInfoListener {
    private final MediaPlayer.OnInfoListener original;
    private final InfoCallback callback;

    public InfoListenerWrapper(MediaPlayer.OnInfoListener original, InfoCallback callback) {
        this.original = original;
        this.callback = callback;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (callback != null) {
            callback.onInfo(mp, what, extra);
        }
        return original != null && original.onInfo(mp, what, extra);
    }

    public interface InfoCallback {
        void onInfo(MediaPlayer mp, int what, int extra);
    }
}
