package ma;

public final class f_2 {

  public static final f_2 e
      = new f_2(g_2.b, 0, 0, 0);

  public final g_2 b;
  public final int a;
  public final int c;
  public final int d;

  /**
   * b heads the node chain, a is the mode, c the pending bytes, d the bits so far.
   */
  public f_2(g_2 node, int mode, int byteCount, int bitCost) {
    this.b = node;
    this.a = mode;
    this.c = byteCount;
    this.d = bitCost;
  }

  public final f_2 a(int dataPos) {
    g_2 node = this.b;
    int mode = this.a;
    int bitCost = this.d;

    // go back to mode 0 from mode 4 or 2 if necessary
    if (mode == 4 || mode == 2) {
      mode = 0;
      int transition = d_2.c[this.a][0];
      // Length sits above bit 16 and the pattern below, so (5<<16)|29 is 5 bits of value 29.
      int transitionLength = transition >> 16;
      int transitionBits = 0xffff & transition;
      node = new e_2(node, transitionBits, transitionLength);
      bitCost += transitionLength;
    }

    // add a code for the byte
    int byteCount = this.c;
    // The 1st and 32nd pending byte cost 18 bits, the 63rd costs 9, all others 8.
    int byteBitCost = (byteCount == 0 || byteCount == 31)
        ? 18 : (byteCount == 62 ? 9 : 8);
    bitCost += byteBitCost;
    byteCount++;

    f_2 next = new f_2(node, mode, byteCount, bitCost);
    // At 2078 pending bytes the run is closed at once.
    if (byteCount == 2078) {
      next = next.b(dataPos + 1);
    }

    return next;
  }

  public final f_2 b(int dataPos) {
    int runLength = c;
    if (runLength == 0) return this;

    // create a run node
    b_2 runNode = new b_2(b, dataPos - runLength, runLength);

    // enqueue the run node and reset byte count
    return new f_2(runNode, a, 0, d);
  }

  /**
   * True when this state costs no more than target after moving to its mode; ties count as true.
   */
  public final boolean c(f_2 target) {
    int bitCost = this.d;
    int byteCount = this.c;

    // check for additional mode transitions cost
    bitCost += d_2.c[a][target.a] >> 16;

    // check for add/remove byte count continuation codes.
    if (byteCount < target.c) {
      // Overhead by count: 0 is 0, 1-31 is 10, 32-62 is 20, above that 21; going from 5 to 40 adds
      // 10.
      int addedBits = target.c > 62
          ? 21 : (target.c > 31 ? 20 : (target.c > 0 ? 10 : 0));
      int removedBits = byteCount > 62
          ? 21 : (byteCount > 31 ? 20 : (byteCount > 0 ? 10 : 0));
      bitCost += addedBits - removedBits;
    } else if (byteCount > target.c) {
      if (target.c > 0) {
        bitCost += 10;
      }
    }

    return bitCost <= target.d;
  }

  public final f_2 d(int nextMode, int value) {
    int bitCost = this.d;
    g_2 node = this.b;
    int mode = this.a;

    // transition to a different mode.
    if (nextMode != mode) {
      int transitionLength = d_2.c[mode][nextMode];
      int length = transitionLength >> 16;
      int bits = 0xffff & transitionLength;
      node = new e_2(node, bits, length);
      bitCost += length;
    }

    // add the mode value and create the new path head
    int valueLength = nextMode == 2 ? 4 : 5;
    node = new e_2(node, value, valueLength);
    // The byte count resets without a run node, so pending bytes must be flushed with b() first.
    return new f_2(node, nextMode, 0, bitCost + valueLength);
  }

  public final f_2 e(int symbol, int bits) {
    g_2 node = this.b;

    // add the code from the table
    int prefixLength = a == 2 ? 4 : 5;
    int prefixBits = d_2.e[a][symbol];
    node = new e_2(node, prefixBits, prefixLength);

    // add the 5-bit value
    node = new e_2(node, bits, 5);

    int extraLength = 5;
    return new f_2(node, a, 0, d + prefixLength + extraLength);
  }

  @Override
  public String toString() {
    return String.format("%s bits=%d bytes=%d",
        d_2.b[a], d, c);
  }
}
