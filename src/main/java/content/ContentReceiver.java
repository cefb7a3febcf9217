package content;

import android.os.Build;
import android.view.ContentInfo;
import android.view.View;

public final class ContentReceiver {
	/**
	 * Offers the payload to the view and returns what it did not consume, null when it took all.
	 * Below API 31 nothing is consumed.
	 */
	public static ContentPayload performReceive(View view, ContentPayload payload) {
		// performReceiveContent exists only from API 31 (S).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			return payload;
		}
		// The view takes only a platform ContentInfo, so the payload is rebuilt as one.
		ContentInfo remaining = view.performReceiveContent(new ContentInfo.Builder(payload.clip, payload.source)
				.setLinkUri(payload.linkUri).setExtras(payload.extras).build());
		return remaining == null ? null
				: new ContentPayload(remaining.getClip(), remaining.getSource(), remaining.getLinkUri(), remaining.getExtras());
	}
}
