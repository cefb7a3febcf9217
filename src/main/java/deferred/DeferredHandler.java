/*
 * Callback that is given a Provider whose value it may read.
 */
package deferred;

public interface DeferredHandler {
	void handle(Provider provider);
}
