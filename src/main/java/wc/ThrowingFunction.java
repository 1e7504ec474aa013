/*
 * Function interface whose apply may throw any checked Exception.
 */
package wc;

public interface ThrowingFunction<T, R> {

  public abstract R apply(T t) throws Exception;
}
