/*
 * Turns every append overload into a String and routes it to the subclass's doAppend, so
 * subclasses only decide where the text goes. It also supplies the two write helpers that
 * subclasses use: one encodes with the value's charset and counts bytes, the other counts chars,
 * so in UTF-8 "é" counts 2 through a stream and 1 through a writer.
 */
package com.braberix.output.txt;

import com.braberix.output.OutputValueBase;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.Charset;

public abstract class TextOutputValueBase
      extends OutputValueBase
{
   public TextOutputValueBase()
   {
      super();
   }

   public TextOutputValueBase(Charset charset)
   {
      super(charset);
   }

   public TextOutputValueBase(String charsetName)
   {
      super(charsetName);
   }

   @Override
   public void startAppend()
   {
      // Nothing to do.
   }

   @Override
   public void append(long value)
   {
      String s = Long.toString(value);
      append(s);
   }

   @Override
   public void append(byte value)
   {
      String s = Byte.toString(value);
      append(s);
   }

   @Override
   public void append(int value)
   {
      String s = Integer.toString(value);
      append(s);
   }

   @Override
   public void append(char value)
   {
      char[] chars = new char[] {value};
      String s = new String(chars);
      append(s);
   }

   @Override
   public void append(String value)
   {
      doAppend(value);
   }

   protected abstract void doAppend(String value);

   @Override
   public void append(byte[] value)
   {
      // Null or empty arrays append nothing; other bytes are decoded with the current charset
      // before being appended as text.
      if (value != null && value.length > 0) {
         Charset charset = getCharset();
         String s = new String(value, charset);
         append(s);
      }
   }

   @Override
   public abstract void clear();

   @Override
   public abstract long length();

   @Override
   public abstract int output(OutputStream os) throws IOException;

   @Override
   public abstract int output(Writer w) throws IOException;

   protected int output(OutputStream os, String value)
         throws IOException
   {
      int count = 0;
      if (value != null) {
         Charset charset = getCharset();
         byte[] bytes = value.getBytes(charset);
         // The count is the encoded byte length, not the string length.
         count = bytes.length;
         os.write(bytes);
      }

      return count;
   }

   protected int output(Writer w, String value)
         throws IOException
   {
      int count = 0;
      if (value != null) {
         // Writers receive chars, so the count is the string length.
         count = value.length();
         w.write(value);
      }

      return count;
   }

   @Override
   public void endAppend()
   {
      // Nothing to do.
   }
}
