package app.net.stats;

import android.support.v4.media.session.MediaSessionCompat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Reads space- and newline-separated ASCII tokens. The current token always starts at buffer[0],
 * because discard shifts consumed bytes out.
 */
public final class TokenReader {

  public final byte[] buffer;

  public final InputStream input;

  /**
   * number of valid bytes in the buffer
   */
  public int length;

  /**
   * Set when the last token ended at a newline. No further token can be read until skipLine clears
   * it.
   */
  public boolean lineEnded;

  public TokenReader(final InputStream input) throws IOException {
    this.input = input;
    // A token, or the rest of a line being skipped, must fit in these 4000 bytes; otherwise fill
    // throws "Buffer already full!".
    buffer = new byte[4 * 1000];
    fill();
  }

  public final void close() {
    try {
      this.input.close();
    } catch (IOException e) {
    }
  }

  /**
   * Drops the first count bytes of the buffer and refills it once it is empty
   */
  public final void discard(final int count) throws IOException {
    System.arraycopy(buffer, count, buffer, 0, length - count);
    length -= count;
    if (length <= 0) {
      fill();
    }
  }

  public final String describeInvalidNumber(final int end) {
    try {
      return String.format("Invalid number [%s]", new String(buffer, 0, end, "US-ASCII"));
    } catch (UnsupportedEncodingException e1) {
      // fall through and return null
    }
    return null;
  }

  /**
   * Discards up to and including the next newline, unless the last token already ended the line
   */
  public final void skipLine() throws IOException {
    if (lineEnded) {
      lineEnded = false;
    } else {
      int hit = 0;
      while (true) {
        if (hit < length) {
          if (buffer[hit++] == '\n') {
            discard(hit);
            break;
          }
          continue;
        }
        // At end of stream with no newline, the remaining bytes stay in the buffer.
        if (fill() <= 0) {
          break;
        }
      }
    }
  }

  /**
   * Amends the caller's buffer pointer to discard up to and including the next space or newline
   */
  public final void skipToken() throws IOException {
    discard(findTokenEnd() + 1);
  }

  public final String readToken() throws IOException {
    final int end = findTokenEnd();
    final String token;
    token = new String(buffer, 0, end, "US-ASCII");
    discard(end + 1);
    return token;
  }

  public final long readLong() throws IOException {
    final int end = findTokenEnd();
    // "42" accumulates 0, -4, -42 and returns 42. Accumulating negatively lets
    // "-9223372036854775808" parse.
    final boolean negative = buffer[0] == '-';
    int i = negative ? 1 : 0;
    long result = 0;
    while (i < end) {
      final int b = buffer[i++] - '0';
      if (b < 0 || b > 9) {
        throw new NumberFormatException(describeInvalidNumber(end));
      }
      // Accumulate negatively; a larger value than before means overflow
      long next = result * 10 - b;
      if (next > result) {
        throw new NumberFormatException(describeInvalidNumber(end));
      }
      result = next;
    }
    // The minimum has no positive counterpart
    if (!negative && result == Long.MIN_VALUE) {
      throw new NumberFormatException(describeInvalidNumber(end));
    }
    // Discards the token and the following delimiter ' ' or '\n'
    discard(end + 1);
    return negative ? result : -result;
  }

  public final int readInt() throws IOException {
    final long longValue = readLong();
    if (longValue < Integer.MIN_VALUE || longValue > Integer.MAX_VALUE) {
      throw new NumberFormatException
          (MediaSessionCompat.format("Value [%d] too large for an integer", longValue));
    }
    return (int) longValue;
  }

  /**
   * Appends more input to the buffer and returns the number of bytes read, or -1
   */
  public final int fill() throws IOException {
    final int limit = buffer.length - length;
    if (limit > 0) {
      // Returns -1 at end of stream; length only grows by the bytes actually read.
      int count = this.input.read(buffer, length, limit);
      if (count != -1) {
        length += count;
      }
      return count;
    } else {
      throw new IOException("Buffer already full!");
    }
  }

  public final int findTokenEnd() throws IOException {
    if (this.lineEnded) {
      throw new IOException("No tokens on the current line!");
    }
    int end = 0;
    while (true) {
      while (end < length && buffer[end] != '\n' && buffer[end] != ' ') {
        end++;
        continue;
      }
      if (end >= length) {
        if (fill() <= 0) {
          break;
        }
        // After a refill the scan restarts from the front, since the token still begins at
        // buffer[0].
        end = 0;
        continue;
      }
      if (buffer[end] == '\n') {
        this.lineEnded = true;
      }
      return end;
    }
    throw new IOException("End of stream while searching for next token");
  }
}
