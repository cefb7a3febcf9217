/*
 * Holds what one backfill run needs: two LazyValue suppliers, for the index manager and the
 * documents view, each built on first get and then reused, plus maxEntries, the budget of entries
 * a run may index.
 */
package backfill;

public final class Backfiller {
	public final lazy.LazyValue indexManagerSupplier;
	public final lazy.LazyValue documentsViewSupplier;
	public final int maxEntries;

	public Backfiller(lazy.LazyValue indexManagerSupplier, lazy.LazyValue documentsViewSupplier, int maxEntries) {
		this.indexManagerSupplier = indexManagerSupplier;
		this.documentsViewSupplier = documentsViewSupplier;
		this.maxEntries = maxEntries;
	}
}
