/*
 * One Robolectric test checks that the launcher intent resolves to MainActivity and that launching
 * it shows the categories list in the expected order. Each row is read as its name and ringtone
 * count, and a row without a name view is recorded as the ad slot.
 */
package com.landetor.template;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void launcherOpensOnTheCategoriesListGroupedAndSorted() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving through the package manager tests the manifest's launcher entry, not just the
        // class.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Idling runs the posted list setup so the recycler has children to read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView categories = activity.findViewById(R.id.categories_recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < categories.getChildCount(); i++) {
            TextView name = categories.getChildAt(i).findViewById(R.id.category_name);
            TextView count = categories.getChildAt(i).findViewById(R.id.category_num_of_ringtones);
            // The ringtone count is read only when a name view exists; a row without one is the
            // native ad slot.
            rows.add(name == null ? "ad slot" : name.getText() + " / " + count.getText());
        }
        // Locked premium first, then the default category, then the rest by catalogue position;
        // the native ad slot (EntryData) sits at position 3.
        assertEquals("[Funny / 3 ringtones, Popular / 3 ringtones, Classic / 3 ringtones, ad slot, Nature / 3 ringtones, Electronic / 3 ringtones]", rows.toString());
    }
}
