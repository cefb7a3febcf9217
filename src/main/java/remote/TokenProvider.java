/*
 * Token source whose current token can be marked invalid.
 */
package remote;

public interface TokenProvider {
	void invalidateToken();
}
