/*
 * Reports whether the View in args[0] is visible by asking the context's agent; a non-View
 * argument raises ClassCastException.
 */
package com.dralatec.traceback.events;

import android.view.View;

import java.util.List;

public final class ViewVisibility extends BridgeHelper {
    public ViewVisibility() {
    }

    public static boolean isViewVisible(EvalContext context, List<Object> args) {
        View view = BridgeHelper.getArg(args, 0, View.class);
        return context.getAgent().isViewVisible(view);
    }
}
