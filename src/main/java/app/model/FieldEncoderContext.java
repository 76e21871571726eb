/*
 * Writes a single value for the current field through the ProtoWriter. add(String) forwards the
 * string, and add(boolean) writes 1 or 0 through writeInt. Both pass field and ignoreNull, so the
 * caller must set those public fields before calling add.
 */
package app.model;

import java.io.IOException;

public final class FieldEncoderContext implements e8.h_2 {
    public boolean valueSet = false;
    public boolean ignoreNull = false;
    public e8.d_2 field;
    public final ProtoWriter writer;

    public FieldEncoderContext(ProtoWriter w) { writer = w; }

    @Override
    public final e8.h_2 add(String value) throws IOException {
        if(valueSet) throw new e8.c("Cannot encode a second value in the ValueEncoderContext");
        // The flag is set before the write, so even a write that throws blocks any later add on
        // this context.
        valueSet = true;
        writer.writeValue(field, value, ignoreNull);
        return this;
    }
    @Override
    public final e8.h_2 add(boolean value) throws IOException {
        if(valueSet) throw new e8.c("Cannot encode a second value in the ValueEncoderContext");
        valueSet = true;
        writer.writeInt(field, value ? 1 : 0, ignoreNull);
        return this;
    }
}
