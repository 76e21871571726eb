package util.async;

import ie.AddressPresenterContract;

import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * May be accessed from multiple threads (only once from the provider and any number of times
 * from the consumers' threads).
 * {@link #latch} is used to wait if values are asked prior to being delivered.
 */
public final class DeferredValue<T> implements Deferred<T> {
    public final CountDownLatch latch = new CountDownLatch(1);

    public T value;
    public Collection<ValueCallback<T>> callbacks;

    /**
     * Only the first call counts. The value is set before countDown so that threads released by
     * the latch see it.
     */
    public synchronized void complete(T value) {
        if(!isDone()) {
            this.value = value;
            latch.countDown();

            if(callbacks!=null) {
                AddressPresenterContract.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (ValueCallback<T> callback : callbacks) {
                            callback.accept(value);
                        }
                        callbacks = null;
                    }
                });
            }
        }
    }

    public T get() {
        for(;;) {
            try {
                // Interrupts are swallowed and the wait is retried, so get blocks until complete
                // has run.
                latch.await();
                return value;
            } catch (InterruptedException e) {}
        }
    }

    public boolean isDone() {
        for(;;) {
            try {
                // A zero timeout checks the count without blocking.
                return latch.await(0, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {}
        }
    }

    /**
     * @param callback Is run on the UI thread once this value has been completed.
     * Callbacks are called in the order they are passed into this method.
     */
    public synchronized void thenAccept(ValueCallback<T> callback) {
        // Both methods hold the same lock, so a callback is either queued before complete reads
        // the list or dispatched directly; none is lost.
        if(isDone()) {
            AddressPresenterContract.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.accept(value);
                }
            });
        }else{
            if(callbacks==null)
                callbacks = new LinkedList<>();
            callbacks.add(callback);
        }
    }
}
