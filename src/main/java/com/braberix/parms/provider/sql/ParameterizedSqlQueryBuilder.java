/*
 * Builds positional-parameter queries. The SQL is fixed through setSql, and build asks the
 * OrderedKeys for the context's values, copying them in iteration order so the i-th value binds to
 * the i-th ? marker. SQL and keys must both be set before build, which otherwise throws
 * IllegalStateException. The result is an SqlQuery carrying the SQL and the argument array.
 */
package com.braberix.parms.provider.sql;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.parms.provider.OrderedKeys;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds a parameterized query whose arguments are derived from the key
 * expressions defined via {@link OrderedKeys}
 */
public class ParameterizedSqlQueryBuilder extends SqlQueryBuilder {

    /*==[ Class constants ]====================================================*/

    private static final Class<?> CLASS = ParameterizedSqlQueryBuilder.class;
    private static final String CLASS_NAME = CLASS.getName();

    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);


    /*==[ Instance variables ]=================================================*/

    private OrderedKeys mKeys = null;


    /*==[ Constructors ]=======================================================*/

    public ParameterizedSqlQueryBuilder() {
    }


    /*==[ Public methods ]=====================================================*/

    public OrderedKeys getKeys() {
        return mKeys;
    }

    public void setKeys(OrderedKeys keys) {
        mKeys = keys;
    }


    /*==[ Overridden methods ]=================================================*/

    @Override
    public SqlQuery build(Context context) {
        final String PNAME_METHOD = CLASS_NAME+".build(Context)";

        final String sql;
        sql = getSql();
        if (sql == null) {
            throw new IllegalStateException(PNAME_METHOD+": "+
                    "select SQL statement is null. Was the setter called with non-null argument?");
        }

        OrderedKeys keys = getKeys();
        if (keys == null) {
            throw new IllegalStateException(PNAME_METHOD+": "+
                    "keys object is null. Was the setter called with non-null argument?");
        }

        Iterable<?> keyIter = keys.getKeys(context);
        List<Object> keyList = new LinkedList<>();
        // Copying into a list gives the sized array below, in the same order the keys yield.
        for (Object obj : keyIter) {
            keyList.add(obj);
        }
        // No keys yield an empty array, not null, so SqlParametersSource.retrieve still takes its
        // bound-argument path.
        final Object[] args = keyList.toArray();

        // The argument text is built only when debug logging is on.
        if (LOGGER.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            if (args != null) {
                int argIdx = 0;
                for (Object argObj : args) {
                    if (argIdx > 0) sb.append(',');
                    sb.append(argObj);
                    argIdx++;
                }
            }
            sb.append("]");
            String argsKey = sb.toString();
            // Example: arguments US and 42 are logged as args=[US,42].
            LOGGER.debug(PNAME_METHOD+": "+"built SQL="+sql+";args="+argsKey);
        }

        SqlQuery sqlQuery;

        // The anonymous query returns the same captured SQL and array on every call.
        sqlQuery = new SqlQuery() {
            @Override
            public String getSql() {
                return sql;
            }
            @Override
            public Object[] getArgs() {
                return args;
            }
        };

        return sqlQuery;
    }
    
}
