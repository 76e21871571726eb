/*
 * Base of a parent-linked node chain; b is a zero-length root without a parent.
 */
package ma;

import pa.a_2;

public abstract class g_2 {

  public static final e_2 b = new e_2(null, 0, 0);

  public final g_2 a;

  public g_2(g_2 parent) {
    this.a = parent;
  }

  public abstract void appendTo(a_2 writer, byte[] data);
}
