// Stand-in for FairBid's NetworkAdapter: the plug-in base, with FairBid's configure, init and start.
package com.fyber.fairbid.mediation.abstr;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.Network;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import sdk.ads.mediation.config.placements.PlacementIds;

public abstract class NetworkAdapter {
    protected final SettableFuture<Boolean> adapterStarted = SettableFuture.create();
    protected final ExecutorService uiThreadExecutorService = new MainThreadExecutor();
    protected final ExecutorService executorService = Executors.newCachedThreadPool();
    protected final LocationProvider locationProvider = new LocationProvider();
    private Configuration configuration;
    private ContextReference contextReference;

    // FairBid's part: hands the adapter its configuration (app_id, ..., placement ids under
    // "interstitial"/"rewarded"/"banner") and its context.
    public void configure(Map<String, String> config, Context context) {
        configuration = new Configuration(config);
        contextReference = new ContextReference(context);
    }

    // FairBid's part: runs onInit; false when the adapter refuses its configuration.
    public boolean init() {
        try {
            onInit();
            return true;
        } catch (ConfigurationError e) {
            Logger.error(getNetwork() + " - init failed: " + e.getMessage());
            return false;
        }
    }

    // FairBid's part: runs onStart; an adapter that does not start asynchronously is started at once.
    public SettableFuture<Boolean> start() {
        onStart();
        if (!isAdapterStartAsync()) {
            adapterStarted.set(true);
        }
        return adapterStarted;
    }

    public boolean isInitialized() {
        try {
            return adapterStarted.isDone() && Boolean.TRUE.equals(adapterStarted.get());
        } catch (Exception e) {
            return false;
        }
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public ContextReference getContextReference() {
        return contextReference;
    }

    public boolean isConfigEmpty(String key) {
        return configuration == null || TextUtils.isEmpty(configuration.getValue(key));
    }

    public boolean isAdapterStartAsync() {
        return false;
    }

    public Pair<String, Boolean> getTestModeState() {
        return null;
    }

    public void setTestMode(boolean enabled) {
    }

    public boolean hasTestMode() {
        return false;
    }

    public abstract String getMarketingVersion();

    public abstract Network getNetwork();

    public abstract EnumSet<Constants.AdType> getConfiguredAdTypeCapabilities();

    public abstract EnumSet<Constants.AdType> getAllAdTypeCapabilities();

    public abstract List<String> getPermissions();

    public abstract List<String> getActivities();

    public abstract List<String> getCredentialsInfo();

    public abstract boolean isOnBoard();

    public abstract boolean areCredentialsAvailable();

    public abstract int getIconResource();

    public abstract int getInstanceNameResource();

    public abstract void onInit() throws ConfigurationError;

    public abstract void onStart();

    public abstract boolean onBackPressed();

    public abstract SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions);

    public abstract void muteAdsOnStart(boolean muted);

    public abstract void setGdprConsent(int gdprConsent);

    public static class ConfigurationError extends Exception {
        public ConfigurationError(String message) {
            super(message);
        }
    }

    public static class Configuration {
        private final Map<String, String> values;
        private final PlacementIds placementIds;

        Configuration(Map<String, String> values) {
            this.values = new HashMap<>(values);
            this.placementIds = new PlacementIds(this.values);
        }

        public String getValue(String key) {
            return values.get(key);
        }

        public String optValue(String key, String fallback) {
            String value = values.get(key);
            return value != null ? value : fallback;
        }

        public PlacementIds getPlacementIds() {
            return placementIds;
        }
    }

    public static class ContextReference {
        private final Context app;
        private final Activity foregroundActivity;

        ContextReference(Context context) {
            this.app = context == null ? null : context.getApplicationContext();
            this.foregroundActivity = context instanceof Activity ? (Activity) context : null;
        }

        public Context getApp() {
            return app;
        }

        public Activity getForegroundActivity() {
            return foregroundActivity;
        }
    }

    public static class LocationProvider {
        public Location location;
    }

    // Runs every task later on the main looper.
    private static class MainThreadExecutor extends AbstractExecutorService {
        private volatile boolean shutdown;

        @Override
        public void execute(Runnable task) {
            // Tasks are still posted after shutdown, whereas an ExecutorService that has been shut
            // down accepts no new tasks, and the usual ones throw RejectedExecutionException.
            new Handler(Looper.getMainLooper()).post(task);
        }

        @Override
        public void shutdown() {
            shutdown = true;
        }

        @Override
        public List<Runnable> shutdownNow() {
            shutdown = true;
            return Collections.emptyList();
        }

        @Override
        public boolean isShutdown() {
            return shutdown;
        }

        @Override
        public boolean isTerminated() {
            // This reports terminated as soon as shutdown is called, even while posted tasks are
            // still queued on the main looper; an ExecutorService reports terminated only once all
            // tasks have finished.
            return shutdown;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            // This returns true at once without waiting, unlike ExecutorService.awaitTermination,
            // which blocks until tasks finish or the timeout passes.
            return true;
        }
    }
}
