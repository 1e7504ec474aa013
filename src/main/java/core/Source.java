package core;

/**
 * Base class of the sources that the operators package wraps.
 * @param <T> the value type
 */
public abstract class Source<T> {
}
