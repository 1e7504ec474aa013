/*
 * Each call builds a new three-entry map with fixed keys and wraps it in a Document; a null
 * previous value is still stored, since HashMap takes null values, so all three keys are always
 * present.
 */
package model;

import com.google.firebase.Timestamp;

import proto.Document;

import java.util.HashMap;
import java.util.Map;

/** Server timestamps as seen locally before the server has set them. */
public final class MutationUtil {
    private MutationUtil() {}

    /**
     * The value a pending server timestamp shows locally: a marker holding the local write time and
     * the field's previous value (null when it had none).
     */
    public static Document valueOf(Timestamp localWriteTime, Document previousValue) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("__type__", "server_timestamp");
        fields.put("__local_write_time__", localWriteTime);
        fields.put("__previous_value__", previousValue);
        return new Document(fields);
    }
}
