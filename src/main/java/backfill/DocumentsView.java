package backfill;

import java.util.Map;
import java.util.Set;

/**
 * Local views of documents: the remote cache with the pending overlays on top.
 */
public final class DocumentsView {
	public final RemoteDocuments remoteDocuments;
	public final OverlayCache overlays;

	public DocumentsView(RemoteDocuments remoteDocuments, OverlayCache overlays) {
		this.remoteDocuments = remoteDocuments;
		this.overlays = overlays;
	}

	/**
	 * Adds the cached overlay of each key that has one and is not in the map yet.
	 */
	public void fillOverlays(Map overlays, Set keys) {
		for (Object key : keys) {
			// The parameter shadows the field: this.overlays is the cache, overlays is the
			// caller's map. Keys already in the map keep their entry and skip the cache lookup.
			mutation.Overlay overlay = overlays.containsKey(key) ? null : this.overlays.getOverlay((model.DocumentKey)key);
			if (overlay != null) {
				overlays.put(key, overlay);
			}
		}
	}

	/**
	 * Every document is recomputed, so existenceStateChanged needs nothing more.
	 */
	public collections.DocumentMap computeViews(Map documents, Map overlays, Set existenceStateChanged) {
		// A DocumentMap, so the result comes out in key order whatever order the input map has.
		collections.DocumentMap views = new collections.DocumentMap();
		for (Object o : documents.entrySet()) {
			Map.Entry entry = (Map.Entry)o;
			model.Document document = (model.Document)entry.getValue();
			// Mutates the Document itself, so anyone holding the same object sees the flag.
			// containsKey counts a key mapped to null as having a mutation.
			document.hasLocalMutations = overlays.containsKey(entry.getKey());
			views.put(entry.getKey(), document);
		}
		return views;
	}
}
