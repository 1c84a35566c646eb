package com.landetor.ringtones.custom.views.helper;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.landetor.ringtones.models.RingtoneItem;
import com.landetor.template.AppClass;
import com.landetor.template.MainActivity;
import com.landetor.template.R;
import com.helper.utils.Utils;

public class ListItemRingtoneView extends RelativeLayout
{

    /**
     * Every handler here reads the item through this interface at tap time, so a tap acts on
     * whatever item is bound at that moment.
     */
    public interface SingleRingtoneViewInterface
    {
        public RingtoneItem returnRingtoneItem();
        public MainActivity returnMainActivity();
        public void CopyrightBtnClicked(RingtoneItem ringtoneItem);
    }
    SingleRingtoneViewInterface singleRingtoneViewInterface;


    private View wholeContentWrap;

    private TextView ringtoneNameTV;
    private TextView durattionOfRingtone;

    private LottieAnimationView removeFromFavoritesBtn;
    private LottieAnimationView addToFavoritesBtn;
    private View moreBtn;
    private View copyRightBtn;

    private ImageView ringtoneIconBackground;
    private ImageView ringtoneImage;

    private View drawableGradientFade;

    /**
     * The duration TextView also carries the duration value as its tag, set on each bind.
     */
    public TextView getDurattionOfRingtone(){return durattionOfRingtone;}

    public void setSingleRingtoneViewInterface(SingleRingtoneViewInterface singleRingtoneViewInterface)
    {
        this.singleRingtoneViewInterface = singleRingtoneViewInterface;
    }

    // Progress at which the "add to favorites" animation reaches its favorited state
    float breakPointFavsAnim = 50f/64f;
    /**
     * Parse results. getValue() provides the composition given to the favorites button.
     */
    LottieResult<LottieComposition> adToFavsComposition = null;
    LottieResult<LottieComposition> playStopComposition = null;


