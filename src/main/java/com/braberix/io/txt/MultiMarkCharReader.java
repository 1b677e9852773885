package com.braberix.io.txt;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

/**
 * Default {@link CharReader} implementation.
 */
public class MultiMarkCharReader implements CharReader {

  //
  // CLASS FIELDS
  // ==========================================
  private static final String CLASS_NAME = "MultiMarkCharReader";
  private static final int INPUT_BUFFER_INITIAL_SIZE = 8196;
  // growth step when the buffer must be expanded
  private static final int BUFFER_EXPAND_SIZE = 1024;



  //
  // INSTANCE FIELDS
  // ==========================================
  // buffered input characters
  private char[] mInputBuffer = null;
  // character pointer in buffer
  private int mBufferPos = -1;
  // valid characters count in buffer
  private int mBufferSize = 0;
  // underlying input reader
  private Reader mReader = null;
  // EOF reached trigger flag
  private boolean mEOF = false;
  // number of active marks, also index of next free slot in mMarkedPos
  private int mMarkedCount = 0;
  // buffer positions of active marks (mMarkedPos[0] = first mark), -1 when unused;
  // a marked position is the index of the last character consumed when marking
  private final int[] mMarkedPos = new int[100];
  // current location in the input
  private LocationImpl mLocation = null;


  //
  // CONSTRUCTORS
  // ==========================================
  
  public MultiMarkCharReader(Reader reader) {
    this(reader, INPUT_BUFFER_INITIAL_SIZE);
  }
  
  public MultiMarkCharReader(Reader reader, int bufLen) {
    if(reader == null) {
      throw new IllegalArgumentException(CLASS_NAME + ".MultiMarkCharReader(Reader, int bufLen): "+
                                         "invalid 'reader' parm: '" + reader + "'");
    }
    mReader = reader;
    // A non-positive bufLen falls back to the default size.
    mInputBuffer = new char[bufLen > 0 ? bufLen : INPUT_BUFFER_INITIAL_SIZE];
    // -1 marks an unused slot; in a pending mark it means the mark lies just before the first
    // buffered character.
    Arrays.fill(mMarkedPos, -1);
    // offset starts at -1 since nothing has been read yet
    mLocation = new LocationImpl(mBufferPos);
  }


  //
  // METHODS
  // ==========================================
  /**
   * Reset input buffer and fill it with input reader data.
   *
   * @return IO read count result whose value is <= 0 on EOF.
   */
  private int refillBuffer() throws IOException {
    // Drops every buffered character; only done when no mark is pending.
    mBufferPos = -1;
    mBufferSize = 0; // just to make sure its done
    int ioRet = mReader.read(mInputBuffer, 0, mInputBuffer.length);
    if (ioRet > 0) {
      mBufferSize = ioRet;
    }
    return ioRet;
  }

  private int shiftAndFillBuffer() throws IOException {
    // Example: first mark at 4, buffer size 10: chars 5..9 move to 0..4, size and position become
    // 5 and 4, and the first mark becomes -1.
    int chunkLen = mMarkedPos[0] + 1;
    int dataLen = mBufferSize - chunkLen;
    System.arraycopy(mInputBuffer, chunkLen, mInputBuffer, 0, dataLen);

    mBufferSize = dataLen;
    mBufferPos = mBufferSize - 1;

    // Shift down marked positions
    for(int idx=0; idx<mMarkedCount; idx++) {
      mMarkedPos[idx] -= chunkLen;
    }

    // Refill buffer after any size ajustments
    int emptyLen = mInputBuffer.length - dataLen;
    int ioRet = mReader.read(mInputBuffer, dataLen, emptyLen);
    if (ioRet > 0) {
      mBufferSize = dataLen + ioRet;
    }
    return ioRet;
  }

  private int expandAndFillBuffer() throws IOException {
    // Grows by 1024 chars per call; with the first mark at -1 nothing is dropped, so an 8196-char
    // buffer becomes 9220.
    char[] temp = new char[mInputBuffer.length + BUFFER_EXPAND_SIZE];
    int chunkLen;
    // mMarkedPos[0] == -1 when the first mark precedes the buffer start
    if (mMarkedPos[0] >= 0) {
      chunkLen = mMarkedPos[0] + 1;
    } else {
      chunkLen = 0;
    }
    int dataLen = mBufferSize - chunkLen;
    System.arraycopy(mInputBuffer, chunkLen, temp, 0, dataLen);

    // Reset fields to equivalent state on new buffer. Note that
    // when mMarkedPos[0] == -1, the condition below will be false
    mInputBuffer = temp;
    mBufferSize = dataLen;
    mBufferPos = mBufferSize - 1;

    // Shift down marked positions
    if (mMarkedPos[0] >= 0) {
      for (int idx = 0; idx < mMarkedCount; idx++) {
        mMarkedPos[idx] -= chunkLen;
      }
    }

    // Refill buffer after any size adjustments
    int ioRet, emptyLen = mInputBuffer.length - dataLen;
    ioRet = mReader.read(mInputBuffer, dataLen, emptyLen);
    if (ioRet > 0) {
      mBufferSize = dataLen + ioRet;
    }
    return ioRet;
  }

