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
    private final State state = new State();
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
        synchronized (state) {
            if (state.done) {
                return false;
            }
            state.value = value;
            state.error = error;
            state.done = true;
            state.notifyAll();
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
        synchronized (state) {
            if (!state.done) {
                listeners.add(task);
                return;
            }
        }
        task.run();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        synchronized (state) {
            while (!state.done) {
                state.wait();
            }
        }
        return result();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (state) {
            while (!state.done) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                TimeUnit.NANOSECONDS.timedWait(state, left);
            }
        }
        return result();
    }

    @SuppressWarnings("unchecked")
    private V result() throws ExecutionException {
        if (state.error != null) {
            throw new ExecutionException(state.error);
        }
        return (V) state.value;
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
        return state.done;
    }

    private static final class State {
        private volatile boolean done;
        private Object value;
        private Throwable error;
    }
}
