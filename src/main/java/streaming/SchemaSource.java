package streaming;

/** Marks a stream that knows the message schema (protobuf Parser) of what it carries. */
public interface SchemaSource {
}
