/*
 * Something whose state can be refreshed through a single call.
 */
package holders;

public interface SyncState {
	void refresh();
}
