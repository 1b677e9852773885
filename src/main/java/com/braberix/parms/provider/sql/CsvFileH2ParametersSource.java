/*
 * Loads a CSV file into an H2 in-memory table with H2's CSVREAD function, then serves parameter
 * rows from it through the inherited SQL lookup. The constructor sets the query builder and table
 * name. When the builder has no SQL, it defaults it to a select of all table rows. It then loads
 * the file, unless the table already exists.
 */
package com.braberix.parms.provider.sql;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

/**
 * Uses an H2 in-memory database to index data from a CSV file.
 */
public class CsvFileH2ParametersSource extends H2InMemoryParametersSource {

    /*==[ Class constants ]====================================================*/

    private static final Class<?> CLASS = CsvFileH2ParametersSource.class;
    private static final String CLASS_NAME = CLASS.getName();

    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);


    /*==[ Constructors ]=======================================================*/

    public CsvFileH2ParametersSource(SqlQueryBuilder sqlQueryBuilder, String tableName, String csvFilePathName) {
        setSqlQueryBuilder(sqlQueryBuilder);
        setTableName(tableName);
        if (sqlQueryBuilder.getSql() == null) sqlQueryBuilder.setSql("SELECT * FROM "+tableName);
        populateFromFile(csvFilePathName);
    }


    /*==[ Private methods ]====================================================*/

    private void populateFromFile(String csvFileSpec) {
        final String PNAME_METHOD = CLASS_NAME+".populateFromFile(String fileSpec)";
        if (csvFileSpec == null)
            throw new IllegalArgumentException(PNAME_METHOD+": "+"file spec is null");

        // An existing table counts as already loaded, so instances that share a table name reuse
        // its rows and the file is not read again.
        if (isLoadedAlready()) return;
        final String tableName = getTableName();
        String sql;

        if (LOGGER.isDebugEnabled())
            LOGGER.debug(PNAME_METHOD+": "+"loading CSV file into an H2 db table '"+tableName+"'. "+"file='"+csvFileSpec+"'");

        // create table; single quotes in the file spec are escaped for the SQL string literal
        sql = "CREATE TABLE IF NOT EXISTS "+tableName+" AS "+
                "SELECT * FROM CSVREAD('"+csvFileSpec.replace("'", "''")+"');";
        // CSVREAD takes the column names from the file's header line, so the table's columns
        // follow the header.
        executeStatement(sql);

        if (LOGGER.isDebugEnabled()) {
            long rowCount = queryTableRowCount(tableName);
            LOGGER.debug(PNAME_METHOD+": "+"Loaded "+rowCount+" rows into table '"+tableName+"' from file '"+csvFileSpec+"'");
        }
    }

}
