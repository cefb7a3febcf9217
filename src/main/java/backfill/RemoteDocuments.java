/*
 * Reads stored documents of a group past an offset, or one by key.
 */
package backfill;

import java.util.Map;

public interface RemoteDocuments {
	Map getMatching(String group, model.Offset offset, int limit);
	model.Document getDocument(model.DocumentKey key);
}
