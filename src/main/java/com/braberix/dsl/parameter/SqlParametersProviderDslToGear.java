package com.braberix.dsl.parameter;

import com.braberix.gear.Gear;
import com.braberix.parms.provider.OrderedKeysFromParameters;
import com.braberix.parms.provider.ParametersProvider;
import com.braberix.parms.provider.sql.ParameterizedSqlQueryBuilder;
import com.braberix.parms.provider.sql.SqlParametersSource;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Concrete class for deserializing SQL Parameters Provider spec to a {@link Gear}.
 * 
 * A JSON DSL-spec for this type of Provider looks like this:
 * <code>
 *     {
 *        "is": "parameter",
 *        "from": "sql",
 *        "name": "accountFields",
 *        "connection": {
 *            "uses": "driver",
 *            "driver": "org.hsqldb.jdbc.JDBCDriver",  // note: could be other JDBC driver
 *            "url": "jdbc:hsqldb:mem:tdmdb",
 *            "username": "sa",
 *            "password": "",
 *            "props": {
 *                "key": "val",
 *            }
 *        },
 *        "parms": [ "accountSetId", "cardholderId" ],
 *        "query": "select * from account_field where account_set_id = ? and cardholder_id = ?"
 *     }
 * </code>
 * <p>
 * The spec above represents the following info required to obtain data rows
 * from an RDBMS table via JDBC:
 * <ul>
 * <li><code>connection</code> which specifies how to connect to the
 * target RDBMS:
 *   <ul>
 *   <li><code>driver</code> JDBC driver class</li>
 *   <li><code>url</code> JDBC URL</li>
 *   <li><code>username</code></li>
 *   <li><code>password</code></li>
 *   <li><code>props</code> other props</li>
 *   </ul>
 *   <li><code>parms</code> list of array of other parameter names to
 *   look up values for the 'where clause' data type filter keys specified
 *   in the query</li>
 *   <li><code>query</code> JDBC select statement that is 'where clause' parameterized
 *   with one to 1-to-N keys</li>
 * </ul>
 */
public class SqlParametersProviderDslToGear
    extends ParameterDslToGearBase {

    private static final Class<?> CLASS =
        SqlParametersProviderDslToGear.class;
    private static final String CLASS_NAME = CLASS.getName();

    /** Constructor. */
    public SqlParametersProviderDslToGear() {
        super();
    }

    @Override
    protected String getParameterKind() {
        return "sql";
    }

    @Override
    protected List<Gear> doDeserialize(int level, Gear g, Map<String, Object> json) {
        final String context = CLASS_NAME + ".doDeserialize(int level, Gear, Map<String, Object>)";

        /* Inner JDBC connection spec block. */
        Map<String, Object> jdbcConn = getRequiredMap(json, "connection");
        String usesType = getRequiredString(jdbcConn, "uses");
        // The only accepted value is "driver", compared case-insensitively.
        if (!usesType.equalsIgnoreCase("driver"))
            throw new IllegalArgumentException(context +": "+
                    "the supported values for '" + "uses" + "' " +
                    "are: [" + "driver" + "]");
        String driver = getRequiredString(jdbcConn, "driver");
        String url = getRequiredString(jdbcConn, "url");
        // Username, password and props are optional. They are still added as constructor arguments
        // even when null, so the argument positions stay fixed: driver, url, username, password,
        // props.
        String username = getOptionalString(jdbcConn, "username");
        String password = getOptionalString(jdbcConn, "password");
        Map<String, Object> props = getOptionalMap(jdbcConn, "props");
        
        /* Other Parameter names whose values are used as
         * key values to be substituted for '?' in PreparedStatement. */
        List<Object> otherParms = getRequiredList(json, "parms");
        List<Gear> parmGears = new LinkedList<Gear>();
        // Each name becomes a reference gear. The LinkedList keeps the spec's order, so the Nth
        // name supplies the key for the Nth '?' in the query.
        for (Object parm : otherParms) {
            // A single non-string item rejects the whole spec.
            if (parm != null && !(parm instanceof String)) {
                throw new IllegalArgumentException(context +": "+
                        "the items in the list of " + "'parms'" + " are expected to be parameter " +
                        "names Strings. Got "+parm.getClass());
            }
            Gear parmGear = new Gear();
            parmGear.setReference((String)parm);
            parmGears.add(parmGear);
        }

        /* Need an OrderedKeysFromParameters gear for the query. */
        Gear orderedKeys = new Gear();
        orderedKeys.setType(OrderedKeysFromParameters.class.getName());
        orderedKeys.setScope("singleton");
        orderedKeys.addProp("parameters", parmGears);

        /* A PreparedStatement generator will be needed for the query. */
        String query = getRequiredString(json, "query");
        Gear psGear = new Gear();
        psGear.setType(ParameterizedSqlQueryBuilder.class.getName());
        // This builder is prototype scoped, unlike the singleton gears around it.
        psGear.setScope("prototype");
        psGear.addProp("sql", query);
        psGear.addProp("keys", orderedKeys);

        /* JDBC parameters source that interacts directly with a DB driver. */
        Gear conn = new Gear();
        conn.setType(SqlParametersSource.class.getName());
        conn.setScope("singleton");
        conn.addArg(driver);
        conn.addArg(url);
        conn.addArg(username);
        conn.addArg(password);
        conn.addArg(props);
        conn.addProp("sqlQueryBuilder", psGear);

        // The parameter gear itself becomes the provider. The chain is provider, then SQL source,
        // then query builder, then ordered keys, then parameter references.
        g.setType(ParametersProvider.class.getName());
        g.setScope("singleton");
        g.addProp("parametersSource", conn);

        return single(g);
    }
}
