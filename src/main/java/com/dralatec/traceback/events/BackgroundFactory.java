/*
 * Builds a fresh button background on each call: dark and translucent while pressed, transparent
 * otherwise.
 */
package com.dralatec.traceback.events;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds of the tool panel's buttons: transparent, shaded while pressed.
 */
final class BackgroundFactory {
    static Drawable createButtonBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0x33000000));
        // The empty state set matches any state, so it must come after the pressed entry, or the
        // pressed shade would never show.
        background.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return background;
    }
}
