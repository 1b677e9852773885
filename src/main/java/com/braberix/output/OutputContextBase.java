/*
 * Supplies the shared part of an output context: it creates and caches one OutputValue per
 * fragment, and closes the outputs on shutdown. retrieveValue looks up the fragment's pseudo ID in
 * the map that subclasses supply. On a miss it calls createOutputValue, which picks a value
 * creator and a charset name by falling back from fragment to template to this context. shutdown
 * closes the raw output source first, then flushes and closes the supplier's stream or writer, but
 * only when the CLOSE_OUTPUT_ON_SHUTDOWN attribute is true.
 */
package com.braberix.output;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.context.ContextBase;
import com.braberix.context.Parameters;
import com.braberix.context.SimAttribute;
import com.braberix.disruption.StopProcessingException;
import com.braberix.io.OutputSupplier;
import com.braberix.io.RandomAccessSource;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Map;

public abstract class OutputContextBase extends ContextBase implements OutputContext {

    private static final Class<?> CLASS;
    private static final String CLASS_NAME;
    private static final Logger LOGGER;

    static {
        CLASS = OutputContextBase.class;
        CLASS_NAME = CLASS.getName();
        LOGGER = LoggerFactory.getLogger( CLASS );
    }

    protected OutputContextBase() {
        super();
    }

    protected OutputContextBase( Context parentContext ) {
        super( parentContext );
    }

    protected OutputContextBase( Context parentContext, Parameters defaultParams ) {
        super( parentContext, defaultParams );
    }

    @Override
    public abstract Map<String, OutputValue> getOutputValues();

    /**
     * Builds a new value without caching it; retrieveValue stores it. Throws IllegalStateException
     * when no creator is found at any level, and determineCharsetName throws the same when no
     * charset name is found.
     */
    protected OutputValue createOutputValue( Fragment fragment ) {
        String location = CLASS_NAME + ".createOutputValue(Fragment)";

        OutputValueCreator valueCreator = fragment.getValueCreator();

        if( valueCreator == null ) {
            // Fall back to the value creator of the template, then of the context
            Template tmpl = fragment.getTemplate();
            // A fragment with no template skips straight to this context's creator.
            valueCreator = (tmpl != null) ? tmpl.getDefaultValueCreator() : null;
            if( valueCreator == null ) {
                valueCreator = getOutputValueCreator();
                if( valueCreator == null ) {
                    throw new IllegalStateException( location + ": " +
                        "default output value creator not initialized in the fragment" +
                        ", template, or the output context" );
                }
            }
        }

        String charsetName = OutputCharset.determineCharsetName( this, fragment );

        OutputValue val;
        // Streamable fragments get a value bound to the output supplier so it can write through
        // it; others get a value built from the charset name alone.
        if( fragment.isStreamable() ) {
            OutputSupplier outputSupplier = getOutputSupplier();

            val = valueCreator.createValue( outputSupplier, charsetName );
        } else {
            val = valueCreator.createValue( charsetName );
        }

        return val;
    }

    @Override
    public OutputValue retrieveValue( Fragment fragment ) {
        if( fragment == null ) { return null; }

        OutputValue val;
        Map<String, OutputValue> valuesMap = getOutputValues();
        // The key combines offset, length and the object's identity hash, not the overridden
        // hashCode. Two fragments with equal offset and length but different instances therefore
        // normally get separate values.
        String fId = fragment.getPseudoId();

        val = valuesMap.get( fId );
        if( val != null ) {
            // Value exists for this fragment
            return val;
        }

        // Create and save the value for this fragment
        val = createOutputValue( fragment );
        valuesMap.put( fId, val );

        return val;
    }

    public void shutdown() {
        final String location = CLASS_NAME + ".shutdown()";

        // Close raw output source
        try {
            RandomAccessSource out = this.getRawOutput();
            if( out != null ) {
                out.close();
            }
        } catch( StopProcessingException spe ) {
            if( LOGGER.isDebugEnabled() ) {
                LOGGER.debug( location + ": " +
                    "error closing the raw output source: " + spe, spe );
            }
        } catch( Throwable e ) {
            if( LOGGER.isDebugEnabled() ) {
                LOGGER.error( location + ": " +
                    "error closing the raw output source: " + e, e );
            } else {
                LOGGER.error( location + ": " +
                "error closing the raw output source: " + e );
            }
        }

        // Close output supplier
        Boolean closeOnShutdown = this.get( SimAttribute.CLOSE_OUTPUT_ON_SHUTDOWN, Boolean.class );
        // A missing attribute counts as false, which leaves the final output open.
        if( closeOnShutdown != null && closeOnShutdown ) {
            try {
                OutputSupplier supplier = this.getOutputSupplier();
                if( supplier != null ) {
                    OutputStream oos = supplier.getOutput( OutputStream.class );
                    if( oos != null ) {
                        try {
                            // close runs in finally, so the stream is closed even if flush throws;
                            // the IOException still reaches the catch below.
                            oos.flush();
                        } finally {
                            oos.close();
                        }
                    } else {
                        // The writer is tried only when no OutputStream is available, so at most
                        // one of the two is closed.
                        Writer writer = supplier.getOutput( Writer.class );
                        if( writer != null ) {
                            try {
                                writer.flush();
                            } finally {
                                writer.close();
                            }
                        }
                    }
                }
            } catch( IOException ioe ) {
                if( LOGGER.isDebugEnabled() ) {
                    LOGGER.error( location + ": " +
                        "error closing the output stream or writer: " + ioe, ioe );
                } else {
                    LOGGER.error( location + ": " +
                        "error closing the output stream or writer: " + ioe );
                }
            }
        }
    }

}
