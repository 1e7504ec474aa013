package streaming;

import java.io.IOException;
import java.io.OutputStream;

/** A stream that can write all of its remaining contents to an OutputStream in one go. */
public interface MessageWriter {
    /** Writes everything that is left to output and returns the number of bytes written. */
    int writeTo(OutputStream output) throws IOException;
}
