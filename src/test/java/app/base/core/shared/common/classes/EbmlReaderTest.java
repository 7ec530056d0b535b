package app.base.core.shared.common.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.EOFException;

/** EbmlReader sniffs an EBML header. */
public class EbmlReaderTest {

    /** Peeks over a byte array. */
    static final class BytesInput implements ExtractorInput {
        final byte[] bytes;
        final boolean lengthKnown;
        int peek;

        BytesInput(boolean lengthKnown, int... values) {
            bytes = new byte[values.length];
            for (int i = 0; i < values.length; i++) {
                bytes[i] = (byte) values[i];
            }
            this.lengthKnown = lengthKnown;
        }

        @Override
        public void peekFully(byte[] target, int offset, int length) throws EOFException {
            if (peek + length > bytes.length) {
                throw new EOFException();
            }
            System.arraycopy(bytes, peek, target, offset, length);
            peek += length;
        }

        @Override
        public void advancePeekPosition(int length) {
            peek += length;
        }

        @Override
        public long getLength() {
            return lengthKnown ? bytes.length : -1;
        }
    }

    @Test
    public void findsAHeaderAfterLeadingBytes() throws Exception {
        // Two junk bytes, the EBML id, size 4, then element 0x42 0x86 with one byte, and a byte after.
        BytesInput input = new BytesInput(true, 0x00, 0x11, 0x1A, 0x45, 0xDF, 0xA3, 0x84, 0x42, 0x86, 0x81, 0x01, 0x00);
        assertTrue(new EbmlReader().readEbmlHeader(input));
    }

    @Test
    public void rejectsElementsThatOverrunTheDeclaredSize() throws Exception {
        BytesInput input = new BytesInput(true, 0x1A, 0x45, 0xDF, 0xA3, 0x83, 0x42, 0x86, 0x82, 0x01, 0x02, 0x00);
        assertFalse(new EbmlReader().readEbmlHeader(input));
    }

    @Test
    public void rejectsAHeaderReachingTheEndOfTheInput() throws Exception {
        BytesInput input = new BytesInput(true, 0x1A, 0x45, 0xDF, 0xA3, 0x84, 0x42, 0x86, 0x81, 0x01);
        assertFalse(new EbmlReader().readEbmlHeader(input));
    }

    @Test
    public void rejectsInputWithoutTheIdWithinItsLength() throws Exception {
        BytesInput input = new BytesInput(true, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06);
        assertFalse(new EbmlReader().readEbmlHeader(input));
    }

    @Test
    public void readsVarIntsAndCountsTheirBytes() throws Exception {
        EbmlReader reader = new EbmlReader();
        assertEquals(646, reader.readVarInt(new BytesInput(false, 0x42, 0x86)));
        assertEquals(2, reader.bytesRead);
        assertEquals(Long.MIN_VALUE, reader.readVarInt(new BytesInput(false, 0x00)));
    }
}
