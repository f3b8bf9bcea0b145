/*
 * Runs the app as a foreground service with an ongoing chat-status notification and, on its first
 * start, a background thread with its own message loop whose handler is published in mTHandler.
 * The looperStarted and destroyed flags and a lock on the service instance keep one thread per
 * service and let onDestroy stop the loop whether it arrives before or after the handler exists.
 * initConnection separately connects an XMPPManager with the stored username and password.
 */
package com.norrera.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.norrera.appjemaah.R;

public class THForegroundService extends Service {
    public static String ACTION_START_SERVICE = "start_service";
    public static String ACTION_STOP_SERVICE = "stop_service";

    Runnable runnable;
    int delay = 10000;
    Handler handler = new Handler();

    private XMPPManager xmppManager;

    /**
     * Bound to the worker thread's looper, and read and written only under the service lock.
     */
    public Handler mTHandler;

    /**
     * Set once the worker thread is launched, so later start commands don't launch another.
     */
    private boolean looperStarted;
    private boolean destroyed;

    Context ctx;

    @Override
    public void onCreate() {
        super.onCreate();

        ctx = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Stays empty below Android O, where channels don't exist and the builder ignores the id.
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel(mgr);
        }
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setContentText("Anda berada di dalam status perbualan")
                .setContentTitle("e-Taib")
                .setSmallIcon(R.drawable.v2_logo_thhujjaj_512).build();
        // Id 1 names this notification, so posting again with the same id on each start command
        // replaces it instead of adding another.
        startForeground(1, notification);

        // Runs on every start command, but only the first one starts the looper thread.
        start();

        // Asks the system to recreate the service after it is killed; the intent passed on that
        // restart may be null, and this method never reads it.
        return START_STICKY;
    }

    private void start() {
        if (looperStarted) {
            return;
        }
        if(com.norrera.appjemaah.MainApplication.prefTaib.getString("usernametaib","") != null) {
            looperStarted = true;
            new Thread(new Runnable() {
                @Override
                public void run()
                {
                    Looper.prepare(); //For Preparing Message Pool for the child Thread
                    // Assigned on the new thread. Other threads can still see null until this
                    // line runs.
                    synchronized (THForegroundService.this) {
                        // If onDestroy took the lock first, the thread exits with no handler and
                        // no loop, and the prepared looper is never run.
                        if (destroyed) {
                            return;
                        }
                        mTHandler = new Handler();
                    }

                    Looper.loop(); //Loop in the message queue
                }
            }).start();
        }
    }

    @Override
    public void onDestroy() {
        // Uses the same lock as the worker thread, so either the handler is seen here and quit, or
        // the thread sees destroyed and stops.
        synchronized (this) {
            destroyed = true;
            if (mTHandler != null) {
                mTHandler.getLooper().quit();
            }
        }
        super.onDestroy();
    }

    public void initConnection() {
        if(com.norrera.appjemaah.MainApplication.prefTaib.getString("usernametaib","") != null) {
            xmppManager = new XMPPManager(ctx,com.norrera.appjemaah.MainApplication.prefTaib.getString("usernametaib",""),
                    com.norrera.appjemaah.MainApplication.prefTaib.getString("passwordtaib",""));

            xmppManager.connect();
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(NotificationManager notificationManager){
        String channelId = "etaib";
        String channelName = "e-Taib";
        NotificationChannel channel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);
        // A quiet channel: IMPORTANCE_LOW still shows the notification.
        channel.setImportance(NotificationManager.IMPORTANCE_LOW);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(channel);
        return channelId;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
