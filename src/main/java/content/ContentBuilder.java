/*
 * Builder of a ContentPayload; link URI and extras are set before build.
 */
package content;

import android.net.Uri;
import android.os.Bundle;

public interface ContentBuilder {
	void setLinkUri(Uri linkUri);
	void setExtras(Bundle extras);
	ContentPayload build();
}
