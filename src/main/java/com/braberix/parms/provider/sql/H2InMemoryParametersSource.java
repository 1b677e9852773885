/*
 * Base for parameter sources backed by one table in a single named H2 in-memory database, which
 * every instance in the JVM connects to. Each instance gets a default table name from a shared
 * counter, and subclasses may replace that name. Helpers check through INFORMATION_SCHEMA whether
 * the table exists and count its rows, using the inherited query methods.
 */
package com.braberix.parms.provider.sql;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Uses an H2 in-memory database to index data from a compatible input source.
 */
public class H2InMemoryParametersSource extends SqlParametersSource {

    /*==[ Class constants ]====================================================*/

    private static final Class<?> CLASS = H2InMemoryParametersSource.class;
    private static final String CLASS_NAME = CLASS.getName();

    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive when its last connection closes.
     * Without it, loaded tables would be lost between statements, since the
     * DriverManagerDataSource opens a new connection for each one.
     */
    private static final String DB_CONNECTION_URL = "jdbc:h2:mem:parms;DB_CLOSE_DELAY=-1";

    private static final String SQL_TABLE_EXISTS = "SELECT COUNT(*) AS COUNT"+
                " FROM INFORMATION_SCHEMA.TABLES"+
                " WHERE TABLE_NAME=?";

    private static final String SQL_TABLE_ROW_COUNT = "SELECT COUNT(1) AS COUNT"+
                " FROM ";


    private static final String BASE_TABLE_NAME = "TBL_PARMS";
    private static final AtomicLong clTableCounter;


    /*==[ Initializers ]=======================================================*/

    static {
        // Starting at 1 makes the first default table name TBL_PARMS1.
        clTableCounter = new AtomicLong(1);
    }


    /*==[ Instance variables ]=================================================*/

    private String mTableName = null;


    /*==[ Constructors ]=======================================================*/

    public H2InMemoryParametersSource() {
        super("org.h2.Driver", DB_CONNECTION_URL);
        long tableNum = clTableCounter.getAndIncrement();
        mTableName = BASE_TABLE_NAME+tableNum;
    }


    /*==[ Protected methods ]==================================================*/

    protected String getTableName() {
        return mTableName;
    }

    protected void setTableName(String tableName) {
        final String PNAME_METHOD = CLASS_NAME+".setTableName(String tableName)";
        if (tableName == null || tableName.trim().length() <= 0)
            throw new IllegalArgumentException(PNAME_METHOD+": "+"table name is null or blank");
        // Upper-casing matches how H2 stores unquoted names in INFORMATION_SCHEMA, which
        // doesTableExist compares exactly.
        mTableName = tableName.toUpperCase();
    }

    protected boolean doesTableExist(String tableName) {
        final String sql = SQL_TABLE_EXISTS;
        Long count = queryForLong(sql, new Object[]{tableName});
        // A null count, or any count other than 1, reads as not existing.
        boolean b = (count != null ? count == 1 : false);
        return b;
    }

    protected boolean isLoadedAlready() {
        final String PNAME_METHOD = CLASS_NAME+".isLoadedAlready()";
        boolean b = doesTableExist(getTableName());
        if (LOGGER.isDebugEnabled()) {
            String desc;
            if (b) {
                desc = "db table '" + getTableName() + "' is loaded already - table exists";
            } else {
                desc = "db table '" + getTableName() + "' not loaded";
            }
            LOGGER.debug(PNAME_METHOD + ": " + desc);
        }
        return b;
    }

    protected long queryTableRowCount(String tableName) {
        // The name is appended rather than bound, since a table name cannot be a query parameter.
        return queryForLong(SQL_TABLE_ROW_COUNT+tableName);
    }

}
