// Stand-in for FairBid's EventStream: events sent by an ad, handed to every listener (past ones too).
package com.fyber.fairbid.common.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventStream<T> {
    private final List<T> events = new ArrayList<>();
    private final List<Consumer<T>> listeners = new ArrayList<>();

    public synchronized void sendEvent(T event) {
        events.add(event);
        for (Consumer<T> listener : listeners) {
            listener.accept(event);
        }
    }

    public synchronized void addListener(Consumer<T> listener) {
        listeners.add(listener);
        for (T event : events) {
            listener.accept(event);
        }
    }
}
