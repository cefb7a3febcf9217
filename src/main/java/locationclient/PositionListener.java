/*
 * Receives each Location fix that a LocationClient forwards.
 */
package locationclient;

import android.location.Location;

public interface PositionListener {
	void onPosition(Location location);
}
