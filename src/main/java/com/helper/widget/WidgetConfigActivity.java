/*
 * A two-level picker. The list first shows the categories that are downloaded and not still
 * unzipping, ordered by their JSON position. Tapping a category swaps the same ListView to its
 * ringtones and the header to ringtone mode, and going back returns to the categories. Both levels
 * use NamesAdapter, and the click listener tells them apart by item type. Picking a ringtone
 * stores its id under the widget's preference key, redraws the widget through
 * RingtoneWidgetProvider.UpdateWidget, and returns the widget id to the caller.
 */
package com.helper.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.helper.utils.Utils;
import com.landetor.ringtones.custom.views.headerview.HeaderViewWidget;
import com.landetor.ringtones.models.CategoryModel;
import com.landetor.ringtones.models.RingtoneItem;
import com.landetor.template.AppClass;
import com.landetor.template.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Configuration screen of the home-screen widget: picks the ringtone the widget plays. It lists
 * the downloaded categories; a category opens its ringtones; the ringtone picked is kept for the
 * widget, which is then updated, and the screen finishes with RESULT_OK.
 */
public class WidgetConfigActivity extends AppCompatActivity implements HeaderViewWidget.HeaderInterface {

    public enum WIDGET_CONFIG_ACT_MODE {
        CATEGORY_MODE, RINGTONE_MODE
    }

    /**
     * Read from the launch extras in onCreate; it stays INVALID_APPWIDGET_ID if no extras are
     * given.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Records which level the list shows, so back can step from ringtones to categories before
     * leaving.
     */
    WIDGET_CONFIG_ACT_MODE mode = WIDGET_CONFIG_ACT_MODE.CATEGORY_MODE;
    /**
     * Set in ShowRingtones.
     */
    CategoryModel lastOpenedCategory;
    HeaderViewWidget headerViewWidget;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaving without a pick (back) cancels the widget's placement.
        setResult(RESULT_CANCELED);
        if (getIntent().getExtras() != null)
            appWidgetId = getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        setContentView(R.layout.widget_config_activity);
        headerViewWidget = findViewById(R.id.header_view_widget);
        headerViewWidget.setHeaderInterface(this);
        headerViewWidget.SetHeaderMode(WIDGET_CONFIG_ACT_MODE.CATEGORY_MODE, false);
        listView = findViewById(R.id.widget_config_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's type, not the mode, decides the action: any row that is not a
                // category is cast to RingtoneItem.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof CategoryModel)
                    ShowRingtones((CategoryModel) item);
                else
                    RingtonePicked((RingtoneItem) item);
            }
        });
        ShowCategories();
    }

    void ShowCategories() {
        ArrayList<CategoryModel> categories = new ArrayList<>();
        for (CategoryModel category : Utils.ReturnFinalHashMapCategories(this).values()) {
            // A category still unzipping is left out even when marked downloaded, so only ready
            // packs are offered.
            if (category.isDownloaded() && !category.isCategoryUnziping())
                categories.add(category);
        }
        Collections.sort(categories, new Comparator<CategoryModel>() {
            @Override
            public int compare(CategoryModel c1, CategoryModel c2) {
                // Ascending JSON position; Integer.compare avoids the overflow a subtraction could
                // hit.
                return Integer.compare(c1.getJsonPositionInList(), c2.getJsonPositionInList());
            }
        });
        listView.setAdapter(new NamesAdapter(categories));
    }

    void ShowRingtones(CategoryModel category) {
        lastOpenedCategory = category;
        // Sorts a copy, so the category's own ringtone list keeps its order.
        ArrayList<RingtoneItem> ringtones = new ArrayList<>(category.getRingtones());
        Collections.sort(ringtones, new Comparator<RingtoneItem>() {
            @Override
            public int compare(RingtoneItem r1, RingtoneItem r2) {
                // Orders by each ringtone's final list position, e.g. positions 2, 0, 1 show as 0,
                // 1, 2.
                return Integer.compare(r1.returnRingtoneFinalPositionInList(), r2.returnRingtoneFinalPositionInList());
            }
        });
        // This mode is what onBackPressed checks to decide whether back goes up a level.
        mode = WIDGET_CONFIG_ACT_MODE.RINGTONE_MODE;
        headerViewWidget.SetHeaderMode(mode, true);
        listView.setAdapter(new NamesAdapter(ringtones));
    }

    void RingtonePicked(RingtoneItem ringtoneItem) {
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // value, so UpdateWidget on the next line reads the new pick.
        AppClass.getSharedPreferences().edit().putInt(RingtoneWidgetProvider.PREF_KEY_WIDGET_RINGTONE + appWidgetId, ringtoneItem.getRingtoneID()).apply();
        RingtoneWidgetProvider.UpdateWidget(this, AppWidgetManager.getInstance(this), appWidgetId);
        // RESULT_OK with the widget id replaces the RESULT_CANCELED set in onCreate, so the host
        // keeps the widget.
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        finish();
    }

    @Override
    public String returnLastOpenedCategoryName() {
        // Dereferences lastOpenedCategory, so the header must ask only after a category has been
        // opened.
        return lastOpenedCategory.getCategoryName(Utils.GetTwoLetterCurrentLocale(this));
    }

    @Override
    public void BackClicked() {
        // Rebuilds the category list from the catalogue, so download and unzip state is read
        // again.
        mode = WIDGET_CONFIG_ACT_MODE.CATEGORY_MODE;
        headerViewWidget.SetHeaderMode(mode, true);
        ShowCategories();
    }

    @Override
    public void onBackPressed() {
        // In ringtone mode back goes up one level; in category mode it leaves with the
        // RESULT_CANCELED set in onCreate.
        if (mode == WIDGET_CONFIG_ACT_MODE.RINGTONE_MODE)
            BackClicked();
        else
            super.onBackPressed();
    }

    /**
     * Rows showing the localized name of a category or a ringtone.
     */
    class NamesAdapter extends ArrayAdapter<Object> {
        NamesAdapter(ArrayList<?> items) {
            // Copies the items into an ArrayList<Object>, so one adapter type can hold either
            // categories or ringtones.
            super(WidgetConfigActivity.this, android.R.layout.simple_list_item_1, new ArrayList<Object>(items));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The superclass inflates or reuses simple_list_item_1, whose root is a TextView,
            // which makes the cast below valid. Its default toString text is then replaced by the
            // localized name.
            View row = super.getView(position, convertView, parent);
            Object item = getItem(position);
            String locale = Utils.GetTwoLetterCurrentLocale(getContext());
            ((TextView) row).setText(item instanceof CategoryModel ? ((CategoryModel) item).getCategoryName(locale) : ((RingtoneItem) item).getRingtoneName(locale));
            return row;
        }
    }
}
