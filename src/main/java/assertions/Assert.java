/*
 * Throws an AssertionError carrying the message, so fail never returns normally.
 */
package assertions;

public final class Assert {
	public static void fail(String message) {
		throw new AssertionError(message);
	}
}
