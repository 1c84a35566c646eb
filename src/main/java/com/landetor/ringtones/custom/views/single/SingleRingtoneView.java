/*
 * Detail view for one selected ringtone. It combines an embedded ListItemRingtoneView, an optional
 * top image and buttons that pass the item to MainActivity actions: ringtone, contact, SMS
 * notification, alarm and widget. MainActivity is reached at call time through a
 * SingleRingtoneInterface, which must be set before any button is tapped or the list item asks for
 * it. A local broadcast tells the view which use was applied last, and that button gets a check
 * mark; callers register and unregister the receiver through the two public methods. Showing or
 * hiding the view expands or collapses MainActivity's tab wrapper.
 */
package com.landetor.ringtones.custom.views.single;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.landetor.ringtones.custom.interfaces.MediaPlayerStateInterface;
import com.landetor.ringtones.custom.views.buttons.UseRingtoneButton;
import com.landetor.ringtones.custom.views.helper.ListItemRingtoneView;
import com.landetor.ringtones.models.RingtoneItem;
import com.landetor.template.AppClass;
import com.landetor.template.MainActivity;
import com.landetor.template.R;
import com.entry.EntryData;

public class SingleRingtoneView extends RelativeLayout implements MediaPlayerStateInterface {

    Context context;

    ScrollView buttonsScrollView;

    RelativeLayout whole_content_wrap;
    ImageView topImageView;
    UseRingtoneButton widgetBtn;

    /**
     * Shared by the list item and every use button, which read it when tapped, so they act on
     * whichever item was set most recently.
     */
    RingtoneItem selectedRingtoneItem;

    ListItemRingtoneView listItemRingtoneView;
    UseRingtoneButton ringtoneBtn;
    UseRingtoneButton contactRingtoneBtn;
    UseRingtoneButton smsNotifBtn;
    UseRingtoneButton alarmBtn;

    private SingleRingtoneInterface singleRingtoneInterface = null;

    public interface SingleRingtoneInterface {
        MainActivity returnMainActivity();
    }

    /**
     * Media player state changes refresh the embedded list item; any exception during the refresh
     * is caught and ignored.
     */
    @Override
    public void MediaPlayerStateChanged() {
        try {
            UpdateSingleRingtoneView();
        }
        catch (Exception e){

        }
    }

    public ListItemRingtoneView getListItemRingtoneView() {
        return listItemRingtoneView;
    }

    /**
     * Gives callers the inner content container so they can place a view inside it.
     */
    public ViewGroup ReturnParrentForBottomNative(){
        return whole_content_wrap;
    }

    public SingleRingtoneView(Context context) {
        super(context);

        this.context = context;

        init();
    }

