/*
 * Loads CSV text from a Reader into an H2 in-memory table, then serves parameter rows from it
 * through the inherited SQL lookup. The constructor sets the query builder and table name,
 * defaults the builder's SQL to select all table rows when none is set, then populates. H2's Csv
 * tool parses the reader into a ResultSet. load then creates a table of VARCHAR columns named from
 * the header labels when it meets the first data row, and issues one INSERT per row. Nothing is
 * read when the table already exists.
 */
package com.braberix.parms.provider.sql;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.io.IOException;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.h2.tools.Csv;

/**
 * Uses an H2 in-memory database to index data from a CSV via a {@code Reader}.
 */
public class CsvReaderH2ParametersSource extends H2InMemoryParametersSource {

    /*==[ Class constants ]====================================================*/

    private static final Class<?> CLASS = CsvReaderH2ParametersSource.class;
    private static final String CLASS_NAME = CLASS.getName();

    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);


    /*==[ Constructors ]=======================================================*/

    public CsvReaderH2ParametersSource(SqlQueryBuilder sqlQueryBuilder, String tableName, Reader csvReader) {
        setSqlQueryBuilder(sqlQueryBuilder);
        setTableName(tableName);
        if (sqlQueryBuilder.getSql() == null) sqlQueryBuilder.setSql("SELECT * FROM "+tableName);
        populateFromData(csvReader);
    }


    /*==[ Private methods ]====================================================*/

    private void populateFromData(Reader csvReader) {
        final String PNAME_METHOD = CLASS_NAME+".populateFromData(Reader)";
        // The existence check comes before the null test, so a null reader is accepted when the
        // table already exists.
        if (isLoadedAlready()) return; 
        if (csvReader == null)
            throw new IllegalArgumentException(PNAME_METHOD+": "+"data reader is null");

        final String tableName = getTableName();
        ResultSet resultSet;

        // read data into an in-memory result set
        try {
            Csv csv = new Csv();
            // Passing null column names makes Csv read them from the first line of the input.
            resultSet = csv.read(csvReader, null);
        } catch (IOException ex) {
            throw new RuntimeException(PNAME_METHOD+": "+"error reading CSV data into an in-memory ResultSet"+" "+
                    "for H2 db table '"+tableName+"'"+
                    ex, ex);
        }

        // load data from in-memory result set into the database
        try {
            load(resultSet);

        } catch (SQLException ex) {
            throw new RuntimeException(PNAME_METHOD+": "+"error loading CSV data into H2 db table '"+tableName+"'"+ex, ex);
        }

        if (LOGGER.isDebugEnabled()) {
            long rowCount = queryTableRowCount(tableName);
            LOGGER.debug(PNAME_METHOD+": "+"Loaded "+rowCount+" rows into table '"+tableName+"'");
        }
    }

    private void load(ResultSet resultSet) throws SQLException {
        final String PNAME_METHOD = CLASS_NAME+".load(ResultSet)";

        if (resultSet == null) return;
        final String tableName = getTableName();

        if (LOGGER.isDebugEnabled())
            LOGGER.debug(PNAME_METHOD+": "+"loading CSV data into an H2 db table '"+tableName+"'");

        int rowIdx = 0;
        int colCnt;
        String[] colNames;
        StringBuilder sb = new StringBuilder(32);
        StringBuilder sb2 = new StringBuilder(32);
        String insertStmt;

        ResultSetMetaData metaData = resultSet.getMetaData();
        colCnt = metaData.getColumnCount();
        colNames = new String[colCnt];

        while (resultSet.next()) {
            // The table is created only once a data row is found, so header-only input creates no
            // table and a later instance will try loading again.
            if (rowIdx == 0) {
                // first row - create the table from the column labels
                String createStmt;
                String columnList;

                sb.setLength(0);
                for (int colIdx = 0; colIdx < colCnt; colIdx++) {
                    // Each label becomes a quoted identifier with embedded double quotes doubled,
                    // e.g. Name becomes "Name". It keeps its exact case, so queries must spell the
                    // column in the same case.
                    String colName = "\""+metaData.getColumnLabel(colIdx+1).replace("\"", "\"\"")+"\"";
                    colNames[colIdx] = colName;
                    if (colIdx > 0) sb.append(",");
                    sb.append(colName).append(" ").append("VARCHAR");
                }
                columnList = sb.toString();

                // Every column is VARCHAR, so numbers are stored as text.
                createStmt = "CREATE MEMORY TABLE IF NOT EXISTS "+tableName+"("+columnList+");";
                executeStatement(createStmt);

                rowIdx++;
            }

            // row contains values
            Object colVal;
            String colName;
            sb.setLength(0);
            sb2.setLength(0);
            for (int colIdx = 0; colIdx < colCnt; colIdx++) {
                // JDBC columns are 1-based. A null value is stored as SQL NULL. A quote is
                // doubled, so it's becomes 'it''s'.
                colVal = resultSet.getObject(colIdx + 1);
                colName = colNames[colIdx];
                if (colIdx > 0) {
                    sb.append(",");
                    sb2.append(",");
                }
                sb.append(colName);
                // single quotes are escaped for the SQL string literal
                if (colVal == null) sb2.append("NULL");
                else sb2.append("'").append(String.valueOf(colVal).replace("'", "''")).append("'");
            }
            String colList = sb.toString();
            // Example: columns A and B holding x and null give the column list "A","B" and the
            // value list 'x',NULL.
            String valList = sb2.toString();

            insertStmt = "INSERT INTO "+tableName+"("+colList+")"+" VALUES "+"("+valList+");";
            // Values are embedded in the statement text rather than bound, because
            // executeStatement takes no arguments.
            executeStatement(insertStmt);
        }
    }

}
