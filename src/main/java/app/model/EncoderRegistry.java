/*
 * Mutable registry from classes to ObjectEncoders that snapshots its tables into a ProtoEncoder.
 * registerEncoder stores an object encoder, drops any value encoder for the same class and returns
 * this for chaining. build copies both maps, so registrations made afterwards leave already-built
 * encoders unchanged.
 */
package app.model;

import com.google.firebase.encoders.ObjectEncoder;

import java.util.HashMap;

public final class EncoderRegistry implements f8.b_2 {
    public static final int DEFAULT_FLAGS;
    public final HashMap encoders;
    public final HashMap valueEncoders;
    public final FallbackEncoder fallback;

    static {
        DEFAULT_FLAGS = 0;
    }

    public EncoderRegistry() {
        this.encoders = new HashMap();
        this.valueEncoders = new HashMap();
        this.fallback = FallbackEncoder.INSTANCE;
    }

    public final ProtoEncoder build() {
        return new ProtoEncoder(new HashMap(this.encoders), new HashMap(this.valueEncoders), this.fallback);
    }

    @Override // f8.b_2
    public final f8.b_2 registerEncoder(Class cls, ObjectEncoder encoder) {
        this.encoders.put(cls, encoder);
        this.valueEncoders.remove(cls);
        return this;
    }
}
