/*
 * Turns protobuf timestamps and batch-get entries into model versions and documents.
 */
package serialization;

import com.google.protobuf.Timestamp;

public final class Decoder {
	public static model.Version decodeVersion(Timestamp time) {
		return new model.Version(new platform.Timestamp(time.getSeconds(), time.getNanos()));
	}

	public static model.Document decodeDocument(proto.BatchGetResponse.Entry entry, model.Version readTime) {
		model.DocumentKey key = new model.DocumentKey(entry.name);
		// The read time always comes from the caller. Example: update time 3s with read time 9s
		// gives a found document at version 3s, read at 9s.
		if (entry.updateTime == null) {
			return model.Document.newMissing(key, readTime);
		}
		return model.Document.newFound(key, decodeVersion(entry.updateTime), readTime);
	}
}
