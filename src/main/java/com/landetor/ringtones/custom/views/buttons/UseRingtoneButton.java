package com.landetor.ringtones.custom.views.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.landetor.template.R;

/**
 * One "use as" button of the single ringtone screen: its label comes from android:text, a tap
 * goes to the ClickButtonCallback, and a check mark shows the action that succeeded.
 */
public class UseRingtoneButton extends AppCompatTextView {

    public interface ClickButtonCallback {
        void ButtonClicked();
    }

    public UseRingtoneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonClickCallBack(final ClickButtonCallback clickButtonCallback) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickButtonCallback.ButtonClicked();
            }
        });
    }

    public void ShowCheckMark() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_mark, 0);
    }

    public void RemoveCheckMark() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
