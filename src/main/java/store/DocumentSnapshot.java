/*
 * One document as read, with its FirebaseFirestore instance and key. The document may be null, as
 * for a missing one, and the two flags tell whether it came from cache and whether it has pending
 * writes.
 */
package store;

import com.google.firebase.firestore.FirebaseFirestore;

public final class DocumentSnapshot {
	public final FirebaseFirestore firestore;
	public final model.DocumentKey key;
	public final model.Document document;
	public final boolean isFromCache;
	public final boolean hasPendingWrites;

	public DocumentSnapshot(FirebaseFirestore firestore, model.DocumentKey key, model.Document document, boolean isFromCache, boolean hasPendingWrites) {
		this.firestore = firestore;
		this.key = key;
		this.document = document;
		this.isFromCache = isFromCache;
		this.hasPendingWrites = hasPendingWrites;
	}
}
