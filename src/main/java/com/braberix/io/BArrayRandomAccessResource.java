package com.braberix.io;

import com.braberix.util.IOUtils;

import java.io.File;
import java.io.IOException;

/**
 * {@link BArrayRandomAccessSource} of a resource, fully loaded into memory
 * up front. The resource must fully fit into a byte array in system memory
 * to be used this way.
 */
public class BArrayRandomAccessResource extends BArrayRandomAccessSource {

    ///////////////////////////////////////////////////////////////////////
    // CTORs
    ///////////////////////////////////////////////////////////////////////

    /**
     * Create from a resource on the file system.
     * @param file resource to read from
     * @throws IOException
     * @throws IllegalArgumentException
     */
    public BArrayRandomAccessResource(File file) throws IOException, IllegalArgumentException {
        // A null file becomes a null spec, and handling it is left to IOUtils.loadInMemory.
        this(file != null ? file.toString() : null);
    }

    /**
     * Create from a resource specification.
     * @param spec specification of the resource to read from
     * @throws IOException
     * @throws IllegalArgumentException
     */
    public BArrayRandomAccessResource(String spec) throws IOException, IllegalArgumentException {
        // The whole resource is read here, at construction, so it must fit in one byte array.
        super(IOUtils.loadInMemory(spec));
    }

}
