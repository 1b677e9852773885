/*
 * Looks up one row of parameters per context by running SQL, built by a pluggable SqlQueryBuilder,
 * against a JDBC DataSource through Spring's JdbcTemplate. The DataSource is either supplied or
 * created as a DriverManagerDataSource from a driver class, a URL, optional credentials and
 * optional connection properties. retrieve asks the builder for SQL and arguments, runs the bound
 * or unbound list query, and wraps the row in MapBackedParameters only when exactly one row comes
 * back. The protected helpers for statements, single long values and row lists are shared with
 * subclasses. With debug logging on, they number each run from a shared counter and log its SQL,
 * arguments, result and elapsed nanoseconds.
 */
package com.braberix.parms.provider.sql;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.context.MapBackedParameters;
import com.braberix.context.Parameters;
import com.braberix.parms.provider.ParametersSourceBase;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Base class for parameter sources implemented via SQL (Structured Query Language) queries.
 */
public class SqlParametersSource extends ParametersSourceBase {

    /*==[ Class constants ]====================================================*/

    private static final Class<?> CLASS = SqlParametersSource.class;
    private static final String CLASS_NAME = CLASS.getName();

    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);


    /*==[ Class variables ]====================================================*/

    private static final ColumnMapRowMapper COLUMN_MAP_ROW_MAPPER;
    /**
     * Shared by all instances and subclasses; it advances only for queries run with debug logging
     * on.
     */
    private static final AtomicLong clQueryExecutionId;


    /*==[ Initializers ]=======================================================*/

    static {
        // One mapper is reused for all list queries; it turns each row into a map from column name
        // to value.
        COLUMN_MAP_ROW_MAPPER = new ColumnMapRowMapper();
        clQueryExecutionId = new AtomicLong(1);
    }


    /*==[ Instance variables ]=================================================*/

    private DataSource mDataSource = null;
    private SqlQueryBuilder mSqlQueryBuilder = null;


    /*==[ Constructors ]===========================================================*/

    public SqlParametersSource(String jdbcDriverFqcn, String dbConnectionUrl) {
        // Connects without credentials or extra connection properties.
        this(jdbcDriverFqcn, dbConnectionUrl, null, null, null);
    }

    public SqlParametersSource(String jdbcDriverFqcn, String dbConnectionUrl, String dbUser, String dbPassword) {
        this(jdbcDriverFqcn, dbConnectionUrl, dbUser, dbPassword, null);
    }

    public SqlParametersSource(String jdbcDriverFqcn, String dbConnectionUrl, String dbUser, String dbPassword, Map<String, Object> properties) {
        final String PNAME_METHOD = CLASS_NAME+"."+
                    " SqlParametersSource(String driverFqcn, String url"+
                    ", String username, String password, Map<String, Object> connProps)";
        // Driver class and URL are required; user, password and properties may be null.
        if (jdbcDriverFqcn == null)
            throw new IllegalArgumentException(PNAME_METHOD+":"+"null driver fqcn (fully qualified class name) argument");
        if (dbConnectionUrl == null)
            throw new IllegalArgumentException(PNAME_METHOD+":"+"null connection url argument");

        // DriverManagerDataSource opens a new connection on every request, with no pooling.
        mDataSource = new DriverManagerDataSource(dbConnectionUrl, dbUser, dbPassword);
        ((DriverManagerDataSource)mDataSource).setDriverClassName(jdbcDriverFqcn);
        if (properties != null) {
            Properties connProps = new Properties();
            // Properties are set only when given, and are then passed to the driver with each
            // connection.
            connProps.putAll(properties);
            ((DriverManagerDataSource)mDataSource).setConnectionProperties(connProps);
        }
    }

    public SqlParametersSource(DataSource dataSource) {
        final String PNAME_METHOD = CLASS_NAME+". SqlParametersSource(DataSource)";
        if (dataSource == null)
            throw new IllegalArgumentException(PNAME_METHOD+":"+"null for data source argument");
        // A supplied DataSource is used as is, with no driver or URL of its own set here.
        mDataSource = dataSource;
    }


    /*==[ Private methods ]====================================================*/

    private long getNewExecutionId() {
        // getAndAdd returns the value before adding, so the first id is 1.
        return clQueryExecutionId.getAndAdd(1);
    }


    /*==[ Public methods ]=====================================================*/

    public DataSource getDataSource() {
        return mDataSource;
    }

    public SqlQueryBuilder getSqlQueryBuilder() {
        return mSqlQueryBuilder;
    }

    /**
     * Must be set before retrieve, which builds its query from it.
     */
    public void setSqlQueryBuilder(SqlQueryBuilder sqlQueryBuilder) {
        mSqlQueryBuilder = sqlQueryBuilder;
    }


    /*==[ Protected methods ]==================================================*/

    private JdbcTemplate getJdbcTemplate() {
        DataSource dataSource = getDataSource();
        // A fresh template per call holds no state, so callers share only the DataSource.
        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
        return jdbcTemplate;
    }

    protected void executeStatement(String sql) {
        JdbcTemplate template = getJdbcTemplate();
        // No arguments are bound, so any values must already be in the SQL text.
        template.execute(sql);
    }

    /**
     * Returns the single value of a one-row, one-column result, such as a count.
     */
    protected long queryForLong(final String sql) {
        final String PNAME_METHOD = CLASS_NAME + ".queryForLong(String sql)";
        long startNanos = System.nanoTime();
        // The id stays -1 when debug logging is off, and val stays -1 in the log if the query
        // throws.
        long qeId = -1;
        if (LOGGER.isDebugEnabled()) {
            qeId = getNewExecutionId();
            LOGGER.debug(PNAME_METHOD+": "+"executing #"+qeId+". SQL="+sql);
        }
        long val = -1;
        try {
            JdbcTemplate jdbcTemplate = getJdbcTemplate();
            // queryForObject needs exactly one row; zero or several rows make Spring throw
            // IncorrectResultSizeDataAccessException.
            val = jdbcTemplate.queryForObject(sql, Long.class);
            return val;
        } finally {
            if (LOGGER.isDebugEnabled()) {
                long elapseNanos = System.nanoTime() - startNanos;
                LOGGER.debug(PNAME_METHOD+": "+"executed #"+qeId+"; result="+val+"; elapsedTime="+elapseNanos+"ns");
            }
        }
    }

    protected long queryForLong(final String sql, final Object[] args) {
        final String PNAME_METHOD = CLASS_NAME+".queryForLong(String sql, Object[] args)";
        long startNanos = System.nanoTime();
        long qeId = -1;
        if (LOGGER.isDebugEnabled()) {
            qeId = getNewExecutionId();
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            // Null args are logged as [].
            if (args != null) {
                int argIdx = 0;
                for (Object argObj : args) {
                    if (argIdx > 0)
                        sb.append(',');
                    sb.append(argObj);
                    argIdx++;
                }
            }
            sb.append("]");
            String argsKey = sb.toString();
            LOGGER.debug(PNAME_METHOD+": "+"executing #"+qeId+". SQL="+sql+"; args="+argsKey);
        }
        long val = -1;
        try {
            JdbcTemplate jdbcTemplate = getJdbcTemplate();
            // Arguments bind to the ? markers in array order.
            val = jdbcTemplate.queryForObject(sql, args, Long.class);
        } finally {
            if (LOGGER.isDebugEnabled()) {
                long elapseNanos = System.nanoTime() - startNanos;
                LOGGER.debug(PNAME_METHOD+": "+"executed #"+qeId+"; result="+val+"; elapsedTime="+elapseNanos+"ns");
            }
        }
        return val;
    }

    /**
     * Returns every row as a column-to-value map, in result order; an empty result gives an empty
     * list.
     */
    protected List<Map<java.lang.String,java.lang.Object>> queryForNamedResultsList(String sql) {
        final String PNAME_METHOD = CLASS_NAME+".queryForNamedResultsList(String sql)";
        long startNanos = System.nanoTime();
        long qeId = -1;
        if (LOGGER.isDebugEnabled()) {
            qeId = getNewExecutionId();
            LOGGER.debug(PNAME_METHOD+": "+"executing #"+qeId+". SQL="+sql);
        }
        // Results stay null if the query throws, so the log then reports -1 rows.
        List<Map<String, Object>> results = null;
        try {
            JdbcTemplate jdbcTemplate = getJdbcTemplate();
            results = jdbcTemplate.query(sql, COLUMN_MAP_ROW_MAPPER);
        } finally {
            if (LOGGER.isDebugEnabled()) {
                int rowCount = (results != null ? results.size() : -1);
                long elapseNanos = (System.nanoTime() - startNanos);
                LOGGER.debug(PNAME_METHOD+": "+"executed #"+qeId+"; returned "+rowCount+" row(s); elapsedTime="+elapseNanos+"ns");
            }
        }
        return results;
    }

    protected List<Map<java.lang.String,java.lang.Object>> queryForNamedResultsList(final String sql, final Object[] args) {
        final String PNAME_METHOD = CLASS_NAME+".queryForNamedResultsList(String sql, Object[] args)";
        final long startNanos = System.nanoTime();
        long qeId = -1;
        if (LOGGER.isDebugEnabled()) {
            qeId = getNewExecutionId();
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            if (args != null) {
                int argIdx = 0;
                for (Object argObj : args) {
                    if (argIdx > 0)
                        sb.append(',');
                    sb.append(argObj);
                    argIdx++;
                }
            }
            sb.append("]");
            String argsKey = sb.toString();
            LOGGER.debug(PNAME_METHOD+": "+"executing #"+qeId+". SQL="+sql+"; args="+argsKey);
        }
        List<Map<String, Object>> results = null;
        try {
            DataSource dataSource = getDataSource();
            JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
            results = jdbcTemplate.query(sql, args, COLUMN_MAP_ROW_MAPPER);
        } finally {
            if (LOGGER.isDebugEnabled()) {
                int rowCount = (results != null ? results.size() : -1);
                long elapseNanos = System.nanoTime() - startNanos;
                LOGGER.debug(PNAME_METHOD+": "+"executed #"+qeId+"; returned "+rowCount+" row(s); elapsedTime="+elapseNanos+"ns");
            }
        }
        return results;
    }


    /*==[ Overridden methods ]=================================================*/

    @Override
    public Parameters retrieve(Context context) {
        final String PNAME_METHOD = CLASS_NAME+".retrieve(Context context)";

        List<Map<String, Object>> results;
        Map<String, Object> row;
        try {
            SqlQueryBuilder queryBuilder = getSqlQueryBuilder();
            // The builder must be set first; it chooses the SQL and arguments from the context on
            // every call.
            SqlQuery sqlQuery = queryBuilder.build(context);
            String sql = sqlQuery.getSql();
            Object[] args = sqlQuery.getArgs();
            // Null arguments pick the unbound overload; an empty array still goes through the
            // bound one.
            if (args != null) {
                results = queryForNamedResultsList(sql, args);
            } else {
                results = queryForNamedResultsList(sql);
            }

            int resultsRowCount = (results != null ? results.size() : 0);
            // Zero rows and several rows both yield null rather than an exception, e.g. a key
            // matching two rows returns no parameters.
            if (resultsRowCount != 1) {
                return null;
            }
            // Exactly one row remains at this point, so the first row is the only one.
            row = results.iterator().next();

        } catch (DataAccessException dax) {
            String msg = PNAME_METHOD+": "+
                    "e="+dax;
            // The original exception is kept as the cause only with debug logging on; otherwise
            // only its text survives in the message.
            if (LOGGER.isDebugEnabled()) throw new RuntimeException(msg, dax);
            throw new RuntimeException(msg);
        }

        return new MapBackedParameters(row);
    }

}
