/*
 * Builds the query that lists every stored version of one key, newest version first, with the key
 * and blob columns labelled by the given titles; the constructor only forwards its arguments to
 * CasinoDbTable.
 */
package DE.prileTo.game.admin;

import java.sql.Connection;

/**
 *
 * Subclass of CasinoDbTable presenting all versions of the record with one key
 * sorted by version descending.  */
public class CasinoDbJournal extends CasinoDbTable {

    public CasinoDbJournal (Connection connection,
                            String table,
                            String keyTitle, String keyValue,
                            String blobTitle) {
        super (connection,table,keyTitle,keyValue,blobTitle);
    }

    @Override protected String getQuery
            (String table, String keyTitle, String keyValue, String blobTitle) {
        return "select KEYVALUE "+'"'+keyTitle+'"'
            + ", DELETED, VERSION, STAMPVALUE, BLOB "+'"'+blobTitle+'"'
            + " from "+table
            + " where "
            + " KEYVALUE = '"+quoteLiteral(keyValue)+"' "
            + "order by VERSION desc";
    }

    /**
     * Doubles each single quote so the value fits inside the quoted literal, e.g. it's becomes
     * it''s; null stays null.
     */
    private static String quoteLiteral (String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
