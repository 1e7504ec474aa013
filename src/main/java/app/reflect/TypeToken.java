package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import java.util.Objects;

import com.google.gson.internal.GsonTypes;

/**
 * Represents a generic type {@code T}. Forces clients to create a
 * subclass of this class which enables retrieval the type information even at
 * runtime.
 *
 * <p>For example, to create a type literal for {@code List<String>}, you can
 * create an empty anonymous inner class:
 *
 * <p>{@code TypeToken<List<String>> list = new TypeToken<List<String>>() {};}
 *
 * <p>You may also declare and use a subclass if reusing the type token is
 * desired:
 *
 * <p><pre> {@code
 * static class StringListType extends TypeToken<List<String>> {}
 *
 * TypeToken<List<String>> list = new StringListType();
 * } </pre>
 */
public class TypeToken<T> {
  final Type type;
  final Class<? super T> rawType;

  /**
   * Constructs a new type literal. Derives represented class from type
   * parameter.
   *
   * <p>Clients create an empty anonymous subclass. Doing so embeds the type
   * parameter in the anonymous class's type hierarchy so we can reconstitute it
   * at runtime despite erasure.
   */
  protected TypeToken() {
    // getClass() is the client's anonymous subclass, whose generic superclass carries T. A
    // subclass of such a subclass has a plain Class as its superclass and fails below.
    this.type = getSuperclassTypeArgument(getClass());
    // Unchecked cast: the compiler cannot relate the class derived from type to T.
    this.rawType = (Class<? super T>) GsonTypes.getRawType(type);
    // hashCode is a final field set once in each constructor, so hashCode() never recomputes it.
    hashCode = type.hashCode();
  }

  /**
   * Returns the first type argument of the given class's generic superclass.
   */
  static Type getSuperclassTypeArgument(Class<?> subclass) {
    Type superclass = subclass.getGenericSuperclass();
    // A raw subclass such as new TypeToken() {} has no type argument to read.
    if (superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    }
    ParameterizedType parameterized = (ParameterizedType) superclass;
    // Only the first argument is read, because TypeToken declares exactly one type parameter.
    return GsonTypes.canonicalize(parameterized.getActualTypeArguments()[0]);
  }

  /**
   * Returns true if {@code o} is a type token for an equal type.
   */
  public final boolean equals(Object o) {
    // Only the represented types are compared, so tokens from different subclasses are equal when
    // their types are.
    return o instanceof TypeToken<?>
      && GsonTypes.equals(type, ((TypeToken<?>) o).type);
  }

  final int hashCode;

  /**
   * Hashcode of type, cached at construction.
   */
  public final int hashCode() {
    return hashCode;
  }

  /**
   * Writes the type literal as "type name" format.
   */
  public final String toString() {
    return GsonTypes.typeToString(type);
  }

  TypeToken(Type type) {
    this.type = GsonTypes.canonicalize(Objects.requireNonNull(type));
    this.rawType = (Class<? super T>) GsonTypes.getRawType(this.type);
    this.hashCode = this.type.hashCode();
  }

	/**
	 * Constructs a type literal from Class.
	 *
	 * <p>Example: create a literal for the Car class:
	 *
	 * <p>{@code TypeToken<Car> car = TypeToken.get(Car.class);}
	 *
	 */
	public static <T> TypeToken<T> get(Class<T> type) {
    return new TypeToken<T>(type);
  }

  /**
   * Constructs a type literal.
   */
  public static TypeToken<?> get(Type type) {
    // The argument's static type says nothing about T, so the token is typed as a wildcard.
    return new TypeToken<Object>(type);
  }

	/**
	 * Returns raw type.
	 */
	public final Class<? super T> getRawType() {
    return rawType;
  }

  /**
   * Returns the represented type.
   */
  public final Type getType() {
    return type;
  }
}
