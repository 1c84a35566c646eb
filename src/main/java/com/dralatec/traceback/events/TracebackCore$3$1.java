package com.dralatec.traceback.events;

import com.dralatec.traceback.SafeRunnable;

final class TracebackCore$3$1 extends SafeRunnable {
    private final TracebackCore$3 this$1;

    TracebackCore$3$1(TracebackCore$3 outer) {
        this.this$1 = outer;
    }

    @Override
    public final void safeRun() {
        // The configuration failed: the SDK is not initialised.
        this$1.this$0.setInitialized(false);
    }
}
