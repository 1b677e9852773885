package com.braberix.output;

import com.braberix.io.OutputSupplier;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Iterator;

/**
 * Factory of {@link FragmentOutput} instances that dump
 * a fragment's value to the {@link OutputSupplier} provided
 * by the {@link OutputContext} argument.
 * 
 */
public class DfltFragmentOutputFactory implements FragmentOutputFactory {

   //--------------------------------------------------
   // Static variables
   //--------------------------------------------------
   private static final Class<?> CLASS = DfltFragmentOutputFactory.class;
   private static final String CLASS_NAME = CLASS.getName();

   /**
    * The stream and writer are fetched once, when the instance is created, not for each fragment.
    */
   @Override
   public FragmentOutput getInstance(final OutputContext outputContext) {
      final String LM = CLASS_NAME + ".build()";
      if (outputContext == null) throw new IllegalArgumentException(LM + ": " +
         "null output context argument");

      // Get the output supplier and the output stream or writer to write the value
      // to. If an output stream is available, it is favored over the writer.
      final OutputSupplier _outputSupplier = outputContext.getOutputSupplier();
      final OutputStream outputStream = _outputSupplier.getOutput(OutputStream.class);
      final Writer writer = _outputSupplier.getOutput(Writer.class);
      // At least one target must exist, so a missing target fails here instead of on the first
      // write.
      if (outputStream == null && writer == null) throw new RuntimeException(LM + ": " +
         "Both output stream and output writer are null. Initialize one of them");

      return new FragmentOutput() {
         @Override
         public void output(Iterator<Fragment> fragments) throws RuntimeException {
            // A null iterator writes nothing. A failing fragment stops the loop, and fragments
            // already written stay written.
            if (fragments == null) return;
            while (fragments.hasNext()) {
               output(fragments.next());
            }
         }
         @Override
         public void output(Fragment fragment) throws RuntimeException {
            final String LM = CLASS_NAME + ".output(Fragment)";
            if (fragment == null) return;
            OutputValue outputValue = outputContext.retrieveValue(fragment);
            // A null fragment, or one with no retrieved value, produces no output.
            if (outputValue == null) return;
            try {
               if (outputStream != null) {
                  outputValue.output(outputStream);
               } else {
                  outputValue.output(writer);
               }
            } catch (IOException e) {
               String whichFragment = "Fragment " + fragment.toString();
               // The IOException becomes an unchecked exception that names the fragment and keeps
               // the original as its cause.
               throw new RuntimeException(LM + ": " + whichFragment + ": " + e.getMessage(), e);
            }
         }
      };
   }
}
