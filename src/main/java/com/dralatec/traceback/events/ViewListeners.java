/*
 * Uses reflection to reach private Android framework state: a list of root views held by a
 * framework class, the click and touch listeners stored for a View, and the listener fields of a
 * MediaPlayer. Resolved classes, fields and holder objects are cached in static fields, and the
 * listener field lookups are guarded by a lock on ListenerLock.class. The wrap methods replace a
 * player's current listener with a wrapper that holds the original plus a callback, and they skip
 * players that are already wrapped. Failures become null, an empty list or a silent return, some
 * of them logged through ErrorReporter or TraceLogger.
 */
package com.dralatec.traceback.events;

import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.VideoView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ViewListeners {
    /**
     * Class resolved by getAllViews; it is reused on later calls only while listenerInfo is also
     * set.
     */
    private static Class cachedClass;
    /**
     * Resolved on first use against View or the per-view holder class, depending on API level,
     * then reused for every later view.
     */
    private static Field clickListenerField;
    private static Field touchListenerField;
    /**
     * Resolved on the first readViewList call; later calls reuse it whatever holderClass they
     * pass.
     */
    private static Field itemsField;
    private static Field listenerInfoField;
    /**
     * Instance returned by the static no-arg method invoked in getAllViews; readViewList reads its
     * list from this object.
     */
    private static Object listenerInfo;

    public static List<View> getAllViews() {
        List<View> allViews;

        try {
            // API 14 to 16 and API 17+ resolve different class and method names; anything below
            // API 14 falls through to an empty list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Initialization counts as done only when both cachedClass and listenerInfo are
                // non-null; both parity branches compute the same test.
                boolean initialized = false;
                if (cachedClass != null) {
                    int step = phase + 1;
                    cursor = step % 128;
                    if (step % 2 == 0) {
                        Object info = listenerInfo;
                        initialized = info != null;
                    } else {
                        initialized = listenerInfo != null;
                    }
                }

                if (!initialized) {
                    cachedClass = Class.forName(decodeString(0, '\0', 30).intern());
                    // invoke(null) calls a static method, so the holder object comes from the
                    // class itself, not from any view.
                    listenerInfo = cachedClass.getMethod(decodeString(30, '\0', 10).intern()).invoke(null);
                }

                allViews = readViewList(cachedClass, listenerInfo);
                int step = phase + 35;
                cursor = step % 128;
                return allViews;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                boolean initialized = false;
                if (cachedClass != null) {
                    int step = cursor + 29;
                    phase = step % 128;
                    initialized = listenerInfo != null;
                }

                if (!initialized) {
                    cachedClass = Class.forName(decodeString(40, '\0', 32).intern());
                    listenerInfo = cachedClass.getMethod(decodeString(72, '\ufc07', 11).intern()).invoke(null);
                    int step = phase + 47;
                    cursor = step % 128;
                }

                allViews = readViewList(cachedClass, listenerInfo);
            } else {
                int step = phase + 73;
                cursor = step % 128;
                return new ArrayList<>();
            }
        } catch (Throwable t) {
            TraceLogger.debugQuiet(decodeString(83, '\0', 12).intern(),
                    decodeString(95, '\0', 35).intern() + t.getLocalizedMessage());
            return new ArrayList<>();
        }

        int step = phase + 63;
        cursor = step % 128;
        return allViews;
    }

    /**
     * Accepts either a List or a View[] in the field; a View[] becomes a fixed-size Arrays.asList
     * view, and anything else, including null, gives a new empty list.
     */
    private static List<View> readViewList(Class holderClass, Object holder) throws Exception {
        int step = phase + 125;
        cursor = step % 128;

        if (itemsField == null) {
            itemsField = holderClass.getDeclaredField(decodeString(428, '\0', 6).intern());
            itemsField.setAccessible(true);
        }

        Object reflectedValue = itemsField.get(holder);
        List<View> value;

        if (reflectedValue instanceof List) {
            // The List held by the field is returned as is, so callers see that same object.
            value = (List<View>) itemsField.get(holder);
            int next = cursor + 63;
            phase = next % 128;
        } else if (reflectedValue instanceof View[]) {
            int next = cursor + 101;
            phase = next % 128;
            value = Arrays.asList((View[]) itemsField.get(holder));
        } else {
            value = new ArrayList<>();
        }

        return value;
    }

    public static View.OnClickListener getOnClickListener(View view) {
        Class<?> clz;
        Object target = view;

        try {
            // Up to API 14 the listener field is read straight from the View; above that it is
            // read from the holder object returned by getListenerInfo, and a null holder yields
            // null.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                clz = View.class;
            } else {
                final Object l = getListenerInfo(view);
                if (l != null) {
                    target = l;
                    clz = l.getClass();
                } else {
                    return null;
                }
            }

            // The lock makes the one-time field lookup single across threads; the read itself
            // happens outside the lock.
            synchronized (ListenerLock.class) {
                if (clickListenerField == null) {
                    clickListenerField = findField(clz, decodeString(130, '\u84d1', 16).intern());
                }
            }

            // If findField returned null, this get throws, the catch returns null, and the lookup
            // is retried on the next call because the cached field is still null.
            return (View.OnClickListener) clickListenerField.get(target);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same steps as getOnClickListener, but with its own cached field for the touch listener.
     */
    public static View.OnTouchListener getOnTouchListener(View view) {
        Class<?> clz;
        Object target = view;
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                clz = View.class;
            } else {
                final Object l = getListenerInfo(view);
                if (l != null) {
                    target = l;
                    clz = l.getClass();
                } else {
                    return null;
                }
            }

            synchronized (ListenerLock.class) {
                if (touchListenerField == null) {
                    touchListenerField = findField(clz, decodeString(146, '\ud9dd', 16).intern());
                }
            }

            return (View.OnTouchListener) touchListenerField.get(target);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the View's holder object, or null if the field cannot be found or read.
     */
    private static Object getListenerInfo(View view) {
        try {
            synchronized (ListenerLock.class) {
                if (listenerInfoField == null) {
                    listenerInfoField = findField(View.class, decodeString(434, '\u39bf', 13).intern());
                }
            }

            return listenerInfoField.get(view);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Both parity branches do the same thing; setAccessible lets private fields be read and
     * written, and any failure is logged and turned into null.
     */
    private static Field findField(Class<?> clz, String field) {
        int step = phase + 49;
        cursor = step % 128;
        try {
            Field f;
            if (step % 2 != 0) {
                f = clz.getDeclaredField(field);
                f.setAccessible(true);
            } else {
                f = clz.getDeclaredField(field);
                f.setAccessible(true);
            }

            return f;
        } catch (Exception e) {
            ErrorReporter.logError(decodeString(83, '\0', 12).intern(), decodeString(447, '\0', 25).intern(), e);
            return null;
        }
    }

    /**
     * Returns null when the field is missing or the read fails; a null field value is passed
     * through as null.
     */
    public static MediaPlayer getMediaPlayer(VideoView videoView) {
        MediaPlayer player;
        try {
            Field f = findField(VideoView.class, decodeString(162, '\0', 12).intern());
            if (f == null) {
                int step = phase + 119;
                cursor = step % 128;
                return null;
            }

            int step = cursor + 11;
            phase = step % 128;
            player = (MediaPlayer) f.get(videoView);
        } catch (Exception e) {
            ErrorReporter.logError(decodeString(83, '\0', 12).intern(), decodeString(174, '\0', 23).intern(), e);
            return null;
        }

        int step = cursor + 47;
        phase = step % 128;
        return player;
    }

    /**
     * The instanceof check stops repeated calls from nesting wrappers; a null original is still
     * wrapped as is, and a null field from findField makes get throw, which is logged below.
     */
    public static void wrapCompletionListener(MediaPlayer mp, CompletionListenerWrapper.CompletionCallback completionCallback) {
        try {
            Field f = findField(MediaPlayer.class, decodeString(247, '\0', 21).intern());
            MediaPlayer.OnCompletionListener original = (MediaPlayer.OnCompletionListener) f.get(mp);
            if (!(original instanceof CompletionListenerWrapper)) {
                f.set(mp, new CompletionListenerWrapper(original, completionCallback));
                int step = cursor + 83;
                phase = step % 128;
            }
        } catch (Exception e) {
            ErrorReporter.logError(decodeString(83, '\0', 12).intern(), decodeString(268, '\0', 41).intern(), e);
            return;
        }
        int step = phase + 83;
        cursor = step % 128;
    }

    /**
     * Same wrap-once pattern as wrapCompletionListener, applied to the prepared listener field.
     */
    public static void wrapPreparedListener(MediaPlayer mp, PreparedListenerWrapper.PreparedCallback preparedCallback) {
        int step = cursor + 71;
        phase = step % 128;
        try {
            Field f = findField(MediaPlayer.class, decodeString(309, '\u8606', 19).intern());
            MediaPlayer.OnPreparedListener original = (MediaPlayer.OnPreparedListener) f.get(mp);
            if (!(original instanceof PreparedListenerWrapper)) {
                f.set(mp, new PreparedListenerWrapper(original, preparedCallback));
            }
        } catch (Exception e) {
            ErrorReporter.logError(decodeString(83, '\0', 12).intern(), decodeString(328, '\0', 39).intern(), e);
            return;
        }
        int next = cursor + 83;
        phase = next % 128;
    }

    /**
     * Same wrap-once pattern, applied to the seek-complete listener field.
     */
    public static void wrapSeekListener(MediaPlayer mp, SeekListenerWrapper.SeekCallback seekCallback) {
        try {
            Field f = findField(MediaPlayer.class, decodeString(367, '\0', 23).intern());
            MediaPlayer.OnSeekCompleteListener original = (MediaPlayer.OnSeekCompleteListener) f.get(mp);
            if (!(original instanceof SeekListenerWrapper)) {
                f.set(mp, new SeekListenerWrapper(original, seekCallback));
                int step = phase + 51;
                cursor = step % 128;
            }
        } catch (Exception e) {
            ErrorReporter.logError(decodeString(83, '\0', 12).intern(), decodeString(390, '\uc079', 38).intern(), e);
            return;
        }
        int step = phase + 69;
        cursor = step % 128;
    }

    /**
     * Same wrap-once pattern, applied to the info listener field.
     */
    public static void wrapInfoListener(MediaPlayer mp, InfoListenerWrapper.InfoCallback infoCallback) {
        int step = phase + 115;
        cursor = step % 128;
        try {
            Field f = findField(MediaPlayer.class, decodeString(197, '\0', 15).intern());
            MediaPlayer.OnInfoListener original = (MediaPlayer.OnInfoListener) f.get(mp);
            if (!(original instanceof InfoListenerWrapper)) {
                f.set(mp, new InfoListenerWrapper(original, infoCallback));
            }
        } catch (Exception e) {
            ErrorReporter.logError(decodeString(83, '\0', 12).intern(), decodeString(212, '\ua05c', 35).intern(), e);
            return;
        }
        int next = cursor + 103;
        phase = next % 128;
    }

    // Decodes an obfuscated string from scrambledChars; the algorithm used depends on the counter state.
    private static String decodeString(final int offset, final char key, final int length)
    {
        char[] chars = new char[length];
        int step = phase + 19;
        cursor = step % 128;
        int i = 0;
        // phase does not change inside the loop, so the parity of phase + 37 is fixed and every
        // pass takes the same branch.
        while (i < length)
        {
            int next = phase + 37;
            cursor = next % 128;
            if (next % 2 != 0)
            {
                // i * decodeKey is a long, so the XOR runs in 64 bits and the char cast keeps only
                // the low 16 bits.
                chars[i] = (char) (int) (scrambledChars[offset + i] ^ i * decodeKey ^ key);
                i++;
            } else
            {
                chars[i] = (char) (int) (scrambledChars[offset - i] * (i + decodeKey) + key);
                i += 51;
            }
        }
        return new String(chars);
    }

    private static char[] scrambledChars= "".toCharArray();
    /**
     * cursor and phase are set from each other plus a constant, reduced % 128, so their values
     * stay within 0 to 127; cursor starts at 1 and phase at 0.
     */
    private static int cursor = 1;
    /**
     * Multiplied by the character index in decodeString, so each position gets a different mask.
     */
    private static long decodeKey = 2477206077172662295L;
    private static int phase;
}
