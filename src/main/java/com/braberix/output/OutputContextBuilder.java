/*
 * Collects the settings for an output context through chained setters and turns them into an
 * anonymous OutputContextBase in build. build requires both the raw output and the output object.
 * It initializes the output's codec when there is one, creates the value map if none was given,
 * and captures the current field values so that the returned context answers from them. The app
 * config comes from the parent context, or is null when there is none.
 */
package com.braberix.output;

import com.braberix.config.AppConfig;
import com.braberix.context.Context;
import com.braberix.context.MapBackedParameters;
import com.braberix.io.OutputSupplier;
import com.braberix.io.RandomAccessSource;
import com.braberix.simlet.HasOutputCodec;
import com.braberix.simlet.SimletOutputCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * A single mutable class for building {@link OutputContext} instances.
 */
public class OutputContextBuilder {

    private static final String CLASS_NAME = OutputContextBuilder.class.getName();

    private RandomAccessSource mRawOutput = null;
    private Map<String, OutputValue> mOutputValues = null;
    private OutputValueCreator mOutputValueCreator = null;
    /**
     * Used as the context-level fallback in OutputCharset.determineCharsetName. Setting it to null
     * lets that lookup throw when neither the fragment nor its template names a charset.
     */
    private String mCharsetName = "UTF-8";

    private Context mParentContext = null;
    private Map<String, Object> mDefaultParameters = null;
    private Object mOutput = null;
    private SimletOutputCodec.CodecConfig mCodecConfig = null;

    public OutputContextBuilder() {
    }

    public OutputContextBuilder setRawOutput( RandomAccessSource rawSrc ) {
        mRawOutput = rawSrc;
        return this;
    }

    public RandomAccessSource getRawOutput() {
        return mRawOutput;
    }

    public OutputContextBuilder setOutputValues( Map<String, OutputValue> outputValues ) {
        mOutputValues = outputValues;
        return this;
    }

    public OutputContextBuilder setParentContext( Context parentContext ) {
        mParentContext = parentContext;
        return this;
    }

    public OutputContextBuilder setDefaultParameters( Map<String, Object> defaultParams ) {
        mDefaultParameters = defaultParams;
        return this;
    }

    public OutputContextBuilder setOutput( Object output ) {
        mOutput = output;
        return this;
    }

    public OutputContextBuilder setCodecConfig( SimletOutputCodec.CodecConfig codecConfig ) {
        mCodecConfig = codecConfig;
        return this;
    }

    public OutputValueCreator getOutputValueCreator() {
        return mOutputValueCreator;
    }

    public OutputContextBuilder setOutputValueCreator( OutputValueCreator outputValueCreator ) {
        mOutputValueCreator = outputValueCreator;
        return this;
    }

    public String getCharsetName() {
        return mCharsetName;
    }

    public OutputContextBuilder setCharsetName( String charsetName ) {
        mCharsetName = charsetName;
        return this;
    }

    public Map<String, OutputValue> getOutputValues() {
        return mOutputValues;
    }

    public Context getParentContext() {
        return mParentContext;
    }

    public Map<String, Object> getDefaultParameters() {
        return mDefaultParameters;
    }

    public Object getOutput() {
        return mOutput;
    }

    public SimletOutputCodec.CodecConfig getCodecConfig() {
        return mCodecConfig;
    }

    /**
     * Builds an {@code OutputContext} instance from the specified parameters and
     * configuration.
     *
     * @return an {@code OutputContext} instance from the specified parameters
     *         and configuration.
     */
    public OutputContext build() {
        String location = CLASS_NAME + ".build()";

        // Both checks throw IllegalArgumentException before the codec is touched, so a failed
        // build leaves the codec uninitialized.
        if( mRawOutput == null ) {
            throw new IllegalArgumentException( location + ": " +
                "raw output is 'null'. Forgot to call the setter?" );
        }
        final RandomAccessSource _rawOutput = mRawOutput;

        if( mOutput == null ) {
            throw new IllegalArgumentException( location + ": " +
                "the output object is 'null'. Forgot to call the setter?" );
        }

        final AppConfig _appConfig = ((mParentContext == null) ? null : mParentContext.getAppConfig());

        // If the output has a codec, configure and initialize it.
        if( mOutput instanceof HasOutputCodec ) {
            HasOutputCodec hasCodec = (HasOutputCodec)mOutput;
            SimletOutputCodec codec = hasCodec.getOutputCodec();
            // The codec config may still be null here; it is passed on as it was set.
            codec.setCodecConfig( mCodecConfig );
            codec.init();
        }

        final Object _output = mOutput;

        if( mOutputValues == null ) {
            // The new map is written back to the builder. A second build() without setOutputValues
            // therefore shares the same value cache with the first context.
            mOutputValues = new HashMap<>();
        }
        final Map<String, OutputValue> _outputValues = mOutputValues;

        // These finals are captured by the anonymous class. Setters called after build() change
        // the builder but not the returned context, except for the value map, which both hold.
        final OutputValueCreator _outputValueCreator = mOutputValueCreator;
        final String _charsetName = mCharsetName;

        // The default parameters map is wrapped as the context's defaults; a null map is passed on
        // as is.
        final MapBackedParameters params = new MapBackedParameters( mDefaultParameters );

        return new OutputContextBase( mParentContext, params ) {

            public RandomAccessSource getRawOutput() {
                return _rawOutput;
            }

            public Map<String, OutputValue> getOutputValues() {
                return _outputValues;
            }

            public AppConfig getAppConfig() {
                return _appConfig;
            }

            public OutputSupplier getOutputSupplier() {
                // A new supplier is returned on each call. It hands back the single output object
                // only when that object is an instance of the requested class.
                return new OutputSupplier() {

                    public <O> O getOutput( Class<O> outputClass ) {
                        if( _output == null ) {
                            return null;
                        }
                        if( outputClass == null ) {
                            return null;
                        }
                        // For example, with a Writer as the output, getOutput(OutputStream.class)
                        // returns null and getOutput(Writer.class) returns the writer. shutdown
                        // relies on this to fall back to the writer.
                        if( !outputClass.isAssignableFrom(_output.getClass() ) ) {
                            return null;
                        }
                        return (O)_output;
                    }

                };
            }

            public OutputValueCreator getOutputValueCreator() {
                return _outputValueCreator;
            }

            public String getCharsetName() {
                return _charsetName;
            }

        };
    }

}
