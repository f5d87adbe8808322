package DE.prileTo.math;

/**
 * Thrown by the plane transforms when the given points allow no invertible mapping.
 */
public class NoninvertibleTransformException extends java.lang.Exception {

    /**
     * Constructs a NoninvertibleTransformException with
     * the specified detailed message.
     * A detailed message is a String that describes this
     * particular exception.
     * @param s the String containing a detailed message
     */
    public NoninvertibleTransformException(String s) {
    	super(s);
    }

}
