package app.base.core.shared.common.classes;

import java.io.IOException;

/**
 * Media input that can be peeked ahead of its read position.
 */
public interface ExtractorInput {

    /**
     * Copies the next length bytes after the peek position into target and moves the peek
     * position past them.
     */
    void peekFully(byte[] target, int offset, int length) throws IOException, InterruptedException;

    /**
     * Moves the peek position on by length bytes.
     */
    void advancePeekPosition(int length) throws IOException, InterruptedException;

    /**
     * The input's length in bytes, or -1 when it is unknown.
     */
    long getLength();
}
