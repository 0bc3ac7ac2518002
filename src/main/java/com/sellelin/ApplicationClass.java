/*
 * Starts the app's shared services and runs the ongoing auto saver notification. onCreate
 * publishes the instance and application context in statics, prepares the preference store and the
 * request queue, registers the stop receiver, then starts loading native ads. Facebook native ads
 * come first. When they fail, isAppNext is set and one Appnext ad is requested into
 * arrAppNextNativeAds. showMainNoti and dismissMainNoti share MAIN_NOTI_ID, so the second removes
 * what the first posts. The notification's stop button comes back through stopReceiver, which
 * passes it on as a local broadcast.
 */
package com.sellelin;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.nativeads.NativeAdListener;
import com.downloaderforigtvsym.sym.utils.Const;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.sellelin.serviceHelper.ServiceHelper;
import com.sellelin.utils.MyPreference;

import java.util.ArrayList;

public class ApplicationClass extends Application {

    /**
     * Set in onCreate before any activity runs. Other code reads it through getInstance or
     * directly, so it is null only before the application is created.
     */
    public static ApplicationClass instance;
    /**
     * Holds the application context rather than an activity, so keeping it in a static does not
     * hold a screen alive after it is closed.
     */
    public static Context context;

    private static final String MAIN_NOTI_CHANNEL = "auto_saver";
    private static final int MAIN_NOTI_ID = 101;
    /**
     * The stop button's action string. stopReceiver is registered for it in onCreate and
     * showMainNoti builds its PendingIntent with it, so the two must match.
     */
    private static final String ACTION_STOP = "com.sellelin.STOP_AUTO_SAVER";

    // Facebook native ads: the manager and the ads taken from it
    public NativeAdsManager adManager;
    public ArrayList<NativeAd> adItemList = new ArrayList<>();
    // Appnext native ads, used when Facebook's fail
    public boolean isAppNext = false;
    /**
     * Filled one ad at a time by the Appnext listener. If Appnext sends nothing, the list stays
     * empty even though isAppNext is true.
     */
    public ArrayList<com.appnext.nativeads.NativeAd> arrAppNextNativeAds = new ArrayList<>();
    /**
     * Only one listener is held, and a second call to setOnAdLoadListerner replaces the first. It
     * is called only for Facebook loads. A listener set after those ads have arrived gets no call.
     */
    private AdLoaded adLoaded;

    public static ApplicationClass getInstance() {
        return instance;
    }

    public interface AdLoaded {
        void onAdLoaded();
    }

    public void setOnAdLoadListerner(AdLoaded adLoaded) {
        this.adLoaded = adLoaded;
    }

    // the notification's stop action, handed on to the app as BRODCAST_STOP_SERVICE
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Receives the notification's PendingIntent from the system and hands it on inside the
            // app, so code listening on the local broadcast manager can stop the service without
            // registering a system receiver itself.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Const.Instance().BRODCAST_STOP_SERVICE));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        MyPreference.Companion.Instance().initPref(this);
        // Runs before loadNativeAds and before any screen exists, so code reached from activities
        // can expect the preferences and queue to be ready.
        ServiceHelper.Companion.Instance().initQueue(this);
        // Registered here so the receiver already exists before showMainNoti can post a button
        // that targets it. It is never unregistered, and it lives as long as the process.
        registerReceiver(stopReceiver, new IntentFilter(ACTION_STOP));
        loadNativeAds();
    }

    private void loadNativeAds() {
        // Asks for up to 4 ads under the ad unit id stored in resources. The result comes back
        // later on the listener, not from this call.
        adManager = new NativeAdsManager(this, getString(R.string.facebook_native_ads), 4);
        adManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                if (adLoaded != null) {
                    adLoaded.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdError adError) {
                // Set before the fallback request so that readers switch to the Appnext path at
                // once, even while arrAppNextNativeAds is still empty.
                isAppNext = true;
                loadAppNextNativeAds();
            }
        });
        adManager.loadAds();
    }

    private void loadAppNextNativeAds() {
        // A single Appnext ad is requested, so the list gains at most one entry per Facebook
        // failure. No error callback is overridden, so an Appnext failure leaves the list as it
        // was.
        com.appnext.nativeads.NativeAd nativeAd = new com.appnext.nativeads.NativeAd(this, getString(R.string.app_next_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(com.appnext.nativeads.NativeAd ad, AppnextAdCreativeType creativeType) {
                arrAppNextNativeAds.add(ad);
            }
        });
        nativeAd.loadAd();
    }

    public void showMainNoti() {
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not reset the user's settings for it, so running this on every show is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(MAIN_NOTI_CHANNEL,
                    getString(R.string.auto_saver_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // setPackage limits the broadcast to receivers in this app's own package, which is where
        // stopReceiver is registered.
        Intent stopIntent = new Intent(ACTION_STOP).setPackage(getPackageName());
        PendingIntent stop = PendingIntent.getBroadcast(this, 0, stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, MAIN_NOTI_CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.auto_saver_on))
                .setContentText(getString(R.string.auto_saver_text))
                .setOngoing(true)
                .addAction(0, getString(R.string.auto_saver_stop), stop);
        // Posting again under the same id replaces the shown notification instead of adding
        // another.
        NotificationManagerCompat.from(this).notify(MAIN_NOTI_ID, builder.build());
    }

    public void dismissMainNoti() {
        NotificationManagerCompat.from(this).cancel(MAIN_NOTI_ID);
    }
}
