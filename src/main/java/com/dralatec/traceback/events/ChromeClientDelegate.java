/*
 * Sits between a WebView and two WebChromeClient instances, taking every overridden browser
 * callback and passing it on to both. In each callback the primary client runs first inside a
 * catch-all, and anything it throws goes to ErrorReporter with two texts built by decode, so a
 * failing primary never stops the chain. The secondary client then handles the same call and
 * supplies any return value; when no secondary is set, the inherited WebChromeClient behaviour
 * runs instead. The execute method returns either wrapped client by name, and all report texts and
 * names are read from one static character table filled when the class loads.
 */
package com.dralatec.traceback.events;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * The class and every callback override are final, so a subclass cannot change the
 * primary-then-secondary order used below.
 */
public final class ChromeClientDelegate extends WebChromeClient implements ScriptFunction, ConfigLoader.ResultListener {

    /**
     * The secondary comes first and the primary second; swapping the arguments swaps which client
     * gets the guarded call and which one decides return values.
     */
    public ChromeClientDelegate(WebChromeClient secondaryClient, WebChromeClient primaryClient) {
        this.secondaryClient = secondaryClient;
        this.primaryClient = primaryClient;
    }


    @Override
    public final void onProgressChanged(WebView webView, int progress) {

        try {
            // Runs before the secondary, so the primary sees each progress update first; catching
            // Throwable also covers Errors, which are likewise only reported.
            primaryClient.onProgressChanged(webView, progress);
        } catch (Throwable e) {
            // The first decode call is the same in every handler (offset 0, 24 chars), while the
            // second picks a per-callback text; here it reads table entries 24 through 61.
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(24, '\0', 38).intern(), e);
        }

