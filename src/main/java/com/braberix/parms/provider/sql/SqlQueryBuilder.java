/*
 * Holds the base SQL text shared by query builders. Each subclass's build combines that text with
 * values drawn from a Context into an SqlQuery, and the shown subclasses throw when the SQL is
 * still null.
 */
package com.braberix.parms.provider.sql;

import com.braberix.context.Context;

public abstract class SqlQueryBuilder {

    /*==[ Private variables ]==================================================*/

    private String mSql = null;


    /*==[ Constructors ]=======================================================*/

    protected SqlQueryBuilder() {}


    /*==[ Public methods ]=====================================================*/

    public String getSql() {
        return mSql;
    }

    public void setSql(String sql) {
        mSql = sql;
    }


    /*==[ Abstract methods ]===================================================*/

    public abstract SqlQuery build(Context context);

}
