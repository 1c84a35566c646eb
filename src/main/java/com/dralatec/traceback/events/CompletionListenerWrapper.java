package com.dralatec.traceback.events;

import android.media.MediaPlayer;

/**
 * Stands in a MediaPlayer's {@link MediaPlayer.OnCompletionListener}: the SDK's callback hears the event first, then the app's own listener.
 */
public final class CompletionListenerWrapper implements MediaPlayer.OnCompletionListener {
    private final MediaPlayer.OnCompletionListener original;
    private final CompletionCallback callback;

    public CompletionListenerWrapper(MediaPlayer.OnCompletionListener original, CompletionCallback callback) {
        this.original = original;
        this.callback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onCompletion(mp);
        }
        if (original != null) {
            original.onCompletion(mp);
        }
    }

    public interface CompletionCallback {
        void onCompletion(MediaPlayer mp);
    }
}
