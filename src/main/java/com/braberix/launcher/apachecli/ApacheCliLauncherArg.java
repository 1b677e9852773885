package com.braberix.launcher.apachecli;

import com.braberix.launcher.CliLauncherArg;

import org.apache.commons.cli.Option;

/**
 * A command line arg backed by an Apache commons-cli Option, which the subclass builds (and may
 * register) in initOption, called from this constructor.
 */
public abstract class ApacheCliLauncherArg implements CliLauncherArg {
    private final String mCliArgKey;
    private final String mPropertyName;

    protected ApacheCliLauncherArg(String cliArgKey, String propertyName) {
        mCliArgKey = cliArgKey;
        mPropertyName = propertyName;
        initOption();
    }

    protected abstract Option initOption();

    @Override
    public String getCliArgKey() {
        return mCliArgKey;
    }

    @Override
    public String getPropertyName() {
        return mPropertyName;
    }
}
