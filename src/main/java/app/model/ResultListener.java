/*
 * Callback interface with one method, which receives a Result.
 */
package app.model;

public interface ResultListener {
    void onResult(Result result);
}
