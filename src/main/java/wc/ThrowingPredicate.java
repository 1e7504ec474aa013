/*
 * Predicate interface whose test may throw any checked Exception.
 */
package wc;

public interface ThrowingPredicate<T> {

  public abstract boolean test(T t) throws Exception;
}
