/*
 * Equality and hash helpers that follow the java.util.Set contract. Two sets are equal when they
 * have the same size and one contains all of the other's elements. The hash is the sum of element
 * hashes, with null counted as 0.
 */
package app.base.core.shared.common.classes;

import java.util.Iterator;
import java.util.Set;

public final class SetUtils {
    public static boolean setsEqual(Set<?> set, Object obj) {
        if (set == obj) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        Set<?> set2 = (Set) obj;
        try {
            if (set.size() == set2.size()) {
                if (set.containsAll(set2)) {
                    return true;
                }
            }
            return false;
        } catch (NullPointerException | ClassCastException unused) {
            return false;
        }
    }

    public static int setHashCode(Set<?> set) {
        Iterator<?> it = set.iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            i += next != null ? next.hashCode() : 0;
        }
        return i;
    }
}
