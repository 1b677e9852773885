/*
 * Pairs SQL text with the arguments bound to its ? markers.
 */
package com.braberix.parms.provider.sql;

public interface SqlQuery {
    String getSql();
    Object[] getArgs();
}
