/*
 * Stand-in for ObjectSpace JGL, which no package registry serves: the few members of the JGL
 * Array that this project calls, written for this project.
 */
package COM.objectspace.jgl;

import java.util.Enumeration;
import java.util.Vector;

/** A growable sequence of objects. */
public class Array {
    Vector items;

    /** A sequence of size null elements. */
    public Array(int size) {
        items = new Vector(size);
        items.setSize(size);
    }

    public void ensureCapacity(int capacity) {
        items.ensureCapacity(capacity);
    }

    /** Appends an object; answers null (the added object was not replacing anything). */
    public Object add(Object object) {
        items.addElement(object);
        return null;
    }

    /** The elements in their stored order. */
    public Enumeration elements() {
        return items.elements();
    }
}
