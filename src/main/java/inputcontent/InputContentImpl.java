/*
 * Delegates each call to one platform InputContentInfo: content URI, description, link URI and
 * permission requests go straight through, and unwrap returns that same InputContentInfo object
 * rather than this wrapper.
 */
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentImpl {
	public final InputContentInfo info;

	public InputContentImpl(InputContentInfo info) {
		this.info = info;
	}

	public Uri getContentUri() {
		return info.getContentUri();
	}

	public ClipDescription getDescription() {
		return info.getDescription();
	}

	public Uri getLinkUri() {
		return info.getLinkUri();
	}

	public void requestPermission() {
		info.requestPermission();
	}

	public Object unwrap() {
		return info;
	}
}
