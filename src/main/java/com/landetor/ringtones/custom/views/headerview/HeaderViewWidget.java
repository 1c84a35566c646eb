/*
 * A header bar for the widget configuration screen, showing a back icon and a title that depend on
 * the active mode. Every constructor stores the context and inflates the layout. Set the
 * HeaderInterface before any back tap or any switch to ringtone mode, because the click handler
 * and the ringtone-mode title both call it. SetHeaderMode compares the requested mode with
 * lastActiveMode and then either sets the views at once or runs a slide of the back/title group,
 * and that slide starts the title fade itself. A slide out of category mode also slides a mask
 * view in the opposite direction, and all these animations share one duration.
 */
package com.landetor.ringtones.custom.views.headerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landetor.template.AppClass;
import com.landetor.template.R;
import com.helper.utils.Utils;
import com.helper.widget.WidgetConfigActivity;

public class HeaderViewWidget extends RelativeLayout
{
    public interface HeaderInterface
    {
        public String returnLastOpenedCategoryName();

        public void BackClicked();
    }



    /**
     * Duration in milliseconds of each slide. The title fade spends half of it on each direction:
     * 270/2f = 135, so 135 ms out and 135 ms in.
     */
    private static long headerMovmentDurration = 270;
    /**
     * Supplies the ringtone-mode title and receives back taps. It is set only through
     * setHeaderInterface.
     */
    HeaderInterface headerInterface;


    public void setHeaderInterface(HeaderInterface headerInterface)
    {
        this.headerInterface = headerInterface;
    }

    TextView title;
    View back_icon,back_title_wrap,anim_mask_back_icon;
    /**
     * The mode the header last showed. SetHeaderMode reads it to pick the animation and then
     * overwrites it, so the first call is compared against category mode.
     */
    WidgetConfigActivity.WIDGET_CONFIG_ACT_MODE lastActiveMode = WidgetConfigActivity.WIDGET_CONFIG_ACT_MODE.CATEGORY_MODE;
    public HeaderViewWidget(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public HeaderViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public HeaderViewWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        init();
    }


    /**
     * Each constructor assigns this before init() runs, because init() inflates the layout with
     * it.
     */
    Context context;




