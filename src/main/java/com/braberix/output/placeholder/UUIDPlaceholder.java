package com.braberix.output.placeholder;

import com.braberix.output.OutputContext;
import com.braberix.output.Placeholder;

import java.util.UUID;

/**
 * A {@link Placeholder} that resolves to a new random {@link UUID} in string form.
 */
public class UUIDPlaceholder extends Placeholder
{

    @Override
    protected String doGetValue(OutputContext context) {
        // Each resolution yields a new random (version 4) UUID.
        return UUID.randomUUID().toString();
    }

}
