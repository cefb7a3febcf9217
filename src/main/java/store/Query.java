/*
 * Pairs a QueryCore with the FirebaseFirestore instance it belongs to; neither can change after
 * construction.
 */
package store;

import com.google.firebase.firestore.FirebaseFirestore;

public final class Query {
	public final engine.QueryCore core;
	public final FirebaseFirestore firestore;

	public Query(engine.QueryCore core, FirebaseFirestore firestore) {
		this.core = core;
		this.firestore = firestore;
	}
}
