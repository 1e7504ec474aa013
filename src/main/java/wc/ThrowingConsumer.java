/*
 * Consumer interface whose accept may throw any checked Exception.
 */
package wc;

public interface ThrowingConsumer<T> {

  public abstract void accept(T t) throws Exception;
}
