/*
 * Single-method interface that supplies a Result when asked.
 */
package app.model;

public interface ResultProvider {
    Result provideResult();
}
