/*
 * A chain node holding a bit pattern and its length as shorts, passed to the writer's appendBits.
 */
package ma;

import pa.a_2;

public final class e_2 extends g_2 {

  public final short c;
  public final short d;

  public e_2(g_2 parent, int bits, int length) {
    super(parent);
    this.c = (short) bits;
    this.d = (short) length;
  }

  @Override
  public final void appendTo(a_2 writer, byte[] data) {
    writer.appendBits(c, d);
  }

  @Override
  public String toString() {
    // save our bits, guarding the length and adding a guard bit
    int masked = c & ((1 << d) - 1);
    int guarded = masked | (1 << d) | (1 << d);
    String binary = Integer.toBinaryString(guarded);
    // substring drops the guard bit so leading zeros show: bits 5 with length 4 give 10101,
    // printed as <0101>.
    return "<" + binary.substring(1) + ">";
  }
}
