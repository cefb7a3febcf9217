/*
 * Outer layer of a settings check answer, holding a SettingsResult.
 */
package settings;

public final class SettingsResponse {
	public final SettingsResult settingsResult;

	public SettingsResponse(SettingsResult settingsResult) {
		this.settingsResult = settingsResult;
	}
}
