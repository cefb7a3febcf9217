/*
 * One stored batch row: owner uid, batch id, read time, position and generation id, each fixed at
 * construction, as built from a cursor row.
 */
package local;

public final class BatchRecord {
	public final String uid;
	public final int batchId;
	public final model.Version readTime;
	public final int position;
	public final long generationId;

	public BatchRecord(String uid, int batchId, model.Version readTime, int position, long generationId) {
		this.uid = uid;
		this.batchId = batchId;
		this.readTime = readTime;
		this.position = position;
		this.generationId = generationId;
	}
}
