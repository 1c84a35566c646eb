/*
 * Builds a permission prompt from an inflated layout with rows for the settings, storage and
 * contacts permissions. Each row shows either an allow button or an "allowed" marker, and the
 * Refresh methods choose between them from the grant checks on MainActivity.mainActivityInstance.
 * The storage and contacts rows can also show a "tap allow" hint, driven by a shared-preferences
 * flag. Taps log events and are forwarded to a PermissionsScreenInterface, and
 * SetAppropriatePermissions decides whether the settings row or the contacts row is visible.
 * Because init already calls the Refresh methods, MainActivity.mainActivityInstance must be set
 * before this view is constructed.
 */
package com.landetor.ringtones.custom.views.permissions;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landetor.template.AppClass;
import com.landetor.template.MainActivity;
import com.landetor.template.R;

public class PermissionsCustomScreen extends RelativeLayout {

    /**
     * Each constant carries a fixed int (0 or 1) exposed by getValue, but
     * SetAppropriatePermissions compares the constants themselves, not their values.
     */
    public enum PermissionScreenType
    {
        SAT_AS_RINGTONE (0),
        SAT_AS_CONTACT (1);
        private int value;
        private PermissionScreenType (int value)
        {this.value = value;}
        public int getValue() {return value;}
    }

    Context context;
    TextView storageTapAllowTxt;
    TextView contactsTapAllowTxt;

    ImageView CloseBtn;

    LinearLayout settingsPermissionWrap;

    RelativeLayout settingsAllowPermissionBtn;
    RelativeLayout writeExternalAllowStoragePermissionBtn;

    RelativeLayout settingsAllowedPermissionRL;
    RelativeLayout writeExternalAllowedStoragePermissionRL;

    LinearLayout contactPermissionWrap;
    RelativeLayout contactAllowPermissionBtn;
    RelativeLayout contactAllowedPermissionRL;


    /**
     * Null until setPermissionsScreenInterface is called, and the allow-button handlers call it
     * without a check, so it must be set before any allow button can be tapped.
     */
    public PermissionsScreenInterface permissionsScreenInterface;

    public void setPermissionsScreenInterface(PermissionsScreenInterface permissionsScreenInterface) {
        this.permissionsScreenInterface = permissionsScreenInterface;
    }

    public PermissionsCustomScreen(Context context) {
        super(context);

        this.context = context;

        init();
    }

    public PermissionsCustomScreen(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    public PermissionsCustomScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        init();
    }

