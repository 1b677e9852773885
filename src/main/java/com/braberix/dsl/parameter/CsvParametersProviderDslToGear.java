/*
 * Builds the Gears for a "csv" parameters provider that loads CSV rows into an H2 table and
 * queries them. The CSV comes from a file configuration or from inline "data" text. "keys" lists
 * parameter names, and their references feed a DynamicSqlQueryBuilder whose SQL reads a table name
 * unique to each definition. A file gives a CsvFileH2ParametersSource built with the path. Inline
 * data is Base64-encoded into a separate named String Gear, which a Base64EncodedStringReader
 * reads back, and that Gear is returned beside the provider.
 */
package com.braberix.dsl.parameter;

import com.braberix.common.base64.Base64Utils;
import com.braberix.dsl.common.FileObjectDslToGear;
import com.braberix.gear.Gear;
import com.braberix.gear.UniStruct2Gear;
import com.braberix.io.Base64EncodedStringReader;
import com.braberix.parms.provider.NamedKeysFromParameters;
import com.braberix.parms.provider.ParametersProvider;
import com.braberix.parms.provider.sql.CsvFileH2ParametersSource;
import com.braberix.parms.provider.sql.CsvReaderH2ParametersSource;
import com.braberix.parms.provider.sql.DynamicSqlQueryBuilder;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Transforms "csv" parameters provider DSL definition into Gear entries.
 */
public class CsvParametersProviderDslToGear extends ParameterDslToGearBase
{
    // ----------------------------------------------------------------------------
    // Constants
    // ----------------------------------------------------------------------------

    private static final Class<?> CLASS = CsvParametersProviderDslToGear.class;
    private static final String
        CLASS_NAME = CLASS.getName();

    // ----------------------------------------------------------------------------
    // Class Fields
    // ----------------------------------------------------------------------------

    /**
     * sequence counter for generating unique table names
     */
    private static final AtomicLong clTableCounter = new AtomicLong(0);

    // ----------------------------------------------------------------------------
    // Overrides
    // ----------------------------------------------------------------------------

    @Override
    protected String getParameterKind() {
        return "csv";
    }

    @Override
    protected List<Gear> doDeserialize(
        final int depth,
        final Gear parametersGear,
        final Map<String,Object> parameterConstruct)
    {
        String method_name = CLASS_NAME + ".doDeserialize(int level, Gear, Map<String, Object>)";

        // required fields

        String csvData = null;

        // A null result or one without a file both fall through to the inline data.
        FileObjectDslToGear.FileObjectStruct fileCfg =
            FileObjectDslToGear.processFileConfig(parameterConstruct);
        // 'file' field wins over 'data' field in case both are present
        if (fileCfg == null || fileCfg.file == null)
        {
            // csvData stays null on the file path, which later selects the file-based source.
            csvData = getOptionalString(parameterConstruct, "data");
            if (csvData == null) {
                throw new IllegalArgumentException(method_name + ": " +
                    "missing CSV configuration" +
                    " - expected " + "'" + "file" + "'" + " or " +
                    "'" + "data" + " configuration");
            }
        }

        List<Object> keyNames = UniStruct2Gear.getRequiredList(parameterConstruct, "keys");

        // build Gear
        List<Gear> keyGears = new LinkedList<Gear>();
        for (Object keyNameObj : keyNames)
        {
            // Null items pass this check; any other non-String item, such as an Integer, is
            // rejected.
            if (keyNameObj != null && !(keyNameObj instanceof String)) {
                throw new IllegalArgumentException(method_name + ": " +
                    "the items in the list of " +
                    "'" + "keys" + "'" + " " +
                    "are expected to be parameter names Strings." +
                    " Got " + keyNameObj.getClass());
            }
            String keyName = (String) keyNameObj;
            Gear keyGear = new Gear();
            // Each key becomes a reference to the parameter bean of that name, kept in list order.
            keyGear.setReference(keyName);
            keyGears.add(keyGear);
        }

        Gear dynamicKeysGear = new Gear();
        dynamicKeysGear.setType(NamedKeysFromParameters.class.getName());
        dynamicKeysGear.setScope("singleton");
        dynamicKeysGear.addProp("parameters", keyGears);

        String columns = UniStruct2Gear.getOptionalString(parameterConstruct, "columns");
        // A missing or blank "columns" value selects every column.
        if (columns == null || columns.trim().length() <= 0) {
            columns = "*";
        }
        // The static counter is shared by all instances and atomic, so each definition gets its
        // own table: with columns "id, name" and counter 3 the SQL is "SELECT id, name FROM
        // CSV_DATA_3".
        String tableName = "CSV_DATA_" + clTableCounter.getAndIncrement();
        String querySql = "SELECT " + columns + " FROM " + tableName;
        Gear dsqbGear = new Gear();
        dsqbGear.setType(DynamicSqlQueryBuilder.class.getName());
        // Unlike the other Gears here, the query builder has prototype scope.
        dsqbGear.setScope("prototype");
        dsqbGear.addProp("sql", querySql);
        dsqbGear.addProp("keys", dynamicKeysGear);

        Gear parsGear = null;
        Gear csvGear = null;

        // csvData is null here only when a file was configured, so fileCfg.file is non-null in
        // this branch.
        if (csvData == null)
        {
            parsGear = new Gear();
            parsGear.setType(CsvFileH2ParametersSource.class.getName());
            parsGear.setScope("singleton");
            // Both sources take the query builder and table name first, then the file path or the
            // reader.
            parsGear.addArg(dsqbGear);
            parsGear.addArg(tableName);
            parsGear.addArg(fileCfg.file.toString());
        }
        else
        {
            parsGear = new Gear();
            parsGear.setType(CsvReaderH2ParametersSource.class.getName());
            parsGear.setScope("singleton");
            parsGear.addArg(dsqbGear);
            parsGear.addArg(tableName);

            // Base64-encode the CSV data
            String base64Str = Base64Utils.encode(csvData, "UTF-8");

            // The encoded CSV data is a named Gear entry of its own, referenced by the
            // reader passed to CsvReaderH2ParametersSource.
            csvGear = new Gear();
            // The name is derived from the unique table name, so the reference built below matches
            // it and two CSV definitions never share a name.
            csvGear.setName("base64EncodedCsvData_" + tableName);
            csvGear.setType(String.class.getName());
            csvGear.addArg(base64Str);

            Gear readerGear = new Gear();
            readerGear.setType(Base64EncodedStringReader.class.getName());

            Gear csvRefGear = new Gear();
            csvRefGear.setReference("base64EncodedCsvData_" + tableName);
            readerGear.addArg(csvRefGear);
            // The charset matches the UTF-8 used for the encoding above.
            readerGear.addArg("UTF-8"); // charset string

            parsGear.addArg(readerGear);
        }

        parametersGear.setType(ParametersProvider.class.getName());
        parametersGear.setScope("singleton");
        parametersGear.addProp("parametersSource", parsGear);

        // The encoded-data Gear is returned as a top-level entry so its name can be resolved by
        // the reader's reference; it exists only on the inline-data path.
        if (csvGear != null) {
            return many(parametersGear, csvGear);
        } else {
            return single(parametersGear);
        }
    }
}
