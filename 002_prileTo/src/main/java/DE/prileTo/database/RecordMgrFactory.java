package DE.prileTo.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 *
 * The RecordMgrFactory creates RecordMgrs and manages them
 * in a cache.
 * It also establishes database connections if there is no
 * connection alive.
*/
public class RecordMgrFactory implements Runnable {

    /**
     * Mapping of a <table>:<key> to the RecordMgr.
     */
    Hashtable table = new Hashtable(1000);

    /**
     * The shared database connection among all RecordMgrs
     * managed by this factory.
     */
    Connection connect = null;

    /**
     * Context used to create a database connection
     */
    Properties context;

    /**
     * The background garbage collecting thread of the RecordMgrFactory.
     */
    Thread thread;

    /**
     * This is the maximum amount of time a RecordMgr created
     * by this factory can be idle until the garbage collector might
     * remove it.
     */
    long timeout;

    /**
     * Intervall for garbage collection.
     * The max span between the last use of a record and the point
     * in time it becomes expired is ( timeout + gcInterval ).
     */
    long gcInterval;

    /**
     * The default idle timeout is 60000 ms, one minute.
     */
    public RecordMgrFactory(Properties dbcontext) {
        this(dbcontext,60000);
    }

    public RecordMgrFactory(Properties dbcontext, long timeout_millis) {
        this.context = dbcontext;
        this.timeout = timeout_millis;

        // The gc interval equals the timeout, so with 60000 ms an idle manager can survive up to
        // about 120 s before it is expired.
        this.gcInterval = timeout_millis;
        thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Returns the database connection shared by the RecordMgrs of
     * this RecordMgrFactory, creating it if there is none.
     *
     * A broken connection leads to SQLExceptions at the database
     * access methods; these are handled by re-creating the mgr.
     *
     */
    public synchronized Connection getConnection()
            throws SQLException, ClassNotFoundException {

        // Register the JDBC driver and connect to the database.
        // Driver, url, username, password etc. are taken from the
        // context properties.

        if  (connect==null) {
            // The driver is loaded and a connection opened only while no connection is held.
            Class.forName(context.getProperty("jdbc.driver"));
            connect = DriverManager.getConnection(
                context.getProperty("jdbc.url"), context);
        }
        return connect;
    }

    // -------------------------------------------------------------------------

    /**
     * Creates a RecordMgr for a database record.
     * Returns the Mgr. Subsequent call of this method will return
     * the Mgr as long as it is managed.
     *
     */
    public RecordMgr create(String dbtable, String dbkey) {
        return create(dbtable,dbkey,true);
    }

    private RecordMgr create(String dbtable, String dbkey, boolean retry) {
        // Cache key of the form "<table>:<key>", e.g. "<T>:<k>" for table T and key k.
        String tablekey = "<"+dbtable+">:<"+dbkey+">";
        RecordMgr mgr = null;
        try {
            // Lookup and insert share the lock with gc, so gc cannot drop the entry between the
            // two steps.
            synchronized (table) {
                mgr = (RecordMgr) table.get(tablekey);
                if (mgr==null) { // should be safe within the synchronized block
                    mgr = new RecordMgr(getConnection(),dbtable,dbkey);
                    table.put(tablekey,mgr);
                }
            }
        } catch (ClassNotFoundException driverEx) {
            throw new RuntimeException("Database driver class is missing!",
                driverEx);
        } catch (SQLException ex) {
            // One retry only: clearing connect makes getConnection open a new connection. The
            // retry passes false, so a second SQLException becomes a RuntimeException.
            if (retry) {
                //try to reconnect
                this.connect=null;
                mgr = create(dbtable,dbkey,false);
            } else {
                throw new RuntimeException("Database record "+tablekey+
                    " inaccessible!",ex);
            }
        }
        return mgr;
    }

    /**
     * Runs the garbage collection loop.
     * All RecordMgrs that have not been used for longer than <code>timeout</code>
     * milliseconds are expired and removed
     */
    public void run() {
        gc();
    }

    /**
     * Finalize by deleting the garbage collecting thread.
     */
    protected void finalize() throws Throwable {
        if (thread!=null) {
            thread.stop();
            thread = null;
        }
    }

    /**
     * The garbage collecting function. This checks all RecordManagers every
     * <code>gcInterval</code> milliseconds it they have been used recently.
     */
    private void gc() {
        while (true) {
            // Keys are read outside the lock, so each entry is looked up again under the lock; the
            // null check covers keys removed meanwhile.
            Enumeration enumeration = table.keys();
            while (enumeration.hasMoreElements()) {
                String tablekey = (String) enumeration.nextElement();
                synchronized (table) {
                    RecordMgr mgr = (RecordMgr) table.get(tablekey);
                    // Only managers idle for strictly longer than timeout are expired and dropped
                    // from the cache.
                    if (mgr!=null && System.currentTimeMillis()-mgr.lastUsed()>timeout) {
                        mgr.expire();
                        table.remove(tablekey);
                    }
                }
            }
            try {
                // An interrupt only ends the sleep early; the loop never exits.
                Thread.sleep(gcInterval);
            } catch (InterruptedException ex) {
            }
        }
    }
}