  /**
   * Called only once every buffered character has been consumed, so each branch keeps just the
   * characters after the first marked position, which reset must be able to reread.
   */
  private int fillBuffer() throws IOException {
    int ioRet = 0;
    // 1- not marked: the whole buffer can be overwritten
    if (mMarkedCount <= 0) {
      ioRet = refillBuffer();

    // 2- characters before the first mark can be dropped to make room
    } else if (mMarkedPos[0] > 0) {
      ioRet =  shiftAndFillBuffer();
    }

    // 3- nothing can be dropped, buffer must be expanded
    else {
      ioRet = expandAndFillBuffer();
    }

    return ioRet;
  }

  /**
   * Test EOF condition.
   *
   * @return {@code true} if input reader had reached the end of stream
   */
  public boolean eof() throws IOException {
    if(mEOF) {
      return true;
    }
    // Testing for EOF may read from the reader, and once set, mEOF stays true until reset.
    if( (mBufferPos >= mBufferSize-1) && (fillBuffer() <= 0) ) {
      mEOF = true;
    }
    return mEOF;
  }

  /**
   * Get character at next position.
   *
   * @return the next character
   *
   * @throws IOException if any I/O error occurs while reading the stream.
   */
  public char readChar() throws EOFException, IOException {
    // peek throws at EOF, so position and location only advance when a character exists.
    char ch = peek();
    mBufferPos++;
    mLocation.addOffset(1);
    return ch;
  }

  /**
   * <p>
   * Peek next character without repositioning the stream.
   * </p>
   *
   * @throws EOFException if end of stream is reached
   *
   * @throws IOException if any I/O error occurs while reading the stream.
   */
  public char peek() throws EOFException, IOException {
    // Peeking on a reader that already reached EOF is an error
    if(mEOF) {
      throw new EOFException(CLASS_NAME + ".peek(): EOF had been reached");
    }

    // Refill when all buffered characters have been consumed
    if((mBufferPos >= mBufferSize-1) && (fillBuffer() <= 0)) {
      mEOF = true;
      throw new EOFException(CLASS_NAME + ".peek(): unexpected EOF reached");
    }
    return mInputBuffer[mBufferPos + 1];
  }

  /**
   * At most 100 marks may be pending, the size of mMarkedPos.
   */
  public void mark() throws IOException {
    if(mEOF) {
      throw new EOFException(CLASS_NAME + ".mark(): EOF had been reached already");
    }
    // push current position on the marks stack
    mMarkedPos[mMarkedCount] = mBufferPos;
    // The mark saves the index of the last consumed character, which is -1 right after a refill.
    mMarkedCount++;
  }

  public void reset() throws IOException {
    if(mMarkedCount <= 0) {
      // No active mark: fails only if EOF had been reached
      if(mEOF) {
        throw new EOFException(CLASS_NAME + ".reset(): EOF had been reached already");
      }
      return;
    }

    // The top mark stays in place, so reset can be repeated; only release pops it.
    int mpos = mMarkedPos[mMarkedCount - 1];
    // Example: mark at 3 and position 7 move the location back by 4.
    if(mpos >= 0) {
      // move location back by the distance to the marked pos
      mLocation.addOffset(mpos - mBufferPos);
    } else {
      // marked pos = -1: mark precedes the buffer start, so move
      // location back to just before the first buffered char
      mLocation.addOffset(0 - mBufferPos - 1);
    }
    // in any case stream is positioned at this point
    mBufferPos = mMarkedPos[mMarkedCount - 1];
    // Clears EOF so the characters after the mark can be read again; pending marks kept them in
    // the buffer.
    mEOF = false;
  }

  /**
   * Remove the top mark, if any.
   */
  public void release() {
    if(mMarkedCount > 0) {
      mMarkedCount--;
      // Keeps freed slots at -1.
      mMarkedPos[mMarkedCount] = -1;
    }
  }

  public boolean isMarked() {
    return mMarkedCount > 0;
  }

  public Location getLocation() {
    return mLocation;
  }

  
} // class
