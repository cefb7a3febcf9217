/*
 * Holds two token providers, one for auth and one for app check, each able to invalidate its
 * token.
 */
package remote;

public final class Credentials {
	public final TokenProvider authProvider;
	public final TokenProvider appCheckProvider;

	public Credentials(TokenProvider authProvider, TokenProvider appCheckProvider) {
		this.authProvider = authProvider;
		this.appCheckProvider = appCheckProvider;
	}
}
