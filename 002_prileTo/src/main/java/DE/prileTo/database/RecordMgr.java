package DE.prileTo.database;

import DE.prileTo.game.server.GameServerImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 *
 * Manager of a single database record stored in a blob.
 * Each database record has a key to locate it. One database record consists
 * of a number of time-stamped versions of a serializable blob.
 * The record can be updated by creating a new version and it can be deleted
 * from the database.
 *
 */
public class RecordMgr extends AbstractRecordMgr {

    /**
     * Database connection
     */
    private Connection con;

    /**
     * Timestamp of the last interface function call
     */
    private long lastusage;

    /**
     * Set to true when this manager has expired (e.g. a kill timer is triggered)
     */
    private boolean expired;

    /**
     * Set to true when the data value is most recent from the database
     */
    private boolean valid;

    /**
     * Name of the database table the records are stored into
     */
    private String table;

    /**
     * Name of the key identifying the database record inside the table
     */
    private String key;

    /**
     * Most recent version number of the database record
     */
    private long version;

    /**
     * JDBC Statement to fetch the database record in all its versions
     */
    private PreparedStatement getRecord;

    /**
     * JDBC Statement to insert a new version of the database record in the table
     */
    private PreparedStatement putRecord;

    /**
     * JDBC Statement to mark the record deleted in the table
     */
    private PreparedStatement deleteRecord;

    /**
     * Current value of the single most recent blob stored in versions
      * of the database record table.
     */
    private Serializable blob;

