package com.braberix.io;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Reads a text file (e.g. config file) into memory as a String (for char files)
 * or as a byte[] (for binary files).
 * 
 */
public final class InMemoryFileLoader {
    // ******************************************************
    // Private Constants
    // ******************************************************

    private static final Class<?> CLASS = InMemoryFileLoader.class;
    private static final String CLASS_NAME = CLASS.getName();

    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

    // ******************************************************
    // Static Public Methods
    // ******************************************************

    /**
     * Checks the specified file for problems.
     * @param context the caller context string (used only for
     *     error/exception messages)
     * @param file the file to check
     * @throws IllegalArgumentException if a problem is found with the file;
     *     the error message will include the file name and the specified
     *     context string
     */
    public static void checkFile(String context, File file)
            throws IllegalArgumentException {
        // A null file short-circuits before exists() is called, so the message then says "file is
        // null" instead of reporting the exists and isFile flags. Directories and missing paths
        // are also rejected here.
        if ((file == null) || !file.exists() || !file.isFile())
            throw new IllegalArgumentException(context + ": " +
                "problem with file " + file + ": " +
                ((file != null)
                    ? "exists=" + file.exists() + ",isFile=" + file.isFile()
                    : "file is null"));

        // Make sure we can fit the file in memory
        long flen = file.length();
        // The read methods size their buffers with an int cast of this length, so anything over
        // Integer.MAX_VALUE (2,147,483,647 bytes) is rejected before any allocation is tried.
        if (flen > Integer.MAX_VALUE)
            throw new IllegalArgumentException(context + ": " +
                "File '" + file + "' is too big to load it all in memory. " +
                "Length=" + flen);
    }

    /**
     * Reads the specified file into a String in memory using the
     * default char set.
     * @param file what to read
     * @return String representing the contents of the specified file
     * @throws IllegalArgumentException if the file is not found;
     *     assumes the file was checked by <code>checkFile(String,File)</code>
     *     from the caller's context
     * @throws IOException if other IO related problem
     */
    public static String readFileAsString(File file)
            throws IOException {
        // The default charset's display name is passed on, and the two-argument overload hands it
        // to InputStreamReader as a charset name.
        return readFileAsString(file, Charset.defaultCharset().displayName());
    }

    /**
     * Reads the specified file into a String in memory.
     * @param file what to read
     * @param charsetName the Charset name
     * @return String representing the contents of the specified file
     * @throws IllegalArgumentException if the file is not found;
     *     assumes the file was checked by <code>checkFile(String,File)</code>
     *     from the caller's context
     * @throws IOException if other IO related problem
     */
    public static String readFileAsString(File file, String charsetName)
            throws IOException {
        return readFileAsCharSequence(file, charsetName).toString();
    }

