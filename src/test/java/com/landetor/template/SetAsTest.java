/*
 * Robolectric tests for the single-ringtone screen's "set as" buttons. The @Before step unpacks
 * the Classic pack into the first Classic ringtone's folder, keeps that file's bytes in sound and
 * opens the ringtone. Each test then taps buttons through helpers that idle the main looper,
 * answers permission requests and asserts against the stored sound, the permission overlay and
 * each button's end icon. The activity, controller and expected bytes are shared fields that every
 * test reads after setup.
 */
package com.landetor.template;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.helper.utils.Utils;
import com.landetor.ringtones.custom.views.permissions.PermissionsCustomScreen;
import com.landetor.ringtones.models.CategoryModel;
import com.landetor.ringtones.models.RingtoneItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetAsTest {

    /**
     * Kept alongside activity so a test can drive lifecycle steps, such as the pause and resume
     * that stand for coming back from a settings screen.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    RingtoneItem ringtone;
    byte[] sound;

    /** The Classic pack on disk and its first ringtone opened in the single ringtone screen. */
    @Before
    public void openRingtone() throws IOException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        for (CategoryModel category : Utils.ReturnFinalHashMapCategories(activity).values()) {
            if (category.getPackageUrl().endsWith("classic.zip"))
                ringtone = category.getRingtones().get(0);
        }
        File folder = ringtone.getRingtoneFile().getParentFile();
        folder.mkdirs();
        ZipInputStream zip = new ZipInputStream(new FileInputStream("stubs/packs/classic.zip"));
        // Each entry is written flat under its own name into the ringtone's folder. This makes the
        // ringtone file exist before its bytes are read on the next line.
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; )
            MainActivity.CopyStream(zip, new FileOutputStream(new File(folder, entry.getName())));
        sound = Files.readAllBytes(ringtone.getRingtoneFile().toPath());
        // Opens the single-ringtone screen as a click on the ringtone in a list would.
        activity.RingtonesAdapterElementClicked(ringtone);
    }

    /**
     * Running the looper after the click lets work posted by the click handler finish before the
     * test asserts.
     */
    void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable. A button counts as checked when
     * one is set.
     */
    boolean checked(int id) {
        return ((TextView) activity.findViewById(id)).getCompoundDrawables()[2] != null;
    }

    void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    /**
     * Sets the WRITE_SETTINGS app-op for this app's uid. MODE_ERRORED makes "modify system
     * settings" missing, and MODE_ALLOWED grants it.
     */
    void writeSettings(int mode) {
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    /**
     * Reads the whole content behind a Uri through the app's content resolver. Try-with-resources
     * closes the stream even when an assertion later fails.
     */
    byte[] read(Uri uri) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /** The user refuses the overlay's last permission request. */
    ShadowActivity.PermissionsRequest refuseLastRequest() {
        // Takes the code and permissions of the most recent requestPermissions call.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Always reports two denials, whatever number of permissions was asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        return request;
    }

    @Test
    public void setsTheSoundAsRingtoneNotificationAndAlarm() throws IOException {
        // Storage is granted up front and WRITE_SETTINGS is left as it is, so the taps go straight
        // to setting the sound.
        grant(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // The three arrays are parallel. Index i ties a button to its RingtoneManager type and its
        // MediaStore flag column.
        int[] buttons = {R.id.ringtone_btn, R.id.sms_btn, R.id.alarm_btn};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] kinds = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};
        for (int i = 0; i < 3; i++) {
            tap(buttons[i]);
            // Reads back the default the tap just set for that type.
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]);
            assertArrayEquals(sound, read(uri));
            // Columns come back in kinds order, so column kind holds kinds[kind]. For i = 1
            // (sms_btn) the row must read 0, 1, 0: only the notification flag is set.
            try (Cursor entry = activity.getContentResolver().query(uri, kinds, null, null, null)) {
                entry.moveToFirst();
                for (int kind = 0; kind < 3; kind++)
                    assertEquals(kind == i ? 1 : 0, entry.getInt(kind));
            }
            assertTrue(checked(buttons[i]));
        }
    }

    @Test
    public void setsTheSoundAsThePickedContactsRingtone() throws IOException {
        grant(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS);
        tap(R.id.contact_ringtone_btn);
        // The tap must have started a pick activity for a result. Its intent is reused to deliver
        // the answer.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Contact id 7 is only a value to follow through the update. No contact row is created for
        // it.
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        // Runs the work that the result handler posts.
        shadowOf(activity.getMainLooper()).idle();

        // The first update recorded by the shadow resolver must target the picked contact. Its
        // CUSTOM_RINGTONE value must be a Uri whose content equals the sound.
        ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertArrayEquals(sound, read(Uri.parse(update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE))));
        assertTrue(checked(R.id.contact_ringtone_btn));
    }

    @Test
    public void overlayAsksForEachMissingGrantThenCompletesTheAction() {
        // WRITE_SETTINGS is refused and no storage permission is granted, so tapping the ringtone
        // button brings up the permission overlay.
        writeSettings(AppOpsManager.MODE_ERRORED);
        tap(R.id.ringtone_btn);
        PermissionsCustomScreen overlay = activity.findViewById(R.id.permissions_screen);
        assertTrue(overlay.isVisible());
        // The ringtone action shows the settings row and not the contacts row.
        assertTrue(shown(R.id.permission_settings_wrap) && !shown(R.id.permission_contacts_wrap));
        assertTrue(shown(R.id.settings_permission_allow_btn_rl) && shown(R.id.ex_storage_permission_allow_btn_rl));
        // The "tap to allow" hint stays hidden until the user has refused once.
        assertFalse(shown(R.id.storage_tap_allow_txt));

        tap(R.id.ex_storage_permission_allow_btn_rl);
        // Storage requests use code 2000. Refusing stores a preference key ending in that code and
        // shows the hint.
        assertEquals(2000, refuseLastRequest().requestCode);
        assertTrue(AppClass.getSharedPreferences().getBoolean("SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX2000", false));
        assertTrue(shown(R.id.storage_tap_allow_txt));
        grant(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // new int[2] holds zeros, which equal PERMISSION_GRANTED, so this reports both storage
        // permissions as granted.
        activity.onRequestPermissionsResult(2000, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, new int[2]);
        assertTrue(shown(R.id.ex_storage_permission_allowed_rl) && !shown(R.id.ex_storage_permission_allow_btn_rl));
        // The overlay stays open while WRITE_SETTINGS is still missing.
        assertTrue(overlay.isVisible());

        // WRITE_SETTINGS is switched on in its settings screen, then the user comes back.
        shadowOf(activity).clearNextStartedActivities();
        tap(R.id.settings_permission_allow_btn_rl);
        // The tap must open the system "modify system settings" screen.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        writeSettings(AppOpsManager.MODE_ALLOWED);
        // Pausing and resuming stands for the return from that screen. With every grant now
        // present, the overlay closes and the pending ringtone action runs.
        controller.pause().resume();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(overlay.isVisible());
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertTrue(checked(R.id.ringtone_btn));
    }

    @Test
    public void contactsRefusalShowsTheHintAndBackShowsTheFallbackDialog() {
        grant(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        tap(R.id.contact_ringtone_btn);
        // The contacts action shows the contacts row instead of the settings row.
        assertTrue(shown(R.id.permission_contacts_wrap) && !shown(R.id.permission_settings_wrap));
        // Storage is already granted, so its row shows the allowed state.
        assertTrue(shown(R.id.ex_storage_permission_allowed_rl));
        tap(R.id.contact_permission_allow_btn_rl);
        // Contacts requests use code 2001. After a refusal the hint shows and the allow button
        // remains.
        assertEquals(2001, refuseLastRequest().requestCode);
        assertTrue(shown(R.id.contact_tap_allow_txt) && shown(R.id.contact_permission_allow_btn_rl));

        // Back closes the overlay and leaves a fallback dialog.
        activity.onBackPressed();
        assertFalse(((PermissionsCustomScreen) activity.findViewById(R.id.permissions_screen)).isVisible());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(activity).clearNextStartedActivities();
        // The dialog's positive button must open this app's details screen in system settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
