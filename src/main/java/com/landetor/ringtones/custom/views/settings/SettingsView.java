/*
 * Settings panel inflated from a layout that forwards taps on its share, privacy policy, more
 * apps, widget and rate entries to a SettingsViewInterface, which must be set before any of them
 * is tapped. The rate entry is shown only while the device is online and the user has not yet
 * rated. That check runs at init and again on every visibility change, and tapping the entry hides
 * it. Touches on the inflated root are consumed so they do not fall through to views underneath.
 */
package com.landetor.ringtones.custom.views.settings;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landetor.template.AppClass;
import com.landetor.template.R;
import com.helper.rate.RateHelper;
import com.helper.utils.Utils;

public class SettingsView extends RelativeLayout {

    Context context;

    View rateWrapper;
    RelativeLayout brandingBackground;
    TextView app_version_tv;

    SettingsViewInterface settingsViewInterface;

    /**
     * mutate() gives this view its own drawable state, so the MULTIPLY color filter tints only
     * this background and not others that share the same drawable.
     */
    public void SetBrandingBackgroundColor(int color){
        brandingBackground.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public void setSettingsViewInterface(SettingsViewInterface settingsViewInterface) {
        this.settingsViewInterface = settingsViewInterface;
    }

    public SettingsView(Context context) {
        super(context);

        this.context = context;

        init();
    }

    public SettingsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        init();
    }

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    /**
     * Fires when this view or any ancestor changes visibility, so the rating and online status are
     * re-checked each time the panel is shown or hidden.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        UpdateRateVisibility();
    }

    private void UpdateRateVisibility()
    {
        // Any exception from the online or rated checks is caught and ignored, leaving the rate
        // entry's current visibility as it was.
        try{
            if (Utils.isOnline(AppClass.getAppContext()) && (!RateHelper.CheckIfUserRated(AppClass.getAppContext())))
                rateWrapper.setVisibility(VISIBLE);
            else
                rateWrapper.setVisibility(GONE);
        }
        catch (Exception e){

        }
    }

    private void init()
    {
        View v = View.inflate(context, R.layout.settings_view, this);
        // Returning true consumes every touch on the panel background, so taps do not reach views
        // behind it.
        v.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        rateWrapper = v.findViewById(R.id.rate_app);
        rateWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is hidden right after the rate dialogs are requested. The next
                // visibility change re-evaluates it, so it comes back if the user still has not
                // rated and is online.
                settingsViewInterface.ShowRateDialogs();
                rateWrapper.setVisibility(GONE);
            }
        });

        brandingBackground = v.findViewById(R.id.branding);
        app_version_tv = v.findViewById(R.id.version_txt);
        // The version label is this literal text and is not read from the package.
        app_version_tv.setText("Ver. 5.0.2");

        v.findViewById(R.id.share_app).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsViewInterface.ShareApp();
            }
        });

        v.findViewById(R.id.privacy_policy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsViewInterface.PrivacyPolicy();
            }
        });

        v.findViewById(R.id.more_apps).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsViewInterface.MoreApps();
            }
        });

        v.findViewById(R.id.use_widget).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsViewInterface.Widget();
            }
        });

        // Sets the rate entry's initial state once all views are bound, before any visibility
        // change has fired.
        UpdateRateVisibility();
    }


    /**
     * The implementer performs each panel action; this view only routes taps to it.
     */
    public interface SettingsViewInterface {
        void ShareApp();
        void PrivacyPolicy();
        void MoreApps();
        void Widget();
        void ShowRateDialogs();
    }

}
