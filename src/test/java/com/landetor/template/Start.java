package com.landetor.template;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.landetor.stubs.PackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program the way Android does (the manifest's launcher activity), with the packs
 * server stand-in, then runs the taps given in -Dstart.do (comma separated: "@id" or "@id#n" taps
 * the n-th visible view with that id, any other word taps the visible view with that text,
 * "back" presses back, "grant" / "deny" answer the system screen the app opened last: the
 * permission dialog, the "modify system settings" screen or the contact picker), printing an
 * outline of the screen (and of a dialog on top) and the activities started after each, and
 * writing target/screen.png. As on a fresh install, nothing is granted at the start.
 * Run on its own: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        PackServer.start(new File("stubs/packs"), 8765);
        // The host's player has no decoder: it plays every sound for one second, the packs' tones' length.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> activities = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        Class<? extends Activity> activityClass = Class.forName(activities.get(0).activityInfo.name).asSubclass(Activity.class);
        // A fresh install: "modify system settings" follows the (ungranted) WRITE_SETTINGS permission.
        shadowOf((AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_DEFAULT);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, launcher).setup();
        Activity activity = controller.get();
        Intent started = null;
        settle();
        System.out.println("== started " + activityClass.getName());
        Outline(Top(activity), "");
        String actions = System.getProperty("start.do", "");
        for (String action : actions.isEmpty() ? new String[0] : actions.split(",")) {
            if (action.equals("back")) {
                activity.onBackPressed();
            } else if (action.equals("grant") || action.equals("deny")) {
                Answer(controller, started, action.equals("grant"));
            } else {
                View target = Find(Top(activity), action, new int[]{action.contains("#") ? Integer.parseInt(action.substring(action.indexOf('#') + 1)) : 0});
                if (target == null)
                    throw new AssertionError("nothing visible to tap: " + action);
                while (!target.hasOnClickListeners() && target.getParent() instanceof View)
                    target = (View) target.getParent();
                target.performClick();
            }
            settle();
            System.out.println("== after " + action);
            Outline(Top(activity), "");
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; started = intent) {
                Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
                System.out.println("== started " + (shown == intent ? "" : "chooser for ") + shown + " " + shown.getData() + " " + shown.getExtras());
            }
        }
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            FileOutputStream outputStream = new FileOutputStream("target/screen.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            System.out.println("== wrote target/screen.png");
        } catch (Throwable e) {
            System.out.println("== no screenshot: " + e);
        }
    }

    /** Runs the main looper, letting worker threads (downloads) and animations finish. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown dialog's window, else the activity's. */
    static View Top(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
    }

    /**
     * The system's answer to the screen the app opened last: the "modify system settings" screen
     * (switched, then back to the app), the contact picker (contact 1) or the permission dialog.
     */
    static void Answer(ActivityController<? extends Activity> controller, Intent started, boolean grant) {
        Activity activity = controller.get();
        if (started != null && Settings.ACTION_MANAGE_WRITE_SETTINGS.equals(started.getAction())) {
            shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), grant ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_DEFAULT);
            controller.pause().resume();
        } else if (started != null && Intent.ACTION_PICK.equals(started.getAction())) {
            shadowOf(activity).receiveResult(started, grant ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1)));
        } else {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            int[] results = new int[request.requestedPermissions.length];
            if (grant)
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            else
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    static String IdName(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : "@" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }

    static View Find(View view, String action, int[] skip) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        String id = action.contains("#") ? action.substring(0, action.indexOf('#')) : action;
        if (id.equals(IdName(view)) || (view instanceof TextView && action.contentEquals(((TextView) view).getText()))) {
            if (skip[0]-- == 0)
                return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = Find(((ViewGroup) view).getChildAt(i), action, skip);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static void Outline(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" + (((TextView) view).getCompoundDrawables()[2] != null ? " [end icon]" : "") : "";
        if (!IdName(view).isEmpty() || !text.isEmpty() || view instanceof ViewGroup)
            System.out.println(indent + view.getClass().getSimpleName() + " " + IdName(view) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                Outline(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
