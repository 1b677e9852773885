package com.braberix.io;

import java.io.InputStream;

/**
 * An extension of {@link InputSupplier} for suppliers whose input is an
 * instance of {@link InputStream}.
 */
public interface InputStreamSupplier extends InputSupplier<InputStream> {

    /**
     * Same as InputSupplier.getInput, typed as InputStream; may return null.
     */
    InputStream getInput();

}
