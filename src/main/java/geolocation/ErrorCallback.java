/*
 * Receives a numeric error code when an operation fails.
 */
package geolocation;

public interface ErrorCallback {
	void onError(int code);
}
