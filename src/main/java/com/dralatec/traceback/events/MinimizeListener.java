package com.dralatec.traceback.events;

public interface MinimizeListener {

    /**
     * Called when the tool panel should be minimized
     */
    void onMinimize();

    /**
     * Called when the tool panel should be restored from minimized state
     */
    void onRestore();
}
