package com.dralatec.traceback.events;

import com.dralatec.traceback.SafeRunnable;

final class TracebackCore$7 extends SafeRunnable
{
    private boolean success;
    private TracebackCore this$0;
    TracebackCore$7(TracebackCore outer, boolean sucess) {
        this$0 = outer;
        this.success=sucess;
    }
    @Override
    public final void safeRun() throws Exception
    {
        if (TracebackCore.access$20800(this$0) != null)
            TracebackCore.access$20800(this$0).onInitFinished(this.success);
    }
}
