/*
 * Reads zip entries in sequence: nextEntry parses the next local header into the ZipHeaderReader,
 * and reads then return only that entry's compressed bytes, counted down in remainingBytes.
 * Callers alternate nextEntry with reads until read returns -1. Once endOfData or lastEntryFound
 * is set, nextEntry returns a placeholder header.
 */
package oblanex.transfer;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Facilitates zip asset file streaming.
 *
 * <p>The class provides methods to help locate zip asset headers within streamed binary data, whose
 * offsets are not known ahead of time.
 */
public final class ZipStreamingInputStream extends FilterInputStream {
  public final ZipHeaderReader headerReader = new ZipHeaderReader();

  public byte[] buffer = new byte[4096];

  public long remainingBytes;

  public boolean endOfData = false;

  public boolean lastEntryFound = false;

  public ZipStreamingInputStream(InputStream in) {
    super(in);
  }

  public final ZipEntryHeader nextEntry() throws IOException {
    // Drains the unread rest of the previous entry, leaving the stream at the next header.
    if (remainingBytes > 0) {
      while (read(buffer, 0, buffer.length) != -1) {}
    }

    if (!endOfData && !lastEntryFound) {
      // Read the fixed-size part of the header first.
      if (!fillBuffer(30)) {
        endOfData = true;
        return headerReader.currentHeader();
      }
      ZipEntryHeader header = headerReader.currentHeader();
      if (header.isLastEntry) {
        lastEntryFound = true;
        return header;
      }
      // The all-ones 32-bit size marks a Zip64 entry, which is rejected here.
      if (header.compressedSize == 4294967295L) {
        throw new PackTransferException("Files bigger than 4GiB are not supported.");
      }
      int headerSize = headerReader.headerLength() - 30;
      int buffered = this.buffer.length;
      // Grows the buffer by doubling until the variable part fits: a 5000-byte remainder turns
      // 4096 into 8192.
      if (headerSize > buffered) {
        while (buffered < headerSize) {
          buffered <<= 1;
        }
        buffer = Arrays.copyOf(buffer, buffered);
      }
      // Then read the remaining, variable-size part of the header.
      if (!fillBuffer(headerSize)) {
        endOfData = true;
        return headerReader.currentHeader();
      }
      ZipEntryHeader nextHeader = headerReader.currentHeader();
      remainingBytes = nextHeader.compressedSize;
      return nextHeader;
    }
    return new ZipEntryHeader(-1, -1L, null, false, false, null);
  }

  public final boolean fillBuffer(int size) throws IOException {
    // Math.max turns end-of-stream into 0 bytes; a short first read gets one retry, and even on
    // failure the partial bytes reach the header reader.
    int offset = Math.max(0, super.read(buffer, 0, size));
    if (offset != size) {
      int toRead = size - offset;
      int read = Math.max(0, super.read(buffer, offset, toRead));
      if (read != toRead) {
        headerReader.append(buffer, 0, offset + read);
        return false;
      }
    }
    headerReader.append(buffer, 0, size);
    return true;
  }

  @Override
  public final int read(byte[] b, int off, int len) throws IOException {
    if (remainingBytes <= 0 || endOfData) {
      return -1;
    }
    int readBytes =
        Math.max(0, super.read(b, off, (int) Math.min(remainingBytes, len)));
    remainingBytes -= readBytes;
    // Reaching the end of the underlying stream sets endOfData and returns 0; every later call
    // returns -1.
    if (readBytes == 0) {
      endOfData = true;
      return 0;
    }
    return readBytes;
  }

  @Override
  public final int read(byte[] b) throws IOException {
    return read(b, 0, b.length);
  }
}
