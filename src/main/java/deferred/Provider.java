/*
 * Hands out a value on demand through get; it may return null.
 */
package deferred;

public interface Provider {
	Object get();
}
