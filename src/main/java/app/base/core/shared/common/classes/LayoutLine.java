/*
 * A mutable record of one laid-out line: its spans, an optional positions array, size and metric
 * values, an index range and a break flag. The constructor starts with no spans, null positions
 * and zero start and rightOffset; the other fields keep Java defaults.
 */
package app.base.core.shared.common.classes;

import java.util.ArrayList;
import java.util.List;

public class LayoutLine {
    public List<LayoutSpan> spans;

    public int[] positions;
    public int start;
    public int rightOffset;
    public int width;
    public int height;
    public int ascent;
    public int startIndex;
    public int endIndex;
    public int baseline;
    public int spanCount;
    public LayoutSpan firstSpan;
    public boolean hasBreak;

    public LayoutLine() {
        spanCount = 0;
        spans = new ArrayList<>();
        positions = null;
        start = 0;
        rightOffset = 0;
    }
}
