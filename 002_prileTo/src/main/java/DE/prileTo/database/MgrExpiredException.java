package DE.prileTo.database;

/**
 * Exception is thrown if a RecordMgr has expired
 */
public class MgrExpiredException extends Exception {
    /**
     * The text is kept only in this field and never passed to Throwable, so getMessage() yields
     * null; toString puts it first.
     */
    private String message;
    public MgrExpiredException() {
        message="Manager expired!";
    }

    public MgrExpiredException(String mess) {
        message=mess;
    }

    @Override public String toString() {
        return message+"\n--\n["+super.toString()+"]";
    }
}