    public SingleRingtoneView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    public SingleRingtoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        init();
    }

    public void setSingleRingtoneInterface(SingleRingtoneInterface singleRingtoneInterface) {
        this.singleRingtoneInterface = singleRingtoneInterface;
    }

    /**
     * When the images flag is on, the item must be non-null, because its image URL is read at
     * once; the placeholder drawable shows until the image loads.
     */
    public void setSelectedRingtoneItem(RingtoneItem selectedRingtoneItem) {
        this.selectedRingtoneItem = selectedRingtoneItem;
        if (EntryData.APP_WITH_RINGTONE_IMAGES)
            AppClass.getPicassoInstance().load(selectedRingtoneItem.getImageURL()).placeholder(R.drawable.category_icon_place_holder).into(topImageView);
    }

    public RingtoneItem getSelectedRingtoneItem() {
        return selectedRingtoneItem;
    }

    private void init()
    {
        View v = View.inflate(context, R.layout.single_ringtone_view, this);
        buttonsScrollView = findViewById(R.id.buttons_scroll_view);
        listItemRingtoneView = v.findViewById(R.id.list_item_ringtone_view);
        // Adapter that lets the list item reach the activity and the current item through this
        // view. returnRingtoneItem reads selectedRingtoneItem at call time rather than capturing
        // it here.
        listItemRingtoneView.setSingleRingtoneViewInterface(new ListItemRingtoneView.SingleRingtoneViewInterface() {
            @Override
            public MainActivity returnMainActivity() {
                return singleRingtoneInterface.returnMainActivity();
            }

            @Override
            public RingtoneItem returnRingtoneItem() {
                return selectedRingtoneItem;
            }

            @Override
            public void CopyrightBtnClicked(RingtoneItem ringtoneItem) {
                singleRingtoneInterface.returnMainActivity().ShowRingtoneLicenceDialog(ringtoneItem);
            }
        });

        // Each use button forwards the item selected at the moment of the tap to the matching
        // MainActivity action.
        ringtoneBtn = v.findViewById(R.id.ringtone_btn);
        ringtoneBtn.setButtonClickCallBack(new UseRingtoneButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                singleRingtoneInterface.returnMainActivity().SetAsRingtone(selectedRingtoneItem);
            }
        });

        contactRingtoneBtn = v.findViewById(R.id.contact_ringtone_btn);
        contactRingtoneBtn.setButtonClickCallBack(new UseRingtoneButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                singleRingtoneInterface.returnMainActivity().SetAsContactRingtone(selectedRingtoneItem);
            }
        });

        smsNotifBtn = v.findViewById(R.id.sms_btn);
        smsNotifBtn.setButtonClickCallBack(new UseRingtoneButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                singleRingtoneInterface.returnMainActivity().SetAsNotif(selectedRingtoneItem);
            }
        });

        alarmBtn = v.findViewById(R.id.alarm_btn);
        alarmBtn.setButtonClickCallBack(new UseRingtoneButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                singleRingtoneInterface.returnMainActivity().SetAsAlarm(selectedRingtoneItem);
            }
        });

        widgetBtn = v.findViewById(R.id.widget_btn);
        widgetBtn.setButtonClickCallBack(new UseRingtoneButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                singleRingtoneInterface.returnMainActivity().ShowWidgetDialog();
            }
        });

        whole_content_wrap = v.findViewById(R.id.whole_content_wrap);

        topImageView = v.findViewById(R.id.top_image_view);

        // Both start hidden, then exactly one is shown: the top image when images are enabled,
        // otherwise the widget button.
        widgetBtn.setVisibility(GONE);
        topImageView.setVisibility(GONE);
        if (EntryData.APP_WITH_RINGTONE_IMAGES)
            topImageView.setVisibility(VISIBLE);
        else
            widgetBtn.setVisibility(VISIBLE);

        // Consumes all touches on the root so they do not pass through to views beneath this
        // overlay.
        v.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void UpdateSingleRingtoneView() {
        listItemRingtoneView.UpdateSingleRingtoneData();
    }

    /**
     * The new params replace the old ones entirely, so the BELOW rule must be re-added here. The
     * margin is in pixels; for example, 150 leaves 150 px free under the scroll view, which still
     * fills the space below the list item.
     */
    public void setScrollViewMarginBottom(int marginInPx) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.bottomMargin = marginInPx;
        params.addRule(RelativeLayout.BELOW,listItemRingtoneView.getId());
        buttonsScrollView.setLayoutParams(params); //causes layout update
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // When hidden, the tab wrapper is collapsed with false; when visible, it is called with
        // true. Check marks are cleared only when the view is hidden while the activity is not
        // resumed, and the null checks cover calls made before init has assigned the buttons.
        if (visibility == INVISIBLE || visibility == GONE) {
            MainActivity.mainActivityInstance.CollapseTabWrapper(false);
            if (!MainActivity.isResumed) {
                if (ringtoneBtn != null)
                    ringtoneBtn.RemoveCheckMark();
                if (contactRingtoneBtn != null)
                    contactRingtoneBtn.RemoveCheckMark();
                if (alarmBtn != null)
                    alarmBtn.RemoveCheckMark();
                if (smsNotifBtn != null)
                    smsNotifBtn.RemoveCheckMark();
            }
        } else {
            MainActivity.mainActivityInstance.CollapseTabWrapper(true);
        }

        if (EntryData.APP_WITH_RINGTONE_IMAGES)
            ;
        else
            ;

    }

    /**
     * The "message" extra names the use that was applied last, and the matching button gets a
     * check mark; unknown messages fall through and change nothing. Marks are cleared only in
     * onVisibilityChanged.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.i("chemark_test","onReceive " + message);
            switch(message) {
                case "sRingtoneClikedLast":
                    ringtoneBtn.ShowCheckMark();
                    break;
                case "sContactRingtoneClikedLast":
                    contactRingtoneBtn.ShowCheckMark();
                    break;
                case "sSmsNotificationClikedLast":
                    smsNotifBtn.ShowCheckMark();
                    break;
                case "sAlarmToneClikedLast":
                    alarmBtn.ShowCheckMark();
                    break;
            }
        }
    };

    /**
     * Any exception from unregistering is caught and ignored.
     */
    public void UnRegisterLocalBroadcastReceiverForCheckMarkWhenRingtoneIsSet() {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        }
        catch (Exception e){

        }
    }


    /**
     * Listens only for the "LOCAL_BROADCAST_RINGTONE_IS_SET" action, delivered in-process through
     * LocalBroadcastManager; pair each call with
     * UnRegisterLocalBroadcastReceiverForCheckMarkWhenRingtoneIsSet.
     */
    public void RegisterLocalBroadcastReceiverForCheckMarkWhenRingtoneIsSet() {
        LocalBroadcastManager.getInstance(context).registerReceiver((broadcastReceiver),
                new IntentFilter("LOCAL_BROADCAST_RINGTONE_IS_SET")
        );
    }

}
