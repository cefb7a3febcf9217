/*
 * Minimum time and distance between location updates, passed to requestLocationUpdates.
 */
package locationclient;

public final class LocationOptions {
	public final long interval;
	public final float distance;

	public LocationOptions(long interval, float distance) {
		this.interval = interval;
		this.distance = distance;
	}
}
