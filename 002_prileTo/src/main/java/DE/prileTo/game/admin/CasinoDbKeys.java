package DE.prileTo.game.admin;

import java.sql.Connection;

/**
 *
 * Subclass of CasinoDbTable presenting the last version of each record of a table,
 * most recently stored first.  */
public class CasinoDbKeys extends CasinoDbTable {

    public CasinoDbKeys (Connection connection,
                         String table, String keyTitle, 
                         String blobTitle) {
        // This view shows every key, so no key value is passed.
        super (connection,table,keyTitle,null,blobTitle);
    }

    @Override protected String getQuery
            (String table, String keyTitle, String keyValue, String blobTitle) {
        // The correlated subquery keeps only the highest version row of each key. Deleted keys
        // therefore appear with DELETED true and a null blob.
        return "select KEYVALUE "+'"'+keyTitle+'"'
               + ", DELETED, BLOB "+'"'+blobTitle+'"'
               + " from "+table+" a "
               + "where  VERSION = "
               + "(select max (VERSION) from "+table+" b where b.KEYVALUE = a.KEYVALUE) "
               + "order by STAMPVALUE desc";
    }
}
