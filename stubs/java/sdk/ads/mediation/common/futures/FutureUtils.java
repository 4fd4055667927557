// Stand-in for FairBid's FutureUtils: copies one future's outcome into another.
package sdk.ads.mediation.common.futures;

import com.fyber.fairbid.common.concurrency.SettableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class FutureUtils {

    public static <V> void forward(SettableFuture<V> source, SettableFuture<V> target, Executor executor) {
        source.addListener(() -> {
            try {
                target.set(source.get());
            } catch (ExecutionException e) {
                target.setException(e.getCause());
            } catch (InterruptedException e) {
                target.setException(e);
            }
        }, executor);
    }
}
