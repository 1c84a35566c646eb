package com.dralatec.traceback.events;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ViewFinder {
    public static <E extends View> void findViews(Activity activity, Class<E> cls, int contentRootId, String matchingType, boolean isMatchRequired, boolean isDeepSearch, List<Integer> matchingIds, List<E> accumulator){

        View contentRoot = null;
        if (contentRootId != View.NO_ID) {
            contentRoot = activity.findViewById(contentRootId);

            // Include root if it's a match
            if (contentRoot != null && cls.isInstance(contentRoot)) {
                accumulator.add((E) contentRoot);

                // Return if only the match was required
                if (isMatchRequired) {
                    return;
                }
            }

            // Lookup child views under contentRootId
            searchChildren(contentRoot, cls, matchingType, isMatchRequired, isDeepSearch, matchingIds, accumulator);
            if (contentRoot != null || accumulator.size() > 0 && isMatchRequired) {
                return;
            }
        }

        // Without a root, search the whole view hierarchy that holds the content view
        contentRoot = activity.findViewById(android.R.id.content);
        if (contentRoot != null) {
            // Go up to the topmost view of the hierarchy
            while (contentRoot.getParent() != null && contentRoot.getParent() instanceof ViewGroup) {
                contentRoot = (View) contentRoot.getParent();
            }

            searchChildren(contentRoot, cls, matchingType, isMatchRequired, isDeepSearch, matchingIds, accumulator);
        }
    }

    public static <E extends View> void findViewsIn(View contentRoot, Class<E> cls, boolean isMatchRequired, boolean isDeepSearch, List<Integer> matchingIds, List<E> accumulator){
        // Lookup child views under contentRoot
        searchChildren(contentRoot, cls, null, isMatchRequired, isDeepSearch, matchingIds, accumulator);
    }

    public static <E extends View> void searchChildren(View root, Class<E> cls, String matchingType, boolean isMatchRequired, boolean isDeepSearch, List<Integer> matchingIds, List<E> accumulator) {

        if (root instanceof ViewGroup) {

            ViewGroup contentGroup = (ViewGroup) root;
            View child;
            for (int i = 0; i<contentGroup.getChildCount(); i++) {
                child = contentGroup.getChildAt(i);
                if (matches(child, cls, matchingType, matchingIds)) {
                    accumulator.add((E) child);

                    // Return if only the match was required
                    if (isMatchRequired) {
                        return;
                    }

                    // Search below a matched view only for a deep search
                    if (!isDeepSearch) {
                        continue;
                    }
                }

                // Search deeper
                searchChildren(child, cls, matchingType, isMatchRequired, isDeepSearch, matchingIds, accumulator);

                // Return once a match was found if only the match was required
                if (accumulator != null && accumulator.size() > 0 && isMatchRequired) {
                    return;
                }
            }
        }
    }

    public static <E extends View> boolean matches(View view, Class<E> cls, String matchingType, List<Integer> matchingIds) {

        if (cls.isInstance(view)) {

            // Check if view ids match
            boolean idsMatched =  isNullOrEmpty(matchingIds) || matchingIds.contains(view.getId());

            // Check if the class name starts with the matching type
            boolean typeMatched = (matchingType == null) || view.getClass().getName().startsWith(matchingType);

            return idsMatched && typeMatched;
        }

        return false;
    }

    private static boolean isNullOrEmpty(List list) {
        return  list == null || list.isEmpty();
    }

    public static Activity findActivity(View view) {
        if (view != null) {
            // Go up until the content view or the top of the hierarchy
            while (view.getId() != android.R.id.content && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }

            // Find context wrappers until you get to the parent activity
            Context context = view.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }
}
