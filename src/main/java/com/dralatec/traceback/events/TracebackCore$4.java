package com.dralatec.traceback.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TracebackCore$4 extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        SystemInfo.handleIntent(intent);
    }
}
