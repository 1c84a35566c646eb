package com.dralatec.traceback.events;

import com.dralatec.traceback.SafeRunnable;

final class TracebackCore$3$3 extends SafeRunnable {
    private final TracebackCore$3 this$1;

    TracebackCore$3$3(TracebackCore$3 outer, String appVersionName) {
        this.this$1 = outer;
    }

    @Override
    public final void safeRun() {
        // The configuration is ready.
        this$1.this$0.notifyConfigured();
    }
}
