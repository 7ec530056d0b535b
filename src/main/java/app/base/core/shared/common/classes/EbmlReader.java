package app.base.core.shared.common.classes;

import java.io.IOException;

/**
 * Reads EBML headers.
 */
public final class EbmlReader {

  /**
   * Eight bytes hold the longest varint: one length-marker byte plus at most seven more.
   */
  public final ByteScratch scratch = new ByteScratch(8);

  /**
   * The number of bytes read, updated by the methods of this class.
   */
  public int bytesRead;

  /**
   * Peeks into the input stream and reads one variable-length integer.
   *
   * @param input The input from which the integer should be read.
   * @return The variable-length integer, or {@link Long#MIN_VALUE} if the first byte is zero.
   */
  public final long readVarInt(ExtractorInput input) throws IOException, InterruptedException {
    // Read octet length and varint bitmask value
    input.peekFully(scratch.data, 0, 1);
    int firstByte = scratch.data[0] & 0xff;

    // Defining length according to bitmask
    if (firstByte == 0) {
      return Long.MIN_VALUE;
    }

    // Leading zero bits give the extra byte count. For 0x42 the loop stops at mask 0x40, so length
    // is 1 and the first byte yields 0x02; a following byte 0x86 then gives 0x0286, which is 646.
    int mask = 0x80, length = 0;
    while ((firstByte & mask) == 0) {
      mask >>= 1;
      length++;
    }

    // Bitwise AND value with mask to retrieve the numerical value in decimal
    int computedFirstByte = firstByte & ~mask;

    // Peeks the remaining bytes after the first, so scratch holds the whole varint.
    input.peekFully(scratch.data, 1, length);

    // Initial value set to the first byte in decimal
    long varint = computedFirstByte;

    for (int i = 1; i <= length; i++) {
      int currentByteValue = scratch.data[i] & 0xff;
      varint <<= 8;
      varint += currentByteValue;
    }

    // Bytes are only peeked. bytesRead tracks the peek position, including the first byte.
    bytesRead += length + 1;
    return varint;
  }

  /**
   * Peeks an EBML header from the input, returning a boolean to indicate
   * whether it was found and its elements end exactly at its declared size.
   * @param input The input to be peeked
   * @return Whether a complete EBML header was found.
   * @throws IOException
   * @throws InterruptedException
   */
  public boolean readEbmlHeader(ExtractorInput input) throws IOException,
      InterruptedException {

    // Reading range
    long inputLength = input.getLength();
    int readingRange = 1024;
    // -1 means the length is unknown; in that case the id search covers at most 1024 bytes.
    if (inputLength != -1L && inputLength <= readingRange) {
      readingRange = (int) inputLength;
    }

    // Read the first four bytes, then shift in one byte at a time until the EBML element id shows up
    input.peekFully(scratch.data, 0, 4);
    long tag = scratch.readUnsignedInt();
    bytesRead = 4;
    while (tag != 440786851L) {
      if (++bytesRead == readingRange) {
        return false;
      }
      input.peekFully(scratch.data, 0, 1);
      tag = tag << 8 & 0xffffff00L | scratch.data[0] & 0xff;
    }

    // Now we are aware we are dealing with Matroska Ebml Format
    long varint = readVarInt(input);

    long readEndPosition = bytesRead + varint;

    // A zero first byte, or a header reaching the end of the input, means there is no complete
    // header.
    if (varint == Long.MIN_VALUE || (inputLength != -1L
        && (bytesRead + varint) >= inputLength)) {
      return false;
    }

    // Reading element sub_types contained in Ebml Element.
    while (bytesRead < readEndPosition) {
      // Check that following byte is an Element id
      if (readVarInt(input) == Long.MIN_VALUE) {
        return false;
      }

      long bitmask = readVarInt(input);

      // We make the asumption that long values are not supported for element length.
      if (bitmask < 0 || bitmask > Integer.MAX_VALUE) {
        return false;
      }

      // If next element is not empty then skip over it
      if (bitmask != 0) {
        int length = (int) bitmask;
        input.advancePeekPosition(length);
        bytesRead += length;
      }

    }

    // Elements that overrun the declared size end past readEndPosition and give false.
    return bytesRead == readEndPosition;
  }
}
