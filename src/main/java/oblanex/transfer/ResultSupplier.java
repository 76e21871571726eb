package oblanex.transfer;

/**
 * Supplies a value.
 *
 * @param <T> The type of result being returned by this supplier.
 */
public interface ResultSupplier<T> {

  /**
   * No checked exceptions are declared, so implementations must report failures unchecked.
   */
  T get();
}