    /**
     * <p>Reads the specified file into memory as a sequence of chars.</p>
     * <p><strong>WARNING:</strong> this method assumes the specified file
     * has already been checked to ensure it exists and is small enough
     * to be read into memory; invoking <code>checkfile(String,File)
     * </code> prior to calling this method might not catch everything.
     * For example, on Linux a "file" might appear to be a file but
     * could actually be a socket.</p>
     * @param file what to read
     * @param charsetName the Charset name
     * @return the file's contents
     * @throws IllegalArgumentException if the file is not found
     * @throws IOException if other IO related problem
     */
    private static CharSequence readFileAsCharSequence(File file,
            String charsetName)
            throws IOException {
        final String context = CLASS_NAME +
            ".readFileAsCharSequence(File, String charsetName)";

        // The file is checked again here, so a null, missing or oversized file fails with this
        // method's context before any stream is opened.
        InMemoryFileLoader.checkFile(context, file);

        if (LOGGER.isDebugEnabled())
            LOGGER.debug(context + ": " +
                "loading file " + file + "...");

        Reader reader = null;
        try {
            // Treat as text
            reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), charsetName)
            );
            // Capacity is the file's length in bytes. A charset that never decodes to more chars
            // than bytes fits: a 10-byte file gives at most 10 chars.
            CharBuffer buffer = CharBuffer.allocate((int) file.length());
            while (buffer.hasRemaining() && reader.read(buffer) != -1) {}

            // Make sure there are no extra "hanging" chars
            buffer.flip();

            // After the flip, toString() covers only the chars read from position 0, not the
            // unused remainder of the capacity.
            return buffer.toString();
        }
        catch (FileNotFoundException e) {
            // A file that cannot be opened after checkFile passed, for example because it was
            // deleted in between, surfaces as IllegalArgumentException, as documented. The
            // original exception is kept as the cause.
            throw new IllegalArgumentException(context + ": " + e.getMessage(),
                e);
        }
        finally {
            // reader stays null when opening failed, so there is nothing to close. Close errors
            // are swallowed so they cannot replace the returned value or the exception already in
            // flight.
            if (reader != null)
                try { reader.close(); } catch (IOException ignore) {}
        }
    }

    /**
     * <p>Reads the specified file into a byte[] in memory.</p>
     * <p><strong>WARNING:</strong> this method assumes the specified file
     * has already been checked to ensure it exists and is small enough
     * to be read into memory; invoking <code>checkfile(String,File)</code>
     * prior to calling this method might not catch everything.
     * For example, on Linux a "file" might appear to be a file but
     * could actually be a socket.</p>
     * @param file what to read
     * @return a byte[] representing the contents of the specified file
     * @throws IllegalArgumentException if the file is not found
     * @throws IOException if other IO related problem
     */
    public static byte[] readFileAsBArray(File file)
            throws IOException {
        final String context = CLASS_NAME + ".readFileAsBArray(File)";

        InMemoryFileLoader.checkFile(context, file);

        if (LOGGER.isDebugEnabled())
            LOGGER.debug(context + ": " +
                "loading file " + file + "...");

        FileInputStream in = null;
        try {
            // Treat as binary data
            in = new FileInputStream(file);
            // This cast is exact because checkFile rejected any length above Integer.MAX_VALUE.
            int flen = (int) file.length();      // will fit since already checked
            ByteBuffer buffer = ByteBuffer.allocate(flen);
            while (buffer.hasRemaining() && in.getChannel().read(buffer) != -1) {}
            // Flipping sets the limit to the bytes read and the position back to 0 for the copy
            // below.
            buffer.flip();

            // There are 2 ways to get the content of the buffer
            // 1) If the buffer is an array-based ByteBuffer get the array;
            // 2) Otherwise, read back into a new array.

            byte[] bb;
            try {
                // This returns the backing array itself, copied only when fewer than flen
                // bytes were read, so its length is always the limit.
                bb = buffer.array();
                if (buffer.limit() < bb.length)
                    bb = Arrays.copyOf(bb, buffer.limit());
            }
            catch (UnsupportedOperationException ignore) {
                // ByteBuffer is not array-based so allocate a new,
                // same-sized 1-D byte array and read into it
                bb = new byte[flen];
                // This copies exactly flen bytes starting at position 0. get throws
                // BufferUnderflowException if fewer than that remain after the flip.
                buffer.get(bb, 0, bb.length);
            }

            return bb;
        }
        catch (FileNotFoundException e) {
            throw new IllegalArgumentException(context + ": " + e.getMessage(),
                e);
        }
        finally {
            if (in != null)
                try { in.close(); } catch (IOException ignore) {}
        }
    }

    /**
     * Reads a classpath file into memory as a byte[].
     * @param fileName the name of the file to read and load
     * @return a byte[] representing the contents of the file
     * @throws IOException if there is a problem
     */
    public static byte[] readClasspathFileAsBArray(String fileName)
            throws IOException {
        final String context = CLASS_NAME +
            ".readClasspathFileAsBArray(String fileName)";

        // The lookup goes only through the system class loader. A null result means no classpath
        // root holds that resource name.
        URL url = ClassLoader.getSystemResource(fileName);
        if (url == null)
            throw new FileNotFoundException(context + ": " +
                "File not found on the classpath. File=" + fileName);

        URI uri;
        try {
            uri = url.toURI();
        }
        catch (URISyntaxException e) {
            // The URISyntaxException appears only in the message text. It is not chained as the
            // cause.
            throw new IOException(context + ": " +
                "File=" + fileName + ": " + "caused " + e);
        }

        // new File(URI) accepts only hierarchical "file:" URIs, so a resource packed inside a jar,
        // with its "jar:" URL, is read from the URL's stream.
        if (!"file".equals(uri.getScheme())) {
            try (InputStream in = url.openStream()) {
                return in.readAllBytes();
            }
        }
        File file = new File (uri);
        byte[] fileAsBytes = InMemoryFileLoader.readFileAsBArray(file);
        return fileAsBytes;
    }

    // ******************************************************
    // Private Constructors
    // ******************************************************

    // Prevent instantiations of this Class
    private InMemoryFileLoader() {}

}
