/*
 * Drives a RecyclerView list that mixes ringtone rows, ad slots and at most one trailing category
 * row. SetAdapterArrayList takes the caller's list, pulls out the category, sorts the ringtones,
 * puts the category back at the end, inserts placeholder ad models and then notifies the view.
 * onBindViewHolder dispatches on each item's view type. Ad slots try a free-ringtones view first,
 * then a loaded native ad, then a house ad. Ringtone rows show player and favourite state, and the
 * category row shows download and unzip progress through a Lottie button. The host interface must
 * be set before any bind or update, because binding, clicks and progress updates all call through
 * it.
 */
package com.landetor.ringtones.adapters.ringtones;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.landetor.ringtones.adapters.categories.CategoriesRecyclerAdapater;
import com.landetor.ringtones.models.CategoryModel;
import com.landetor.ringtones.models.NativeAdsModelForList;
import com.landetor.ringtones.models.RecyclerAbstractItemModel;
import com.landetor.ringtones.models.RingtoneItem;
import com.landetor.template.AppClass;
import com.landetor.template.MainActivity;
import com.landetor.template.R;
import com.entry.EntryData;
import com.helper.nativeads.HouseAds.FreeRingtonesManager;
import com.helper.nativeads.HouseAds.HouseAdItem;
import com.helper.nativeads.HouseAds.HouseAdsManager;
import com.helper.nativeads.NativeAdInitializer;
import com.helper.nativeads.NativeAdsManager;
import com.helper.nativeads.NativeAdsModel;
import com.helper.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RingtonesCustomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, SetAdapterArrayList gives each ringtone a colour index equal to its sorted
     * position. The only assignment that sets it is setColorSetterAdapter, so it stays on once
     * enabled.
     */
    boolean colorSetterAdapter = false;
    /**
     * Reset to 0 for every new list and set to the tapped ringtone's ID in the row click handler,
     * before playback is started or stopped.
     */
    int RongtoneIDRestrictionOnUpdate = 0;

    public void setColorSetterAdapter() {
        colorSetterAdapter = true;
    }

    /**
     * Forwards download progress to the category row, but only when the URL resolves to the
     * default category. The method expects a non-empty list and looks only at the last item, which
     * is where SetAdapterArrayList appends the category. If the free-ringtones slot was appended
     * after the category, the type check fails and nothing is updated.
     */
    public void UpdateElementWithUrl(String url, double progres, CategoriesRecyclerAdapater.UPDATE_TYPE updateType) {
        if (Utils.ReturnCategoryModelFromUrl(context, url).isDefaultCategory()) {
            int index = recyclerArrayList.size() - 1;
            if (recyclerArrayList.get(index).getRecycler_view_type() == RecyclerAbstractItemModel.RECYCLER_VIEW_TYPE.CATEGORY_ITEM_TYPE) {
                ((CategoryModel) recyclerArrayList.get(index)).setCurrentDownloadProgres(progres);
                // findViewByPosition returns null when the row is not laid out. The exception this
                // causes is swallowed inside UpdateViewHolderProgress, and the progress already
                // stored on the model is then shown on the next bind.
                UpdateViewHolderProgress(ringtoneCustomAdapterInterface.ReturnRecyclerView().getLayoutManager().findViewByPosition(index), ((CategoryModel) recyclerArrayList.get(index)), updateType);
            }
        }
    }

    /**
     * Host callbacks and manager lookups used by binding, click handlers and progress updates; it
     * must be set before the first bind.
     */
    RingtoneCustomAdapterInterface ringtoneCustomAdapterInterface;

    public void setRingtoneCustomAdapterInterface(RingtoneCustomAdapterInterface ringtoneCustomAdapterInterface) {
        this.ringtoneCustomAdapterInterface = ringtoneCustomAdapterInterface;
    }

    public class RingtoneViewHolder extends RecyclerView.ViewHolder {

        public View wholeContentWrap, deleteBackgroundForFavs;
        public TextView ringtoneNameTV, durattionOfRingtone;
        public LottieAnimationView removeFromFavoritesBtn, addToFavoritesBtn;
        public ImageView ringtoneIconBackground, ringtoneImage;
        public View gradientFadeView;
        private View moreBtn, copyRightBtn;

        public RingtoneViewHolder(View v) {
            super(v);
            wholeContentWrap = v.findViewById(R.id.whole_content_wrap);
            ringtoneNameTV = (TextView) v.findViewById(R.id.ringtone_name);
            durattionOfRingtone = (TextView) v.findViewById(R.id.ringtone_durration);
            removeFromFavoritesBtn = (LottieAnimationView) v.findViewById(R.id.remove_from_favs_btn);
            addToFavoritesBtn = (LottieAnimationView) v.findViewById(R.id.add_to_favs_btn);
            ringtoneIconBackground = (ImageView) v.findViewById(R.id.ringtone_icon_bg);
            deleteBackgroundForFavs = v.findViewById(R.id.deleteBg);
            ringtoneImage = (ImageView) v.findViewById(R.id.ringtone_image);
            gradientFadeView = v.findViewById(R.id.drawable_gradient_fade);

            moreBtn = v.findViewById(R.id.listItemMoreButton);
            copyRightBtn = v.findViewById(R.id.copyright_button);
            moreBtn.setVisibility(View.VISIBLE);
            copyRightBtn.setVisibility(View.INVISIBLE);

            // This composition is parsed once in the adapter constructor and shared by every
            // ringtone row instead of being loaded per holder.
            addToFavoritesBtn.setComposition(adToFavsComposition.getValue());
        }
    }

    /**
     * Wraps an ad slot; binding swaps whichever ad view is chosen into this single container.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout nativeAdWrapper;

        public NativeAdViewHolder(View v) {
            super(v);
            nativeAdWrapper = (RelativeLayout) v.findViewById(R.id.native_ad_wrapper);
        }
    }

    /**
     * Holds the caller's list itself rather than a copy. SetAdapterArrayList sorts that same list
     * and inserts items into it, so the caller sees those changes.
     */
    ArrayList<RecyclerAbstractItemModel> recyclerArrayList;

    Context context;
    float breakPointFavsAnim = 0.78125f;
    /**
     * These Lottie compositions are parsed synchronously in the constructor. The favourites one is
     * given to every ringtone holder, and the download one to every category view created in
     * onCreateViewHolder.
     */
    LottieResult<LottieComposition> adToFavsComposition = null;
    LottieResult<LottieComposition> playStopComposition = null;
    LottieResult<LottieComposition> downloadCompositionBtn = null;
    private ArrayList<CategoriesRecyclerAdapater.AnimationListenersForLottie> listOfActiveAnimators = new ArrayList<>();

    /**
     * Parsing the three raw animations happens on the calling thread. The list starts empty, so
     * getItemCount is 0 until SetAdapterArrayList runs.
     */
    public RingtonesCustomListAdapter(Context context) {
        this.context = context;
        recyclerArrayList = new ArrayList<RecyclerAbstractItemModel>();
        adToFavsComposition = LottieCompositionFactory.fromRawResSync(context, R.raw.anim_add_to_favorite_icon_animation);
        downloadCompositionBtn = LottieCompositionFactory.fromRawResSync(context, R.raw.download_sequence);
        playStopComposition = LottieCompositionFactory.fromRawResSync(context, R.raw.play_stop_icon);
    }

    /**
     * Example: the input [R(final position 3), Category, R(1), R(2)] first loses the category.
     * Sorting gives [R1, R2, R3], with colour indices 0, 1 and 2 if colour setting is on. The
     * category is then appended, giving [R1, R2, R3, Category], and ad placeholders are inserted
     * into that final list.
     */
    public void SetAdapterArrayList(ArrayList<RecyclerAbstractItemModel> newArrayList) {
        int index = -1;
        RongtoneIDRestrictionOnUpdate = 0;
        recyclerArrayList = newArrayList;
        RecyclerAbstractItemModel additionalCategory = null;
        //sorting ringtone elements

        for (int i = 0; i < newArrayList.size(); i++) {
            if (newArrayList.get(i).getRecycler_view_type() == RecyclerAbstractItemModel.RECYCLER_VIEW_TYPE.CATEGORY_ITEM_TYPE) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            additionalCategory = newArrayList.get(index);
            newArrayList.remove(index);
        }

        // Collections.sort is stable, and equal positions return 0, so ringtones that share a
        // final position keep their incoming order.
        Collections.sort(newArrayList, new Comparator<RecyclerAbstractItemModel>() {
            @Override
            public int compare(RecyclerAbstractItemModel o1, RecyclerAbstractItemModel o2) {
                int orig_position_1 = ((RingtoneItem) o1).returnRingtoneFinalPositionInList();
                int orig_position_2 = ((RingtoneItem) o2).returnRingtoneFinalPositionInList();
                return orig_position_1 < orig_position_2 ? -1 : orig_position_1 == orig_position_2 ? 0 : 1;
            }
        });
        // Colours are assigned before the category and ads are added, so ad slots do not shift the
        // colour sequence.
        if (colorSetterAdapter) {
            for (int i = 0; i < newArrayList.size(); i++) {
                ((RingtoneItem) newArrayList.get(i)).SetRingtoneColorIndex(i);
            }
        }

        boolean SET_RINGTONE_IMAGES = EntryData.FOR_SCR;

        // Appending after the sort keeps the category last among content items, which
        // UpdateElementWithUrl relies on.
        if (additionalCategory != null)
            newArrayList.add(additionalCategory);
        // Ads are inserted last so their indices count against the finished list. The whole list
        // was replaced, so a full dataset notification is used.
        InsertNativeadsInAppropriatePositions();
        notifyDataSetChanged();
    }

    /**
     * A native ad placeholder goes in only when the list is strictly longer than its configured
     * index, so such a slot never becomes the last item. Each insertion shifts later items. For
     * example, with 10 items and positions 3 then 7, the first slot lands at index 3, the list
     * becomes 11 items, and the second slot lands at index 7 of that list.
     */
    protected void InsertNativeadsInAppropriatePositions() {
        for (NativeAdInitializer nativeAdInitializer : EntryData.ADMOB_NATIVE_RINGTONE_LIST_ADS) {
            if (recyclerArrayList != null && recyclerArrayList.size() > nativeAdInitializer.getPositionInList()) {
                recyclerArrayList.add(nativeAdInitializer.getPositionInList(), new NativeAdsModelForList());
            }
        }
        // The free-ringtones slot may also go at the end; a list shorter than its position gets none.
        int freeRingtoneForAndroidPosition = FreeRingtonesManager.positionsForFreeRingtonesForAndroidHouseAds[1];
        if (freeRingtoneForAndroidPosition <= recyclerArrayList.size())
            recyclerArrayList.add(freeRingtoneForAndroidPosition, new NativeAdsModelForList());

    }

    @Override
    public int getItemViewType(int position) {
        // The int view type is the model enum's value, and onCreateViewHolder and onBindViewHolder
        // compare against the same values.
        return recyclerArrayList.get(position).getRecycler_view_type().getValue();
    }

    @Override
    public int getItemCount() {

        return recyclerArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position, so it identifies a slot in the list and not a particular
        // ringtone or ad.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        // The layout is chosen from the view type; ad slots get only an empty wrapper, which
        // binding fills later.
        if (RecyclerAbstractItemModel.RECYCLER_VIEW_TYPE.NATIVE_AD_ITEM_TYPE.getValue() == viewType) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_wrapper, parent, false);
            return new NativeAdViewHolder(v);
        } else if (RecyclerAbstractItemModel.RECYCLER_VIEW_TYPE.RINGTONE_ITEM_TYPE.getValue() == viewType) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ringtone, parent, false);
            // All three image views start hidden. The feature flag then decides, once per created
            // view, whether the row shows the image with its gradient or the plain icon
            // background.
            v.findViewById(R.id.ringtone_icon_bg).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.drawable_gradient_fade).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.ringtone_image).setVisibility(View.INVISIBLE);
            if (EntryData.APP_WITH_RINGTONE_IMAGES) {
                v.findViewById(R.id.drawable_gradient_fade).setVisibility(View.VISIBLE);
                v.findViewById(R.id.ringtone_image).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.ringtone_icon_bg).setVisibility(View.VISIBLE);
            }
            return new RingtoneViewHolder(v);
        } else if (RecyclerAbstractItemModel.RECYCLER_VIEW_TYPE.CATEGORY_ITEM_TYPE.getValue() == viewType) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_recycler_item, parent, false);
            LottieAnimationView downloadButtonAnim = ((LottieAnimationView) v.findViewById(R.id.downloadButton));
            // The shared download composition is attached once at creation, so binds and progress
            // updates only change its progress and range. The holder class is reused from the
            // categories adapter.
            downloadButtonAnim.setComposition(downloadCompositionBtn.getValue());
            return new CategoriesRecyclerAdapater.CategoryViewHolder(v);

        }
        return null;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        CategoryModel additionalCategory;

        // Dispatch order: ad slot, then category row; anything else is treated as a ringtone row.
        int viewType = getItemViewType(position);

        if (RecyclerAbstractItemModel.RECYCLER_VIEW_TYPE.NATIVE_AD_ITEM_TYPE.getValue() == viewType) {
            NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
            View viewForAdapter = null;
            // Any exception while asking for a free-ringtones view, including from the manager
            // lookup itself, is treated the same as having no view for this position.
            try {
                viewForAdapter = ringtoneCustomAdapterInterface.ReturnFreeRingtonesManager().ReturnFreeRingtonesForAndroidView(position);
            } catch (Exception e) {
            }

            if (null != viewForAdapter) {
                InsertFreeRingtonesForAndroid(viewForAdapter, nativeAdViewHolder.nativeAdWrapper);
                nativeAdViewHolder.nativeAdWrapper.setVisibility(View.VISIBLE);
                return;
            } else if (FreeRingtonesManager.isExtraPositionForFra(position)) {
                nativeAdViewHolder.nativeAdWrapper.setVisibility(View.GONE);

            } else if (ringtoneCustomAdapterInterface.ReturnNativeAdsManager().isNativeAdForPositionLoaded(NativeAdsModel.NativeAdSreenType.RINGTONE_LIST_NATIVE, position)) {
                InsertNativeAdInParrentView(NativeAdsModel.NativeAdSreenType.RINGTONE_LIST_NATIVE, position, nativeAdViewHolder.nativeAdWrapper);
                nativeAdViewHolder.nativeAdWrapper.setVisibility(View.VISIBLE);
            } else {
                HouseAdItem houseAdItem = ringtoneCustomAdapterInterface.ReturnHouseAdmanager().ReturnHouseAdItemForPosition(position);
                if (houseAdItem != null) {
                    InsertHouseAd(houseAdItem, nativeAdViewHolder.nativeAdWrapper);
                    nativeAdViewHolder.nativeAdWrapper.setVisibility(View.VISIBLE);
                } else {
                    nativeAdViewHolder.nativeAdWrapper.setVisibility(View.GONE);
                }
            }

        } else if (RecyclerAbstractItemModel.RECYCLER_VIEW_TYPE.CATEGORY_ITEM_TYPE.getValue() == viewType) {

            CategoriesRecyclerAdapater.CategoryViewHolder categoryHolderElement = (CategoriesRecyclerAdapater.CategoryViewHolder) holder;
            // Listeners are set again on every bind, so a recycled holder always calls back with
            // the category currently at this position.
            additionalCategory = (CategoryModel) recyclerArrayList.get(position);

            categoryHolderElement.categoryName.setText(additionalCategory.getCategoryName(MainActivity.currentLocale_two_letter));
            categoryHolderElement.categoryName.setText(additionalCategory.getCategoryName(MainActivity.currentLocale_two_letter));
            categoryHolderElement.downloadStateWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ringtoneCustomAdapterInterface.DownloadStateWrapperClicked(additionalCategory);
                }
            });
            categoryHolderElement.premiumCategoriesActionsWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ringtoneCustomAdapterInterface.PremiumCategoryClicked(additionalCategory);
                }
            });
            categoryHolderElement.wholeViewWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the whole row is forwarded only under the same premium condition
                    // that makes the premium actions wrapper visible below.
                    if (Utils.SuperSpecialPremiumCategoryConditionForDefaultCategory(additionalCategory)) {
                        ringtoneCustomAdapterInterface.PremiumCategoryClicked(additionalCategory);
                    }
                }
            });

            // The wrapper is reset to invisible first, because a recycled holder may still show it
            // from an earlier bind.
            categoryHolderElement.premiumCategoriesActionsWrapper.setVisibility(View.INVISIBLE);
            if (Utils.SuperSpecialPremiumCategoryConditionForDefaultCategory(additionalCategory))
                categoryHolderElement.premiumCategoriesActionsWrapper.setVisibility(View.VISIBLE);

            categoryHolderElement.category_num_of_ringtones.setText(Utils.ReturnLocalizedTextForNumOfRingtonesInCategory(AppClass.getAppContext(), additionalCategory.getNumOfRingtones()));
            // mutate() gives this row its own drawable state, so the MULTIPLY tint with the
            // category colour does not spread to other views that share the drawable.
            categoryHolderElement.category_icon_bg.getDrawable().mutate().setColorFilter(additionalCategory.getCategoryColor(), PorterDuff.Mode.MULTIPLY);

            // Picasso shows a placeholder while loading and resizes the icon to a square of the
            // computed pixel size, then centres it inside the view.
            AppClass.getPicassoInstance()
                    .load(additionalCategory.getCategoryIconUrl())
                    .placeholder(R.drawable.category_icon_place_holder)
                    .resize(Utils.ReturnIconSizeOfcategoryImagePx(AppClass.getAppContext()), Utils.ReturnIconSizeOfcategoryImagePx(AppClass.getAppContext()))
                    .centerInside()
                    .into(categoryHolderElement.category_icon);
            // For a downloaded category that is not unzipping, this ADAPTER_BIND path hides the
            // download state and also calls RefreshListForPopularRingtones.
            UpdateViewHolderProgress(categoryHolderElement.wholeViewWrap, additionalCategory, CategoriesRecyclerAdapater.UPDATE_TYPE.ADAPTER_BIND);

        } else {
            RingtoneViewHolder ringtoneViewHolder = (RingtoneViewHolder) holder;
            final RingtoneItem currentRingtone = (RingtoneItem) recyclerArrayList.get(position);
            // The colour index stored on the ringtone is turned into the actual colour for this
            // row.
            int currentRingtoneColor = Utils.ReturnRingtoneColorFromPosition(context, currentRingtone.ReturnRingtoneColorIndex());

            ringtoneViewHolder.ringtoneIconBackground.setImageResource(Utils.ReturnImageNotActiveDrawableID(AppClass.getAppContext(), currentRingtone.ReturnRingtoneColorIndex()));

            // The delete background is hidden on each bind, so a recycled row does not carry it
            // over.
            ringtoneViewHolder.deleteBackgroundForFavs.setVisibility(View.INVISIBLE);

            // The image is loaded only in the same mode in which onCreateViewHolder made the image
            // view visible; it is centre-cropped to the computed width and height.
            if (EntryData.APP_WITH_RINGTONE_IMAGES) {
                AppClass.getPicassoInstance()
                        .load(currentRingtone.getImageURL())
                        .placeholder(R.drawable.category_icon_place_holder)
                        .resize(Utils.ReturnRingtoneImageWidthSizeOfPx(AppClass.getAppContext()), Utils.ReturnRingtoneImageHeightSizeOfPx(AppClass.getAppContext()))
                        .centerCrop()
                        .into(ringtoneViewHolder.ringtoneImage);
            }

            // No separate view is passed, because the holder already caches its child views.
            UpdateViewHolder(ringtoneViewHolder, null, currentRingtone, currentRingtoneColor);

        }

    }


    /**
     * The native ad view belongs to the ads model and may still sit in another wrapper from an
     * earlier bind. Android refuses to add a view that already has a parent, so it is detached
     * first; the exception raised when it has no parent is ignored. If no model exists, the
     * wrapper is left as it was.
     */
    private void InsertNativeAdInParrentView(NativeAdsModel.NativeAdSreenType forScreen, int forPosition, ViewGroup parentView) {
        NativeAdsModel forView = ringtoneCustomAdapterInterface.ReturnNativeAdsManager().returnNativeAdModelForPositionInList(forScreen, forPosition);
        if (forView == null) {
            return;
        }
        View adView = forView.returnViewForInflatingInAdapter();
        try {
            ((ViewGroup) adView.getParent()).removeView(adView);
        } catch (Exception e) {
            //to catch exception if not added
        }
        try {
            parentView.removeAllViews();
        } catch (Exception e) {
            //to catch exception if not added
        }
        parentView.addView(adView);
    }


    /**
     * Same detach, clear and attach steps as for native ads. The house ad's custom view is
     * populated first if it has not been populated yet.
     */
    private void InsertHouseAd(HouseAdItem houseAdItem, ViewGroup parentView) {
        View houseAdCustomView = houseAdItem.getHouseAdCustomView();
        houseAdItem.IfNotPopulatedPopulateCustomView();
        try {
            ((ViewGroup) houseAdCustomView.getParent()).removeView(houseAdCustomView);
        } catch (Exception e) {
            //to catch exception if not added
        }
        try {
            parentView.removeAllViews();
        } catch (Exception e) {
            //to catch exception if not added
        }
        parentView.addView(houseAdCustomView);
    }


    /**
     * Applies the player and favourite state and the click handlers to a ringtone row. When a
     * holder is given, its cached views are used and the view argument is not read.
     */
    private void UpdateViewHolder(final RingtoneViewHolder ringtoneViewHolder, View view, final RingtoneItem currentRingtone, int currentRingtoneColor) {

        if (ringtoneViewHolder == null) {
            if (view == null) {
                return;
            }

            ringtoneViewHolder.wholeContentWrap = view.findViewById(R.id.whole_content_wrap);
            ringtoneViewHolder.ringtoneNameTV = (TextView) view.findViewById(R.id.ringtone_name);
            ringtoneViewHolder.durattionOfRingtone = (TextView) view.findViewById(R.id.ringtone_durration);
            ringtoneViewHolder.removeFromFavoritesBtn = (LottieAnimationView) view.findViewById(R.id.remove_from_favs_btn);
            ringtoneViewHolder.addToFavoritesBtn = (LottieAnimationView) view.findViewById(R.id.add_to_favs_btn);
            ringtoneViewHolder.ringtoneIconBackground = (ImageView) view.findViewById(R.id.ringtone_icon_bg);
        }

        // A row looks active only while the player is active and its active ringtone ID matches
        // this one. The else branch restores the normal background, gradient and icon, which a
        // recycled row that was active earlier needs.
        if (MainActivity.mediaPlayerState.isPlayerActive() && MainActivity.mediaPlayerState.getActivesoundRingtone_ID() == currentRingtone.getRingtoneID()) {
            ringtoneViewHolder.wholeContentWrap.setBackgroundColor(ContextCompat.getColor(AppClass.getAppContext(), R.color.listItemActiveColor));
            ringtoneViewHolder.gradientFadeView.setBackground(ContextCompat.getDrawable(AppClass.getAppContext(), R.drawable.drawable_gradient_fade_active));
            ringtoneViewHolder.ringtoneIconBackground.setImageDrawable(ContextCompat.getDrawable(AppClass.getAppContext(), R.drawable.active_element_anim));
            ((AnimationDrawable) ringtoneViewHolder.ringtoneIconBackground.getDrawable()).start();
        } else {
            ringtoneViewHolder.wholeContentWrap.setBackgroundColor(ContextCompat.getColor(AppClass.getAppContext(), R.color.listItemColor));
            ringtoneViewHolder.gradientFadeView.setBackground(ContextCompat.getDrawable(AppClass.getAppContext(), R.drawable.drawable_gradient_fade));
            ringtoneViewHolder.ringtoneIconBackground.setImageResource(Utils.ReturnImageNotActiveDrawableID(AppClass.getAppContext(), currentRingtone.ReturnRingtoneColorIndex()));
        }

        // A tap stops the player when this ringtone is the one playing and otherwise starts it
        // with this ringtone. The row's look is not changed here; it changes on the next bind.
        ringtoneViewHolder.wholeContentWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongtoneIDRestrictionOnUpdate = currentRingtone.getRingtoneID();
                if (MainActivity.mediaPlayerState.isPlayerActive() && MainActivity.mediaPlayerState.getActivesoundRingtone_ID() == currentRingtone.getRingtoneID()) {
                    ringtoneCustomAdapterInterface.returnMainActivity().stopMediaPlayer();
                } else {
                    ringtoneCustomAdapterInterface.returnMainActivity().startMediaPlayer(currentRingtone);
                }
            }
        });

        // The more button only reports the ringtone to the host, which decides what to show.
        ringtoneViewHolder.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ringtoneCustomAdapterInterface.RingtonesAdapterElementClicked(currentRingtone);
            }
        });

        ringtoneViewHolder.ringtoneNameTV.setText(currentRingtone.getRingtoneName(MainActivity.currentLocale_two_letter));
        ringtoneViewHolder.durattionOfRingtone.setText(currentRingtone.getRingtoneDurration());
        ringtoneViewHolder.durattionOfRingtone.setTag(currentRingtone.getRingtoneDurration());
        // The favourite button is set up last, after the text views are filled.
        SetupFavoritePart(ringtoneViewHolder, currentRingtone);

    }

    protected void SetupFavoritePart(final RingtoneViewHolder ringtoneViewHolder, final RingtoneItem currentRingtone) {

        // The favourite animation is split at breakPointFavsAnim, 0.78125. Progress 0 to the break
        // point plays the "add" effect, and the break point to 1 plays the "remove" effect. A
        // favourite rests at the break point. The range a tap left is reset first.
        ringtoneViewHolder.addToFavoritesBtn.setMinAndMaxProgress(0.0f, 1.0f);
        if (currentRingtone.isFavorite()) {
            ringtoneViewHolder.addToFavoritesBtn.setProgress(breakPointFavsAnim);
        } else {
            ringtoneViewHolder.addToFavoritesBtn.setProgress(0.0f);
        }
        // The new state is the opposite of the model's current flag. The holder is marked not
        // recyclable before the animation plays, so RecyclerView does not hand it to another
        // position mid-animation.
        ringtoneViewHolder.addToFavoritesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean makeThisRingtoneFavorite = !currentRingtone.isFavorite();
                if (makeThisRingtoneFavorite) {
                    MainActivity.mainActivityInstance.LogAddToFavs(currentRingtone);
                    ringtoneViewHolder.setIsRecyclable(false);
                    // Progress is reset to 0 before the range is narrowed, so the add effect
                    // always starts from its first frame.
                    ringtoneViewHolder.addToFavoritesBtn.setProgress(0);
                    ringtoneViewHolder.addToFavoritesBtn.setMinAndMaxProgress(0.0f, breakPointFavsAnim);
                    ringtoneViewHolder.addToFavoritesBtn.playAnimation();
                } else {
                    ringtoneViewHolder.setIsRecyclable(false);
                    ringtoneViewHolder.addToFavoritesBtn.setMinAndMaxProgress(breakPointFavsAnim, 1.0f);
                    ringtoneViewHolder.addToFavoritesBtn.playAnimation();
                }
                // The database is written first, then the in-memory flag. The next tap and the
                // next bind both read the model flag.
                AppClass.getRigtonesDatabase().setFavorite(currentRingtone.getRingtoneID(), makeThisRingtoneFavorite);
                currentRingtone.setFavorite(makeThisRingtoneFavorite);
            }

        });
    }

    /**
     * Counts every item, including ads and the category, so the result is an adapter position. For
     * example, in [R5, Ad, R9] the ID 9 gives 2. The method returns -1 when no ringtone has the
     * ID.
     */
    public int ReturnPositionForUpdate(int ringtoneID) {
        int count = 0;
        for (RecyclerAbstractItemModel model : recyclerArrayList) {
            if (model.getRecycler_view_type() == RecyclerAbstractItemModel.RECYCLER_VIEW_TYPE.RINGTONE_ITEM_TYPE) {
                RingtoneItem ringtone = (RingtoneItem) model;
                if (ringtoneID == ringtone.getRingtoneID()) {
                    return count;
                }
            }
            count++;
        }
        return -1;
    }

    /**
     * Resets the category row to a baseline state and then branches on download and unzip state
     * and on the update type. The whole body is in a try block, so a null view or a missing child
     * view ends the update silently.
     */
    private void UpdateViewHolderProgress(View viewFoundForUpdate, CategoryModel model, CategoriesRecyclerAdapater.UPDATE_TYPE updateType) {
        try {
            LottieAnimationView downloadButtonAnim = ((LottieAnimationView) viewFoundForUpdate.findViewById(R.id.downloadButton));
            View actionsWrapper = viewFoundForUpdate.findViewById(R.id.listItemActionsWrapper);
            View downloadStateWrapper = viewFoundForUpdate.findViewById(R.id.download_state_wrap);
            View clickBlocker = viewFoundForUpdate.findViewById(R.id.click_blocker);
            View aphaMaskView = viewFoundForUpdate.findViewById(R.id.not_active_alpha_mask);
            aphaMaskView.setVisibility(View.VISIBLE);
            actionsWrapper.setVisibility(View.INVISIBLE);
            actionsWrapper.clearAnimation();
            // Returning true consumes every touch, so when the blocker is visible the row
            // underneath receives no taps.
            clickBlocker.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            downloadStateWrapper.setVisibility(View.VISIBLE);
            downloadButtonAnim.setVisibility(View.VISIBLE);
            clickBlocker.setVisibility(View.INVISIBLE);

            if (model.isDownloaded()) {

                // While unzipping, the blocker is shown and the animation is held at a fixed
                // progress, with its maximum set to the same value.
                if (model.isCategoryUnziping()) {
                    clickBlocker.setVisibility(View.VISIBLE);
                    downloadStateWrapper.setVisibility(View.VISIBLE);

                    downloadButtonAnim.setMaxProgress(0.774f);
                    downloadButtonAnim.setProgress(0.774f);
                } else {

                    downloadButtonAnim.clearAnimation();
                    downloadButtonAnim.setMinProgress(0.0f);
                    downloadButtonAnim.setProgress(0.0f);

                    // When unzipping has just finished, the animation plays frames 120 to 155 and
                    // the popular list is refreshed when it ends. Listeners are removed first so
                    // repeated calls do not stack refreshes.
                    if (updateType == CategoriesRecyclerAdapater.UPDATE_TYPE.UNZIPING_FINISHED) {
                        clickBlocker.setVisibility(View.VISIBLE);
                        downloadStateWrapper.setVisibility(View.VISIBLE);

                        downloadButtonAnim.removeAllAnimatorListeners();
                        downloadButtonAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                RefreshListForPopularRingtones();
                            }
                        });
                        downloadButtonAnim.setMinAndMaxFrame(120, 155);
                        downloadButtonAnim.playAnimation();
                    } else { //else if not Just unziping finished

                        // Any other update for a downloaded category resets the animation, hides
                        // the download state and refreshes the popular list straight away.
                        downloadButtonAnim.removeAllAnimatorListeners();
                        downloadButtonAnim.cancelAnimation();
                        downloadButtonAnim.clearAnimation();
                        downloadButtonAnim.setMinProgress(0.0f);
                        downloadButtonAnim.setProgress(0.0f);
                        downloadStateWrapper.setVisibility(View.INVISIBLE);
                        RefreshListForPopularRingtones();
                    }
                }
            } else {
                double progres = model.getCurrentDownloadProgres();

                // A negative progress or a negative assigned download ID puts the button back at
                // its start, and it ends with the wrapper visible.
                if (progres < 0.0f || model.getAssignedDMID() < 0) {
                    downloadStateWrapper.setVisibility(View.INVISIBLE);
                    downloadButtonAnim.cancelAnimation();
                    downloadStateWrapper.setVisibility(View.VISIBLE);
                    downloadButtonAnim.setMinProgress(0f);
                    downloadButtonAnim.setProgress(0.0f);
                    return;
                }

                if (updateType == CategoriesRecyclerAdapater.UPDATE_TYPE.DOWNLOAD_STARTING) {

                    downloadButtonAnim.removeAllAnimatorListeners();
                    downloadButtonAnim.cancelAnimation();
                    downloadButtonAnim.setMinProgress(0f);
                    downloadButtonAnim.setProgress(0.0f);
                    // When a download is starting, the button is reset to its start and disabled.
                    downloadButtonAnim.setEnabled(false);
                } else if (updateType == CategoriesRecyclerAdapater.UPDATE_TYPE.DOWNLOAD_FINISHED) {

                    // When a download has finished, the button jumps to the end of the animation,
                    // and its maximum is set to the same end value.
                    downloadButtonAnim.setMaxProgress(1.0f);
                    downloadButtonAnim.setProgress(1.0f);


                } else {

                    downloadStateWrapper.setVisibility(View.VISIBLE);

                    // The button animates from its current progress to the mapped target, and
                    // plays backwards with speed -1 when the target is lower. For example, with
                    // current 0.3 and download progress 0.5, the target is about 0.413, so it
                    // plays forward from 0.3 to 0.413.
                    float animProgress = CalculateAnimProgressFromTotalProgress(progres);
                    float currentProgress = downloadButtonAnim.getProgress();
                    float speed = 1.0f;
                    if (currentProgress <= animProgress) {
                        downloadButtonAnim.setMinAndMaxProgress(currentProgress, animProgress);
                    } else {
                        downloadButtonAnim.setMinAndMaxProgress(animProgress, currentProgress);
                        speed = -1.00f;
                    }

                    downloadButtonAnim.setSpeed(speed);
                    downloadButtonAnim.playAnimation();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks the main activity to rebuild its popular-mode list.
     */
    void RefreshListForPopularRingtones() {
        ringtoneCustomAdapterInterface.returnMainActivity().ResetPopularModeList();
    }

    /**
     * Uses the same detach, clear and attach steps as the ad insertions, so a shared
     * free-ringtones view can move between wrappers.
     */
    private void InsertFreeRingtonesForAndroid(View viewForAdapter, ViewGroup parrentView) {
        try {
            ((ViewGroup) viewForAdapter.getParent()).removeView(viewForAdapter);
        } catch (Exception e) {
            //to catch exception if not added
        }
        try {
            parrentView.removeAllViews();
        } catch (Exception e) {
            //to catch exception if not added
        }
        parrentView.addView(viewForAdapter);
    }

    /**
     * Maps download progress linearly into animation progress. Progress 0 gives about 0.1161, and
     * progress 1 gives 0.5935 + 0.1161, about 0.7097.
     */
    float CalculateAnimProgressFromTotalProgress(double progres) {

        double minValueAccepted = 0.11612903326749802;
        return (float) ((progres * 0.5935483574867249) + minValueAccepted);

    }

    /**
     * Host side of the adapter: it receives row clicks and supplies the recycler view, the main
     * activity and the three ad managers.
     */
    public interface RingtoneCustomAdapterInterface {

        public void RingtonesAdapterElementClicked(RingtoneItem clickedRingtone);

        public void DownloadStateWrapperClicked(CategoryModel clickedCategory);

        public void PremiumCategoryClicked(CategoryModel clickedModel);

        /**
         * UpdateElementWithUrl uses this recycler's layout manager to find the category row's
         * view.
         */
        public RecyclerView ReturnRecyclerView();

        public View ReturnParrentView();

        public MainActivity returnMainActivity();

        /**
         * The three managers below are queried while binding ad slots, in the order free
         * ringtones, native ad, house ad.
         */
        NativeAdsManager ReturnNativeAdsManager();

        HouseAdsManager ReturnHouseAdmanager();

        FreeRingtonesManager ReturnFreeRingtonesManager();

    }

}