    private void init()
    {

        // With this view passed as the parent, the layout's children are attached here and root is
        // this view, so the lookups below search the inflated tree.
        View root = inflate(context, R.layout.header_widget_layout, this);

        back_title_wrap = root.findViewById(R.id.back_title_wrap);
        back_icon= root.findViewById(R.id.back_icon);
        anim_mask_back_icon=root.findViewById(R.id.anim_mask_back_icon);
        

        title  = (TextView) root.findViewById(R.id.title);


        // Only the icon takes taps, not the whole back/title wrap.
        back_icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                headerInterface.BackClicked();
            }
        });


    }


    /**
     * Without anim the icon and title are set at once; with anim, leaving or entering category
     * mode slides the back/title group, and a change between two non-category modes, or category
     * mode set again, only fades the title.
     */
    public void SetHeaderMode(WidgetConfigActivity.WIDGET_CONFIG_ACT_MODE activeMode_enum, boolean anim)
    {

        if(anim==true)
        {
            // Example: last mode CATEGORY, next RINGTONE. The wrap slides right, and the back icon
            // is made visible when the slide ends.
            if(this.lastActiveMode== WidgetConfigActivity.WIDGET_CONFIG_ACT_MODE.CATEGORY_MODE && activeMode_enum!= WidgetConfigActivity.WIDGET_CONFIG_ACT_MODE.CATEGORY_MODE)
            {
                AnimateBackTitleWrapToRight(activeMode_enum,false);
            }
            else
            {
                // Example: last mode RINGTONE, next CATEGORY. The wrap slides left by the same
                // distance and the icon is hidden at the end. Any other pair only fades the title
                // and leaves the icon as it was.
                if(activeMode_enum== WidgetConfigActivity.WIDGET_CONFIG_ACT_MODE.CATEGORY_MODE && this.lastActiveMode!= WidgetConfigActivity.WIDGET_CONFIG_ACT_MODE.CATEGORY_MODE)
                {
                    AnimateBackTitleWrapToRight(activeMode_enum,true);
                }
                else
                {
                   AnimateTitle(activeMode_enum);
                }
            }

        }
        else
        {
            // Without animation, the icon visibility and the title text take effect immediately.
            if(activeMode_enum== WidgetConfigActivity.WIDGET_CONFIG_ACT_MODE.CATEGORY_MODE)
            {
                back_icon.setVisibility(View.GONE);
            }
            else
            {
                back_icon.setVisibility(View.VISIBLE);
            }
            title.setText(ReturnNextHeaderTile(activeMode_enum));

        }

        // This is updated in both branches, before any animation ends, so a quick second call is
        // compared against this mode even while the views are still moving.
        this.lastActiveMode=activeMode_enum;

    }


    // Fades the title out, swaps the text, then fades it back in
    private void AnimateTitle(final WidgetConfigActivity.WIDGET_CONFIG_ACT_MODE next_active_mode_enum)
    {

        AlphaAnimation alphaDownAnimation = new AlphaAnimation(1f, 0f);
        alphaDownAnimation.setDuration((long)(headerMovmentDurration/2f));

        final AlphaAnimation alphaUpAnimation = new AlphaAnimation(0f, 1f);
        alphaUpAnimation.setDuration((long)(headerMovmentDurration/2f));


        // The text is swapped only when the fade-out ends, while the title is fully transparent,
        // so the old and new texts are never both visible.
        alphaDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation)
            {
                title.setText(ReturnNextHeaderTile(next_active_mode_enum));

                title.clearAnimation();
                // The fade-in replaces the finished fade-out on the same view.
                title.setAnimation(alphaUpAnimation);
                alphaUpAnimation.start();
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });





        // Clearing first replaces any title fade still running from an earlier mode change.
        title.clearAnimation();
        title.setAnimation(alphaDownAnimation);
        alphaDownAnimation.start();

    }
    /**
     * Maps a mode to its title: category mode gives the app name string, ringtone mode gives the
     * category name from headerInterface, and any other mode gives an empty string.
     */
    private String ReturnNextHeaderTile(WidgetConfigActivity.WIDGET_CONFIG_ACT_MODE next_mode)
    {

        if(next_mode== WidgetConfigActivity.WIDGET_CONFIG_ACT_MODE.CATEGORY_MODE)
        {

            return AppClass.getAppContext().getString(R.string.app_name);
        }
        else if(next_mode== WidgetConfigActivity.WIDGET_CONFIG_ACT_MODE.RINGTONE_MODE)
        {
            return headerInterface.returnLastOpenedCategoryName();
        }
        else
        {
            return "";
        }

    }



    private void AnimateBackTitleWrapToRight(final WidgetConfigActivity.WIDGET_CONFIG_ACT_MODE next_active_mode_enum, boolean reverse)
    {

        // The distance is the back icon width plus its left margin. For example, 24 px + 16 px
        // gives 40 px to the right, or -40 px when reverse is true.
        int translate = Utils.ReturnPixelValueFromDimensDP(R.dimen.ico_back_width)+ Utils.ReturnPixelValueFromDimensDP(R.dimen.header_back_btn_left_margin);
        if(reverse==true)
        {

            translate = translate*-1;

        }



        // Moves from x offset 0 to translate in absolute pixels, with y fixed. fillAfter is not
        // set, so after the slide the wrap is drawn at its layout position again and the icon
        // visibility set in onAnimationEnd decides what stays shown.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE,0 ,Animation.ABSOLUTE, translate,Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(headerMovmentDurration);






        animation.setAnimationListener(new Animation.AnimationListener() {



            @Override
            public void onAnimationStart(Animation animation)
            {
                // The title fade starts together with the slide, and its two 135 ms halves end
                // about when the 270 ms slide does.
                AnimateTitle(next_active_mode_enum);

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {

                back_title_wrap.clearAnimation();

                // A reverse slide means category mode is being entered, so the icon is hidden. A
                // forward slide shows it.
                if(reverse==true)
                {
                    back_icon.setVisibility(View.GONE);

                }
                else
                {
                    back_icon.setVisibility(View.VISIBLE);
                }





            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });



        // Any slide still running on the wrap is replaced by this one.
        back_title_wrap.clearAnimation();
        back_title_wrap.setAnimation(animation);
        animation.start();


        // Only when leaving category mode does the mask slide in at the same time as the wrap.
        if(reverse==false)
        {
            AnimateBackAnimMaskView();
        }

    }

    private void AnimateBackAnimMaskView()
    {
        // The same icon-plus-margin distance, negated, so the mask moves from the left back to its
        // layout position.
        int translate = -(Utils.ReturnPixelValueFromDimensDP(R.dimen.ico_back_width)+ Utils.ReturnPixelValueFromDimensDP(R.dimen.header_back_btn_left_margin));

        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, translate,Animation.ABSOLUTE, 0 ,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(headerMovmentDurration);

        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation)
            {
                anim_mask_back_icon.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animation animation)
            {
                // INVISIBLE hides the mask but keeps its space in the layout.
                anim_mask_back_icon.setVisibility(View.INVISIBLE);
            }

            @Override public void onAnimationRepeat(Animation animation) {}
        });


        anim_mask_back_icon.clearAnimation();
        anim_mask_back_icon.setAnimation(animation);
        animation.start();

    }






}
