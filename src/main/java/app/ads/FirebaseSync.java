package app.ads;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lanvobex.virtualscoreboard.MyApplication;

public abstract class FirebaseSync {

    public static boolean ready = false;
    public static boolean started = false;
    public static Integer pathId = null;
    public static DatabaseReference reference = null;
    public static ValueEventListener listener = null;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Removes the stored listener from the stored reference; does nothing until both are set.
     */
    public static void detachListener() {
        if (reference != null && listener != null) {
            reference.removeEventListener(listener);
        }
    }

    /**
     * Builds the reference for live/<pathId>, e.g. pathId 42 gives live/42; does nothing while
     * pathId is null.
     */
    public static void initReference() {
        if (pathId != null) {
            int id = pathId;
            String idString = String.valueOf(id);
            reference = FirebaseDatabase.getInstance().getReference("live").child(idString);
            // The reference is assigned first so the posted task sees it; the task is posted only
            // once ready is set. It asks the open board to send its state to the new reference.
            if (ready)
                mainHandler.post(() -> LocalBroadcastManager.getInstance(MyApplication.context).sendBroadcast(new Intent("SendDataToLive")));
        }
    }
}
