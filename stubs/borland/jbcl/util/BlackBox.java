/*
 * Stand-in for Borland JBCL, which no package registry serves: the marker interface of JBCL's
 * beans, written for this project.
 */
package borland.jbcl.util;

/** Marks a component as a self-contained bean. */
public interface BlackBox {
}
