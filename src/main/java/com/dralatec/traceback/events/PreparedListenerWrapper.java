package com.dralatec.traceback.events;

import android.media.MediaPlayer;

/**
 * Stands in a MediaPlayer's {@link MediaPlayer.OnPreparedListener}: the SDK's callback hears the event first, then the app's own listener.
 */
public final class PreparedListenerWrapper implements MediaPlayer.OnPreparedListener {
    private final MediaPlayer.OnPreparedListener original;
    private final PreparedCallback callback;

    public PreparedListenerWrapper(MediaPlayer.OnPreparedListener original, PreparedCallback callback) {
        this.original = original;
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (callback != null) {
            callback.onPrepared(mp);
        }
        if (original != null) {
            original.onPrepared(mp);
        }
    }

    public interface PreparedCallback {
        void onPrepared(MediaPlayer mp);
    }
}
