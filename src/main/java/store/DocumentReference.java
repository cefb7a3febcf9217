/*
 * Points at one document by key within a FirebaseFirestore instance; snapshots taken through it
 * copy both values.
 */
package store;

import com.google.firebase.firestore.FirebaseFirestore;

public final class DocumentReference {
	public final model.DocumentKey key;
	public final FirebaseFirestore firestore;

	public DocumentReference(model.DocumentKey key, FirebaseFirestore firestore) {
		this.key = key;
		this.firestore = firestore;
	}
}
