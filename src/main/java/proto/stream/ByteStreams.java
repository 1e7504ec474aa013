/*
 * Copies in 8192-byte chunks until read returns -1. A chunk counts toward the total only after its
 * write returns, so a failing write throws before being counted; neither stream is closed here.
 */
package proto.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Byte stream helpers. */
final class ByteStreams {
    private ByteStreams() {}

    /** Copies everything left in from to to, and returns the number of bytes copied. */
    static long copy(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        for (int n; (n = from.read(buffer)) != -1; total += n) {
            to.write(buffer, 0, n);
        }
        return total;
    }
}
