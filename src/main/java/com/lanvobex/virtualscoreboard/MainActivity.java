/*
 * Runs the app's home screen. onCreate applies the toolbar title, starts ad setup and a local
 * "RemoveAds" receiver, loads Remote Config defaults from XML and starts a fetch, signs in through
 * Firebase Auth, connects a billing client, adds any missing per-sport settings to the stored
 * settings map, and builds the menu list whose taps open the other screens. purchaseRemoveAds
 * queries the "remove_ads" product and launches its buy flow. The purchases listener calls
 * onAdsRemoved, which saves the flag and drops the menu entry, so the shared state is menuItems,
 * menuAdapter, billingClient and AdManager.instance.purchased. Deep links are handled from
 * onCreate and from onNewIntent.
 */
package com.lanvobex.virtualscoreboard;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import c2.a0_2;
import c2.e_2;
import c2.f_2;
import c2.h_2;
import c2.j_2;
import c2.k_2;
import c2.l_2;
import c2.m_2;
import c2.o_2;
import c2.s_2;
import c2.v_2;
import c2.y;
import c2.z_2;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.applovin.exoplayer2.a.p0_2;
import com.applovin.exoplayer2.d.x_2;
import com.applovin.exoplayer2.g.e.n_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import f.c0_2;
import f.g_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import k4.uh;
import k4.wg;
import k4.wh;

import m4.i_2;
import m4.t_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import t6.k0_2;

import u6.d0_2;
import u6.i0_2;

/**
 * The fields are public so the static onAdsRemoved and the local listener classes in onCreate can
 * reach them through a MainActivity reference.
 */
public class MainActivity extends g_2 {

    /**
     * Labels of the visible menu, in display order. The click handler matches taps by comparing
     * these strings with localized resources, so each label must be unique. onAdsRemoved deletes
     * the Remove_Ads label from this list.
     */
    public ArrayList<String> menuItems = new ArrayList<>();
    /**
     * Wraps menuItems. Any change to that list must be followed by notifyDataSetChanged so the
     * ListView redraws.
     */
    public adapters.MenuAdapter menuAdapter;
    public ListView listView;
    /**
     * Assigned in onCreate before the connection attempt. The purchases listener and
     * purchaseRemoveAds read it, so both depend on onCreate having run first.
     */
    public c2.c_2 billingClient;
    public static final int NO_VALUE = 0;



    //*****************************************************************************************
    //ON CREATE
    //*****************************************************************************************
    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {

        // super.onCreate must run before the layout and window calls below. Android throws
        // SuperNotCalledException if it is skipped.
        super.onCreate(savedInstanceState);
        // The layout must contain the R.id.listView view that is looked up further down.
        setContentView(R.layout.activity_main);

        //Navigation Bar Color
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {// Navigation Bar (Lollipop and above)
            // setNavigationBarColor exists only from API 21, which is why the version guard
            // surrounds this call.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }

        //Set title
        f.a_2 ab = x();
        String title = getString(R.string.VirtualScoreboard);
        c0_2 mytoolbar = (c0_2) ab;
        // Sets the title through the e_4 field of the cast object. The cast on the line above
        // throws ClassCastException if x() returns some other f.a_2 subtype.
        mytoolbar.e_4.setTitle(title);

        //Ads Initializer
        v2.l_2.a(this, new z2.b_2() {
            @Override
            public void a() {
            }
        });

        common.AdManager adManager = common.AdManager.instance;


        // Start the Remove Ads purchase when the "RemoveAds" broadcast arrives
        BroadcastReceiver scoresUpdatedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The intent's extras are ignored. Every broadcast that matches the filter starts
                // a new purchase attempt.
                purchaseRemoveAds();
            }
        };
        // The block below writes straight into the manager's two indexes: b maps each receiver to
        // its records and c maps each action to its records. Both are updated while b is locked,
        // so a concurrent reader never sees one index without the other.
        a1.a_2 broadcastManager = a1.a_2.a(this);
        IntentFilter removeAdsFilter = new IntentFilter("RemoveAds");
        synchronized (broadcastManager.b) {
            // The same record object goes into both indexes, so receiver-side and action-side
            // lookups refer to one entry.
            a1.a_2.c_2 receiverRecord = new a1.a_2.c_2(scoresUpdatedReceiver, removeAdsFilter);
            ArrayList<a1.a_2.c_2> receiverRecords = broadcastManager.b.get(scoresUpdatedReceiver);
            // The first registration of this receiver creates its list with capacity 1. A repeated
            // registration would append a second record.
            if (receiverRecords == null) {
                receiverRecords = new ArrayList<>(1);
                broadcastManager.b.put(scoresUpdatedReceiver, receiverRecords);
            }
            receiverRecords.add(receiverRecord);
            // The filter holds one action, so this loop runs once and files the record under
            // "RemoveAds".
            for (int i = 0; i < removeAdsFilter.countActions(); i++) {
                String action = removeAdsFilter.getAction(i);
                ArrayList<a1.a_2.c_2> actionRecords = broadcastManager.c.get(action);
                if (actionRecords == null) {
                    actionRecords = new ArrayList<>(1);
                    broadcastManager.c.put(action, actionRecords);
                }
                actionRecords.add(receiverRecord);
            }
        }


        /* RemoteConfig */
        s8.c_2 remoteConfig = s8.c_2.b();

        // A settings object built from an untouched builder keeps that builder's defaults. It is
        // applied asynchronously on remoteConfig.c, and the returned task is not awaited.
        s8.h_2.a_2 remoteConfigSettingsBuilder = new s8.h_2.a_2();
        s8.h_2 configSettings = new s8.h_2(remoteConfigSettingsBuilder);
        Tasks.call(remoteConfig.c, new s8.a_2(remoteConfig, configSettings));

