/*
 * Keeps a LocationManager, options and a position listener. startUpdates subscribes to the GPS
 * provider and routes each reported Location to the listener.
 */
package locationclient;

import android.location.LocationManager;
import android.os.Looper;

/**
 * Hands each GPS position from the LocationManager to the listener.
 */
public final class LocationClient {
	public final LocationManager manager;
	public final LocationOptions options;
	public final PositionListener listener;

	public LocationClient(LocationManager manager, LocationOptions options, PositionListener listener) {
		this.manager = manager;
		this.options = options;
		this.listener = listener;
	}

	/**
	 * Interval and minimum distance come from the argument; updates are delivered on the main
	 * looper, so the listener runs there only as that looper processes them.
	 */
	public void startUpdates(LocationOptions options) {
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, options.interval, options.distance,
				listener::onPosition, Looper.getMainLooper());
	}
}
