package com.dralatec.traceback.events;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONObject;

/**
 * Core presentation logic for TraceBack overlay management.
 * <p>
 * This class manages the lifecycle of the TraceBack overlay, handles report processing,
 * and coordinates between the parser, gate, and overlay UI components.
 * </p>
 */
public final class ReportPresenter implements ReportDialogHost {

    // Handler for posting UI updates on the main thread
    private static Handler uiHandler = new Handler(Looper.getMainLooper());

    private ReportParser parser;
    private ReportGate gate;
    private Activity activity;
    ReportOverlay overlay;

    /**
     * Creates a new ReportPresenter with the given remote configuration.
     *
     * @param configJson JSON configuration
     */
    public ReportPresenter(JSONObject configJson) {
        RemoteConfig config = new RemoteConfig(configJson);
        this.parser = new ReportParser(config);
        this.gate = new ReportGate(config);
    }

    /**
     * Processes report JSON and updates the overlay display.
     *
     * @param data Complete report JSON
     */
    public final void onReportReceived(JSONObject data) {
        JSONObject reportContent = null;

        if (gate.isEnabled()) {
            if (gate.matches(data)) {
                reportContent = data;
            }
        } else {
            reportContent = data;
        }

        if (reportContent != null) {
            ParsedReport parsedReport = parser.parse(reportContent);

            if (overlay != null) {
                final ReportData dialogData = new ReportData(
                        parsedReport.mode,
                        parsedReport.title,
                        parsedReport.value,
                        parsedReport.timestamp,
                        parsedReport.details
                );
                // Post to main thread for safe UI updates
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        overlay.showReport(dialogData);
                    }
                });
            }
        }
    }

    /**
     * Attaches the overlay to the given activity.
     * Creates the overlay lazily if it doesn't exist.
     *
     * @param activity Target activity to attach overlay to
     */
    public final void attachTo(Activity activity) {
        this.activity = activity;

        ViewGroup contentView = activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : null;

        if (contentView != null) {
            boolean alreadyAttached = contentView.findViewWithTag(decodeString((short) 0, -21, (byte) 0, 1242126594, -1755215512).intern()) != null;

            if (!alreadyAttached) {
                if (overlay == null) {
                    overlay = new ReportOverlay(contentView.getContext(),this);
                }

                ViewGroup existingParent = (ViewGroup) overlay.getParent();
                if (existingParent != null) {
                    existingParent.removeView(overlay);
                }
                contentView.addView(overlay);
            }
        }
    }

    /**
     * Detaches the overlay from the given activity.
     *
     * @param activity Activity to detach overlay from
     */
    public final void detachFrom(Activity activity) {
        this.activity = null;

        ViewGroup contentView = activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : null;

        if (overlay != null && contentView != null) {
            contentView.removeView(overlay);
        }
    }

    /**
     * Shows a dialog with full report details.
     *
     * @param data Report details to display
     */
    @Override
    public final void showDialog(ReportData data) {
        if (activity == null) return;

        // Create adapter
        ReportDetailsAdapter adapter = new ReportDetailsAdapter(activity, data.getDetails());

        // Create dialog
        int themeId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            themeId = android.R.style.Theme_Material_Light_Dialog_Alert;
        } else {
            themeId = android.R.style.Theme_DeviceDefault_Light_Dialog;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, themeId);
        builder.setAdapter(adapter, null);

        AlertDialog dialog = builder.create();
        dialog.setTitle(decodeString((short) 0, -21, (byte) 0, 1242126587, -1755215496).intern());
        dialog.setCancelable(true);

        // Positive button dismisses the dialog
        dialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                decodeString((short) 0, -21, (byte) 0, 1242126585, -1755215486).intern(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );

        // Configure ListView appearance
        ListView listView = dialog.getListView();
        listView.setDivider(new ColorDrawable(0xFFCCCCCC));
        listView.setClickable(false);
        listView.setDividerHeight(1);
        listView.setItemsCanFocus(false);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Show the dialog
        dialog.show();
    }

    static {
        initTables();
    }
    private static byte[] byteTable;
    private static short[] shortTable;
    private static int decodeOffset;
    private static int decodeBase;
    private static int decodeShift;
    static void initTables()
    {
        ReportPresenter.decodeShift = 20;
        ReportPresenter.byteTable = (new byte[]{});
        ReportPresenter.decodeOffset = 1755215512;
        ReportPresenter.decodeBase = -1242126518;
    }

    // Decodes an obfuscated string from the delta table
    private static String decodeString(short offset, int lengthOffset, byte key, int firstChar, int index) {
        StringBuilder sb = new StringBuilder();
        int start = decodeShift + lengthOffset;
        boolean useByte = start == -1;
        if (useByte) {
            if(byteTable!=null)
                start = (byte)((byteTable[decodeOffset + index])+decodeShift);
            else
                start = (short)((shortTable[decodeOffset + index])+decodeShift);
        }
        if (start > 0) {
            int pos = useByte ? decodeOffset + index + start - 1 : decodeOffset + index + start - 2;
            int val = (decodeBase + firstChar);
            sb.append((char)val);
            for (int i = 1; i < start; i++) {
                int diff = 0;
                if(byteTable!=null) {
                    diff = (byte) (byteTable[pos--] + offset);
                }
                else diff = (short) (shortTable[pos--] + offset);
                val += diff ^ (int)key;
                sb.append((char)val);
            }
        }
        return sb.toString();
    }
}