        // Decides who finishes the call: without a secondary, the base class default runs and the
        // method returns early.
        if (!(secondaryClient != null)) {
            super.onProgressChanged(webView, progress);
            return;
        }
        secondaryClient.onProgressChanged(webView, progress);
    }

    @Override
    public final void onReceivedTitle(WebView webview, String title) {

        try {
            primaryClient.onReceivedTitle(webview, title);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(62, '\0', 36).intern(), e);
        }

        if (!(secondaryClient != null)) {
            super.onReceivedTitle(webview, title);
            return;
        }
        secondaryClient.onReceivedTitle(webview, title);
    }

    @Override
    public final void onReceivedIcon(WebView webView, Bitmap icon) {

        try {
            primaryClient.onReceivedIcon(webView, icon);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(98, '\ue27a', 35).intern(), e);
        }

        if (!(secondaryClient != null)) {
            super.onReceivedIcon(webView, icon);
            return;
        }
        secondaryClient.onReceivedIcon(webView, icon);
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {

        try {
            primaryClient.onReceivedTouchIconUrl(view, url, precomposed);
        } catch (Throwable e) {
            // Reads table entries 133 through 175, the slice right after the icon handler's 98 to
            // 132.
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(133, '\uc182', 43).intern(), e);
        }

        if (!(secondaryClient != null)) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
            return;
        }
        secondaryClient.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {

        try {
            primaryClient.onShowCustomView(view, callback);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(176, '\uff6e', 37).intern(), e);
        }

        // The test is written the other way round here, secondary branch first, but the outcome
        // matches the other handlers: secondary when present, otherwise the base class.
        if (!(secondaryClient == null)) {
            secondaryClient.onShowCustomView(view, callback);
            return;
        }
        super.onShowCustomView(view, callback);
    }

    @Deprecated
    @Override
    public final void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {

        try {
            primaryClient.onShowCustomView(view, requestedOrientation, callback);
        } catch (Throwable e) {
            // Reuses the two-argument overload's slice (offset 176, 37 chars), so both
            // show-custom-view variants report under one text.
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(176, '\uff6e', 37).intern(), e);
        }

        if (!(secondaryClient != null)) {
            super.onShowCustomView(view, requestedOrientation, callback);
            return;
        }
        secondaryClient.onShowCustomView(view, requestedOrientation, callback);
    }

    @Override
    public final void onHideCustomView() {

        try {
            primaryClient.onHideCustomView();
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(213, '\0', 37).intern(), e);
        }

        if (!(secondaryClient != null)) {
            super.onHideCustomView();
            return;
        }
        secondaryClient.onHideCustomView();
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {

        try {
            // The boolean the primary returns is dropped; only the secondary's answer, or the base
            // default, is returned to the WebView.
            primaryClient.onCreateWindow(view, dialog, userGesture, resultMsg);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(250, '\u4475', 35).intern(), e);
        }

        if (!(secondaryClient != null)) {
            return super.onCreateWindow(view, dialog, userGesture, resultMsg);
        }
        return secondaryClient.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public final void onRequestFocus(WebView view) {

        try {
            primaryClient.onRequestFocus(view);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(285, '\0', 35).intern(), e);
        }

        if (!(secondaryClient != null)) {
            super.onRequestFocus(view);
            return;
        }
        secondaryClient.onRequestFocus(view);
    }

    @Override
    public final void onCloseWindow(WebView window) {

        try {
            primaryClient.onCloseWindow(window);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(320, '\0', 34).intern(), e);
        }

        // Same reversed null test as onShowCustomView, with the same effect.
        if (!(secondaryClient == null)) {
            secondaryClient.onCloseWindow(window);
            return;
        }
        super.onCloseWindow(window);
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        try {
            // Both clients receive the same JsResult object; the boolean returned comes from the
            // secondary or the base class, never from the primary.
            primaryClient.onJsAlert(view, url, message, result);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(354, '\u2c75', 30).intern(), e);
        }

        if (!(secondaryClient != null)) {
            return super.onJsAlert(view, url, message, result);
        }
        return secondaryClient.onJsAlert(view, url, message, result);
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

        try {
            primaryClient.onJsConfirm(view, url, message, result);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(384, '\u19c7', 32).intern(), e);
        }

        if (!(secondaryClient != null)) {
            return super.onJsConfirm(view, url, message, result);
        }
        return secondaryClient.onJsConfirm(view, url, message, result);
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        try {
            primaryClient.onJsPrompt(view, url, message, defaultValue, result);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(416, '\u408c', 31).intern(), e);
        }

        if (!(secondaryClient != null)) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        return secondaryClient.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

        try {
            primaryClient.onJsBeforeUnload(view, url, message, result);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(447, '\0', 37).intern(), e);
        }

        // Reversed test again; the secondary's boolean is returned when it exists.
        if (!(secondaryClient == null)) {
            return secondaryClient.onJsBeforeUnload(view, url, message, result);
        }
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Deprecated
    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

        try {
            // The same quotaUpdater reference goes to the primary here and then to the secondary
            // or base class.
            primaryClient.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(484, '\ub8e7', 44).intern(), e);
        }

        if (!(secondaryClient != null)) {
            super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
            return;
        }
        secondaryClient.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }

    @Deprecated
    @Override
    public final void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {

        try {
            primaryClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(528, '\0', 45).intern(), e);
        }

        if (!(secondaryClient != null)) {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            return;
        }
        secondaryClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

        try {
            primaryClient.onGeolocationPermissionsShowPrompt(origin, callback);
        } catch (Throwable e) {
            // Both clients get the same GeolocationPermissions.Callback; nothing in this class
            // tracks whether either one invokes it.
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(573, '\0', 55).intern(), e);
        }

        if (!(secondaryClient != null)) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            return;
        }
        secondaryClient.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {

        try {
            primaryClient.onGeolocationPermissionsHidePrompt();
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(628, '\0', 55).intern(), e);
        }

        if (!(secondaryClient != null)) {
            super.onGeolocationPermissionsHidePrompt();
            return;
        }
        secondaryClient.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {

        try {
            // The PermissionRequest goes to both clients; granting or denying it is left entirely
            // to them.
            primaryClient.onPermissionRequest(request);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(683, '\0', 40).intern(), e);
        }

        if (!(secondaryClient != null)) {
            super.onPermissionRequest(request);
            return;
        }
        secondaryClient.onPermissionRequest(request);
    }

    @Override
    public final void onPermissionRequestCanceled(PermissionRequest request) {

        try {
            primaryClient.onPermissionRequestCanceled(request);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(723, '\u52c7', 48).intern(), e);
        }

        if (!(secondaryClient != null)) {
            super.onPermissionRequestCanceled(request);
            return;
        }
        secondaryClient.onPermissionRequestCanceled(request);
    }

    @Deprecated
    @Override
    public final boolean onJsTimeout() {

        try {
            primaryClient.onJsTimeout();
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(771, '\0', 32).intern(), e);
        }

        if (!(secondaryClient != null)) {
            // Only the secondary's or the base class's boolean is returned; the primary's result
            // is ignored.
            return super.onJsTimeout();
        }
        return secondaryClient.onJsTimeout();
    }

    @Deprecated
    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {

        try {
            primaryClient.onConsoleMessage(message, lineNumber, sourceID);
        } catch (Throwable e) {
            // Both console overloads report with the same slice (offset 803, 37 chars).
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(803, '\ubf1a', 37).intern(), e);
        }

        if (!(secondaryClient != null)) {
            super.onConsoleMessage(message, lineNumber, sourceID);
            return;
        }
        secondaryClient.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        try {
            primaryClient.onConsoleMessage(consoleMessage);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(803, '\ubf1a', 37).intern(), e);
        }

        if (!(secondaryClient != null)) {
            return super.onConsoleMessage(consoleMessage);
        }
        return secondaryClient.onConsoleMessage(consoleMessage);
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {

        try {
            // The Bitmap the primary returns is discarded; only the secondary's poster or the base
            // default reaches the caller.
            primaryClient.getDefaultVideoPoster();
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(840, '\ub78a', 42).intern(), e);
        }

        if (!(secondaryClient != null)) {
            return super.getDefaultVideoPoster();
        }
        return secondaryClient.getDefaultVideoPoster();
    }

    @Override
    public final View getVideoLoadingProgressView() {

        try {
            // As with the poster, the primary's View is discarded and the returned view comes from
            // the secondary or base class.
            primaryClient.getVideoLoadingProgressView();
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(882, '\u0406', 48).intern(), e);
        }

        if (!(secondaryClient != null)) {
            return super.getVideoLoadingProgressView();
        }
        return secondaryClient.getVideoLoadingProgressView();
    }

    @Override
    public final void getVisitedHistory(ValueCallback<String[]> callback) {

        try {
            // The same ValueCallback is handed to both clients, so either may call it.
            primaryClient.getVisitedHistory(callback);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(930, '\0', 38).intern(), e);
        }

        if (!(secondaryClient != null)) {
            super.getVisitedHistory(callback);
            return;
        }
        secondaryClient.getVisitedHistory(callback);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        try {
            // The primary also receives filePathCallback, but the boolean returned comes only from
            // the secondary or the base class.
            primaryClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        } catch (Throwable e) {
            ErrorReporter.report(decode(0, '\u12a7', 24).intern(), decode(968, '\0', 38).intern(), e);
        }

        if (!(secondaryClient != null)) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return secondaryClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    /**
     * Called first in every callback with its return values ignored; it is never null-checked, so
     * a null here makes each call raise a NullPointerException that the catch block reports before
     * the secondary still runs.
     */
    private WebChromeClient primaryClient;
    /**
     * May be null; when set, it alone produces the values returned to the WebView.
     */
    private WebChromeClient secondaryClient;

    @Override
    public final Object execute(String name, List<Object> data, EventReceiver eventSink, CommandCallback callback) {
        // The name is compared with two decoded names (offsets 1006 and 1031); data, eventSink and
        // callback are not read. Since equals is called on name, a null name throws.
        if (name.equals(decode(1006, '\0', 25).intern())) {
            return secondaryClient;
        }
        if (name.equals(decode(1031, '\0', 20).intern())) {
            return primaryClient;
        }

        // Unrecognised names yield null rather than an exception.
        return null;
    }

    /**
     * Holds the source characters for every decode call, and the slices tile it end to end:
     * 0+24=24, 24+38=62, 62+36=98, and so on up to 1031+20=1051, the table's length.
     */
    private static char[] encodedChars;
    /**
     * Multiplied by the character index in decode; only the low 16 bits of each product survive
     * the cast to char.
     */
    private static long xorKey;

    /**
     * Casting to the unchecked type parameter T lets any Throwable, checked ones included, leave
     * without being declared or wrapped; the RuntimeException return type lets callers write throw
     * rethrow(t) so the compiler knows the path ends. It never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes an obfuscated string from the shared character table.
    private static String decode(int offset, char key, int length) {
        // Each call builds a new array and String, so a handler that reports decodes its texts
        // again every time; intern at the call sites only makes equal results share one instance.
        char[] result = new char[length];
        for (int index = 0; index < length; index++) {
            // Java multiplies index by xorKey as a long, XORs in the table char and key, then
            // keeps the low 16 bits; at index 0 the product is 0, so the first char is just table
            // char XOR key.
            result[index] = (char) (encodedChars[offset + index] ^ index * xorKey ^ key);
        }
        return new String(result);
    }

    static {
        try {
            // The size 1051 matches where the last decode slice ends.
            char[] chars = new char[1051];
            // ByteBuffer reads big-endian by default, so each pair of bytes, high byte first,
            // forms one char; 1051 chars take 2102 bytes.
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 1051);
            encodedChars = chars;
            // Set together with the table in the static initializer, so both are in place before
            // any handler can call decode.
            xorKey = -8306278342569214322L;
        } catch (Throwable t) {
            // A failure escapes through rethrow, so class initialization fails (a non-Error
            // surfaces as ExceptionInInitializerError) and the class cannot be used.
            throw rethrow(t);
        }
    }

}
