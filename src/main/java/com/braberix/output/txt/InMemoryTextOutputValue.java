/*
 * Buffers appended text as a list of non-empty strings and writes them in append order when output
 * is called, then empties the list; charset handling and string conversion come from
 * TextOutputValueBase.
 */
package com.braberix.output.txt;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

public class InMemoryTextOutputValue
      extends TextOutputValueBase
{
   private List<String> mValues = new LinkedList<>();
   /**
    * Sum of String.length() of the stored pieces, so it counts chars, not encoded bytes.
    */
   private int mLength = 0;

   public InMemoryTextOutputValue()
   {
      super();
   }

   public InMemoryTextOutputValue(Charset charset)
   {
      super(charset);
   }

   public InMemoryTextOutputValue(String charsetName)
   {
      super(charsetName);
   }

   @Override
   protected void doAppend(String value)
   {
      // Null and empty strings are dropped, so neither the list nor the length changes.
      if (value != null && value.length() > 0) {
         mValues.add(value);
         mLength += value.length();
      }
   }

   @Override
   public void clear()
   {
      mValues.clear();
      mLength = 0;
   }

   @Override
   public long length()
   {
      return mLength;
   }

   @Override
   public int output(OutputStream os)
         throws IOException
   {
      int count = 0;
      for (String value : mValues) {
         count += output(os, value);
      }
      mValues.clear();
      return count;
   }

   @Override
   public int output(Writer w)
         throws IOException
   {
      int count = 0;
      for (String value : mValues) {
         count += output(w, value);
      }
      mValues.clear();
      return count;
   }
}