    public ListItemRingtoneView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public ListItemRingtoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public ListItemRingtoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        init();
    }


    Context context;


    private void init()
    {

        // fromRawResSync parses on the calling thread, so every row built does this work before
        // its layout is inflated.
        adToFavsComposition = LottieCompositionFactory.fromRawResSync(context, R.raw.anim_add_to_favorite_icon_animation);

        playStopComposition = LottieCompositionFactory.fromRawResSync(context, R.raw.play_stop_icon);



        // Inflating with this view as parent makes root this view, which is why the later lookups
        // through findViewById search the same tree.
        View root = inflate(context, R.layout.list_item_ringtone, this);

        this.wholeContentWrap=root.findViewById(R.id.whole_content_wrap);

        this.ringtoneNameTV = (TextView)root.findViewById(R.id.ringtone_name);
        this.durattionOfRingtone = (TextView)root.findViewById(R.id.ringtone_durration);

        this.removeFromFavoritesBtn = (LottieAnimationView)root.findViewById(R.id.remove_from_favs_btn);
        this.addToFavoritesBtn = (LottieAnimationView)root.findViewById(R.id.add_to_favs_btn);

        this.ringtoneIconBackground = (ImageView) root.findViewById(R.id.ringtone_icon_bg);
        this.ringtoneImage = (ImageView) root.findViewById(R.id.ringtone_image);

        this.drawableGradientFade= root.findViewById(R.id.drawable_gradient_fade);


        ringtoneIconBackground.setVisibility(View.VISIBLE);
        ringtoneImage.setVisibility(View.INVISIBLE);
        drawableGradientFade.setVisibility(View.INVISIBLE);


        moreBtn = findViewById(R.id.listItemMoreButton);
        copyRightBtn = findViewById(R.id.copyright_button);
        moreBtn.setVisibility(INVISIBLE);
        copyRightBtn.setVisibility(VISIBLE);

        copyRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                singleRingtoneViewInterface.CopyrightBtnClicked(singleRingtoneViewInterface.returnRingtoneItem());
            }
        });

        addToFavoritesBtn.setComposition(adToFavsComposition.getValue());


        // Consume all touches on the item's root view
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


    }


    boolean withAnim = false;

    public void UpdateSingleRingtoneData()
    {


        // The tint color comes from the item's color index.
        int ringtoneBackgroundActiveColor = Utils.ReturnRingtoneColorFromPosition(this.context, this.singleRingtoneViewInterface.returnRingtoneItem().ReturnRingtoneColorIndex());
        // mutate() gives this row its own drawable state, so the MULTIPLY filter does not tint
        // other views that share the same resource.
        ringtoneIconBackground.getDrawable().mutate().setColorFilter(ringtoneBackgroundActiveColor, PorterDuff.Mode.MULTIPLY);
        ringtoneIconBackground.setImageResource(Utils.ReturnImageNotActiveDrawableID(AppClass.getAppContext(), this.singleRingtoneViewInterface.returnRingtoneItem().ReturnRingtoneColorIndex()));

        // The name is chosen by the two-letter locale code held statically in MainActivity.
        ringtoneNameTV.setText(this.singleRingtoneViewInterface.returnRingtoneItem().getRingtoneName(MainActivity.currentLocale_two_letter));
        durattionOfRingtone.setText(this.singleRingtoneViewInterface.returnRingtoneItem().getRingtoneDurration());


        // The same duration value is stored as the tag, so it can be read back from
        // getDurattionOfRingtone().
        durattionOfRingtone.setTag(this.singleRingtoneViewInterface.returnRingtoneItem().getRingtoneDurration());

        // Progress is set directly with no playback, so a rebound row shows the right state
        // without animating. A tap's play is stopped and its range reset first.
        addToFavoritesBtn.cancelAnimation();
        addToFavoritesBtn.setMinAndMaxProgress(0f, 1f);
        // A favorite item sits at 50/64 = 0.78125, the end of the add range. Any other item sits
        // at 0.
        if(this.singleRingtoneViewInterface.returnRingtoneItem().isFavorite())
        {
            addToFavoritesBtn.setProgress(breakPointFavsAnim);
        }
        else
        {
            addToFavoritesBtn.setProgress(0f);
        }

        // The tap plays only part of the animation. Adding plays 0 to 0.78125, and removing plays
        // 0.78125 to 1. Only the add path is logged through the main activity.
        addToFavoritesBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean currentIsFavorite =  singleRingtoneViewInterface.returnRingtoneItem().isFavorite();

               if(currentIsFavorite==false)
                {
                    MainActivity.mainActivityInstance.LogAddToFavs(singleRingtoneViewInterface.returnRingtoneItem());
                    addToFavoritesBtn.setMinAndMaxProgress(0f, breakPointFavsAnim);
                    addToFavoritesBtn.playAnimation();

                }
                else
                {
                    addToFavoritesBtn.setMinAndMaxProgress(breakPointFavsAnim, 1f);
                    addToFavoritesBtn.playAnimation();

                }

                // Both the database and the item get the negation of the value read at the start
                // of the tap. They are written right away rather than when the animation ends, so
                // a rebind during the animation already shows the new state.
                AppClass.getRigtonesDatabase().setFavorite(singleRingtoneViewInterface.returnRingtoneItem().getRingtoneID(), !currentIsFavorite);
                singleRingtoneViewInterface.returnRingtoneItem().setFavorite(!currentIsFavorite);

            }
        });


        // The row is active only when the player is active and its ringtone ID equals the active
        // sound's ID.
        if(MainActivity.mediaPlayerState.isPlayerActive() && MainActivity.mediaPlayerState.getActivesoundRingtone_ID()==singleRingtoneViewInterface.returnRingtoneItem().getRingtoneID())
        {
            wholeContentWrap.setBackgroundColor(ContextCompat.getColor(AppClass.getAppContext(), R.color.listItemActiveColor));

            ringtoneIconBackground.setImageDrawable( ContextCompat.getDrawable(AppClass.getAppContext(), R.drawable.active_element_anim));

            // The cast requires active_element_anim to be a frame animation, which is started so
            // the active icon animates.
            AnimationDrawable animationDrawable = (AnimationDrawable)ringtoneIconBackground.getDrawable();
            animationDrawable.start();

        }
        else
        {
            wholeContentWrap.setBackgroundColor(ContextCompat.getColor(AppClass.getAppContext(), R.color.listItemColor));
            // The inactive case restores the not-active image for the color index, replacing any
            // animated drawable left from an earlier bind as the active row.
            ringtoneIconBackground.setImageResource(Utils.ReturnImageNotActiveDrawableID(AppClass.getAppContext(), this.singleRingtoneViewInterface.returnRingtoneItem().ReturnRingtoneColorIndex()));

        }

        withAnim= false;
        // A tap on the row stops playback if this ringtone is the active one, and otherwise starts
        // it with this item. The handler changes nothing in the row's look, which updates only on
        // the next UpdateSingleRingtoneData call.
        wholeContentWrap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {


                if(MainActivity.mediaPlayerState.isPlayerActive() && MainActivity.mediaPlayerState.getActivesoundRingtone_ID()==singleRingtoneViewInterface.returnRingtoneItem().getRingtoneID())
                {
                    withAnim=true;
                    singleRingtoneViewInterface.returnMainActivity().stopMediaPlayer();
                }
                else
                {
                    withAnim=true;
                    singleRingtoneViewInterface.returnMainActivity().startMediaPlayer(singleRingtoneViewInterface.returnRingtoneItem());
                }



            }
        });



    }








}
