package com.braberix.testing;

import com.braberix.context.Context;
import com.braberix.io.StringRandomAccessSource;
import com.braberix.output.ConfigurableTemplateRenderer;
import com.braberix.output.DfltTemplateRenderer;
import com.braberix.output.Fragment;
import com.braberix.output.OutputContext;
import com.braberix.output.OutputContextBuilder;
import com.braberix.output.OutputValueCreator;
import com.braberix.output.Placeholder;
import com.braberix.output.Template;
import com.braberix.output.TemplateBuilder;
import com.braberix.output.TemplateInitializer;
import com.braberix.output.TemplateRenderer;
import com.braberix.output.UnstreamableTemplateInitializer;
import com.braberix.output.UnstreamableTemplateRenderingPipeline;
import com.braberix.output.bin.BinaryOutputValueCreator;
import com.braberix.output.txt.TextOutputValueCreator;
import com.braberix.parms.Parameter;
import com.braberix.parms.ParameterBase;
import com.braberix.parms.ParametersCollector;
import com.braberix.parms.ParametersProcessor;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Helpers for testing the rendering of text templates.
 *
 */
public class TextTemplateRenderingTestUtil {

  /**
   * When true, input, output and template fragments are printed. The runs below switch it back
   * off.
   */
  protected static boolean mDebug = false;

  private static void println( Object out ) {
    if ( mDebug ) {
      System.out.println( out );
    }
  }

  /**
   * Null expected matches only a null actual. Otherwise equals() is used, so a null actual against
   * a non-null expected fails.
   */
  private static void assertEquals( String expOutput, String actualOutput ) {

    if ( expOutput == null ) {
      if ( actualOutput != null ) {
        throw new AssertionError( "expected is null but actual='" 
            + actualOutput + "' isn't");
      }

    } else if ( ! expOutput.equals(actualOutput) ) {
      throw new AssertionError( "expected=[" + expOutput 
          + "] but actual=[" + actualOutput + "]" );
    }

  }

  // ----- Test Helper classes and methods -----

  /**
   * Builds a runnable output context for the renderer.
   * 
   * @param input the template content raw input to be used for the context
   * @return the constructed output context
   */
  public static OutputContext newOutputContext( String input ) {
    // Holds no parameters or value creator, only the raw source and an in-memory output stream.
    OutputContext rc = new OutputContextBuilder()
    .setRawOutput( new StringRandomAccessSource(input) )
    .setOutput( new ByteArrayOutputStream() )
    .build();

    return rc;
  }

  /*
   * A parameter that always returns the value it was constructed with.
   */
  public static class TestParameter extends ParameterBase {

    // ----- Member data -----

    private Object mValue = null;

    // ----- Construction/Destruction -----

    public TestParameter( String name, Object value ) {
      // The value is kept as given, and doGetValue ignores the context.
      setName( name );
      mValue = value;
    }

    // ----- Methods -----

    @Override
    protected Object doGetValue( Context context ) {
      return mValue;
    }

  }

  /**
   * A placeholder that always returns the value it was constructed with.
   *
   */
  public static class TestPlaceholder extends Placeholder {

    // ----- Member data -----

    private Object mValue = null;

    // ----- Construction/Destruction -----

    public TestPlaceholder( String name, Object value ) {
      // The value is kept as given, and doGetValue ignores the context.
      setName( name );
      mValue = value;
    }

    // ----- Methods -----

    @Override
    protected Object doGetValue( OutputContext context ) {
      return mValue;
    }

  }

  /**
   * Does 4 runs: 2 non-memory-based and 2 memory-based, 1 with defaults as 
   * binary and 1 with defaults as text, each run writes its results in a 
   * string and they are compared against each other. Returns the 
   * string ouptut that it got.
   * 
   * @param input the text that is going to be processed in the params and 
   *              parts fragments
   * @param parts the list of the parts of the template
   * @param defParms a map of default parameter values 
   * @param customParms a list of custom param values 
   * @return the rendered output of the first run
   * @throws Exception
   */
  public static String 
  runRenderingTest( 
      String input, 
      List<Fragment> parts,
      Map<String,Object> defParms,
      List<Parameter> customParms ) 
  throws Exception {

    // 1: Stream-based, default values as are
    String ans1;
    {
      ans1 = streamRenderBinary( input, parts, defParms, customParms );
      println( ans1 );
      // Resetting debug after the first run limits printed output to that run only.
      mDebug = false;
    }

    // 2: Stream-based, all default are cast to text
    String ans2;
    {
      ans2 = streamRenderText( input, parts, defParms, customParms );
      println( ans2 );
      mDebug = false;
    }

    // 3: Memory-based, default values as are
    String ans3;
    {
      ans3 = memoryRenderBinary( input, parts, defParms, customParms );
      println( ans3 );
      mDebug = false;
    }

    // 4: Memory-based, all default are cast to text
    String ans4;
    {
      ans4 = memoryRenderText( input, parts, defParms, customParms );
      println( ans4 );
      mDebug = false;
    }

    // Check
    assertEquals( ans1, ans2 );
    // All four renderer and value-creator combinations must produce the same text. ans1 is the
    // reference they are compared against.
    assertEquals( ans1, ans3 );
    assertEquals( ans1, ans4 );

    return ans1;
  }

  /**
   * Runs {@link #runRenderingTest(String, List, Map, List)} and asserts 
   * that its output equals {@code expOutput}.
   * 
   * @param input
   * @param parts
   * @param defParms
   * @param customParms
   * @param expOutput
   * @throws Exception
   */
  public static void 
  runRenderingTest( 
      String input, 
      List<Fragment> parts,
      Map<String,Object> defParms,
      List<Parameter> customParms,
      String expOutput ) 
  throws Exception {

    String actOutput = 
      runRenderingTest( input, parts, defParms, customParms );

    // The expected value is compared only after the four runs agree with each other.
    assertEquals( expOutput, actOutput );
  }

