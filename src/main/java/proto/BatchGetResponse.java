package proto;

import com.google.protobuf.Timestamp;

import java.util.List;

/**
 * The answer to a batch get: one read time and an Entry per document asked for.
 */
public final class BatchGetResponse {
	/**
	 * One read time for the whole response; every decoded document takes it.
	 */
	public final Timestamp readTime;
	public final List documents;

	public BatchGetResponse(Timestamp readTime, List documents) {
		this.readTime = readTime;
		this.documents = documents;
	}

	public Timestamp getReadTime() {
		return readTime;
	}

	public int getDocumentsCount() {
		return documents.size();
	}

	/**
	 * Casts the raw element; anything but an Entry throws ClassCastException.
	 */
	public Entry getDocuments(int index) {
		return (Entry)documents.get(index);
	}

	/**
	 * A null update time means the document is missing.
	 */
	public static final class Entry {
		public final String name;
		public final Timestamp updateTime;

		public Entry(String name, Timestamp updateTime) {
			this.name = name;
			this.updateTime = updateTime;
		}
	}
}
