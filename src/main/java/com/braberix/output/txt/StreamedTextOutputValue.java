/*
 * Writes each appended string straight to the stream or writer obtained from an OutputSupplier
 * instead of buffering it. The supplier must be given at construction; every doAppend asks it for
 * an OutputStream first and a Writer second, and the running length adds whatever count the base
 * class write helper returned. Because nothing is held in memory, clear does nothing and both
 * output methods write nothing and return 0.
 */
package com.braberix.output.txt;

import com.braberix.io.OutputSupplier;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.Charset;

public class StreamedTextOutputValue
      extends TextOutputValueBase
{
   private static final String CLASS_NAME =
         StreamedTextOutputValue.class.getName();

   private OutputSupplier mOutputSupplier;
   /**
    * Bytes written through an OutputStream, or chars through a Writer, depending on which the
    * supplier gave for each append.
    */
   private long mLength;

   public StreamedTextOutputValue(OutputSupplier os)
   {
      mOutputSupplier = null;
      mLength = 0;
      _setOutputSupplier("StreamedTextOutputValue(OutputSupplier)", os);
   }

   public StreamedTextOutputValue(OutputSupplier os, Charset charset)
   {
      super(charset);

      mOutputSupplier = null;
      mLength = 0;
      _setOutputSupplier("StreamedTextOutputValue(OutputSupplier, Charset)", os);
   }

   public StreamedTextOutputValue(OutputSupplier os, String charsetName)
   {
      super(charsetName);

      mOutputSupplier = null;
      mLength = 0;
      _setOutputSupplier("StreamedBinaryOutputValue(OutputSupplier, String charsetName)", os);
   }

   private void _setOutputSupplier(String signature, OutputSupplier os)
   {
      if (os == null) {
         String method = CLASS_NAME + "." + signature;
         throw new IllegalArgumentException(method + ": " + "null output supplier argument");
      }

      mOutputSupplier = os;
   }

   @Override
   protected void doAppend(String value)
   {
      String method = CLASS_NAME + ".doAppend(String)";

      try {
         // The OutputStream takes priority; the Writer is asked for only when the supplier returns
         // no stream.
         OutputStream os = mOutputSupplier.getOutput(OutputStream.class);
         if (os != null) {
            int count = output(os, value);
            mLength += count;
            return;
         }

         Writer w = mOutputSupplier.getOutput(Writer.class);
         if (w != null) {
            int count = output(w, value);
            mLength += count;
            return;
         }

         throw new RuntimeException(method + ": " +
               "Output supplier doesn't contain Writer or OutputStream");
      }
      catch (IOException e) {
         // IOException is wrapped because doAppend declares no checked exceptions.
         throw new RuntimeException(method + ": " + e, e);
      }
   }

   @Override
   public void clear()
   {
      // Nothing to do.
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
      // Nothing to do.
      return 0;
   }

   @Override
   public int output(Writer w)
         throws IOException
   {
      // Nothing to do.
      return 0;
   }
}
