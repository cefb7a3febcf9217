/*
 * Holds the SettingsStates reported by a settings check.
 */
package settings;

public final class SettingsResult {
	public final SettingsStates states;

	public SettingsResult(SettingsStates states) {
		this.states = states;
	}
}
