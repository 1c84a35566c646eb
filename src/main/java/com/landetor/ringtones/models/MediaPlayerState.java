package com.landetor.ringtones.models;

/**
 * State of the preview player: whether it plays, and which ringtone.
 */
public class MediaPlayerState {

    boolean playerActive = false;
    int activesoundRingtone_ID = -1;

    public boolean isPlayerActive() {
        return playerActive;
    }

    public int getActivesoundRingtone_ID() {
        return activesoundRingtone_ID;
    }

    public void setPlaying(boolean playerActive, int ringtoneID) {
        this.playerActive = playerActive;
        this.activesoundRingtone_ID = ringtoneID;
    }
}
