/*
 * An immutable LayoutSpan pairing an index with a width and height, all fixed at construction.
 */
package app.base.core.shared.common.classes;

public class MeasuredSpan implements LayoutSpan {
    public final int index;
    public final float width;
    public final float height;

    public MeasuredSpan(int index, float width, float height) {
        this.index = index;
        this.width = width;
        this.height = height;
    }
}
