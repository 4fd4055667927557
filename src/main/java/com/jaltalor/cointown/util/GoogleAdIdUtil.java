/*
 * Reads the Google advertising ID by binding directly to the Google Play services identifier
 * service and making raw binder calls, without the Play services client library.
 * getAdvertisingIdInfo checks that the Play Store is installed, binds, then blocks on
 * AdServiceConnection until onServiceConnected hands over the binder. AdvertisingIdProxy uses that
 * binder for two transactions, one for the ID and one for the limit-ad-tracking flag, and the
 * service is unbound before the result is returned.
 */
package com.jaltalor.cointown.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class GoogleAdIdUtil {

    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context)
            throws PackageManager.NameNotFoundException, IOException {
        // This check sits outside the try, so its exception reaches the caller. The call must run
        // off the main thread because takeBinder blocks until onServiceConnected, which Android
        // delivers on the main thread, so the wait would never end.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Any failure below (no Play Store, bind failure, binder errors) ends in a null result
        try {
            PackageManager packageManager = context.getPackageManager();
            // Used only for the exception it throws; the returned package info is ignored.
            packageManager.getPackageInfo("com.android.vending", 0);

            AdServiceConnection con = new AdServiceConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");

            boolean bound = context.bindService(intent, con, Context.BIND_AUTO_CREATE);
            if (!bound) {
                throw new IOException("Google Play connection failed");
            }

            try {
                AdvertisingIdProxy proxy = new AdvertisingIdProxy(con.takeBinder());
                AdvertisingIdInfo info = new AdvertisingIdInfo(proxy.getId(), proxy.isLimitAdTrackingEnabled(true));
                // Each branch here unbinds before leaving, so the binding is released whether the
                // binder calls succeed or fail.
                context.unbindService(con);
                return info;
            } catch (Exception e) {
                context.unbindService(con);
                throw e;
            } catch (Throwable e) {
                context.unbindService(con);
                return null;
            }
        } catch (Exception e) {
        }
        return null;
    }


    public static final class AdvertisingIdInfo {
        private final String advertisingId;
        private final boolean limitAdTracking;

        AdvertisingIdInfo(String advertisingId, boolean limitAdTracking) {
            this.advertisingId = advertisingId;
            this.limitAdTracking = limitAdTracking;
        }

        public String getAdvertisingId() {
            return this.advertisingId;
        }
    }

    static final class AdServiceConnection implements ServiceConnection {
        /**
         * Makes takeBinder single-use: a second call throws IllegalStateException instead of
         * blocking again.
         */
        boolean connectionCalled;
        private final LinkedBlockingQueue<IBinder> binderQueue;

        private AdServiceConnection() {
            this.connectionCalled = false;
            // Capacity one: it carries the single binder passed from onServiceConnected to the
            // waiting caller.
            this.binderQueue = new LinkedBlockingQueue<>(1);
        }

        public IBinder takeBinder() throws InterruptedException {
            if (this.connectionCalled) {
                throw new IllegalStateException();
            } else {
                this.connectionCalled = true;
                return this.binderQueue.take();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    }


    static final class AdvertisingIdProxy implements IInterface {
        private IBinder binder;

        public AdvertisingIdProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        public String getId() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                // The token names the remote interface; transaction 1 is the call whose reply this
                // code reads as the ID string.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                // readException rethrows any error the service wrote into the reply before the
                // result is read.
                reply.readException();
                id = reply.readString();
            } catch (RemoteException e) {
                e.printStackTrace();
                // A binder failure yields an empty ID, not null.
                id = "";
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        public boolean isLimitAdTrackingEnabled(boolean paramBoolean) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // Starts as true and becomes false only when the reply int is 0, so any failure,
            // including a swallowed Throwable, reports tracking as limited.
            boolean enable = true;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean argument is sent as the int 1 or 0.
                data.writeInt(paramBoolean ? 1 : 0);
                this.binder.transact(2, data, reply,0);
                reply.readException();
                if (reply.readInt() == 0) {
                    enable = false;
                }
            } catch (Throwable e) {
            } finally {
                reply.recycle();
                data.recycle();
            }
            return enable;
        }

    }
}
