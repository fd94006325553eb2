package sybeto.chengyun.base;

import android.app.Activity;
import android.util.Log;

import com.hdgq.locationlib.d.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Waybill messages and notices for the freight-location SDK. The SDK reports them to a government
 * platform that can't be reached here, so each note is kept in memory and logged instead.
 */
public class MessageUtil {
    private static final String TAG = "MessageUtil";
    private static final Map<e, String[]> contents = Collections.synchronizedMap(new IdentityHashMap<e, String[]>());
    private static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    private static boolean initialized;

    public static void init(Activity activity) {
        initialized = true;
        Log.i(TAG, "init from " + activity.getClass().getName());
    }

    public static e createMessage(String orderCode, String title, String msg) {
        e note = new e();
        note.setShippingNoteNumber(orderCode);
        contents.put(note, new String[]{title, msg});
        return note;
    }

    public static void sendMessage(Activity activity, e[] notes) {
        record("message", notes);
    }

    public static void sendNotice(Activity activity, e[] notes) {
        record("notice", notes);
    }

    /**
     * Every note sent so far, as "kind|orderCode|title|msg" (for tests).
     */
    public static List<String> getSent() {
        return new ArrayList<>(sent);
    }

    private static void record(String kind, e[] notes) {
        if (!initialized) {
            Log.w(TAG, kind + " sent before init");
        }
        for (e note : notes) {
            String[] c = contents.remove(note);
            if (c == null) {
                c = new String[]{"", ""};
            }
            String line = kind + "|" + note.getShippingNoteNumber() + "|" + c[0] + "|" + c[1];
            sent.add(line);
            Log.i(TAG, line);
        }
    }
}
