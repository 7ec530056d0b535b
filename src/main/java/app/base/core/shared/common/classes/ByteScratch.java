package app.base.core.shared.common.classes;

/**
 * A fixed byte buffer that peeked bytes are copied into.
 */
public final class ByteScratch {
    public final byte[] data;

    public ByteScratch(int size) {
        this.data = new byte[size];
    }

    /**
     * The first four bytes as a big-endian unsigned int.
     */
    public long readUnsignedInt() {
        return (data[0] & 0xffL) << 24 | (data[1] & 0xffL) << 16 | (data[2] & 0xffL) << 8 | (data[3] & 0xffL);
    }
}
