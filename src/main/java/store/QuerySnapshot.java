/*
 * Result of running a query: the query, its ViewResult and the FirebaseFirestore instance, each
 * fixed at construction.
 */
package store;

import com.google.firebase.firestore.FirebaseFirestore;

public final class QuerySnapshot {
	public final Query query;
	public final engine.ViewResult viewResult;
	public final FirebaseFirestore firestore;

	public QuerySnapshot(Query query, engine.ViewResult viewResult, FirebaseFirestore firestore) {
		this.query = query;
		this.viewResult = viewResult;
		this.firestore = firestore;
	}
}
