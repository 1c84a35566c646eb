package com.dralatec.traceback.events;

import android.media.MediaPlayer;

/**
 * Stands in a MediaPlayer's {@link MediaPlayer.OnSeekCompleteListener}: the SDK's callback hears the event first, then the app's own listener.
 */
public final class SeekListenerWrapper implements MediaPlayer.OnSeekCompleteListener {
    private final MediaPlayer.OnSeekCompleteListener original;
    private final SeekCallback callback;

    public SeekListenerWrapper(MediaPlayer.OnSeekCompleteListener original, SeekCallback callback) {
        this.original = original;
        this.callback = callback;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (callback != null) {
            callback.onSeekComplete(mp);
        }
        if (original != null) {
            original.onSeekComplete(mp);
        }
    }

    public interface SeekCallback {
        void onSeekComplete(MediaPlayer mp);
    }
}
