// Stand-in for AppMetrica (com.yandex.metrica), which no registry here serves: records events to the log only.
package com.yandex.metrica;

import android.util.Log;

public class YandexMetrica {

    public static void reportEvent(String eventName) {
        Log.i("AppMetrica", eventName);
    }
}
