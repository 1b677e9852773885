/*
 * Parses a command line against a fixed commons-cli Options set and keeps each option found, keyed
 * by its short name, as its converted value or Boolean.TRUE for a flag. isPresent and getValue
 * look arguments up by getCliArgKey, so that key must equal the Option's short name or the
 * argument never shows as present.
 */
package com.braberix.launcher.apachecli;

import com.braberix.launcher.CliLauncherArg;
import com.braberix.launcher.CliLauncherArgs;
import com.braberix.launcher.CliLauncherArgsException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import java.util.HashMap;
import java.util.Map;

/**
 * Command line args parsed by Apache commons-cli against the given options.
 */
public class ApacheCliLauncherArgs implements CliLauncherArgs {
    private final String mProgramName;
    private final Options mOptions;
    private final Map<String, Object> mValues = new HashMap<>();

    public ApacheCliLauncherArgs(String programName, Options options) {
        mProgramName = programName;
        mOptions = options;
    }

    @Override
    public void parse(String[] args) {
        // Clearing first means a second parse keeps nothing from an earlier command line.
        mValues.clear();
        try {
            CommandLine line = new DefaultParser().parse(mOptions, args);
            for (Option option : line.getOptions()) {
                // getParsedOptionValue converts by the option's declared type and gives null for
                // an absent optional value; that null is still stored, so isPresent is true while
                // getValue returns null.
                Object value = option.hasArg() ? line.getParsedOptionValue(option) : Boolean.TRUE;
                mValues.put(option.getOpt(), value);
            }
        }
        catch (ParseException e) {
            // Type-conversion failures also come out as ParseException, so every bad command line
            // ends up as CliLauncherArgsException, with the cause kept.
            throw new CliLauncherArgsException(e.getMessage(), e);
        }
    }

    @Override
    public boolean isPresent(CliLauncherArg arg) {
        return mValues.containsKey(arg.getCliArgKey());
    }

    @Override
    public Object getValue(CliLauncherArg arg) {
        return mValues.get(arg.getCliArgKey());
    }

    @Override
    public void printUsage() {
        new HelpFormatter().printHelp(mProgramName, mOptions);
    }
}
