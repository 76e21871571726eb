/*
 * Single-method callback that DeferredValue invokes on the UI thread with its completed value.
 */
package util.async;

public interface ValueCallback<T> {
    void accept(T value);
}
