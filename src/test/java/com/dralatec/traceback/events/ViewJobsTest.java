/*
 * Robolectric tests for ViewFinder, which walks an activity's view tree and collects views of a
 * class, narrowed by a root id, a list of view ids, a first-match flag and a deep flag, and for
 * ThreadHelper's order of running work on the main thread. Results are checked in tree order,
 * parents and earlier children first.
 */
package com.dralatec.traceback.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewJobsTest {

    @Test
    public void viewFinderWalksTheActivityTree() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TextView outer = new TextView(activity);
        Button inner = new Button(activity); // a Button is a TextView too
        FrameLayout box = new FrameLayout(activity);
        box.addView(inner);
        root.addView(outer);
        root.addView(box);
        // Id 7 is used below as a view-id filter and id 9 as a search root.
        inner.setId(7);
        box.setId(9);
        activity.setContentView(root);

        List<TextView> all = new ArrayList<TextView>();
        // With root id -1 the whole content tree is searched; the Button matches TextView too and
        // comes after outer in tree order.
        ViewFinder.findViews(activity, TextView.class, -1, null, false, false, null, all);
        assertEquals(Arrays.asList(outer, inner), all);

        // Under a root, each view is found once.
        List<TextView> underBox = new ArrayList<TextView>();
        // Root id 9 limits the search to the box's subtree, which holds only inner.
        ViewFinder.findViews(activity, TextView.class, 9, null, false, false, null, underBox);
        assertEquals(Arrays.<TextView>asList(inner), underBox);

        List<TextView> byId = new ArrayList<TextView>();
        // The id list [7] keeps only inner among the matching TextViews.
        ViewFinder.findViewsIn(root, TextView.class, false, false, Arrays.asList(7), byId);
        assertEquals(Arrays.<TextView>asList(inner), byId);

        List<TextView> first = new ArrayList<TextView>();
        // The first-match flag stops at outer, the earliest TextView in tree order.
        ViewFinder.findViewsIn(root, TextView.class, true, false, null, first);
        assertEquals(Arrays.asList(outer), first);

        // findActivity goes up from a nested view to the activity whose content holds it.
        assertSame(activity, ViewFinder.findActivity(inner));
    }

    // A matched view is searched below only for a deep search.
    @Test
    public void viewFinderGoesBelowMatchesOnlyWhenDeep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        LinearLayout matched = new LinearLayout(activity);
        LinearLayout below = new LinearLayout(activity);
        matched.addView(below);
        root.addView(matched);

        List<LinearLayout> shallow = new ArrayList<LinearLayout>();
        ViewFinder.findViewsIn(root, LinearLayout.class, false, false, null, shallow);
        // Without the deep flag, the match stops the search there, so the LinearLayout below it is
        // not found.
        assertEquals(Arrays.asList(matched), shallow);

        List<LinearLayout> deep = new ArrayList<LinearLayout>();
        ViewFinder.findViewsIn(root, LinearLayout.class, false, true, null, deep);
        assertEquals(Arrays.asList(matched, below), deep);

        // With the name text "android.widget.Frame" a LinearLayout fails, so when that argument is
        // given a class match alone does not pass.
        assertEquals(false, ViewFinder.matches(matched, LinearLayout.class, "android.widget.Frame", null));
    }

    @Test
    public void threadHelperPostsToTheMainLooper() {
        final List<String> runs = new ArrayList<String>();
        // The posted runnable waits in the main looper's queue rather than running now.
        ThreadHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                runs.add("posted");
            }
        });
        // Already on the main thread: runs at once, ahead of the posted work.
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                runs.add("direct");
            }
        });
        // Only the direct runnable has run; the posted one is still queued.
        assertEquals(Arrays.asList("direct"), runs);
        // Idling the main looper runs the queued work, so the posted runnable comes second.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("direct", "posted"), runs);
    }
}
