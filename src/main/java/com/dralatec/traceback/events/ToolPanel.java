/*
 * A horizontal bar of three image buttons in a RelativeLayout. The left crop button relays raw
 * touch events to an outside touch listener, and the centre delete button relays clicks to an
 * erase listener. The right button toggles a minimized state through a MinimizeListener and
 * rotates itself by 180 degrees. Listeners are set after construction, and until then events are
 * ignored. updateButtonVisibility hides the crop and delete buttons depending on a horizontal
 * position.
 */
package com.dralatec.traceback.events;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * The tool panel that contains the crop, delete, and minimize buttons.
 * This panel can be minimized.
 */
public final class ToolPanel extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private ImageButton cropButton;
    private ImageButton deleteButton;
    private ImageButton minimizeButton;
    private MinimizeListener minimizeListener;
    private OnTouchListener touchListener;
    private OnClickListener eraseListener;
    private boolean minimized = false;

    public ToolPanel(Context context) {
        super(context);

        // Convert dp to pixels
        int paddingPx = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
        // Rounding example: at density 2.75 the padding is (int)(22 + 0.5) = 22 px and the margin
        // is (int)(44 + 0.5) = 44 px.
        int marginPx = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);

        // Crop button, its touches go to the touch listener
        cropButton = createButton(
                0,
                android.R.drawable.ic_menu_crop,
                paddingPx,
                marginPx,
                RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.CENTER_VERTICAL
        );
        // Crop touches reach onTouch, which relays them to whatever listener was stored through
        // setOnTouchListener.
        cropButton.setOnTouchListener(this);

        // Delete button
        deleteButton = createButton(
                1,
                android.R.drawable.ic_menu_delete,
                paddingPx,
                marginPx,
                RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.CENTER_VERTICAL
        );
        deleteButton.setOnClickListener(this);

        // Minimize button
        minimizeButton = createButton(
                2,
                android.R.drawable.ic_media_next,
                paddingPx,
                marginPx,
                RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.CENTER_VERTICAL
        );
        minimizeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minimized flag flips only when a listener is set, while the rotation below
                // runs on every click.
                if (minimizeListener != null) {
                    if (minimized) {
                        minimizeListener.onRestore();
                        minimized = false;
                    } else {
                        minimizeListener.onMinimize();
                        minimized = true;
                    }
                }
                // Rotate button by 180 degrees
                v.setRotation(v.getRotation() + 180);
            }
        });

        addView(cropButton);
        addView(deleteButton);
        addView(minimizeButton);

        setLayoutParams(new LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));
    }

    public final void setOnMinimizeListener(MinimizeListener listener) {
        this.minimizeListener = listener;
    }

    /**
     * Overridden to store the listener for relaying crop touches instead of registering it on the
     * panel, so the panel itself never receives it.
     */
    @Override
    public final void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    public final void setOnEraseButtonClicked(OnClickListener listener) {
        this.eraseListener = listener;
    }

    private ImageButton createButton(
            int drawableIndex,
            int icon,
            int padding,
            int margin,
            int... layoutRules
    ) {
        ImageButton button = new ImageButton(getContext());
        // generateViewId exists only from API 17; earlier devices use the button's hash code as
        // its id.
        button.setId(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? View.generateViewId()
                : button.hashCode());
        LayoutParams lp = new LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        // Each rule is added without an anchor, so every rule positions the button relative to the
        // panel.
        for (int rule : layoutRules) {
            lp.addRule(rule);
        }
        button.setLayoutParams(lp);
        button.setPadding(padding, padding, padding, padding);

        // A drawable from DrawableDecoder takes precedence; when it returns null, the platform
        // icon is used.
        Drawable drawable = DrawableDecoder.loadDrawable(drawableIndex);
        if (drawable != null) {
            button.setImageDrawable(drawable);
        } else {
            button.setImageResource(icon);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackground(BackgroundFactory.createButtonBackground());
        } else {
            button.setBackgroundDrawable(BackgroundFactory.createButtonBackground());
        }
        return button;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (touchListener != null) {
            // Returning the listener's result tells the button whether the event was consumed;
            // false leaves normal button handling in place.
            return touchListener.onTouch(v, event);
        }
        return false;
    }

    @Override
    public final void onClick(View v) {
        if (eraseListener != null) {
            eraseListener.onClick(v);
        }
    }

    /**
     * Hides the crop and delete buttons whose x lies at or left of positionX, in the panel's
     * coordinates. For example, positionX 100 hides a crop button at x 16 but keeps a delete
     * button at x 150. The minimize button is never hidden.
     */
    public final void updateButtonVisibility(float positionX) {
        if (positionX >= cropButton.getX()) {
            cropButton.setVisibility(GONE);
        } else {
            cropButton.setVisibility(VISIBLE);
        }

        if (positionX >= deleteButton.getX()) {
            deleteButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(VISIBLE);
        }
    }
}
