package com.landetor.ringtones.custom.interfaces;

/**
 * Told by MainActivity on every change of the preview player's state.
 */
public interface MediaPlayerStateInterface {
    void MediaPlayerStateChanged();
}
