package app.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

import java.util.HashSet;
import java.util.List;

import registration.C_2;
import registration.G_2;
import registration.m_2;

public abstract class FirebaseSync {

    public static boolean ready = false;
    public static boolean started = false;
    public static Integer pathId = null;
    public static p5.d_2 reference = null;
    public static w3.g_2 listener = null;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Rebuilds the registration key from the current reference and listener; does nothing until
     * both are set.
     */
    public static void detachListener() {
        if (reference != null && listener != null) {
            C_2 registration = new C_2(reference.a, listener, reference.a());
            G_2 registrationManager = G_2.b;
            // The manager's map is read and its entries detached while holding its lock.
            synchronized (registrationManager.a) {
                List list = (List) registrationManager.a.get(registration);
                if (list != null && !list.isEmpty()) {
                    if (registration.f.b()) {
                        // Clean up only one registration per distinct key, newest first.
                        HashSet set = new HashSet<>();
                        for (int i = list.size() - 1; i >= 0; i--) {
                            u5.e_2 existing = (u5.e_2) list.get(i);
                            if (!set.contains(existing.d())) {
                                set.add(existing.d());
                                existing.g();
                            }
                        }
                    } else {
                        ((u5.e_2) list.get(0)).g();
                    }
                }
            }
            // Removal on the repo is queued only after the local registrations are detached.
            reference.a.j(new p5.j_2(reference, registration, 0));
        }
    }

    /**
     * Builds the reference for live/<pathId>, e.g. pathId 42 gives live/42; does nothing while
     * pathId is null.
     */
    public static void initReference() {
        if (pathId != null) {
            int id = pathId;
            O4.h_2 app = O4.h_2.e();
            app.b();
            String url = app.c.c;
            if (url == null) {
                // Fall back to the project's default database URL.
                app.b();
                if (app.c.g == null) {
                    throw new p5.c_2("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
                }
                StringBuilder builder = new StringBuilder("https://");
                app.b();
                url = R5.e_2.m(builder, app.c.g, "-default-rtdb.firebaseio.com");
            }
            p5.f_2 database;
            synchronized (p5.f_2.class) {
                if (TextUtils.isEmpty(url)) {
                    throw new p5.c_2("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
                }
                p5.g_2 component = (p5.g_2) app.c(p5.g_2.class);
                Preconditions.checkNotNull(component, "Firebase Database component is not present.");
                x5.g_2 parsedUrl = x5.k_2.d(url);
                // A URL with a path, such as one ending in /scores, is rejected; only a root URL
                // is accepted.
                if (!parsedUrl.b.isEmpty()) {
                    throw new p5.c_2("Specified Database URL '" + url
                            + "' is invalid. It should point to the root of a Firebase Database but it includes a path: "
                            + parsedUrl.b.toString());
                }
                database = component.a(parsedUrl.a);
            }
            synchronized (database) {
                // The repo is created once, lazily, under the database's lock.
                if (database.c == null) {
                    database.a.getClass();
                    database.c = m_2.a(database.b, database.a);
                }
            }
            u5.k_2 repo = database.c;
            u5.f_2 root = u5.f_2.d;
            z5.f_2 defaultParams = z5.f_2.f;
            if (root.isEmpty()) {
                x5.l_2.b("live");
            } else {
                x5.l_2.a("live");
            }
            u5.f_2 livePath = root.f(new u5.f_2("live"));
            z5.f_2 childDefaultParams = z5.f_2.f;
            String idString = String.valueOf(id);
            if (idString == null) {
                throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
            }
            if (livePath.isEmpty()) {
                x5.l_2.b(idString);
            } else {
                x5.l_2.a(idString);
            }
            u5.f_2 idPath = livePath.f(new u5.f_2(idString));
            reference = new p5.d_2(repo, idPath);
            // The reference is assigned first so the posted task sees it; the task is posted only
            // once ready is set.
            if (ready)
                mainHandler.post(new r3.a_2(3));
        }
    }
}
