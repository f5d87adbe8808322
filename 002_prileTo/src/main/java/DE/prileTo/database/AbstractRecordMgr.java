package DE.prileTo.database;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 *
 * Interface of a manager of a database record stored in a blob.
 * Each database record has a key to locate it. One database record consists
 * of a number of time-stamped versions of a serializable blob.
 * The record can be updated by creating a new version and it can be deleted
 * from the database.
 *
 */
public abstract class AbstractRecordMgr {

    /**
     * Returns the highest version number this manager knows of. Once the manager has expired, this
     * throws instead.
     */
    public abstract long getMaxVersion() throws MgrExpiredException;

    /**
     * Returns the last stored blob, or null if no blob is stored.
     */
    public abstract Serializable get() throws MgrExpiredException;

    /**
     * Returns the blob stored with the specified version,
     * of null if there is no such thing.
     */
    public abstract Serializable get(long version) throws MgrExpiredException;

    /**
     * Returns the timestamp when the blob was stored in the database (or null if
     * it has never been stored
     */
    public abstract Timestamp timeWhenStored(long version) throws MgrExpiredException;

    /**
     * Returns true if the blob was stored in the database;
     * false is it has never been stored before
     */
    public boolean isStored(long version) throws MgrExpiredException {
        // This relies on timeWhenStored returning null for a version that has no row.
        return timeWhenStored(version)!=null;
    }

    /**
     * Stores a new version of the blob locally and into the
     * database record.
     */
    public abstract void put(Serializable blob) throws MgrExpiredException;

    /**
     * Adds a new version that marks the record deleted
     */
    public abstract void remove() throws MgrExpiredException;

    /**
     * Time in milliseconds of the last use. The factory compares it with
     * System.currentTimeMillis() to find idle managers.
     */
    public abstract long lastUsed();

    /**
     * Marks the manager unusable; later data calls are expected to throw MgrExpiredException.
     */
    public abstract void expire();
}
