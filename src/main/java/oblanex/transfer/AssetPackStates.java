/*
 * Holds a total byte count with a map of per-pack states, and gives it value semantics in which
 * equality and hashing both use both fields.
 */
package oblanex.transfer;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.Map;

/** Value holder for the total byte count and the state of each pack. */
public final class AssetPackStates extends AssetPackStatesBase {
  public final long totalBytes;
  public final Map<String, AssetPackState> packStates;

  public AssetPackStates(long totalBytes, Map<String, AssetPackState> packStates) {
    this.totalBytes = totalBytes;
    this.packStates = packStates;
  }

  @Override
  public final long totalBytes() {
    return totalBytes;
  }

  @Override
  public final Map<String, AssetPackState> packStates() {
    return packStates;
  }

  @Override
  public final String toString() {
    return "AssetPackStates{"
        + "totalBytes="
        + totalBytes
        + ", "
        + "packStates="
        + packStates
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AssetPackStatesBase and compares through its accessors, so another subclass with
    // the same byte count and an equal map compares equal to this one.
    if (o instanceof AssetPackStatesBase) {
      AssetPackStatesBase that = (AssetPackStatesBase) o;
      return this.totalBytes == that.totalBytes()
          && this.packStates.equals(that.packStates());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int h = 1;
    h *= 1000003;
    // Folds the long into an int by XORing its high and low halves; for 2^32 + 5 this gives 1 ^ 5
    // = 4.
    h ^= (int) ((totalBytes >>> 32) ^ totalBytes);
    h *= 1000003;
    h ^= packStates.hashCode();
    return h;
  }

}
