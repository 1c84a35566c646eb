package com.dralatec.traceback.events;

import com.dralatec.traceback.SafeRunnable;

final class TracebackCore$8 extends SafeRunnable
{
    private TracebackCore this$0;
    TracebackCore$8(TracebackCore outer) {
        this$0 = outer;
    }
    @Override
    public final void safeRun() throws Exception
    {
        if (TracebackCore.access$16900(this$0) != null)
        {
            TracebackCore.access$16900(this$0).onSdkConfigured();
            this$0.notifyConfigured();
        }
    }
}
