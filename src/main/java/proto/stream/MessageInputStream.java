/*
 * Exposes a protobuf message as an InputStream that serializes lazily. While the message is held,
 * writeTo encodes it straight into an output, and a read into a large enough array encodes it in
 * place. Any other read first copies the serialized bytes into a ByteArrayInputStream and drops
 * the message, and later reads and available use that buffer. After a drain both fields are null,
 * reads return -1 and requireMessage throws.
 */
package proto.stream;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import streaming.SchemaSource;
import streaming.MessageWriter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class MessageInputStream extends InputStream implements MessageWriter, SchemaSource {
  private ByteArrayInputStream byteStream;
  private MessageLite message;
  private final Parser<?> schema;

  MessageInputStream(MessageLite message, Parser<?> schema) {
    this.message = message;
    this.schema = schema;
  }

  @Override
  public int available() {
    // While the message is held, none of it has been read, so the whole serialized size is still
    // available.
    if (message != null) {
      return message.getSerializedSize();
    } else if (byteStream != null) {
      return byteStream.available();
    }
    return 0;
  }

  @Override
  public int writeTo(OutputStream output) throws IOException {
    int written;

    if (message != null) {
      written = message.getSerializedSize();
      message.writeTo(output);
      message = null;
    } else if (byteStream != null) {
      // Copies only the bytes left in the buffer, so after a partial read the returned count is
      // smaller than the full serialized size.
      written = (int) ByteStreams.copy(byteStream, output);
      byteStream = null;
    } else {
      written = 0;
    }

    return written;
  }

  /**
   * Gets the wrapped protocol buffer. Throws {@link IllegalStateException} if the contents was
   * already drained to an {@link OutputStream} or a {@code byte[]} previously.
   */
  MessageLite requireMessage() {
    if (message != null) {
      return message;
    }
    throw new IllegalStateException("message not available");
  }

  @Override
  public int read() {
    if (message != null) {
      byteStream = new ByteArrayInputStream(message.toByteArray());
      message = null;
    }

    if (byteStream != null) {
      return byteStream.read();
    }

    return -1;
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    if (message != null) {
      int size = message.getSerializedSize();

      if (size == 0) {
        message = null;
        byteStream = null;
        return -1;
      }

      // Example: a 40-byte message read with len 64 is encoded directly into b at off, and 40 is
      // returned. With len 16 it is buffered instead, and the first 16 bytes come back.
      if (len >= size) {
        // This is the only case that is zero-copy.
        CodedOutputStream output = CodedOutputStream.newInstance(b, off, size);
        message.writeTo(output);
        output.flush();
        output.checkNoSpaceLeft();
        message = null;
        byteStream = null;
        return size;
      }

      byteStream = new ByteArrayInputStream(message.toByteArray());
      message = null;
    }

    if (byteStream != null) {
      return byteStream.read(b, off, len);
    }

    return -1;
  }

  Parser<?> getSchema() {
    return schema;
  }
}