    /**
     * Inflating with this view as root attaches the layout's children to it, so v is this view and
     * every lookup below searches the inflated hierarchy.
     */
    void init()
    {
        View v = View.inflate(context , R.layout.custom_persmissions_screen,this );

        settingsPermissionWrap = v.findViewById(R.id.permission_settings_wrap);
        contactPermissionWrap = v.findViewById(R.id.permission_contacts_wrap);

        settingsAllowPermissionBtn = v.findViewById(R.id.settings_permission_allow_btn_rl);
        settingsAllowPermissionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each allow tap logs a row-specific event plus the shared "permissions_all_click"
                // event, then hands the actual permission request to the listener.
                AppClass.LogEventUsingFirebase(AppClass.getAppContext(),"permissions_change_settings_allow_click");
                AppClass.LogEventUsingFirebase(AppClass.getAppContext(),"permissions_all_click");
                permissionsScreenInterface.SettingsPermissionClicked();
            }
        });

        writeExternalAllowStoragePermissionBtn = v.findViewById(R.id.ex_storage_permission_allow_btn_rl);
        writeExternalAllowStoragePermissionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppClass.LogEventUsingFirebase(AppClass.getAppContext(),"permissions_storage_allow_click");
                AppClass.LogEventUsingFirebase(AppClass.getAppContext(),"permissions_all_click");
                permissionsScreenInterface.ExternalStoragePermissionClicked();
            }
        });

        contactAllowPermissionBtn = v.findViewById(R.id.contact_permission_allow_btn_rl);
        contactAllowPermissionBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                AppClass.LogEventUsingFirebase(AppClass.getAppContext(),"permissions_contacts_allow_click");
                AppClass.LogEventUsingFirebase(AppClass.getAppContext(),"permissions_all_click");
                permissionsScreenInterface.ContactsPermissionClicked();
            }
        });

        CloseBtn = v.findViewById(R.id.close_btn);
        // The close button hides the screen and then lets MainActivity decide whether to show its
        // backup dialog.
        CloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppClass.LogEventUsingFirebase(AppClass.getAppContext(),"permissions_screen_X_click");
                ClosePermissionScreenOnCloseORBack();
            }
        });

        settingsAllowedPermissionRL = v.findViewById(R.id.settings_permission_allowed_rl);
        writeExternalAllowedStoragePermissionRL = v.findViewById(R.id.ex_storage_permission_allowed_rl);
        contactAllowedPermissionRL = v.findViewById(R.id.contact_permission_allowed_rl);

        storageTapAllowTxt = v.findViewById(R.id.storage_tap_allow_txt);
        // The shared "tap allow" resource holds a {{CONTACT_STORAGE}} placeholder that is filled
        // with the row's label, and the result is parsed as HTML so the resource may carry markup;
        // for example "Open {{CONTACT_STORAGE}} and tap Allow" with "Storage" becomes "Open
        // Storage and tap Allow".
        String finalLocalizedText = ReturnLocalizedTapAllowText(context.getString(R.string.permissions_screen_tap_allow_txt).toString(),context.getString(R.string.permissions_screen_storage_txt));
        Log.i("finalLocalizedText","finalLocalizedText" + finalLocalizedText);
        storageTapAllowTxt.setText(Html.fromHtml(finalLocalizedText));

        contactsTapAllowTxt = v.findViewById(R.id.contact_tap_allow_txt);
        // Same template as the storage hint, filled with the contacts label instead.
        String finalLocalizedTextContacts = ReturnLocalizedTapAllowText(context.getString(R.string.permissions_screen_tap_allow_txt).toString(),context.getString(R.string.permissions_screen_contacts_txt));
        contactsTapAllowTxt.setText(Html.fromHtml(finalLocalizedTextContacts));

        // These calls run last because they touch every row view looked up above; they set the
        // initial allowed/allow state for each row.
        RefreshStateSettingPermission();
        RefreshStateExternalStoragePermission();
        RefreshStateContactPermission();
    }

    /**
     * Only SAT_AS_RINGTONE shows the settings row and hides contacts; any other value, including
     * null, takes the else branch and shows the contacts row. The storage row is not touched here.
     */
    public void SetAppropriatePermissions(PermissionScreenType permissionScreenType){
        if (permissionScreenType == PermissionScreenType.SAT_AS_RINGTONE) {
            settingsPermissionWrap.setVisibility(VISIBLE);
            contactPermissionWrap.setVisibility(GONE);
        }
        else{
            settingsPermissionWrap.setVisibility(GONE);
            contactPermissionWrap.setVisibility(VISIBLE);
        }
    }

    /**
     * Only changes visibility and does not refresh the rows, so callers re-run the Refresh methods
     * if the grant state may have changed.
     */
    public void ShowPermissionsScreen(){
        setVisibility(VISIBLE);
    }

    public void ClosePermissionsScreen(){
        setVisibility(GONE);
    }

    /**
     * Unlike ClosePermissionsScreen, this also asks MainActivity to show its backup dialog if
     * needed, so it is the path for the X button and for back.
     */
    public void ClosePermissionScreenOnCloseORBack(){
        setVisibility(GONE);
        MainActivity.mainActivityInstance.ShowBackupDialogForPermissionsIfNeeded();
    }

    public boolean isVisible(){
        return (getVisibility() == VISIBLE);
    }

    /**
     * Reads the grant state fresh on each call, so calling it again after the state changes
     * re-syncs the row: when granted, the allowed marker replaces the button.
     */
    public void RefreshStateSettingPermission(){
        if (MainActivity.mainActivityInstance.IsSettingsPermisionGranted()){
            settingsAllowedPermissionRL.setVisibility(VISIBLE);
            settingsAllowPermissionBtn.setVisibility(GONE);
        }
        else{
            settingsAllowedPermissionRL.setVisibility(GONE);
            settingsAllowPermissionBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * When granted, the hint is hidden whatever the refusal flag says. Otherwise the allow button
     * returns, and the hint appears only when the stored flag is true.
     */
    public void RefreshStateExternalStoragePermission(){
        if (MainActivity.mainActivityInstance.IsExternalStoragePermisionGranted()){
            writeExternalAllowedStoragePermissionRL.setVisibility(VISIBLE);
            writeExternalAllowStoragePermissionBtn.setVisibility(GONE);
            storageTapAllowTxt.setVisibility(GONE);
        }
        else{
            writeExternalAllowedStoragePermissionRL.setVisibility(GONE);
            writeExternalAllowStoragePermissionBtn.setVisibility(VISIBLE);
            // Check if the user has already refused to grant the storage permission
            SharedPreferences sharedPreferences = AppClass.getSharedPreferences();
            // The flag key is the prefix plus the storage request code, and the contacts row uses the
            // contacts request code; both must match whatever code writes these flags. If nothing
            // has written the key, the default false keeps the hint hidden.
            boolean key_sp_user_refused_permission_once = sharedPreferences.getBoolean("SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX"+Integer.toString(MainActivity.REQUEST_CODE_STORAGE),false);
            if (!key_sp_user_refused_permission_once)
                storageTapAllowTxt.setVisibility(GONE);//Do not show
            else
                storageTapAllowTxt.setVisibility(VISIBLE);//Show since the user already refused the storage permission
        }
    }

    /**
     * Mirrors RefreshStateExternalStoragePermission for the contacts row, including hiding the
     * hint once the permission is granted.
     */
    public void RefreshStateContactPermission(){
        if (MainActivity.mainActivityInstance.IsContactPermisionGranted()){
            contactAllowedPermissionRL.setVisibility(VISIBLE);
            contactAllowPermissionBtn.setVisibility(GONE);
            contactsTapAllowTxt.setVisibility(GONE);
        }
        else{
            contactAllowedPermissionRL.setVisibility(GONE);
            contactAllowPermissionBtn.setVisibility(VISIBLE);
            // Check if the user has already refused to grant the contacts permission
            SharedPreferences sharedPreferences = AppClass.getSharedPreferences();
            // Same rule as the storage row, but keyed with the contacts request code.
            boolean key_sp_user_refused_permission_once = sharedPreferences.getBoolean("SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX"+Integer.toString(MainActivity.REQUEST_CODE_CONTACTS),false);
            if (!key_sp_user_refused_permission_once)
                contactsTapAllowTxt.setVisibility(GONE);//Do not show
            else
                contactsTapAllowTxt.setVisibility(VISIBLE);//Show since the user already refused the contacts permission
        }
    }

    /**
     * The implementer gets one call per allow-button tap, after that tap's events have been
     * logged.
     */
    public interface PermissionsScreenInterface {
        void SettingsPermissionClicked();
        void ExternalStoragePermissionClicked();
        void ContactsPermissionClicked();
        void CloseScreenClicked();
    }

    /**
     * String.replace swaps every occurrence of the placeholder; text without the placeholder comes
     * back unchanged.
     */
    private String ReturnLocalizedTapAllowText(String localizedTapAllowText, String contactStorageKeyText){
        return localizedTapAllowText.replace("{{CONTACT_STORAGE}}",contactStorageKeyText);
    }

}
