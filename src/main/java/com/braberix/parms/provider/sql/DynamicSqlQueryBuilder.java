package com.braberix.parms.provider.sql;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.parms.provider.NamedKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds a query that is dynamically parameterized with bound values derived 
 * from named expressions defined via {@link NamedKeys}
 * <p/>
 * E.g.
 * 
 * <pre>
 *     SELECT * FROM (<i>select_sql_stmt</i>) <i>where_clause</i>
 * </pre>
 * 
 * Where <i>where_clause</i> is dynamically built from the set of parameter names
 * passed in. Each name is taken to be a column name and given an equality test 
 * with its associated value bound as a query argument, e.g. {@code WHERE (MY_COL=?)}.
 * <p/>
 * E.g.
 * 
 * <pre>
 *     SELECT * FROM (SELECT * FROM TBL_PARMS) WHERE (MY_COL=?)
 * </pre>
 */
public class DynamicSqlQueryBuilder extends SqlQueryBuilder {

    /*==[ Class constants ]====================================================*/

    private static final Class<?> CLASS = DynamicSqlQueryBuilder.class;
    private static final String CLASS_NAME = CLASS.getName();

    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);


    /*==[ Instance variables ]=================================================*/

    private NamedKeys mNamedKeys = null;


    /*==[ Public methods ]=====================================================*/

    public NamedKeys getKeys() {
        return mNamedKeys;
    }

    public void setKeys(NamedKeys namedKeys) {
        mNamedKeys = namedKeys;
    }


    /*==[ Protected methods ]==================================================*/

    protected String buildWhereClause(Map<String, Object> keys) {
        // Each map key becomes a column test, joined with AND in the map's iteration order. For
        // example, keys A and B give WHERE (A=?) AND (B=?). A null or empty map gives an empty
        // string, so every row matches.
        String whereClause;
        StringBuilder sb = new StringBuilder(64);
        int cnt = 0;
        if (keys != null) {
            for (Map.Entry<String, Object> entry : keys.entrySet()) {
                cnt++;
                String key = entry.getKey();

                if (sb.length() > 0) sb.append(" AND ");
                // the value is supplied as a bound query argument
                sb.append("(")
                        .append(key)
                        .append("=")
                        .append("?")
                        .append(")");
            }
        }

        if (cnt > 0) {
            whereClause = "WHERE "+sb.toString();
        } else {
            whereClause = "";
        }

        return whereClause;
    }


    /*==[ Public methods ]=====================================================*/

    @Override
    public SqlQuery build(Context context) {
        final String PNAME_METHOD = CLASS_NAME+".build(Context)";

        String selectSql;
        selectSql = getSql();
        // Both the SQL and the keys must be set before build. If either is missing, build fails
        // with IllegalStateException.
        if (selectSql == null) {
            throw new IllegalStateException(PNAME_METHOD+": "+
                    "select SQL statement is null. Was the setter called with non-null argument?");
        }

        NamedKeys namedKeys;
        namedKeys = getKeys();
        if (namedKeys == null) {
            throw new IllegalStateException(PNAME_METHOD+": "+
                    "keys object is null. Was the setter called with non-null argument?");
        }
        
        Map<String, Object> keysMap = namedKeys.getKeys(context);
        String whereClause = buildWhereClause(keysMap);
        // The select is wrapped as a subquery so the WHERE tests its result columns, e.g. SELECT *
        // FROM (SELECT * FROM TBL_PARMS1) WHERE (MY_COL=?).
        final String sql = "SELECT * FROM ("+selectSql+") "+whereClause;

        List<Object> argList = new ArrayList<>();
        if (keysMap != null) {
            // This walks keysMap in the same order as buildWhereClause, so each ? lines up with
            // its value. Values are bound as strings to match the VARCHAR columns.
            for (Map.Entry<String, Object> entry : keysMap.entrySet()) {
                argList.add(String.valueOf(entry.getValue()));
            }
        }
        // With no keys this is an empty array, not null, so retrieve still takes the
        // argument-taking path.
        final Object[] args = argList.toArray();

        SqlQuery sqlQuery;
        if (LOGGER.isDebugEnabled()) 
            LOGGER.debug(PNAME_METHOD+": "+"built SQL="+sql+";args="+argList);
        // The query captures sql and args at build time; later setter calls don't change a query
        // already built.
        sqlQuery = new SqlQuery() {
            @Override
            public String getSql() {
                return sql;
            }
            @Override
            public Object[] getArgs() { return args; }
        };
        return sqlQuery;
    }

}
