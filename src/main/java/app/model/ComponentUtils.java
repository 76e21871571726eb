/*
 * Static helpers for this package: attaching a numeric tag property to Firebase field descriptor
 * builders, joining strings, packing two booleans into a code from 1 to 4 and reading each back,
 * mapping a value linearly, and building iterators over one fixed element.
 */
package app.model;

import app.encoding.PropertyTagBuilder;

import com.google.firebase.encoders.FieldDescriptor;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class ComponentUtils
{

    /**
     * Tags builder with field and builds it, but the built descriptor is not returned. The result
     * is a new builder for the name str, so a caller can tag one field and start the next in one
     * call.
     */
    public static FieldDescriptor.Builder applyTagAndBegin(int field, FieldDescriptor.Builder builder, String str) {
        PropertyTagBuilder builder2 = new PropertyTagBuilder();
        builder2.setTag(field);
        builder.withProperty(builder2.build()).build();
        return FieldDescriptor.builder(str);
    }

    /**
     * Same tagging as applyTag, but returns the finished descriptor to the caller.
     */
    public static FieldDescriptor buildWithTag(int field, FieldDescriptor.Builder builder) {
        PropertyTagBuilder builder2 = new PropertyTagBuilder();
        builder2.setTag(field);
        return builder.withProperty(builder2.build()).build();
    }

    /**
     * The int is turned into decimal text between the two strings, so concat("a", 3, "b") gives
     * "a3b".
     */
    public static String concat(final String str2, final int i, final String str3) {
        return str2 + i + str3;
    }

    public static String concat(String str, long l) {
        return str + l;
    }

    public static String concat(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * Nests the calls as string(third, string(first, second)). Kotlin's
     * checkNotNullExpressionValue throws, naming expression in its message, if that result is
     * null.
     */
    public static String concatChecked(String first, String second, String third, String expression) {
        String result = of.a_2.string(third, of.a_2.string(first, second));
        Intrinsics.checkNotNullExpressionValue(result, expression);
        return result;
    }

    /**
     * Appends to the caller's builder, so the returned string keeps whatever sb2 already held, and
     * sb2 keeps the added text afterwards.
     */
    public static String appendAndBuild(StringBuilder sb2, int length, String text) {
        sb2.append(length);
        sb2.append(text);
        return sb2.toString();
    }

    public static String appendAndBuild(StringBuilder builder, String text, char c) {
        builder.append(text);
        builder.append(c);
        return builder.toString();
    }

    public static String appendAndBuild(StringBuilder sb2, final String str2, String xmlName) {
        sb2.append(str2);
        sb2.append(xmlName);
        return sb2.toString();
    }

    /**
     * Uses FieldTagBuilder rather than PropertyTagBuilder, and the built descriptor is not
     * returned.
     */
    public static void applyFieldTag(int index, FieldDescriptor.Builder fieldBuilder) {
        FieldTagBuilder builder = new FieldTagBuilder();
        builder.setTag(index);
        fieldBuilder.withProperty(builder.build()).build();
    }

    public static void applyTag(final int index, FieldDescriptor.Builder fieldBuilder) {
        PropertyTagBuilder builder = new PropertyTagBuilder();
        builder.setTag(index);
        fieldBuilder.withProperty(builder.build()).build();
    }

    // Packs the two flags into a code from 1 to 4.
    public static int combineFlags(boolean optional, boolean included) {
        // Example: optional true and included false gives 2; optional false and included true
        // gives 3.
        if (optional) {
            return included ? 4 : 2;
        } else {
            return included ? 3 : 1;
        }
    }

    // Reads the first flag back from a code made by combineFlags.
    public static boolean isOptional(int i) {
        // Codes 2 and 4 give true, and 1 and 3 give false. Any other value reaches throw null,
        // which raises a NullPointerException.
        if (i == 1) {
            return false;
        }
        if (i == 2) {
            return true;
        }
        if (i == 3) {
            return false;
        }
        if (i != 4) {
            throw null;
        }
        return true;
    }

    // Reads the second flag back from a code made by combineFlags.
    public static boolean isIncluded(int i) {
        // Codes 3 and 4 give true, and 1 and 2 give false. Any other value raises a
        // NullPointerException through throw null.
        if (i == 1) {
            return false;
        }
        if (i == 2) {
            return false;
        }
        if (i == 3) {
            return true;
        }
        if (i != 4) {
            throw null;
        }
        return true;
    }

    /**
     * Shifts currentVal by startPos, scales it by modifier, then offsets it by startVal. Example:
     * (5 - 2) * 0.5 + 10 = 11.5.
     */
    public static float mapValue(float currentVal, float startPos, float modifier, float startVal) {
        return (currentVal - startPos) * modifier + startVal;
    }

    /**
     * Returns an iterator over a one-element list. Anything thrown while building the element is
     * rethrown as ServiceConfigurationError, keeping its message and cause.
     */
    public static Iterator load_impl() {
        try {
            return Arrays.asList(new yj.o_2[]{new uj.a_2()}).iterator();
        } catch (Throwable th2) {
            throw new ServiceConfigurationError(th2.getMessage(), th2);
        }
    }

    /**
     * Maps codes 1 to 8 to constant names. Any other code returns the four-letter string "null",
     * not a null reference.
     */
    public static String options_impl(int i) {
        if (i == 1) {
            return "UNKNOWN";
        }
        if (i == 2) {
            return "HORIZONTAL_DIMENSION";
        }
        if (i == 3) {
            return "VERTICAL_DIMENSION";
        }
        if (i == 4) {
            return "LEFT";
        }
        if (i == 5) {
            return "RIGHT";
        }
        if (i == 6) {
            return "TOP";
        }
        if (i == 7) {
            return "BOTTOM";
        }
        if (i == 8) {
            return "BASELINE";
        }
        return "null";
    }

    /**
     * Same pattern as load_impl: one element in a list, with any failure wrapped in
     * ServiceConfigurationError.
     */
    public static Iterator plus() {
        try {
            return Arrays.asList(new tj.k0_2[]{new uj.b_2()}).iterator();
        } catch (Throwable th2) {
            throw new ServiceConfigurationError(th2.getMessage(), th2);
        }
    }
}
