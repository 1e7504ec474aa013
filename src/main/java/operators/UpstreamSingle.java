package operators;

/**
 * Base class for a source that wraps an upstream source.
 * @param <T> the upstream value type
 * @param <R> the downstream value type
 */
abstract class UpstreamSingle<T, R> extends core.Source<R> {

    /** The upstream source. */
    protected final core.Source<T> source;

    UpstreamSingle(core.Source<T> source) {
        // Rejects a null upstream here, so subclasses can use source directly.
        this.source = util.Checks.requireNonNull(source, "source is null");
    }
}