  // ----- Rendering methods -----

  /*
   * Helper. Default values are direct (as they are), casted to Binary.
   */
  private static String
  streamRenderBinary( 
      String input, 
      List<Fragment> parts,
      Map<String,Object> defParms,
      List<Parameter> customParms )
  {
    // A null initializer gives the builder's streaming layout.
    Template template = buildStreamableTemplate( 
        new BinaryOutputValueCreator(), parts );
    TemplateRenderer renderer = new DfltTemplateRenderer();
    return render( 
        input, defParms, customParms, template, renderer );
  }

  /*
   * Helper. Default values are all casted to Text.
   */
  private static String
  streamRenderText( 
      String input, 
      List<Fragment> parts,
      Map<String,Object> defParms,
      List<Parameter> customParms )
  {
    Template template = buildStreamableTemplate( 
        new TextOutputValueCreator(), parts );
    TemplateRenderer renderer = new DfltTemplateRenderer();
    return render( 
        input, defParms, customParms, template, renderer );
  }

  /*
   * Helper. Default values are direct (as they are, casted to binary).
   */
  private static String
  memoryRenderBinary( 
      String input, 
      List<Fragment> parts,
      Map<String,Object> defParms,
      List<Parameter> customParms )
  {
    Template template = buildUnstreamableTemplate( 
        new BinaryOutputValueCreator(), parts );
    // The memory-based variants differ from the stream-based ones only in the pipeline and the
    // initializer.
    UnstreamableTemplateRenderingPipeline pipeline = 
      new UnstreamableTemplateRenderingPipeline();
    ConfigurableTemplateRenderer renderer =
      new ConfigurableTemplateRenderer();
    renderer.setRenderingPipeline( pipeline );

    return render( 
        input, defParms, customParms, template, renderer );
  }

  /*
   * Helper. Default values are casted to text.
   */
  private static String
  memoryRenderText( 
      String input, 
      List<Fragment> parts,
      Map<String,Object> defParms,
      List<Parameter> customParms )
  {
    Template template = buildUnstreamableTemplate( 
        new TextOutputValueCreator(), parts );
    UnstreamableTemplateRenderingPipeline pipeline = 
      new UnstreamableTemplateRenderingPipeline();
    ConfigurableTemplateRenderer renderer =
      new ConfigurableTemplateRenderer();
    renderer.setRenderingPipeline( pipeline );

    return render( 
        input, defParms, customParms, template, renderer );
  }

  /*
   * Helper. Collects the custom parameters into the output context and 
   * renders the template, returning the output as a string.
   */
  private static String
  render( 
      String input, 
      Map<String,Object> defParms,
      List<Parameter> customParms,
      Template template,
      TemplateRenderer renderer ) {
    // The input string is the raw content that fragments address by offset and length.
    StringRandomAccessSource rawOutput = 
      new StringRandomAccessSource( input );
    OutputValueCreator defOutBD = 
      template.getDefaultValueCreator();
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

    // Default parameters and the template's value creator go into the context before the custom
    // parameters are added.
    final OutputContext outputContext = new OutputContextBuilder()
    .setRawOutput( rawOutput )
    .setOutput( outputStream )
    .setDefaultParameters( defParms )
    .setOutputValueCreator( defOutBD )
    .build();

    ParametersCollector parmsCollector = new ParametersCollector();
    parmsCollector.setParameters( customParms );
    // Each collected custom parameter is stored in the context under its name. Returning CONTNUE
    // lets every parameter be visited.
    parmsCollector.process( 
        outputContext, new ParametersProcessor.ParameterProcessorCallback() {
          public ParametersProcessor.ParameterProcessorCallback.Status process( String name, Object value ) {
            outputContext.put( name, value );
            return ParametersProcessor.ParameterProcessorCallback.Status.CONTNUE;
          }
        });

    println( "\nInput(NL):\n" + input );
    println( "\nOutput(NL):" );

    renderer.render( outputContext, template );

    byte[] strBArr = outputStream.toByteArray();

    // Decoded as UTF-8, the templates' default charset.
    String ans = new String( strBArr, StandardCharsets.UTF_8 );

    println( ans );

    return ans;
  }

  /*
   * Helper. A template for streaming optimized with/without default values.
   */
  private static Template
  buildStreamableTemplate( 
      OutputValueCreator bd,
      List<Fragment> parts )
  {
    // Null selects the builder's default initializer.
    return buildTemplate( null, bd, parts );
  }

  /*
   * Helper. A template that is not optimized for streaming.
   */
  private static Template
  buildUnstreamableTemplate( 
      OutputValueCreator bd,
      List<Fragment> parts )
  {
    return buildTemplate( 
        new UnstreamableTemplateInitializer(), bd, parts );
  }

  /*
   * Helper. 
   */
  private static Template
  buildTemplate(
      TemplateInitializer initializer,
      OutputValueCreator bd,
      List<Fragment> parts )
  {
    TemplateBuilder builder = new TemplateBuilder();
    builder.setDefaultValueCreator( bd );
    // Used by fragments that don't set their own charset.
    builder.setDefaultCharsetName( "UTF-8" );
    builder.setTemplateInitializer( initializer );
    // Fragments are added in list order, so the list must already be ordered by offset for the
    // continuity check to pass.
    for ( Fragment part : parts ) {
      builder.addFragment( part );
    }
    Template rc = builder.build();

    // Sanity check
    TemplateTestUtil.checkFragmentContinuity( rc );

    if ( mDebug ) {
      TemplateTestUtil.printTemplateFragments( rc );
    }

    return rc;
  }
}
