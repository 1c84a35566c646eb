/*
 * Shows a list of ringtone categories, with native ad slots mixed in, as animated rows in a
 * RecyclerView. PerformDownloadReorderList builds the order from the category map and passes it to
 * setListOfItems, which adds ad placeholders and refreshes the list. Download and delete events
 * arrive through UpdateElementWithUrl, which finds the row by package URL and calls
 * UpdateViewHolderProgress to switch overlays and drive the Lottie buttons; binding calls the same
 * method. The host interface must be set before any bind or update, because both call it without a
 * null check.
 */
package com.landetor.ringtones.adapters.categories;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.landetor.ringtones.models.CategoryModel;
import com.landetor.ringtones.models.NativeAdsModelForList;
import com.landetor.ringtones.models.RecyclerAbstractItemModel;
import com.landetor.template.AppClass;
import com.landetor.template.MainActivity;
import com.landetor.template.R;
import com.entry.EntryData;
import com.helper.nativeads.NativeAdInitializer;
import com.helper.nativeads.NativeAdsManager;
import com.helper.nativeads.NativeAdsModel;
import com.helper.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CategoriesRecyclerAdapater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds both CategoryModel rows and NativeAdsModelForList placeholders, so an index here is an
     * adapter position and counts the ads before it.
     */
    protected ArrayList<RecyclerAbstractItemModel> recyclerArrayList = new ArrayList<>();
    CategoriesRecyclerAdapaterInterface categoriesRecyclerAdapaterInterface;
    /**
     * Entries pair a Lottie view's tag with a listener; RemoveAnimationListenerForLottie detaches
     * and drops every entry whose id matches a view's tag.
     */
    private ArrayList<AnimationListenersForLottie> listOfActiveAnimators = new ArrayList<>();
    /**
     * Both compositions are loaded once in the constructor and shared by every download and delete
     * button this adapter creates.
     */
    private LottieComposition downloadComposition;
    private LottieComposition deleteComposition;

    /**
     * Pairs the timestamp tag set on a Lottie button in onCreateViewHolder with a listener
     * registered on that button.
     */
    public static class AnimationListenersForLottie {
        long viewID;
        AnimatorListenerAdapter animatorListenerAdapter;

        public long getViewID() {
            return viewID;
        }

        public void setViewID(long viewID) {
            this.viewID = viewID;
        }

        public AnimatorListenerAdapter getAnimatorListenerAdapter() {
            return animatorListenerAdapter;
        }

        public void setAnimatorListenerAdapter(AnimatorListenerAdapter animatorListenerAdapter) {
            this.animatorListenerAdapter = animatorListenerAdapter;
        }
    }

    /**
     * Only ADAPTER_BIND, UNZIPING_FINISHED, DELETING, DOWNLOAD_STARTING and DOWNLOAD_FINISHED get
     * their own branch in UpdateViewHolderProgress; the other values follow the default path for
     * the row's state.
     */
    public enum UPDATE_TYPE {
        DOWNLOAD_STARTING(1), DOWNLOAD_PROGRESS_CHANGED(2), DOWNLOAD_CANCELED(3), DOWNLOAD_FINISHED(4), UNZIPING_FINISHED(5), DELETING(6), ADAPTER_BIND(7);

        private final int value;

        private UPDATE_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Both animations load synchronously on the thread that builds the adapter, before any row
     * exists.
     */
    public CategoriesRecyclerAdapater() {
        downloadComposition = LottieComposition.Factory.fromFileSync(AppClass.getAppContext(), "download_sequence.json");
        deleteComposition = LottieComposition.Factory.fromFileSync(AppClass.getAppContext(), "delete_icon_animation.json");
    }

    /**
     * Final order is: locked premium categories, then the default category, then downloaded ones,
     * then all the rest, each group ascending by JSON position. Example: locked P5, P2; default D;
     * downloaded X7, X3; others O4, O1 gives [P2, P5, D, X3, X7, O1, O4]. Any exception, including
     * one from the category map lookup, is swallowed and leaves the current list on screen.
     */
    public void PerformDownloadReorderList() {

        try {
            HashMap<Integer, CategoryModel> OurHashMap = Utils.ReturnFinalHashMapCategories(AppClass.getAppContext());
            ArrayList<CategoryModel> FinalProducedArrayList = new ArrayList<>();
            ArrayList<CategoryModel> DownloadedCategories = new ArrayList<>();
            ArrayList<CategoryModel> PremiumCategories = new ArrayList<>();
            CategoryModel DefaulCategory = null;

            for (Integer curretKey : OurHashMap.keySet()) {
                CategoryModel currentModel = OurHashMap.get(curretKey);

                // A category counts as downloaded only once unzipping is done; a category that is
                // still unzipping falls through to the premium checks below.
                if (currentModel.isDefaultCategory()) {
                    DefaulCategory = currentModel;
                } else if (currentModel.isDownloaded() && !currentModel.isCategoryUnziping()) {
                    DownloadedCategories.add(currentModel);
                } else {
                    // Only premium categories that lack the no-premium-order flag, are still
                    // locked and are not downloaded are moved to the top group; all other premium
                    // categories sort with the regular ones.
                    if (currentModel.isCategoryPremium(AppClass.getAppContext())) {
                        if (currentModel.isCategoryNoPremiumOrder(AppClass.getAppContext())) {
                            FinalProducedArrayList.add(currentModel);
                        } else if (currentModel.isPremiumCategoryUnlocked()) {
                            FinalProducedArrayList.add(currentModel);
                        } else {
                            if (currentModel.isDownloaded()) {
                                FinalProducedArrayList.add(currentModel);
                            } else {
                                PremiumCategories.add(currentModel);
                            }
                        }
                    } else {
                        FinalProducedArrayList.add(currentModel);
                    }
                }
            }


            // All three comparators order by getJsonPositionInList ascending. Collections.sort is
            // stable, so equal positions keep the HashMap's iteration order.
            Collections.sort(DownloadedCategories, new Comparator<CategoryModel>() {
                @Override
                public int compare(CategoryModel o1, CategoryModel o2) {
                    int positionInList_1 = o1.getJsonPositionInList();
                    int positionInList_2 = o2.getJsonPositionInList();
                    if (positionInList_1 < positionInList_2) {
                        return -1;
                    } else if (positionInList_1 == positionInList_2) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });


            Collections.sort(PremiumCategories, new Comparator<CategoryModel>() {
                @Override
                public int compare(CategoryModel o1, CategoryModel o2) {
                    int positionInList_1 = o1.getJsonPositionInList();
                    int positionInList_2 = o2.getJsonPositionInList();
                    if (positionInList_1 < positionInList_2) {
                        return -1;
                    } else if (positionInList_1 == positionInList_2) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });



        Collections.sort(FinalProducedArrayList, new Comparator<CategoryModel>() {
            @Override
            public int compare(CategoryModel o1, CategoryModel o2) {
                int positionInList_1 = o1.getJsonPositionInList();
                int positionInList_2 = o2.getJsonPositionInList();
                if (positionInList_1 < positionInList_2) {
                    return -1;
                } else if (positionInList_1 == positionInList_2) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });


                // The default category goes to index 0 before the other groups are inserted, so
                // the later inserts at index 1 and index 0 land around it.
                if (DefaulCategory != null) {
                    FinalProducedArrayList.add(0, DefaulCategory);
                }


            // Inserting at index 1 from the last element back leaves the downloaded group in
            // ascending order just after the default: with [D, O1], X7 and then X3 give [D, X3,
            // X7, O1].
            for (int index = DownloadedCategories.size()-1; index >= 0; index--) {
                FinalProducedArrayList.add(1, DownloadedCategories.get(index));
            }

            // Same reverse-insert trick at index 0, so locked premium categories end up ascending
            // at the very top, ahead of the default.
            for (int index = PremiumCategories.size()-1; index >= 0; index--) {
                FinalProducedArrayList.add(0, PremiumCategories.get(index));
            }

            setListOfItems(FinalProducedArrayList);
        } catch (Exception e) {

        }
    }

    public void setCategoriesRecyclerAdapaterInterface(CategoriesRecyclerAdapaterInterface categoriesRecyclerAdapaterInterface) {
        this.categoriesRecyclerAdapaterInterface = categoriesRecyclerAdapaterInterface;
    }

    /**
     * Each initializer's position is used on the list as it stands, including ads inserted before
     * it. With 10 categories and positions 3 then 7, the second ad lands at index 7 of an 11-item
     * list. The strict size check skips a position equal to the size, so an ad is never appended
     * as the last item.
     */
    protected void InsertNativeadsInAppropriatePositions() {

        for (NativeAdInitializer currentInitializer : EntryData.ADMOB_NATIVE_CATEGORY_LIST_ADS) {
            if (recyclerArrayList != null) {
                if (recyclerArrayList.size() > currentInitializer.getPositionInList()) {
                    recyclerArrayList.add(currentInitializer.getPositionInList(), new NativeAdsModelForList());
                }
            }
        }
    }

    /**
     * Copies into a new list, so the ad inserts never change the caller's list, then redraws every
     * row.
     */
    public void setListOfItems(ArrayList<CategoryModel> ListOfItems) {
        recyclerArrayList = new ArrayList<>();
        for (CategoryModel currModel : ListOfItems) {
            recyclerArrayList.add(currModel);
        }
        InsertNativeadsInAppropriatePositions();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        // The int returned here is the same value that onCreateViewHolder compares against
        // RECYCLER_VIEW_TYPE to pick a layout.
        return recyclerArrayList.get(position).getRecycler_view_type().getValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // Returns null for any view type other than the ad type and the category type.
        if (RecyclerAbstractItemModel.RECYCLER_VIEW_TYPE.NATIVE_AD_ITEM_TYPE.getValue() == viewType) {
            return new NativeAdViewCategoryHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_ad_wrapper, viewGroup, false));
        } else if (RecyclerAbstractItemModel.RECYCLER_VIEW_TYPE.CATEGORY_ITEM_TYPE.getValue() == viewType) {
            View rowLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_recycler_item, viewGroup, false);

            LottieAnimationView downloadButton = (LottieAnimationView) rowLayout.findViewById(R.id.downloadButton);
            downloadButton.setComposition(downloadComposition);
            // The creation time in milliseconds, autoboxed to a Long, becomes this button's
            // identity key for listOfActiveAnimators; RemoveAnimationListenerForLottie casts it
            // back to long.
            downloadButton.setTag(System.currentTimeMillis());

            LottieAnimationView remove_from_favs_btn = (LottieAnimationView) rowLayout.findViewById(R.id.remove_from_favs_btn);
            remove_from_favs_btn.setComposition(deleteComposition);
            remove_from_favs_btn.setTag(System.currentTimeMillis());

            return new CategoryViewHolder(rowLayout);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int currentRecyclerType = getItemViewType(position);
        if (RecyclerAbstractItemModel.RECYCLER_VIEW_TYPE.NATIVE_AD_ITEM_TYPE.getValue() == currentRecyclerType) {
            NativeAdViewCategoryHolder holder = (NativeAdViewCategoryHolder) viewHolder;
            // The ad manager is keyed by adapter position, which includes earlier ad slots, so the
            // same index used when the placeholders were inserted finds the ad. An ad that has not
            // loaded yet collapses to GONE and takes no space.
            if (categoriesRecyclerAdapaterInterface.ReturnNativeAdsManager().isNativeAdForPositionLoaded(NativeAdsModel.NativeAdSreenType.CATEGORY_LIST_NATIVE, position)) {
                InsertNativeAdInParrentView(NativeAdsModel.NativeAdSreenType.CATEGORY_LIST_NATIVE, position, holder.nativeAdWrapper);
                holder.nativeAdWrapper.setVisibility(View.VISIBLE);
            } else {
                holder.nativeAdWrapper.setVisibility(View.GONE);
            }
        } else if (RecyclerAbstractItemModel.RECYCLER_VIEW_TYPE.CATEGORY_ITEM_TYPE.getValue() == currentRecyclerType) {
            final CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
            // Each click listener captures the category bound at this position; a rebind replaces
            // all of them, so a recycled row never reports its old category.
            final CategoryModel currentCategory = (CategoryModel) recyclerArrayList.get(position);

            holder.categoryName.setText(currentCategory.getCategoryName(MainActivity.currentLocale_two_letter));
            holder.downloadStateWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoriesRecyclerAdapaterInterface.DownloadStateWrapperClicked(currentCategory);
                }
            });

            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoriesRecyclerAdapaterInterface.DeleteBtnClicked(currentCategory);
                }
            });


            holder.wholeViewWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order of checks: a locked premium category or the special default-category
                    // condition opens the premium flow; a category that is not downloaded and has
                    // no active download (no DM id or negative progress) starts a download; every
                    // other case, downloaded or mid-download, opens the category.
                    double downloadProgress = currentCategory.getCurrentDownloadProgres();

                    //Regular premium category
                    if (currentCategory.isCategoryPremium(AppClass.getAppContext()) && !currentCategory.isPremiumCategoryUnlocked()) {
                        categoriesRecyclerAdapaterInterface.PremiumCategoryClicked(currentCategory);
                        return;
                    }

                    //Super special premium category
                    if (Utils.SuperSpecialPremiumCategoryConditionForDefaultCategory(currentCategory)) {
                        categoriesRecyclerAdapaterInterface.PremiumCategoryClicked(currentCategory);
                        return;
                    }

                    if ( !currentCategory.isDownloaded() && (currentCategory.getAssignedDMID()<0 || downloadProgress<0)) {
                        categoriesRecyclerAdapaterInterface.DownloadStateWrapperClicked(currentCategory);
                    } else {
                        categoriesRecyclerAdapaterInterface.OpenCategoryClicked(currentCategory);
                    }

                }
            });

            // The premium action strip always goes to the premium flow, whatever the download
            // state.
            holder.premiumCategoriesActionsWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoriesRecyclerAdapaterInterface.PremiumCategoryClicked(currentCategory);
                }
            });


            holder.category_num_of_ringtones.setText(Utils.ReturnLocalizedTextForNumOfRingtonesInCategory(AppClass.getAppContext(), currentCategory.getNumOfRingtones()));
            // mutate() gives this row its own drawable state, so the MULTIPLY tint does not spread
            // to other rows that share the same drawable resource.
            holder.category_icon_bg.getDrawable().mutate().setColorFilter(currentCategory.getCategoryColor(), PorterDuff.Mode.MULTIPLY);
            // The icon is resized to the same pixel size on both sides and centred inside the box;
            // the placeholder shows until Picasso delivers the image.
            AppClass.getPicassoInstance()
                    .load(currentCategory.getCategoryIconUrl())
                    .placeholder(R.drawable.category_icon_place_holder)
                    .resize(Utils.ReturnIconSizeOfcategoryImagePx(AppClass.getAppContext()), Utils.ReturnIconSizeOfcategoryImagePx(AppClass.getAppContext()))
                    .centerInside()
                    .into(holder.category_icon);

            // Passing ADAPTER_BIND makes the state update first strip Lottie listeners left over
            // from the category this recycled row showed before.
            UpdateViewHolderProgress(holder.wholeViewWrap,currentCategory, UPDATE_TYPE.ADAPTER_BIND,holder);
        }
    }

    @Override
    public int getItemCount() {
        return recyclerArrayList.size();
    }


    /**
     * Finds the first category row whose package URL matches, with a linear scan that skips ad
     * rows, then stores the new progress on its model. If the row is on screen it is updated in
     * place with the animation that fits updateType. If it is not laid out,
     * UpdateViewHolderProgress returns at once and notifyItemChanged makes the next bind show the
     * stored state, with any exception from that call swallowed.
     */
    public void UpdateElementWithUrl(String categoryPackageUrl, double progress, UPDATE_TYPE updateType) {
        int indexOfCategoryWithPackageUrl = -1;
        for (int indexHelp = 0; indexHelp < recyclerArrayList.size(); indexHelp++) {
            RecyclerAbstractItemModel currentModel = recyclerArrayList.get(indexHelp);
            if (currentModel.getRecycler_view_type() == RecyclerAbstractItemModel.RECYCLER_VIEW_TYPE.CATEGORY_ITEM_TYPE) {
                CategoryModel currentCategoryModel = (CategoryModel) currentModel;
                if (currentCategoryModel.getPackageUrl().equals(categoryPackageUrl)) {
                    indexOfCategoryWithPackageUrl = indexHelp;
                    break;
                }
            }
        }
        if (indexOfCategoryWithPackageUrl > -1) {
            CategoryModel myCurrentModel = (CategoryModel) recyclerArrayList.get(indexOfCategoryWithPackageUrl);
            myCurrentModel.setCurrentDownloadProgres(progress);
            View componentOnScene = categoriesRecyclerAdapaterInterface.ReturnRecyclerView().getLayoutManager().findViewByPosition(indexOfCategoryWithPackageUrl);
            CategoryViewHolder vHolder = (CategoryViewHolder) categoriesRecyclerAdapaterInterface.ReturnRecyclerView().findViewHolderForLayoutPosition(indexOfCategoryWithPackageUrl);
            UpdateViewHolderProgress(componentOnScene, myCurrentModel, updateType,vHolder);
            if (componentOnScene == null) {
                try {
                    notifyItemChanged(indexOfCategoryWithPackageUrl);
                } catch (Exception e) {
                }

            }

        }
    }



    /**
     * Sets every overlay of a row from the model's state and the update type. Downloaded rows show
     * the action strip, or the unzip animation when UNZIPING_FINISHED. Rows with no active
     * download show the download button or the premium strip, or play the delete animation when
     * DELETING. Rows with an active download move the download animation toward the mapped
     * progress.
     */
    private void UpdateViewHolderProgress(final View containerView, CategoryModel myCurrentModel, UPDATE_TYPE updateType, final CategoryViewHolder vHolder) {

        // A null container means the row is not laid out; the caller then relies on
        // notifyItemChanged and a later bind.
        if (containerView == null) {
            return;
        }

        // Views are looked up again from the container instead of from the holder's cached fields,
        // because UpdateElementWithUrl passes the view it found on screen.
        LottieAnimationView downloadButton = (LottieAnimationView) containerView.findViewById(R.id.downloadButton);
        final LottieAnimationView remove_from_favs_btn = (LottieAnimationView) containerView.findViewById(R.id.remove_from_favs_btn);
        final View listItemActionsWrapper = containerView.findViewById(R.id.listItemActionsWrapper);
        final View premiumCategoryActionWrapper = containerView.findViewById(R.id.premium_category_action_wrapper);
        final View downloadStateWrap = containerView.findViewById(R.id.download_state_wrap);
        final View click_blocker = containerView.findViewById(R.id.click_blocker);
        final View not_active_alpha_mask = containerView.findViewById(R.id.not_active_alpha_mask);

        // Hidden by default; only the branch for not-downloaded rows with no active download shows
        // it again.
        premiumCategoryActionWrapper.setVisibility(View.INVISIBLE);

        if (updateType==UPDATE_TYPE.ADAPTER_BIND){
            this.RemoveAnimationListenerForLottie(downloadButton);
            this.RemoveAnimationListenerForLottie(remove_from_favs_btn);
            downloadButton.removeAllAnimatorListeners();
            remove_from_favs_btn.removeAllAnimatorListeners();
        }



        // Runs on every update type, so the download button drops its tracked listeners even when
        // the update does not come from a bind.
        this.RemoveAnimationListenerForLottie(downloadButton);

        if (myCurrentModel.isDefaultCategory()){
            not_active_alpha_mask.setVisibility(View.INVISIBLE);
        }else if (!myCurrentModel.isDownloaded() || myCurrentModel.isCategoryUnziping()){
            not_active_alpha_mask.setVisibility(View.VISIBLE);
        }else{
            not_active_alpha_mask.setVisibility(View.INVISIBLE);
        }

        // While click_blocker is visible it swallows every touch, so the row cannot be tapped
        // during unzipping or a running transition.
        click_blocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Everything is reset to hidden first; each branch below turns on only the views its state
        // needs.
        downloadStateWrap.setVisibility(View.INVISIBLE);
        listItemActionsWrapper.setVisibility(View.INVISIBLE);
        listItemActionsWrapper.clearAnimation();
        click_blocker.setVisibility(View.INVISIBLE);



        if (myCurrentModel.isDownloaded()) {
            if (myCurrentModel.isCategoryUnziping()) {
                click_blocker.setVisibility(View.VISIBLE);
                downloadStateWrap.setVisibility(View.VISIBLE);
                // While unzipping, the button is held on one fixed progress value and no animation
                // plays.
                downloadButton.setProgress(0.774F);
            } else {
                listItemActionsWrapper.clearAnimation();
                remove_from_favs_btn.setProgress(0);
                downloadButton.setProgress(0);
                // Only the unzip-finished event plays the transition; a bind of a row that is
                // already downloaded takes the else branch and shows the actions at once.
                if (updateType==UPDATE_TYPE.UNZIPING_FINISHED){

                    click_blocker.setVisibility(View.VISIBLE);

                    // Slides the action strip in from one of its own widths to the right to its
                    // resting place over 200 ms.
                    final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,  Animation.RELATIVE_TO_SELF, 0.0f,  Animation.RELATIVE_TO_SELF, 0.0f,  Animation.RELATIVE_TO_SELF, 0.0f);
                    translateAnimation.setDuration(200);

                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            downloadStateWrap.setVisibility(View.INVISIBLE);
                            listItemActionsWrapper.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            click_blocker.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    downloadStateWrap.setVisibility(View.VISIBLE);
                    // When the download button's segment ends, the action strip slides in, the
                    // button resets to 0, and the holder becomes recyclable again.
                    downloadButton.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            listItemActionsWrapper.setVisibility(View.VISIBLE);
                            listItemActionsWrapper.setAnimation(translateAnimation);
                            translateAnimation.start();
                            downloadButton.cancelAnimation();
                            downloadButton.clearAnimation();
                            downloadButton.setMinProgress(0);
                            downloadButton.setProgress(0);
                            downloadStateWrap.setVisibility(View.INVISIBLE);
                            vHolder.setIsRecyclable(true);
                        }
                    });

                    // Keeps this holder bound to its row while the animation runs, so the end
                    // listener never acts on a view that was rebound to another category.
                    vHolder.setIsRecyclable(false);
                    // Plays only this frame segment of the download composition; its end fires the
                    // listener above.
                    downloadButton.setMinAndMaxFrame(120,155);
                    downloadButton.playAnimation();

                }else{
                    downloadButton.cancelAnimation();
                    downloadButton.setMinProgress(0);
                    downloadButton.setProgress(0);
                    downloadStateWrap.setVisibility(View.INVISIBLE);
                    vHolder.setIsRecyclable(true);
                    listItemActionsWrapper.setVisibility(View.VISIBLE);
                }

            }
        } else {
            double downloadProgress = myCurrentModel.getCurrentDownloadProgres();
            // A negative progress or an unassigned DM id means no download is running, so the row
            // shows its idle or premium state.
            if (downloadProgress<0 || myCurrentModel.getAssignedDMID()<0){
                if (myCurrentModel.isCategoryPremium(AppClass.getAppContext()) && !myCurrentModel.isPremiumCategoryUnlocked()){
                    premiumCategoryActionWrapper.setVisibility(View.VISIBLE);
                }else{
                    if (Utils.SuperSpecialPremiumCategoryConditionForDefaultCategory(myCurrentModel)){
                        premiumCategoryActionWrapper.setVisibility(View.VISIBLE);
                    }
                }

                downloadStateWrap.setVisibility(View.INVISIBLE);
                listItemActionsWrapper.setVisibility(View.INVISIBLE);
                remove_from_favs_btn.cancelAnimation();
                downloadButton.cancelAnimation();
                // Delete sequence: the delete icon plays at 1.2x speed, then the action strip
                // fades out over 200 ms. When the fade ends, a full notifyDataSetChanged rebinds
                // every row so the list can show the category's new state.
                if (updateType==UPDATE_TYPE.DELETING){
                    final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(200);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            listItemActionsWrapper.setVisibility(View.INVISIBLE);
                            vHolder.setIsRecyclable(true);
                            CategoriesRecyclerAdapater.this.notifyDataSetChanged();
                            click_blocker.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    // The blocker stays up from the start of the delete icon until the fade ends.
                    click_blocker.setVisibility(View.VISIBLE);

                    listItemActionsWrapper.setVisibility(View.VISIBLE);

                    remove_from_favs_btn.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            remove_from_favs_btn.clearAnimation();
                            remove_from_favs_btn.setAnimation(alphaAnimation);
                            alphaAnimation.start();
                        }
                    });
                    remove_from_favs_btn.setSpeed(1.2F);
                    // Recycling is turned off for the delete animation; the fade's end turns it
                    // back on.
                    vHolder.setIsRecyclable(false);
                    remove_from_favs_btn.setMinAndMaxProgress(0,1);
                    remove_from_favs_btn.playAnimation();

                }else{
                    // Idle, not-downloaded row: the download button is shown at progress 0 over
                    // its full range.
                    downloadStateWrap.setVisibility(View.VISIBLE);
                    downloadButton.setMinAndMaxProgress(0f,1f);
                    downloadButton.setProgress(0);
                }
            }else{
                listItemActionsWrapper.setVisibility(View.INVISIBLE);
                // A starting download resets the button to 0 and disables it, and it clears all
                // listeners, including untracked ones.
                if (updateType==UPDATE_TYPE.DOWNLOAD_STARTING){
                    downloadButton.removeAllAnimatorListeners();
                    downloadButton.cancelAnimation();
                    downloadButton.setMinProgress(0);
                    downloadButton.setProgress(0);
                    downloadButton.setEnabled(false);
                }else {
                    // A finished download jumps the button straight to full progress; the unzip
                    // and unzip-finished states take over after this.
                    if (updateType==UPDATE_TYPE.DOWNLOAD_FINISHED){
                        downloadButton.setMaxProgress(1);
                        downloadButton.setProgress(1);
                    }else{
                        downloadStateWrap.setVisibility(View.VISIBLE);
                        // Maps overall download progress into a sub-range of the animation: for
                        // example 0.5 maps to about 0.413.
                        float rightPosition = CalculateAnimProgressFromTotalProgress(downloadProgress);
                        float currProgress = downloadButton.getProgress();
                        float direction = 1;
                        // Plays from the current position toward the target, backward with speed
                        // -1 if the target is behind. For example, current 0.30 and target 0.41
                        // play forward over [0.30, 0.41]; current 0.50 and target 0.41 play
                        // backward over [0.41, 0.50].
                        if (currProgress<=rightPosition){
                            downloadButton.setMinAndMaxProgress(currProgress,rightPosition);
                            direction = 1;
                        }else{
                            downloadButton.setMinAndMaxProgress(rightPosition,currProgress);
                            direction = -1;
                        }
                        downloadButton.setSpeed(direction);
                        downloadButton.playAnimation();
                    }
                }
            }
        }
    }

    /**
     * Walks the list from the end so that removing by index does not skip the next entry. A view
     * without a tag uses id -1.
     */
    private void RemoveAnimationListenerForLottie(LottieAnimationView targetView) {
        long targetId = -1;
        if (targetView.getTag() != null) {
            targetId = (long) targetView.getTag();
        }
        for (int helpIndex = listOfActiveAnimators.size()-1; helpIndex >= 0 ; helpIndex--) {
            try {
                AnimationListenersForLottie currentListener = listOfActiveAnimators.get(helpIndex);
                if (targetId == currentListener.getViewID()) {
                    targetView.removeAnimatorListener(currentListener.getAnimatorListenerAdapter());
                    listOfActiveAnimators.remove(helpIndex);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Records the listener under the view's timestamp tag, or -1 if the view has none, so
     * RemoveAnimationListenerForLottie can later detach it by that id.
     */
    private void AddAnimationListenerForLottie(LottieAnimationView targetView, AnimatorListenerAdapter listenerToAdd) {
        long targetId = -1;
        if (targetView.getTag() != null) {
            targetId = (long) targetView.getTag();
        }
        AnimationListenersForLottie newlistener = new AnimationListenersForLottie();
        newlistener.setViewID(targetId);
        newlistener.setAnimatorListenerAdapter(listenerToAdd);
        listOfActiveAnimators.add(newlistener);
    }

    /**
     * Linear map: 0 gives about 0.116, 0.5 gives about 0.413 and 1 gives about 0.710, so progress
     * from 0 to 1 spans only part of the animation.
     */
    float CalculateAnimProgressFromTotalProgress(double maxPossibleProgress) {
        return (float) (maxPossibleProgress * 0.5935483574867249 + 0.11612903326749802);
    }


    /**
     * Caches the row's views once per inflated layout. deleteBtn is the remove_from_favs_btn view,
     * the same button UpdateViewHolderProgress animates for deletion.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public View wholeViewWrap;

        public TextView downloadProgressTxt;

        public View downloadStateWrap;

        public View not_active_alpha_mask;

        public TextView categoryName;
        public TextView category_num_of_ringtones;

        public ImageView category_icon;

        public ImageView category_icon_bg;


        public LottieAnimationView downloadButton;
        public LottieAnimationView deleteBtn;


        public View listItemActionsWrapper;

        public View premiumCategoriesActionsWrapper;


        public CategoryViewHolder(final View v) {
            super(v);
            this.wholeViewWrap = v.findViewById(R.id.main_view_wrapper);
            this.downloadStateWrap = v.findViewById(R.id.download_state_wrap);
            this.not_active_alpha_mask = v.findViewById(R.id.not_active_alpha_mask);
            this.categoryName = (TextView) v.findViewById(R.id.category_name);
            this.category_num_of_ringtones = (TextView) v.findViewById(R.id.category_num_of_ringtones);
            this.downloadButton = (LottieAnimationView) v.findViewById(R.id.downloadButton);
            this.deleteBtn = (LottieAnimationView) v.findViewById(R.id.remove_from_favs_btn);
            this.listItemActionsWrapper = v.findViewById(R.id.listItemActionsWrapper);
            this.premiumCategoriesActionsWrapper = v.findViewById(R.id.premium_category_action_wrapper);
            this.category_icon = (ImageView) v.findViewById(R.id.category_icon);
            this.category_icon_bg = (ImageView) v.findViewById(R.id.category_icon_bg);
        }
    }

    /**
     * Holds only the container into which InsertNativeAdInParrentView places the loaded ad view.
     */
    public class NativeAdViewCategoryHolder extends RecyclerView.ViewHolder {
        public RelativeLayout nativeAdWrapper;
        public NativeAdViewCategoryHolder(final View v) {
            super(v);
            this.nativeAdWrapper = (RelativeLayout) v.findViewById(R.id.native_ad_wrapper);
        }
    }

    /**
     * The host supplies the click handlers, the RecyclerView used to find rows on screen, and the
     * manager that owns the loaded native ads for each position.
     */
    public interface CategoriesRecyclerAdapaterInterface {
        void DownloadStateWrapperClicked(CategoryModel currentCategory);
        void OpenCategoryClicked(CategoryModel currentCategory);
        void PremiumCategoryClicked(CategoryModel currentCategory);
        void DeleteBtnClicked(CategoryModel currentCategory);
        RecyclerView ReturnRecyclerView();
        NativeAdsManager ReturnNativeAdsManager();
    }

    /**
     * Moves the ad view for this screen type and position into the row's wrapper. The ad view is
     * detached from its current parent first, because a View can have only one parent and addView
     * would otherwise throw. When the ad view has no parent, the resulting exception is swallowed.
     * If the manager returns null, the wrapper keeps whatever it held before.
     */
    private void InsertNativeAdInParrentView(NativeAdsModel.NativeAdSreenType nativeAdSreenType,int position,ViewGroup parrentViewForNativeAdLayout){

        NativeAdsModel currentNativeAdToInsert = categoriesRecyclerAdapaterInterface.ReturnNativeAdsManager().returnNativeAdModelForPositionInList(nativeAdSreenType,position);
        if (currentNativeAdToInsert!=null) {
            View newViewForInsertingInAdapter = currentNativeAdToInsert.returnViewForInflatingInAdapter();
            try{
                ((ViewGroup)newViewForInsertingInAdapter.getParent()).removeView(newViewForInsertingInAdapter);
            }catch(Exception e){}
            try{
                parrentViewForNativeAdLayout.removeAllViews();
            }catch(Exception e){}
            parrentViewForNativeAdLayout.addView(newViewForInsertingInAdapter);
        }
    }
}
