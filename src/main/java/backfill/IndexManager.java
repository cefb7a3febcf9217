/*
 * Indexing backend: hands out groups to index, and reads and moves each group's offset.
 */
package backfill;

public interface IndexManager {
	String nextCollectionGroup();
	model.Offset getOffset(String group);
	void updateEntries(collections.DocumentMap documents);
	void updateOffset(String group, model.Offset offset);
}
