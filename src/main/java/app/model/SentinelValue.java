/*
 * Stateless final class that overrides both equals and hashCode.
 */
package app.model;

public final class SentinelValue {
    @Override public final boolean equals(Object o) {
        throw null;
    }
    @Override public final int hashCode() {
        throw null;
    }
}
