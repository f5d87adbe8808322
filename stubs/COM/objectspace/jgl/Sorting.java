/*
 * Stand-in for ObjectSpace JGL, which no package registry serves: the one sort that this project
 * calls, written for this project.
 */
package COM.objectspace.jgl;

import java.util.Collections;

/** Sorting of sequences. */
public class Sorting {

    /** Sorts in place so that an element for which the predicate says "comes before" another one
     * stands in front of it; equal elements keep their order. */
    public static void sort(Array array, BinaryPredicate before) {
        Collections.sort(array.items, (a, b) -> before.execute(a, b) ? -1 : before.execute(b, a) ? 1 : 0);
    }
}
