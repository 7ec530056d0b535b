/*
 * Static helpers for arrays: a read-only list over a copy of an array, and the elements two arrays
 * share, returned either as a list or as an array of a given class.
 */
package app.base.core.shared.common.classes;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ArrayUtils {
    public static final String[] EMPTY_STRING_ARRAY = new String[0];
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static <T> List<T> asUnmodifiableList(T[] array) {
        // The array is cloned first, so later writes to the caller's array do not show through the
        // returned list.
        return Collections.unmodifiableList(Arrays.asList(array.clone()));
    }

    /**
     * Result order follows array1, and each element of array1 adds at most one match because of
     * the break. Duplicates in array1 repeat in the result: [a, b, a] against [a] gives [a, a].
     */
    public static <T> List<T> intersection(T[] array1, T[] array2) {
        List<T> result = new ArrayList<T>();
        for (T elem1 : array1) {
            for (T elem2 : array2) {
                if (elem1.equals(elem2)) {
                    result.add(elem2);
                    break;
                }
            }
        }
        return result;
    }

    public static <T> T[] intersectionArray(Class<T> clz, T[] array1, T[] array2) {
        List<T> arrayList = intersection(array1, array2);
        // Array.newInstance creates a T[] of the runtime class clz, which generic code cannot
        // allocate directly. The array is sized exactly, so toArray fills it.
        return arrayList.toArray((T[]) Array.newInstance(clz, arrayList.size()));
    }
}
