// Stand-in for FairBid's SettableFuture: a future completed once by set or setException, with listeners.
package com.fyber.fairbid.common.concurrency;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SettableFuture<V> implements Future<V> {
    // Completion state; a_5.c() tells whether the future is done.
    public final State a_5 = new State();
    private final List<Runnable> listeners = new ArrayList<>();

    public static <V> SettableFuture<V> create() {
        return new SettableFuture<>();
    }

    public boolean set(V value) {
        return complete(value, null);
    }

    public boolean setException(Throwable error) {
        return complete(null, error);
    }

    private boolean complete(Object value, Throwable error) {
        List<Runnable> toRun;
        synchronized (a_5) {
            if (a_5.done) {
                return false;
            }
            a_5.value = value;
            a_5.error = error;
            a_5.done = true;
            a_5.notifyAll();
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : toRun) {
            listener.run();
        }
        return true;
    }

    // Runs the listener on the executor once the future is done (at once if it already is).
    public void addListener(Runnable listener, Executor executor) {
        Runnable task = () -> executor.execute(listener);
        synchronized (a_5) {
            if (!a_5.done) {
                listeners.add(task);
                return;
            }
        }
        task.run();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        synchronized (a_5) {
            while (!a_5.done) {
                a_5.wait();
            }
        }
        return result();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (a_5) {
            while (!a_5.done) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                TimeUnit.NANOSECONDS.timedWait(a_5, left);
            }
        }
        return result();
    }

    @SuppressWarnings("unchecked")
    private V result() throws ExecutionException {
        if (a_5.error != null) {
            throw new ExecutionException(a_5.error);
        }
        return (V) a_5.value;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return a_5.c();
    }

    public static final class State {
        private volatile boolean done;
        private Object value;
        private Throwable error;

        public boolean c() {
            return done;
        }
    }
}
