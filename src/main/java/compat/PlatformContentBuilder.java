/*
 * Implements ContentBuilder on the platform ContentInfo.Builder: clip and source go in at
 * construction, and link URI and extras are passed straight through.
 */
package compat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Builds the payload with the platform's ContentInfo.Builder (API 31 and up).
 */
public final class PlatformContentBuilder implements content.ContentBuilder {
	public final ContentInfo.Builder builder;

	public PlatformContentBuilder(ClipData clip, int source) {
		this.builder = new ContentInfo.Builder(clip, source);
	}

	@Override public void setLinkUri(Uri linkUri) {
		builder.setLinkUri(linkUri);
	}

	@Override public void setExtras(Bundle extras) {
		builder.setExtras(extras);
	}

	@Override public content.ContentPayload build() {
		// The payload's four values are read back from the built ContentInfo, so it holds exactly
		// what the platform builder produced.
		ContentInfo info = builder.build();
		return new content.ContentPayload(info.getClip(), info.getSource(), info.getLinkUri(), info.getExtras());
	}
}
