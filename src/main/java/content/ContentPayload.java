/*
 * Holds received content as four final fields mirroring ContentInfo (clip, source, link URI,
 * extras), passed between the builders and ContentReceiver.
 */
package content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public final class ContentPayload {
	public final ClipData clip;
	public final int source;
	public final Uri linkUri;
	public final Bundle extras;

	public ContentPayload(ClipData clip, int source, Uri linkUri, Bundle extras) {
		this.clip = clip;
		this.source = source;
		this.linkUri = linkUri;
		this.extras = extras;
	}
}
