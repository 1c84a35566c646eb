package com.helper.widget;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Configuration screen of the home-screen widget: picks the ringtone the widget plays.
 */
public class WidgetConfigActivity extends AppCompatActivity {

    public enum WIDGET_CONFIG_ACT_MODE {
        CATEGORY_MODE, RINGTONE_MODE
    }
}
