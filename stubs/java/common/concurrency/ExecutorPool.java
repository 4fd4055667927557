// Stand-in for FairBid's ExecutorPool: runs a task on the main thread or on a background pool.
package common.concurrency;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorPool {
    private static final ExecutorPool INSTANCE = new ExecutorPool();
    private final ExecutorService background = Executors.newCachedThreadPool();

    public static ExecutorPool getInstance() {
        return INSTANCE;
    }

    public void submit(Runnable task, boolean onMainThread) {
        if (onMainThread) {
            new Handler(Looper.getMainLooper()).post(task);
        } else {
            background.execute(task);
        }
    }
}
