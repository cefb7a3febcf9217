package proto;

import com.google.protobuf.D0_2;

import java.util.List;

/**
 * The answer to a batch get: one read time and an Entry per document asked for.
 */
public final class BatchGetResponse {
	public final D0_2 readTime;
	public final List documents;

	public BatchGetResponse(D0_2 readTime, List documents) {
		this.readTime = readTime;
		this.documents = documents;
	}

	public D0_2 getReadTime() {
		return readTime;
	}

	public int getDocumentsCount() {
		return documents.size();
	}

	public Entry getDocuments(int index) {
		return (Entry)documents.get(index);
	}

	/**
	 * A null update time means the document is missing.
	 */
	public static final class Entry {
		public final String name;
		public final D0_2 updateTime;

		public Entry(String name, D0_2 updateTime) {
			this.name = name;
			this.updateTime = updateTime;
		}
	}
}
