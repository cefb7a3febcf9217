/*
 * Error kinds a StoreException can carry: aborted or unauthenticated.
 */
package store;

public enum ErrorCode {
	ABORTED,
	UNAUTHENTICATED
}
