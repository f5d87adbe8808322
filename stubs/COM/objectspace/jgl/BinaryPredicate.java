/*
 * Stand-in for ObjectSpace JGL, which no package registry serves: the predicate interface that
 * this project implements, written for this project.
 */
package COM.objectspace.jgl;

/** A test on two objects. */
public interface BinaryPredicate {
    boolean execute(Object first, Object second);
}
