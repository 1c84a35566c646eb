package com.dralatec.traceback.events;

import com.dralatec.traceback.SafeRunnable;

final class TracebackCore$3$5 extends SafeRunnable {
    private final TracebackCore$3 this$1;

    TracebackCore$3$5(TracebackCore$3 outer) {
        this.this$1 = outer;
    }

    @Override
    public final void safeRun() {
        // A session hook with nothing to do in this build.
    }
}
