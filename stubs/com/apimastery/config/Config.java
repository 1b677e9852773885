/*
 * Stand-in for the maker's config library com.apimastery.config, which can't be had.
 * A small working replacement with only the members the project calls.
 */
package com.apimastery.config;

/** Values of config groups, looked up along one hierarchy of levels. */
public interface Config {
    boolean getBoolean(ConfigGroup cfgGrp, String cfgKey, boolean dfltValue);

    double getDouble(ConfigGroup cfgGrp, String cfgKey, double dfltValue);

    int getInteger(ConfigGroup cfgGrp, String cfgKey, int dfltValue);

    long getLong(ConfigGroup cfgGrp, String cfgKey, long dfltValue);

    String getString(ConfigGroup cfgGrp, String cfgKey);

    String getString(ConfigGroup cfgGrp, String cfgKey, String dfltValue);

    Object getObject(ConfigGroup cfgGrp, String cfgKey);

    void setValue(ConfigGroup cfgGrp, String cfgKey, Object value);
}
