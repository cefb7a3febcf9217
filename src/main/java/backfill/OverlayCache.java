/*
 * Looks up pending overlays by group after a batch id, or by key.
 */
package backfill;

import java.util.Map;

public interface OverlayCache {
	Map getOverlays(String group, int sinceBatchId, int count);
	mutation.Overlay getOverlay(model.DocumentKey key);
}
