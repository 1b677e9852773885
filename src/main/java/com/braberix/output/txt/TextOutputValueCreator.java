/*
 * Chooses which text value to build: an in-memory buffer when no OutputSupplier is given, and a
 * streamed value when one is.
 */
package com.braberix.output.txt;

import com.braberix.io.OutputSupplier;
import com.braberix.output.OutputValue;
import com.braberix.output.OutputValueCreator;

public class TextOutputValueCreator
      implements OutputValueCreator
{
   @Override
   public OutputValue createValue()
   {
      return new InMemoryTextOutputValue();
   }

   @Override
   public OutputValue createValue(String charsetName)
   {
      OutputValue value = null;
      // A null charset name falls back to the no-charset constructor instead of being passed on to
      // the base class.
      if (charsetName != null) {
         value = new InMemoryTextOutputValue(charsetName);
      }
      else {
         value = createValue();
      }
      return value;
   }

   @Override
   public OutputValue createValue(OutputSupplier os)
   {
      // A null supplier makes the StreamedTextOutputValue constructor throw
      // IllegalArgumentException.
      return new StreamedTextOutputValue(os);
   }

   @Override
   public OutputValue createValue(OutputSupplier os, String charsetName)
   {
      OutputValue value = null;
      if (charsetName != null) {
         value = new StreamedTextOutputValue(os, charsetName);
      }
      else {
         value = createValue(os);
      }
      return value;
   }

   @Override
   public String toString()
   {
      return getClass().getSimpleName();
   }
}