    /**
     * Constructor of the record manager.
     * Prepare jdbc statements, get current record values.
     */
    public RecordMgr(Connection jcon, String table, String key) throws SQLException {
        // The key is bound once into each prepared statement, so one manager serves exactly one
        // key of one table.
        this.con = jcon;
        this.table = table;
        this.key = key;
        this.valid = false;
        this.expired = false;
        this.version = 0;
        updateLastUsed();
        try {
            getRecord = con.prepareStatement(
                "select VERSION,DELETED,BLOB from "+table+
                " where KEYVALUE=? order by VERSION DESC");
            getRecord.setString(1,key);
            putRecord = con.prepareStatement(
                "insert into "+table+" (KEYVALUE,VERSION,DELETED,STAMPVALUE,BLOB)"+
                " values (?,?,FALSE,?,?)");
            putRecord.setString(1,key);
            deleteRecord = con.prepareStatement(
                "insert into "+table+" (KEYVALUE,VERSION,DELETED,STAMPVALUE,BLOB)"+
                " values (?,?,TRUE,?,NULL)");
            deleteRecord.setString(1,key);
            // Loads the newest version so that version is set before the first put. expired is
            // false here, so the only exception caught is a wrapped database error, which leaves
            // valid false and lets a later get() try again.
            try {
                get();
            } catch (MgrExpiredException ex) { }
        } catch (SQLException ex) {
            // SQLException is rethrown unchanged so the factory can drop its connection and retry
            // once.
            throw ex;
        } catch (Exception ex) {
            GameServerImpl.message("Error","RecordMgr: database error: "+ex);
            ex.printStackTrace();
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Returns the last stored blob, or null if no blob is stored.
     */
    public synchronized Serializable get() throws MgrExpiredException {
        if (expired) {
            throw new MgrExpiredException();
        } else if (!valid) {
            // fetch the last record from the db
            try {
                // Rows come ordered by VERSION descending, so only the first row, the newest
                // version, is read.
                ResultSet result = getRecord.executeQuery();
                if (result.next()) {
                    // The version is taken even from a deletion row, so the next put numbers above
                    // it; with a deletion at version 3, the next put writes 4.
                    version = result.getLong("VERSION");
                    // A deletion row leaves valid false and blob null, so every later get()
                    // queries the table again.
                    valid = !result.getBoolean("DELETED");
                    if (valid) {
                        Blob b = result.getBlob("BLOB");
                        InputStream istream = b.getBinaryStream();
                        byte[] buffer = new byte[(int)b.length()];
                        new DataInputStream(istream).readFully(buffer);
                        istream.close();
                        ByteArrayInputStream baistream = new ByteArrayInputStream(buffer);
                        ObjectInputStream oistream = new ObjectInputStream(baistream);
                        blob = (Serializable)(oistream.readObject());
                        oistream.close();
                        baistream.close();
                    } else {
                        blob = null;
                    }
                    updateLastUsed();
                } else {
                    // With no row at all, version keeps its value (0 after construction) and blob
                    // is unchanged.
                    valid = false;
                }
            } catch (Exception ex) {
                GameServerImpl.message("Error","get(): database error: "+ex);
                ex.printStackTrace();
                // Read or deserialisation failures surface as MgrExpiredException but do not set
                // expired, so the manager remains usable.
                throw new MgrExpiredException(ex.getMessage());
            }
        }
        return blob;
    }

    /**
     * Returns the blob stored with the specified version,
     * of null if there is no such thing.
     */
    public Serializable get(long version) throws MgrExpiredException {
        // This method is not synchronized; it reads version without holding the lock.
        if (expired) {
            throw new MgrExpiredException();
        } else if (this.version == version) {
            return get();
        } else {
            try {
                PreparedStatement sqlstatement = con.prepareStatement(
                    "select BLOB from "+table+
                    " where KEYVALUE=? and VERSION="+version);
                sqlstatement.setString(1,key);
                ResultSet result = sqlstatement.executeQuery();
                if (result.next()) {
                    Blob b = result.getBlob("BLOB");
                    InputStream istream = b.getBinaryStream();
                    byte[] buffer = new byte[(int)b.length()];
                    new DataInputStream(istream).readFully(buffer);
                    istream.close();
                    ByteArrayInputStream baistream = new ByteArrayInputStream(buffer);
                    ObjectInputStream oistream = new ObjectInputStream(baistream);
                    Serializable blob = (Serializable)(oistream.readObject());
                    oistream.close();
                    baistream.close();
                    sqlstatement.close();
                    return blob;
                }
                sqlstatement.close();
            } catch (Exception ex) {
                GameServerImpl.message("Error","get(v): database error: "+ex);
                ex.printStackTrace();
                throw new MgrExpiredException(ex.getMessage());
            }
        }
        // Reached when no row exists for the requested version.
        return null; // not found
    }

    /**
     * Returns the current version of the record known to this manager.
     */
    public long getMaxVersion() throws MgrExpiredException {
        // This reflects the last get() or put() of this manager, not rows written to the table by
        // other connections.
        if (expired) {
            throw new MgrExpiredException();
        } else {
            return version;
        }
    }

    /**
     * Stores a new version of the blob locally and into the
     * database record.
     */
    public synchronized void put(Serializable blob) throws MgrExpiredException {
        if (expired) {
            throw new MgrExpiredException();
        } else {
            try {
                // The next version is version+1; with version 5 this writes 6. The counter and
                // cached blob change only after the commit succeeds, so a failed insert leaves
                // them as they were.
                putRecord.setLong(2,version+1);
                putRecord.setTimestamp(3,new Timestamp(System.currentTimeMillis()));
                ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                ObjectOutputStream oostream = new ObjectOutputStream(ostream);
                oostream.writeObject(blob);
                byte[] data = ostream.toByteArray();
                oostream.flush();
                ostream.close();
                ByteArrayInputStream istream = new ByteArrayInputStream(data);
                putRecord.setBinaryStream(4,istream,data.length);
                istream.close();
                putRecord.executeUpdate();
                // commit() is called explicitly, so the shared connection must not be in
                // auto-commit mode; JDBC throws here in that mode. It commits all pending work on
                // the shared connection.
                con.commit();
                version++;
                valid = true;
                this.blob = blob;
                updateLastUsed();
            } catch (Exception ex) {
                GameServerImpl.message("Error","put: database error: "+ex);
                ex.printStackTrace();
                throw new MgrExpiredException(ex.getMessage());
            }
        }
    }

    /**
     * Returns the timestamp when the blob was stored in the database (or null if
     * it has never been stored
     */
    public Timestamp timeWhenStored(long version) throws MgrExpiredException {
        if (expired) {
            throw new MgrExpiredException();
        } else {
            try {
                PreparedStatement sqlstatement = con.prepareStatement(
                    "select STAMPVALUE from "+table+
                    " where KEYVALUE=? and VERSION="+version);
                sqlstatement.setString(1,key);
                ResultSet result = sqlstatement.executeQuery();
                if (result.next()) {
                    // A deletion row also has a timestamp, so deleted versions count as stored.
                    Timestamp stamp = result.getTimestamp("STAMPVALUE");
                    sqlstatement.close();
                    return stamp;
                }
                sqlstatement.close();
            } catch (Exception ex) {
                GameServerImpl.message("Error","timeWhenStored: database error"+ex);
                ex.printStackTrace();
                throw new MgrExpiredException(ex.getMessage());
            }
        }
        return null;
    }

    /**
     * Adds a new version that marks the record deleted.
     */
    public synchronized void remove() throws MgrExpiredException {
        if (expired) {
            throw new MgrExpiredException();
        }
        try {
            // A deletion is a new version with DELETED TRUE and a NULL blob; older versions stay
            // in the table.
            deleteRecord.setLong(2,version+1);
            deleteRecord.setTimestamp(3,new Timestamp(System.currentTimeMillis()));
            deleteRecord.executeUpdate();
            con.commit();
            version++;
            blob = null;
            valid = false;
            updateLastUsed();
        } catch (Exception ex) {
            GameServerImpl.message ("Error","remove: database error"+ex);
            ex.printStackTrace ();
            throw new MgrExpiredException (ex.getMessage());
        }
    }

    public long lastUsed() {
        return lastusage;
    }

    public synchronized void expire() {
        // Expiring also refreshes the usage time, which delays removal by the factory's gc.
        updateLastUsed();
        valid =false;
        expired = true;
    }

    /**
     * Returns true: data value is still in memory and valid;
     * false: a get() does retreive something from the database.
     */
    public synchronized boolean isValid() throws MgrExpiredException {
        if (expired) {
            throw new MgrExpiredException();
        } else {
            return valid;
        }
    }

    /**
     * Returns true if the blob was stored in the database;
     * false is it has never been stored before
     */
    public boolean isStored(long version) throws MgrExpiredException {
        // timeWhenStored checks expired again; this check only throws earlier.
        if (expired) {
            throw new MgrExpiredException();
        } else {
            return timeWhenStored(version)!=null;
        }
    }

    private void updateLastUsed() {
        lastusage = System.currentTimeMillis();
    }
}
