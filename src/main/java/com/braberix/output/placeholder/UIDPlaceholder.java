package com.braberix.output.placeholder;

import com.braberix.output.OutputContext;
import com.braberix.output.Placeholder;

import java.rmi.server.UID;

/**
 * A {@link Placeholder} that resolves to a new {@link UID} in string form.
 */
public class UIDPlaceholder extends Placeholder
{

    @Override
    protected String doGetValue(OutputContext context) {
        // Each resolution creates a new UID, unique with respect to the generating host.
        return new UID().toString();
    }

}
