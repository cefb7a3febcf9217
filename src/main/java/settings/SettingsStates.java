/*
 * Whether GPS and network location are usable, as a settings check reports it.
 */
package settings;

public final class SettingsStates {
	public final boolean gpsUsable;
	public final boolean networkUsable;

	public SettingsStates(boolean gpsUsable, boolean networkUsable) {
		this.gpsUsable = gpsUsable;
		this.networkUsable = networkUsable;
	}
}
