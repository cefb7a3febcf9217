/*
 * Pairs a document map with a batch id, maxBatchId; of is a static shorthand for the constructor.
 */
package backfill;

public final class BatchResult {
	public final int maxBatchId;
	public final collections.DocumentMap documents;

	public BatchResult(int maxBatchId, collections.DocumentMap documents) {
		this.maxBatchId = maxBatchId;
		this.documents = documents;
	}

	public static BatchResult of(int maxBatchId, collections.DocumentMap documents) {
		return new BatchResult(maxBatchId, documents);
	}
}