        // Read the default values from the XML resource
        HashMap<String, Object> defaultsMap = new HashMap<>();
        // The resources for the defaults XML are taken from the remote config's context, not from
        // this activity.
        Context context = remoteConfig.a;
        try {
            Resources resources = context.getResources();
            // With no resources, defaultsMap stays empty, and an empty defaults object is still
            // built and written below.
            if (resources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                int resourceId = R.xml.remote_config_defaults;
                // The parser expects entry elements that each hold one key and one value child.
                XmlPullParser parser = resources.getXml(resourceId);
                int eventType = parser.getEventType();
                String currentKey = null;
                String currentValue = null;
                String currentTag = null;
                // The loop is a small state machine. A start tag records its name, text is stored
                // as key or value depending on that name, and the end of an entry commits the
                // pair. Example: <entry><key>k</key><value>v</value></entry> sets the tag to
                // "key", text "k" becomes currentKey, the key end tag clears the tag, "v" becomes
                // currentValue, and the entry end tag stores k→v.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag = parser.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // Only the end of an entry commits a pair. An entry missing its key or
                        // value is logged and dropped, and a repeated key overwrites the earlier
                        // value.
                        if (parser.getName().equals("entry")) {
                            if (currentKey != null && currentValue != null) {
                                defaultsMap.put(currentKey, currentValue);
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            // Resetting here stops a key or value from one entry leaking into the
                            // next entry.
                            currentKey = null;
                            currentValue = null;
                        }
                        // The tag is cleared on every end tag, so text after a closing tag is not
                        // attributed to that tag.
                        currentTag = null;
                    } else if (eventType == XmlPullParser.TEXT) {
                        // Text outside a recognised tag is ignored, which covers text that arrives
                        // before any start tag.
                        if (currentTag != null) {
                            switch (currentTag) {
                                case "key":
                                    currentKey = parser.getText();
                                    break;
                                case "value":
                                    currentValue = parser.getText();
                                    break;
                                default:
                                    Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                                    break;
                            }
                        }
                    }
                    // If next() throws, the catch below ends parsing, but pairs already collected
                    // stay in defaultsMap.
                    eventType = parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // The error is only logged. The map keeps whatever entries were parsed before the
            // failure.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        t8.e_2 defaults;
        try {
            Date fetchTime = t8.e_2.f;
            JSONObject abtExperiments = new JSONObject();
            // The static timestamp t8.e_2.f is used as the fetch time of the defaults object.
            Date fetchTime2 = t8.e_2.f;
            JSONArray rolloutFactConfig = new JSONArray();
            JSONObject personalization = new JSONObject();
            // Every value came from XML text, so every default is stored as a string.
            JSONObject objectMap = new JSONObject(defaultsMap);
            // The defaults carry empty experiment, rollout and personalization structures, so only
            // the key/value map holds data.
            defaults = new t8.e_2(objectMap, fetchTime2, rolloutFactConfig, personalization);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            // A null here means no defaults are written for this launch.
            defaults = null;
        }
        if (defaults == null) {
            Tasks.forResult(null);
        } else {
            // The defaults are handed to remoteConfig.f asynchronously, with x_2 chained on
            // success.
            remoteConfig.f.c(defaults).onSuccessTask(new x_2());
        }

        // Fetch and activate
        final com.google.firebase.remoteconfig.internal.a_2 fetchHandler = remoteConfig.g;
        // The value read is the stored "minimum_fetch_interval_in_seconds", falling back to the
        // handler's constant i, and it is passed to t8.f_2 despite the variable's name.
        final long fetchTimeoutInSeconds = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds", com.google.firebase.remoteconfig.internal.a_2.i);
        // The steps run in order: task e.b(), then t8.f_2 on executor c, then n_2, then p0_2 on
        // executor c. The final listener is registered against this activity, so the Tasks API
        // removes it when the activity stops.
        fetchHandler.e.b().continueWithTask(fetchHandler.c,
                        new t8.f_2(fetchHandler, fetchTimeoutInSeconds))
                .onSuccessTask(new n_2())
                .onSuccessTask(remoteConfig.c, new p0_2(remoteConfig))
                .addOnCompleteListener(MainActivity.this, new androidx.recyclerview.widget.b_2(3));


        /* Firebase Auth */
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // Field f holds the current user. Null means nobody is signed in yet, which sends the code
        // to the anonymous branch.
        t6.o_2 firebaseUser = firebaseAuth.f;
        // The existing user is reused only when G() returns true. In every other case a new
        // request goes through the else branch.
        if (firebaseUser != null && firebaseUser.G()) {
            i0_2 firebaseUserImpl = (i0_2) firebaseAuth.f;
            // Sets the user's l flag to false before the user is wrapped in the result.
            firebaseUserImpl.l = false;
            // Tasks.forResult yields an already completed task, so the listener fires on the main
            // thread without any network call.
            final Task p = Tasks.forResult(new d0_2(firebaseUserImpl));
            p.addOnCompleteListener(MainActivity.this, new jc.c_2());

        } else {
            // Anonymous sign-in
            wh authTaskRunner = firebaseAuth.e;
            l6.e_2 firebaseApp = firebaseAuth.a;
            k0_2 listener = new k0_2(firebaseAuth);
            String key = firebaseAuth.i;
            // The request carries the key from firebaseAuth.i, gets the app through e() and the
            // k0_2 listener through d(), and is then submitted through the runner's a().
            uh authRequest = new wg(key);
            authRequest.e(firebaseApp);
            authRequest.d(listener);
            final Task p = authTaskRunner.a(authRequest);
            // Both branches attach the same kind of completion listener, so the outcome is handled
            // identically whichever path ran.
            p.addOnCompleteListener(MainActivity.this, new jc.c_2());
        }


        /* Billing */
        class MyPurchasesUpdatedListener implements c2.g_2 {
            /**
             * Called by the billing client with a result and the purchases it reports. For each
             * purchase it collects the product ids from its JSON and handles only "remove_ads". A
             * null list with response 7 unlocks the same state.
             */
            final public void a(f_2 billingResult, List<Purchase> purchases) {
                Log.d("Billing", "onPurchasesUpdated");
                // A null purchases list with any code other than 7 is ignored.
                if (purchases != null) {
                    for (Purchase purchase : purchases) {

                        ArrayList<String> skus = new ArrayList<String>();

                        // The "productIds" array takes priority over the single "productId". A
                        // purchase with neither key yields an empty list and is skipped.
                        if (purchase.c.has("productIds")) {
                            JSONArray productIds = purchase.c.optJSONArray("productIds");
                            if (productIds != null) {
                                for (int i=0; i<productIds.length();i++) {
                                    skus.add(productIds.optString(i));
                                }
                            }
                        } else if (purchase.c.has("productId")) {
                            skus.add(purchase.c.optString("productId"));
                        }

                        for (String sku : skus) {
                            // Other products in the same purchase are ignored.
                            if (sku.equals("remove_ads")) {
                                // A stored state of 4 means the purchase is pending
                                int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
                                if (purchaseState == /*PURCHASED*/ 1) {

                                    // Acknowledge the purchase
                                    String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                                    if (token == null) {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }

                                    c2.a_2 params;
                                    params = new c2.a_2();
                                    params.a = token;
                                    // The listener has no overrides, so the acknowledgement's own
                                    // response is not acted on here.
                                    c2.b_2 acknowledgePurchaseListener = new c2.b_2() {};

                                    f_2 acknowledgeResult;
                                    c2.c_2 billingClient = MainActivity.this.billingClient;
                                    // Checks run in order: the connection check l(), the
                                    // empty-token check, the client's l field, and then n(), which
                                    // schedules j_2 with a 30 000 ms timeout and k_2 as its
                                    // fallback.
                                    if (!billingClient.l()) {
                                        acknowledgeResult = c2.t_2.a;
                                    } else if (TextUtils.isEmpty(params.a)) {
                                        i_2.f("BillingClient", "Please provide a valid purchase token.");
                                        acknowledgeResult = c2.t_2.a;
                                    } else if (!billingClient.l) {
                                        acknowledgeResult = c2.t_2.a;
                                    } else if (billingClient.n(new j_2(billingClient, params, acknowledgePurchaseListener), 30000L, new k_2(acknowledgePurchaseListener, 0), billingClient.m()) == null) {
                                        if (billingClient.b != 0) {
                                            int state = billingClient.b;
                                        }
                                        acknowledgeResult = c2.t_2.a;
                                    } else {
                                        continue;
                                    }

                                    // Persists the flag and removes the Remove_Ads menu entry.
                                    onAdsRemoved(MainActivity.this); //REMOVE ADS***********************************

                                }
                            }
                        }
                    }
                } else if (billingResult.a == 7) { // Item Already Owned

                    // Remove Ads
                    onAdsRemoved(MainActivity.this);

                }
            }
        }

        // The listener must exist before the client, because the client constructor takes it as an
        // argument.
        MyPurchasesUpdatedListener pul = new MyPurchasesUpdatedListener();

        boolean enablePendingPurchases = true;
        // The purchases listener reads MainActivity.this.billingClient, so it relies on this
        // assignment having completed before any purchase update arrives.
        billingClient = new c2.c_2(enablePendingPurchases, MainActivity.this, pul);



        // Only logs the setup result. A failed setup is not retried here, and later calls see the
        // client's not-ready state.
        class myBillingClientStateListener implements c2.d_2 {
            @Override
            public void a(f_2 billingResult) {
                Log.d("Billing", "onBillingSetupFinished");
                // Response code 0 is OK in Play Billing.
                if (billingResult.a == 0) {
                    Log.d("Billing", "BillingClient.BillingResponseCode.OK");
                }
            }
        }
        myBillingClientStateListener listener = new myBillingClientStateListener();


        // Connect to the billing service
        f_2 billingResult;
        // This local shadows the field but refers to the same client object.
        c2.c_2 billingClient = this.billingClient;
        // The labelled block lets a successful bind break out before the listener call at the end.
        // After a successful bind, the s_2 connection object holds the listener instead.
        billingSetup:
        {
            // An already-valid connection reports t_2.g at once and does not rebind.
            if (billingClient.l()) {
                i_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
                billingResult = c2.t_2.g;
            } else if (billingClient.b == 1) {
                i_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
                billingResult = c2.t_2.c;
            } else if (billingClient.b == 3) {
                i_2.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                billingResult = c2.t_2.h;
            } else {
                // Set to 1 before binding, so a second call made during setup takes the "already
                // connecting" branch.
                billingClient.b = 1;
                androidx.appcompat.widget.l_2 billingBroadcastManager = billingClient.e;
                IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                intentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                y billingBroadcastReceiver = (y) billingBroadcastManager.b;
                Context receiverContext = (Context) billingBroadcastManager.a;
                // The receiver for purchase and alternative-billing broadcasts is registered only
                // once per client. The y flag b blocks a second registerReceiver call.
                if (!billingBroadcastReceiver.b) {
                    receiverContext.registerReceiver((y) billingBroadcastReceiver.c.b, intentFilter);
                    billingBroadcastReceiver.b = true;
                }
                i_2.e("BillingClient", "Starting in-app billing setup.");
                // s_2 wraps the client and the setup listener. It is the ServiceConnection passed
                // to bindService below.
                billingClient.h = new s_2(billingClient, listener);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Looks for services that answer the bind action inside the Play Store package.
                List<ResolveInfo> list = billingClient.f.getPackageManager().queryIntentServices(intent, 0);
                if (list != null && !list.isEmpty()) {
                    // Only the first matching service is considered.
                    ServiceInfo serviceInfo = list.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        // The bind target must belong to com.android.vending and have a class
                        // name. Anything else is logged and falls through to the failure path.
                        if (!"com.android.vending".equals(packageName) || className == null) {
                            i_2.f("BillingClient", "The device doesn't have valid Play Store.");
                        } else {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent serviceIntent = new Intent(intent);
                            serviceIntent.setComponent(component);
                            // The library version string c is passed along with the bind request.
                            serviceIntent.putExtra("playBillingLibraryVersion", billingClient.c);
                            // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it
                            // is not running.
                            if (billingClient.f.bindService(serviceIntent, billingClient.h, 1)) {
                                i_2.e("BillingClient", "Service was bonded successfully.");
                                break billingSetup;
                            }
                            // bindService returned false, so control falls through to the shared
                            // failure handling.
                            i_2.f("BillingClient", "Connection to Billing service is blocked.");
                        }
                    }
                }
                // Every failure path ends here. The state is reset to 0 so a later connection
                // attempt can start again, and t_2.b is reported.
                billingClient.b = 0;
                i_2.e("BillingClient", "Billing service unavailable on device.");
                billingResult = c2.t_2.b;
            }
            // Reached only for results known immediately (already connected, connecting, closed,
            // or failed). A successful bind skips this call.
            listener.a(billingResult);
        }







        final e2.b_2.a_2 dialogBuilder = new e2.b_2.a_2(MainActivity.this);
        // Field e of the builder is set to 3 before the helper is built from the builder's a and
        // the builder itself.
        dialogBuilder.e = 3;
        e2.b_2 helper = new e2.b_2(dialogBuilder.a, dialogBuilder);
        // Called on every onCreate, including after a configuration change recreates the activity.
        helper.show();



        // Loads the stored map using the type from the token's b field. The result is null when
        // nothing has been saved yet.
        HashMap<String, Object> sportsProperties = (HashMap<String, Object>) storage.SharedPreferencesStore.load("sportsProperties", new storage.SportsPropertiesTypeToken().b);

        if (sportsProperties == null) {
            sportsProperties = new HashMap<>();
        }

        // Add Basketball
        HashMap<String, Object> basketball = new HashMap<>();
        // Records whether any sport or key was added, so the map is saved once, and only when it
        // changed.
        boolean sportAdded = false;
        // An existing basketball entry keeps its values and only gains the two shot-clock buttons
        // (14 and 24) when they are missing.
        if (sportsProperties.containsKey("basketball")) {
            // The stored value must be a map, otherwise this cast throws ClassCastException.
            basketball = (HashMap<String, Object>) sportsProperties.get("basketball");
            if (!basketball.containsKey("basketball_shotclock_button1")) {
                basketball.put("basketball_shotclock_button1", 14);
                basketball.put("basketball_shotclock_button2", 24);
                sportsProperties.put("basketball", basketball);
                sportAdded = true;
            }
        } else {
            // A first launch writes the full basketball default set.
            basketball.put("basketball_quarterTime", 10);
            basketball.put("basketball_overtime", 5);
            basketball.put("basketball_foulsNumber", 5);
            basketball.put("basketball_numPeriods", 4);
            basketball.put("basketball_shotclock_button1", 14);
            basketball.put("basketball_shotclock_button2", 24);
            sportsProperties.put("basketball", basketball);
            sportAdded = true;
        }

        // Add Soccer
        HashMap<String, Object> soccer = new HashMap<>();
        // Soccer, like most sports below, is added only when absent. An existing soccer entry is
        // never changed here.
        if (!sportsProperties.containsKey("soccer")) {
            soccer.put("soccer_halfTime", 45);
            soccer.put("soccer_overtime", 15);
            sportsProperties.put("soccer", soccer);
            sportAdded = true;
        }

        // Add American Football
        HashMap<String, Object> football = new HashMap<>();
        // An existing football entry gains play-clock buttons 20 and 40 if it lacks them. Its
        // period time is left as stored.
        if (sportsProperties.containsKey("football")) {
            football = (HashMap<String, Object>) sportsProperties.get("football");
            if (!football.containsKey("football_playclock_button1")) {
                football.put("football_playclock_button1", 20);
                football.put("football_playclock_button2", 40);
                sportsProperties.put("football", football);
                sportAdded = true;
            }
        } else {
            football.put("football_periodTime", 15);
            football.put("football_playclock_button1", 20);
            football.put("football_playclock_button2", 40);
            sportsProperties.put("football", football);
            sportAdded = true;
        }


        // Add Futsal
        HashMap<String, Object> futsal = new HashMap<>();
        // Futsal follows the add-if-absent rule, so user-edited futsal values survive later
        // launches.
        if (!sportsProperties.containsKey("futsal")) {
            futsal.put("futsal_halfTime", 20);
            futsal.put("futsal_overtime", 5);
            sportsProperties.put("futsal", futsal);
            sportAdded = true;
        }

        // Add Handball
        HashMap<String, Object> handball = new HashMap<>();
        if (!sportsProperties.containsKey("handball")) {
            handball.put("handball_halfTime", 30);
            handball.put("handball_overtime", 5);
            sportsProperties.put("handball", handball);
            sportAdded = true;
        }

        // Add Hockey
        HashMap<String, Object> hockey = new HashMap<>();
        if (!sportsProperties.containsKey("hockey")) {
            hockey.put("hockey_periodTime", 20);
            hockey.put("hockey_overtime", 5);
            sportsProperties.put("hockey", hockey);
            sportAdded = true;
        }

        // Add Volleyball
        HashMap<String, Object> volleyball = new HashMap<>();
        // Volleyball stores only points per set, 25.
        if (!sportsProperties.containsKey("volleyball")) {
            volleyball.put("volleyball_pointsPerSet", 25);
            sportsProperties.put("volleyball", volleyball);
            sportAdded = true;
        }

        // Add baseball
        HashMap<String, Object> baseball = new HashMap<>();
        if (!sportsProperties.containsKey("baseball")) {
            baseball.put("baseball_innings", 9);
            sportsProperties.put("baseball", baseball);
            sportAdded = true;
        }

        // Add Waterpolo
        HashMap<String, Object> waterpolo = new HashMap<>();
        if (!sportsProperties.containsKey("waterpolo")) {
            waterpolo.put("waterpolo_periodTime", 8);
            waterpolo.put("waterpolo_overtime", 8);
            sportsProperties.put("waterpolo", waterpolo);
            sportAdded = true;
        }

        // Add Table Tennis
        HashMap<String, Object> tabletennis = new HashMap<>();
        if (!sportsProperties.containsKey("tabletennis")) {
            tabletennis.put("tabletennis_pointsPerSet", 11);
            sportsProperties.put("tabletennis", tabletennis);
            sportAdded = true;
        }

        // Add Badminton
        HashMap<String, Object> badminton = new HashMap<>();
        if (!sportsProperties.containsKey("badminton")) {
            badminton.put("badminton_pointsPerSet", 21);
            sportsProperties.put("badminton", badminton);
            sportAdded = true;
        }

        // Add Tennis
        HashMap<String, Object> tennis = new HashMap<>();
        // A new tennis entry gets 6 games per set and a tiebreak of 7.
        if (!sportsProperties.containsKey("tennis")) {
            tennis.put("tennis_gamesPerSet", 6);
            tennis.put("tennis_tiebreak", 7);
            sportsProperties.put("tennis", tennis);
            sportAdded = true;
        } else {
            // An existing tennis entry keeps its games-per-set value and gains only the tiebreak
            // key when missing.
            tennis = (HashMap<String, Object>) sportsProperties.get("tennis");
            if (!tennis.containsKey("tennis_tiebreak")) {
                tennis.put("tennis_tiebreak", 7);
                sportsProperties.put("tennis", tennis);
                sportAdded = true;
            }
        }

        // Add Kabaddi
        HashMap<String, Object> kabaddi = new HashMap<>();
        if (!sportsProperties.containsKey("kabaddi")) {
            kabaddi.put("kabaddi_periodTime", 20);
            sportsProperties.put("kabaddi", kabaddi);
            sportAdded = true;
        }

        // Add Cricket
        HashMap<String, Object> cricket = new HashMap<>();
        if (!sportsProperties.containsKey("cricket")) {
            cricket.put("cricket_overs", 20);
            cricket.put("cricket_outs", 10);
            sportsProperties.put("cricket", cricket);
            sportAdded = true;
        }

        // Add Futevolei
        HashMap<String, Object> futevolei = new HashMap<>();
        if (!sportsProperties.containsKey("futevolei")) {
            futevolei.put("futevolei_pointsPerSet", 18);
            sportsProperties.put("futevolei", futevolei);
            sportAdded = true;
        }

        // Add Rink Hockey
        HashMap<String, Object> rinkhockey = new HashMap<>();
        if (!sportsProperties.containsKey("rinkhockey")) {
            rinkhockey.put("rinkhockey_periodTime", 25);
            rinkhockey.put("rinkhockey_overtime", 5);
            sportsProperties.put("rinkhockey", rinkhockey);
            sportAdded = true;
        }

        // Add Lacrosse
        HashMap<String, Object> lacrosse = new HashMap<>();
        if (!sportsProperties.containsKey("lacrosse")) {
            lacrosse.put("lacrosse_periodTime", 20);
            lacrosse.put("lacrosse_overtime", 4);
            sportsProperties.put("lacrosse", lacrosse);
            sportAdded = true;
        }

        // Add Netball
        HashMap<String, Object> netball = new HashMap<>();
        if (!sportsProperties.containsKey("netball")) {
            netball.put("netball_quarterTime", 15);
            netball.put("netball_overtime", 5);
            sportsProperties.put("netball", netball);
            sportAdded = true;
        }

        // Add Truco
        HashMap<String, Object> truco = new HashMap<>();
        if (!sportsProperties.containsKey("truco")) {
            truco.put("truco_pointsPerMatch", 12);
            sportsProperties.put("truco", truco);
            sportAdded = true;
        }

        // Add Rugby
        HashMap<String, Object> rugby = new HashMap<>();
        if (!sportsProperties.containsKey("rugby")) {
            rugby.put("rugby_periodTime", 40);
            rugby.put("rugby_overtime", 10);
            sportsProperties.put("rugby", rugby);
            sportAdded = true;
        }

        // Add Squash
        HashMap<String, Object> squash = new HashMap<>();
        if (!sportsProperties.containsKey("squash")) {
            squash.put("squash_pointsPerSet", 11);
            sportsProperties.put("squash", squash);
            sportAdded = true;
        }

        // Add Australian Football
        HashMap<String, Object> australianFootball = new HashMap<>();
        if (!sportsProperties.containsKey("australianfootball")) {
            australianFootball.put("australianfootball_periodTime", 20);
            australianFootball.put("australianfootball_overtime", 5);
            sportsProperties.put("australianfootball", australianFootball);
            sportAdded = true;
        }

        // Add Bocce
        HashMap<String, Object> bocce = new HashMap<>();
        if (!sportsProperties.containsKey("bocce")) {
            bocce.put("bocce_pointsPerMatch", 13);
            sportsProperties.put("bocce", bocce);
            sportAdded = true;
        }

        // Add Chess
        HashMap<String, Object> chess = new HashMap<>();
        if (!sportsProperties.containsKey("chess")) {
            // Chess has a single time value, 5.
            chess.put("chess_time", 5);
            sportsProperties.put("chess", chess);
            sportAdded = true;
        }

        // Add CornHole
        HashMap<String, Object> cornHole = new HashMap<>();
        if (!sportsProperties.containsKey("cornhole")) {
            cornHole.put("cornhole_pointsPerGame", 21);
            sportsProperties.put("cornhole", cornHole);
            sportAdded = true;
        }

        // Add Curling
        HashMap<String, Object> curling = new HashMap<>();
        if (!sportsProperties.containsKey("curling")) {
            curling.put("curling_numberOfEnds", 10);
            sportsProperties.put("curling", curling);
            sportAdded = true;
        }

        // Add Boxing
        HashMap<String, Object> boxing = new HashMap<>();
        if (!sportsProperties.containsKey("boxing")) {
            // Boxing stores both a round count of 3 and a time of 3 under separate keys.
            boxing.put("boxing_numRounds", 3);
            boxing.put("boxing_time", 3);
            sportsProperties.put("boxing", boxing);
            sportAdded = true;
        }

        // Add Karate
        HashMap<String, Object> karate = new HashMap<>();
        if (!sportsProperties.containsKey("karate")) {
            karate.put("karate_time", 3);
            sportsProperties.put("karate", karate);
            sportAdded = true;
        }

        // Add Judo
        HashMap<String, Object> judo = new HashMap<>();
        if (!sportsProperties.containsKey("judo")) {
            judo.put("judo_time", 5);
            judo.put("judo_overtime", 3);
            sportsProperties.put("judo", judo);
            sportAdded = true;
        }

        // Add Beach Tennis
        HashMap<String, Object> beachtennis = new HashMap<>();
        if (!sportsProperties.containsKey("beachtennis")) {
            beachtennis.put("beachtennis_gamesPerSet", 6);
            beachtennis.put("beachtennis_tiebreak", 7);
            sportsProperties.put("beachtennis", beachtennis);
            sportAdded = true;
        }

        // Add Goalball
        HashMap<String, Object> goalball = new HashMap<>();
        if (!sportsProperties.containsKey("goalball")) {
            goalball.put("goalball_time", 12);
            goalball.put("goalball_overtime", 3);
            sportsProperties.put("goalball", goalball);
            sportAdded = true;
        }

        // Add Wrestling
        HashMap<String, Object> wrestling = new HashMap<>();
        // Wrestling is the last sport checked, so every sport above has been merged before the
        // save decision.
        if (!sportsProperties.containsKey("wrestling")) {
            wrestling.put("wrestling_time", 2);
            sportsProperties.put("wrestling", wrestling);
            sportAdded = true;
        }


        // On a first install every branch sets the flag and the whole map is written. On a later
        // launch where every key already exists, nothing is written.
        if (sportAdded) {
            storage.SharedPreferencesStore.save(sportsProperties, "sportsProperties");
        }

        // The order of these adds is the order the menu shows.
        menuItems.add(getString(R.string.Sports));
        menuItems.add(getString(R.string.Live_Scores));
        menuItems.add(getString(R.string.Customize));
        menuItems.add(getString(R.string.Feedback_Suggestions));
        menuItems.add(getString(R.string.Rate_the_App));

        // Remove_Ads appears only while the in-memory purchased flag is false. onAdsRemoved sets
        // that flag and removes the entry if it was already added.
        if (!common.AdManager.instance.purchased) {
            menuItems.add(getString(R.string.Remove_Ads));
        }

        // The follow-profile entry is added only when a("show_instagram") on the remote config
        // instance returns true.
        if (s8.c_2.b().a("show_instagram")) {
            menuItems.add(getString(R.string.Follow_Instagram));
        }

        // Info is added last, so it always ends the list.
        menuItems.add(getString(R.string.Info));

        /* MenuAdapter */
        menuAdapter = new adapters.MenuAdapter(MainActivity.this, menuItems, null, true);

        /* listView */
        listView = findViewById(R.id.listView);
        // The adapter is attached before the listeners, so tap positions map onto menuItems.
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {

                // The adapter item at the tapped position is the label string that the branches
                // below compare against.
                String item = (String) menuAdapter.getItem(i);

                // Each branch compares against the same string resources used to build the list,
                // so this matching depends on the current locale's strings being unique.
                if (item.equals(getString(R.string.Sports))) {
                    Intent iSports = new Intent(MainActivity.this, SportsActivity.class);
                    startActivity(iSports);


                } else if (item.equals(getString(R.string.Live_Scores))) {
                    Intent iLive = new Intent(MainActivity.this, LiveActivity.class);
                    startActivity(iLive);


                } else if (item.equals(getString(R.string.Customize))) {
                    Intent iCustomize = new Intent(MainActivity.this, CustomizeActivity.class);
                    startActivity(iCustomize);


                } else if (item.equals(getString(R.string.Feedback_Suggestions))) {

                    // ACTION_SENDTO with a mailto URI limits the handlers to email apps. The
                    // chooser has an empty title.
                    Intent iFeedback = new Intent(Intent.ACTION_SENDTO);
                    iFeedback.setData(Uri.fromParts("mailto", "feedback@mail.example", null));
                    iFeedback.putExtra(Intent.EXTRA_SUBJECT, "Virtual Scoreboard (Android)");
                    startActivity(Intent.createChooser(iFeedback, ""));


                } else if (item.equals(getString(R.string.Rate_the_App))) {
                    // The market scheme opens the store listing for the id in the URI.
                    Intent iRate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"));
                    startActivity(iRate);


                } else if (item.equals(getString(R.string.Remove_Ads))) {

                    // Starts the same purchase flow that the "RemoveAds" broadcast triggers.
                    purchaseRemoveAds();

                } else if (item.equals(getString(R.string.Info))) {
                    Intent iInfo = new Intent(MainActivity.this, InfoActivity.class);
                    startActivity(iInfo);

                } else if (item.equals(getString(R.string.Follow_Instagram))) {

                    // Opens the profile URL in whatever app handles ACTION_VIEW for it.
                    Intent iInstagram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/example_profile"));
                    startActivity(iInstagram);
                }
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any touch on the list hides the soft keyboard.
                imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
                // Returning false leaves the event unconsumed, so scrolling and item clicks still
                // work.
                return false;
            }
        });

        // Handles a link that launched the activity. Links that arrive later come through
        // onNewIntent.
        handleDeepLink(getIntent());
    }


    //*****************************************************************************************
    //REMOVE ADS
    //*****************************************************************************************
    public final void purchaseRemoveAds() {

        // The product list holds only "remove_ads". The copy below is what the query loop reads.
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("remove_ads");

        final ArrayList<String> skuListCopy = new ArrayList<>(skuList);

        // Captured locally so the query below uses the client that exists when the call starts.
        final c2.c_2 billingClient = this.billingClient;

        final h_2 skuDetailsResponseListener;
        // Receives the product query results. For each returned detail whose productId is
        // "remove_ads", it builds flow parameters and tries to launch the buy screen, reporting
        // failures through the client's handler.
        skuDetailsResponseListener = new h_2() {

            @Override
            public final void a(f_2 billingResult, ArrayList skuDetailsList) {
                // A non-OK code or a null list does nothing. This includes the synchronous failure
                // call at the end of the method, which always passes null.
                if (billingResult.a == 0 && skuDetailsList != null) {
                    for (Object skuDetailsItem : skuDetailsList) {
                        SkuDetails skuDetails = (SkuDetails) skuDetailsItem;
                        String productId = skuDetails.b.optString("productId");
                        if (productId.equals("remove_ads")) {

                            // Build the billing flow parameters for the found SKU
                            final ArrayList<SkuDetails> skuDetailsList2 = new ArrayList<>();
                            skuDetailsList2.add(skuDetails);
                            // The list was filled on the line above, so it is non-empty, and the
                            // following checks pass for this single item.
                            boolean hasDetails = !skuDetailsList2.isEmpty();
                            if (!hasDetails) {
                                throw new IllegalArgumentException("Details of the products must be provided.");
                            }
                            if (!hasDetails) {
                                throw null;
                            }
                            if (skuDetailsList2.contains(null)) {
                                throw new IllegalArgumentException("SKU cannot be null.");
                            }
                            // Type and package checks apply only to multi-item lists, so with one
                            // product this block is skipped.
                            if (skuDetailsList2.size() > 1) {
                                SkuDetails firstDetails = skuDetailsList2.get(0);
                                String firstType = firstDetails.a();
                                for (SkuDetails otherDetails : skuDetailsList2) {
                                    if (!firstType.equals("play_pass_subs") && !otherDetails.a().equals("play_pass_subs")
                                            && !firstType.equals(otherDetails.a())) {
                                        throw new IllegalArgumentException("SKUs should have the same type.");
                                    }
                                }
                                String firstPackageName = firstDetails.b.optString("packageName");
                                for (SkuDetails otherDetails : skuDetailsList2) {
                                    if (!firstType.equals("play_pass_subs") && !otherDetails.a().equals("play_pass_subs")
                                            && !firstPackageName.equals(otherDetails.b.optString("packageName"))) {
                                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                                    }
                                }
                            }

                            final e_2 flowParams = new e_2();
                            // Flag a is true when the product's JSON has a non-empty
                            // "packageName". That flag counts as an extra parameter at the
                            // hasExtraParams check.
                            flowParams.a = hasDetails && !skuDetailsList2.get(0).b.optString("packageName").isEmpty();
                            flowParams.b = null;
                            flowParams.c = null;
                            boolean hasOldSkuInfo = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                            boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                            if (hasOldSkuInfo && hasExternalTransactionId) {
                                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                            }

                            e_2.b_2 bBuilder = new e_2.b_2();
                            bBuilder.a = null;
                            bBuilder.b = 0;
                            // Proration mode 0 with no old token means no "prorationMode" or
                            // "oldSkuPurchaseToken" is added to the bundle.
                            flowParams.d = bBuilder;

                            // Field f gets its own copy of the details list, and the later loop
                            // reads from that copy.
                            flowParams.f = new ArrayList<>(skuDetailsList2);
                            flowParams.g = false;
                            flowParams.e = m4.b_2.g;

                            // Launch the billing flow
                            final Activity activity = MainActivity.this;
                            final c2.c_2 billingClient = MainActivity.this.billingClient;

                            f_2 launchResult;

                            launch:
                            {
                                failure:
                                {
                                    // A client that is not ready skips straight to the failure
                                    // result t_2.h.
                                    if (!billingClient.l()) {
                                        break failure;
                                    }
                                    final ArrayList<SkuDetails> skuDetailsList3 = new ArrayList<>();
                                    skuDetailsList3.addAll(flowParams.f);
                                    final t_2 productDetailsParamsList = flowParams.e;

                                    Iterator<SkuDetails> detailsIterator = skuDetailsList3.iterator();
                                    // Only the first detail becomes the primary product, whose id
                                    // and type are sent to the buy call.
                                    final SkuDetails skuDetails2 = detailsIterator.hasNext() ? detailsIterator.next() : null;
                                    Iterator productIterator = productDetailsParamsList.iterator();
                                    // productParams is the first element of e, or null when e is
                                    // empty.
                                    e_2.a_2 productParams = (e_2.a_2) (productIterator.hasNext() ? productIterator.next() : null);

                                    if (skuDetails2 == null) {
                                        throw null;
                                    }

                                    String productId2 = skuDetails2.b.optString("productId");
                                    final String type = skuDetails2.a();

                                    // Subscriptions need the client's i capability. The queried
                                    // type is "inapp", so this branch is not taken for remove_ads.
                                    if (type.equals("subs") && !billingClient.i) {
                                        i_2.f("BillingClient", "Current client doesn't support subscriptions.");
                                        launchResult = c2.t_2.j;
                                        break launch;
                                    }
                                    // Example: a detail with a non-empty packageName makes a true,
                                    // so hasExtraParams is true. If the client's k is false, the
                                    // result is t_2.e and no buy request is sent.
                                    boolean hasExtraParams = flowParams.b != null || flowParams.c != null || flowParams.d.b != 0 || flowParams.a || flowParams.g;
                                    if (hasExtraParams && !billingClient.k) {
                                        i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                                        launchResult = c2.t_2.e;
                                        break launch;
                                    }
                                    // More than one product needs the p capability.
                                    if (skuDetailsList3.size() > 1 && !billingClient.p) {
                                        i_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                                        launchResult = c2.t_2.k;
                                        break launch;
                                    }
                                    // A non-empty e list needs the q capability.
                                    if (!productDetailsParamsList.isEmpty() && !billingClient.q) {
                                        i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                        launchResult = c2.t_2.m;
                                        break launch;
                                    }

                                    Callable callable;
                                    // With k, the request goes through l_2 with a full extras
                                    // bundle. Otherwise m_2 gets only the product id and type.
                                    if (billingClient.k) {
                                        final boolean enablePendingPurchases = billingClient.l;
                                        final boolean q2 = billingClient.r;
                                        final boolean enableAlternativeBilling = billingClient.s;

                                        final Bundle bundle = new Bundle();
                                        bundle.putString("playBillingLibraryVersion", billingClient.c);

                                        int k = flowParams.d.b;
                                        if (k != 0) {
                                            bundle.putInt("prorationMode", k);
                                        }
                                        if (!TextUtils.isEmpty(flowParams.b)) {
                                            bundle.putString("accountId", flowParams.b);
                                        }
                                        if (!TextUtils.isEmpty(flowParams.c)) {
                                            bundle.putString("obfuscatedProfileId", flowParams.c);
                                        }
                                        if (flowParams.g) {
                                            bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                        }
                                        if (!TextUtils.isEmpty(flowParams.d.a)) {
                                            bundle.putString("oldSkuPurchaseToken", flowParams.d.a);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("oldSkuPurchaseId", null);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("originalExternalTransactionId", null);
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("paymentsPurchaseParams", null);
                                        }
                                        // The pending-purchases flag is sent only when both the
                                        // client's l and r are true.
                                        if (enablePendingPurchases && q2) {
                                            bundle.putBoolean("enablePendingPurchases", true);
                                        }
                                        if (enableAlternativeBilling) {
                                            bundle.putBoolean("enableAlternativeBilling", true);
                                        }

                                        // The per-product lists stay index-aligned with
                                        // skuDetailsList3. Each list is attached only if at least
                                        // one entry is non-empty or non-zero. Example: one product
                                        // with offer_type 0 gives list3 = [0], hasOfferType stays
                                        // false, and that list is not sent.
                                        if (!skuDetailsList3.isEmpty()) {
                                            final ArrayList<String> stringArrayList = new ArrayList<String>();
                                            final ArrayList<String> list = new ArrayList<String>();
                                            final ArrayList<String> list2 = new ArrayList<String>();
                                            final ArrayList<Integer> list3 = new ArrayList<Integer>();
                                            final ArrayList<String> list4 = new ArrayList<>();
                                            boolean hasOfferIdToken = false;
                                            boolean hasOfferId = false;
                                            boolean hasOfferType = false;
                                            boolean hasSerializedDocid = false;
                                            for (final SkuDetails skuDetails3 : skuDetailsList3) {
                                                if (!skuDetails3.b.optString("skuDetailsToken").isEmpty()) {
                                                    stringArrayList.add(skuDetails3.b.optString("skuDetailsToken"));
                                                }
                                                String offerIdToken = skuDetails3.b.optString("offerIdToken");
                                                // The camelCase key is tried first, and
                                                // "offer_id_token" is the fallback.
                                                if (offerIdToken.isEmpty()) {
                                                    offerIdToken = skuDetails3.b.optString("offer_id_token");
                                                }
                                                final String optString = skuDetails3.b.optString("offer_id");
                                                final int optInt = skuDetails3.b.optInt("offer_type");
                                                final String optString2 = skuDetails3.b.optString("serializedDocid");
                                                list.add(offerIdToken);
                                                hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                                list2.add(optString);
                                                hasOfferId |= !TextUtils.isEmpty(optString);
                                                list3.add(optInt);
                                                hasOfferType |= optInt != 0;
                                                hasSerializedDocid |= !TextUtils.isEmpty(optString2);
                                                list4.add(optString2);
                                            }
                                            if (!stringArrayList.isEmpty()) {
                                                bundle.putStringArrayList("skuDetailsTokens", stringArrayList);
                                            }
                                            if (hasOfferIdToken) {
                                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", list);
                                            }
                                            if (hasOfferId) {
                                                bundle.putStringArrayList("SKU_OFFER_ID_LIST", list2);
                                            }
                                            if (hasOfferType) {
                                                bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", list3);
                                            }
                                            if (hasSerializedDocid) {
                                                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", list4);
                                            }
                                            // Products after the first go into additionalSkus and
                                            // additionalSkuTypes. With a single product this is
                                            // skipped.
                                            if (skuDetailsList3.size() > 1) {
                                                final ArrayList<String> stringArrayList2 = new ArrayList<String>(skuDetailsList3.size() - 1);
                                                final ArrayList<String> list5 = new ArrayList<String>(skuDetailsList3.size() - 1);
                                                for (int l = 1; l < skuDetailsList3.size(); l++) {
                                                    stringArrayList2.add(skuDetailsList3.get(l).b.optString("productId"));
                                                    list5.add(skuDetailsList3.get(l).a());
                                                }
                                                bundle.putStringArrayList("additionalSkus", stringArrayList2);
                                                bundle.putStringArrayList("additionalSkuTypes", list5);
                                            }
                                        } else {
                                            final ArrayList<String> list6 = new ArrayList<>(productDetailsParamsList.size() - 1);
                                            final ArrayList<String> list7 = new ArrayList<String>(productDetailsParamsList.size() - 1);
                                            final ArrayList<String> list9 = new ArrayList<String>();
                                            final ArrayList<String> list10 = new ArrayList<String>();
                                            final ArrayList<String> list11 = new ArrayList<String>();
                                            if (productDetailsParamsList.size() > 0) {
                                                throw null;
                                            }
                                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", list10);

                                            if (!list9.isEmpty()) {
                                                bundle.putStringArrayList("skuDetailsTokens", list9);
                                            }

                                            if (!list11.isEmpty()) {
                                                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", list11);
                                            }
                                            if (!list6.isEmpty()) {
                                                bundle.putStringArrayList("additionalSkus", list6);
                                                bundle.putStringArrayList("additionalSkuTypes", list7);
                                            }
                                        }
                                        // A bundle with offer tokens needs the client's n
                                        // capability, otherwise the result is t_2.l.
                                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.n) {
                                            launchResult = c2.t_2.l;
                                            break launch;
                                        }

                                        boolean isAtLeastThreeKeys;
                                        // A non-empty package name is forwarded and marks the
                                        // request as eligible for buy-intent version 15.
                                        if (!TextUtils.isEmpty(skuDetails2.b.optString("packageName"))) {
                                            bundle.putString("skuPackageName", skuDetails2.b.optString("packageName"));
                                            isAtLeastThreeKeys = true;
                                        } else {
                                            if (productParams != null) {
                                                throw null;
                                            }
                                            isAtLeastThreeKeys = false;
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("accountName", null);
                                        }

                                        // This reads the activity's current getIntent(). After
                                        // onNewIntent that is still the intent that first started
                                        // the activity.
                                        final Intent intent2 = activity.getIntent();
                                        if (intent2 == null) {
                                            i_2.f("BillingClient", "Activity's intent is null.");
                                        } else if (!TextUtils.isEmpty(intent2.getStringExtra("PROXY_PACKAGE"))) {
                                            // A proxy package is forwarded with its installed
                                            // version name, or "package not found" when the
                                            // package manager cannot resolve it.
                                            final String stringExtra = intent2.getStringExtra("PROXY_PACKAGE");
                                            bundle.putString("proxyPackage", stringExtra);
                                            try {
                                                bundle.putString("proxyPackageVersion",
                                                        billingClient.f.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
                                            } catch (final PackageManager.NameNotFoundException ex) {
                                                bundle.putString("proxyPackageVersion", "package not found");
                                            }
                                        }

                                        // Buy intent API version
                                        int apiVersion = billingClient.q && !productDetailsParamsList.isEmpty() ? 17
                                                : billingClient.o && isAtLeastThreeKeys ? 15 : billingClient.l ? 9 : 6;
                                        // The version is 17 when q is set and e is non-empty, else
                                        // 15 when o is set and a package name was sent, else 9
                                        // when l is set, else 6. Example: o true, packageName
                                        // present and e empty gives 15.
                                        callable = new l_2(billingClient, apiVersion, productId2, type, flowParams, bundle);
                                    } else {
                                        callable = new m_2(billingClient, productId2, type);
                                    }

                                    // The callable runs through n() with a 5 s timeout on handler
                                    // d. future.get then blocks the listener's thread for up to 5
                                    // s.
                                    final Future future = billingClient.n(callable, 5000L, null, billingClient.d);
                                    try {
                                        final Bundle bundle3 = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        // The response code and debug message are read from the
                                        // returned bundle.
                                        int responseCode = i_2.a(bundle3, "BillingClient");
                                        String debugMessage = i_2.d(bundle3, "BillingClient");
                                        // A non-zero code is posted to handler d as an f_2 with
                                        // that code and message. continue then moves on to the
                                        // next detail, so the shared post at the end is skipped.
                                        if (responseCode != 0) {
                                            i_2.f("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                            final f_2 billingResult2 = new f_2();
                                            billingResult2.a = responseCode;
                                            billingResult2.b = debugMessage;
                                            if (!Thread.interrupted()) {
                                                billingClient.d.post(new o_2(billingClient, billingResult2));
                                            }
                                            continue;
                                        }
                                        // On success the BUY_INTENT PendingIntent goes to
                                        // ProxyBillingActivity, which this activity starts.
                                        // continue then skips posting a result here, because the
                                        // purchase outcome arrives later through the purchases
                                        // listener.
                                        Intent buyIntent = new Intent(activity, ProxyBillingActivity.class);
                                        buyIntent.putExtra("BUY_INTENT", (PendingIntent) bundle3.getParcelable("BUY_INTENT"));
                                        activity.startActivity(buyIntent);
                                    } catch (final TimeoutException | CancellationException ex3) {
                                        i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", ex3);
                                        launchResult = c2.t_2.i;
                                        break launch;
                                    } catch (final Exception ex4) {
                                        i_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", ex4);
                                        break failure;
                                    }
                                    continue;
                                }
                                launchResult = c2.t_2.h;
                            }
                            // Thread.interrupted() also clears the interrupt flag. When the thread
                            // was interrupted, no result is posted.
                            if (!Thread.interrupted()) {
                                billingClient.d.post(new o_2(billingClient, launchResult));
                            }
                        }
                    }
                }
            }
        };

        final f_2 billingResult;

        // Without a ready connection the listener is called at once with t_2.h.
        if (!billingClient.l()) {
            billingResult = c2.t_2.h;
        } else if (TextUtils.isEmpty("inapp")) {
            i_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
            billingResult = c2.t_2.d;
        } else {
            final ArrayList<v_2> skuWrapperList = new ArrayList<>();
            for (final String sku : skuListCopy) {
                // An empty product id throws before any request is scheduled.
                if (TextUtils.isEmpty(sku)) {
                    throw new IllegalArgumentException("SKU must be set.");
                }
                skuWrapperList.add(new v_2(sku));
            }
            // A non-null future means the query was scheduled with a 30 s timeout and a0_2 as its
            // fallback. The listener is then called later, so the method returns here.
            if (billingClient.n(new z_2(billingClient, "inapp", skuWrapperList, skuDetailsResponseListener), 30000L, new a0_2(skuDetailsResponseListener, 0), billingClient.m()) != null) {
                return;
            }
            // When scheduling fails, state 0 or 3 reports t_2.h and any other state reports t_2.f.
            if (billingClient.b == 0 || billingClient.b == 3) {
                billingResult = c2.t_2.h;
            } else {
                billingResult = c2.t_2.f;
            }
        }
        skuDetailsResponseListener.a(billingResult, null);
    }




    //*****************************************************************************************
    //ON ADS REMOVED
    //*****************************************************************************************
    public static void onAdsRemoved(MainActivity mainActivity) {

        // Save the preference
        final SharedPreferences sp = mainActivity.getSharedPreferences("sharedPreferences", android.content.Context.MODE_PRIVATE);
        // The flag goes into the private "sharedPreferences" file under "removeAds".
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("removeAds", true);
        // apply() writes asynchronously, so the in-memory flag below is what the rest of this
        // process sees immediately.
        editor.apply();

        // Later reads of purchased in this process, such as the menu build in onCreate, leave out
        // the Remove_Ads item.
        common.AdManager.instance.purchased = true;

        //Update the menu
        mainActivity.menuItems.remove(mainActivity.getString(R.string.Remove_Ads));
        // The ListView redraws only after this call. Android adapters expect it on the main
        // thread.
        mainActivity.menuAdapter.notifyDataSetChanged();

    }


    @Override
    public final void onNewIntent(Intent intent) {
        // Android calls this when an existing instance receives a new intent.
        super.onNewIntent(intent);
        // getIntent() still returns the original intent, so the new one is passed explicitly.
        handleDeepLink(intent);
    }


    //*****************************************************************************************
    //HANDLE DEEP LINK
    //*****************************************************************************************
    public final void handleDeepLink(Intent intent) {
        // An intent without data, such as a launcher start, does nothing.
        Uri data = intent.getData();
        if (data != null) {
            String link = data.toString();
            Log.d("Deeplink", link);
            // The check is a substring match on the whole URI string, query included, against the
            // app's link host.
            if (link.contains("scores.links.example")) {
                Intent iLive = new Intent(this, LiveActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing LiveActivity in the task and closes
                // the activities above it.
                iLive.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iLive);
            }
        }
    }
}
