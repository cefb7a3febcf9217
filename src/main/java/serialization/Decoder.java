package serialization;

import com.google.protobuf.D0_2;

public final class Decoder {
	public static model.Version decodeVersion(D0_2 time) {
		return new model.Version(new platform.Timestamp(time.seconds, time.nanos));
	}

	public static model.Document decodeDocument(proto.BatchGetResponse.Entry entry, model.Version readTime) {
		model.DocumentKey key = new model.DocumentKey(entry.name);
		if (entry.updateTime == null) {
			return model.Document.newMissing(key, readTime);
		}
		return model.Document.newFound(key, decodeVersion(entry.updateTime), readTime);
	}
}
