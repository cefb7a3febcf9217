/*
 * Wraps the Credentials, reachable through the public credentials field.
 */
package remote;

public final class Datastore {
	public final Credentials credentials;

	public Datastore(Credentials credentials) {
		this.credentials = credentials;
	}
}
