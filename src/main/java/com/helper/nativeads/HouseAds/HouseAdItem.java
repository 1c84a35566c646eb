/*
 * Holds one promoted app's title, text and package name together with its row view.
 * IfNotPopulatedPopulateCustomView fills the two text views and sets the store-page tap handler.
 * Callers take the view from getHouseAdCustomView and should call the populate method before
 * showing it, because until then the view shows only the layout's own defaults and has no tap
 * handler.
 */
package com.helper.nativeads.HouseAds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landetor.template.R;

/**
 * One house ad (the app's own cross-promotion) and its view. The view is made at once and filled
 * on its first showing; a tap opens the promoted app's store page.
 */
public class HouseAdItem {

    Context context;
    String title;
    String text;
    String packageName;
    View houseAdCustomView;
    /**
     * Set before the views are filled, so any later call returns at once and the texts and
     * listener are set only once per item.
     */
    boolean populated = false;

    public HouseAdItem(Context context, String title, String text, String packageName) {
        this.context = context;
        this.title = title;
        this.text = text;
        this.packageName = packageName;
        // Inflated with no parent, so the layout root's own params are dropped; the next line
        // gives it match-parent width and wrap-content height for list rows.
        houseAdCustomView = LayoutInflater.from(context).inflate(R.layout.house_ad_view, null);
        houseAdCustomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getHouseAdCustomView() {
        return houseAdCustomView;
    }

    public void IfNotPopulatedPopulateCustomView() {
        if (populated)
            return;
        populated = true;
        ((TextView) houseAdCustomView.findViewById(R.id.house_ad_title)).setText(title);
        ((TextView) houseAdCustomView.findViewById(R.id.house_ad_text)).setText(text);
        houseAdCustomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store URL is the store_page_url string with the promoted app's package name
                // appended by plain concatenation.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.store_page_url) + packageName)));
            }
        });
    }
}
