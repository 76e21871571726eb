/*
 * Key for a model made of a type and an Integer version, both taken from a ModelKeyBuilder.
 * Equality and hashing depend on just those two values.
 */
package app.model;

import com.google.android.gms.common.internal.Objects;

public final class ModelKey {
    public final ModelType type;
    public final Integer version;

    public ModelKey(ModelKeyBuilder builder) {
        this.type = builder.type;
        this.version = builder.version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ModelKey)) {
            return false;
        }
        ModelKey modelKey = (ModelKey) obj;
        // Objects.equal treats two nulls as equal, so keys with no version match when their types
        // match. The null-to-null comparisons are always true.
        return Objects.equal(this.type, modelKey.type) && Objects.equal(this.version, modelKey.version) && Objects.equal(null, null) && Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashes the same type and version that equals compares, with two constant nulls, so equal
        // keys get equal hashes.
        return Objects.hashCode(this.type, this.version, null, null);
    }

    @Exposed
    public final ModelType getType() {
        return this.type;
    }

    @Exposed
    public final Integer getVersion() {
        // May be null when the builder set no version.
        return this.version;
    }
}
