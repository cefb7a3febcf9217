/*
 * Supplies an app instance's string key through getKey.
 */
package platform;

public interface AppInstance {
	String getKey();
}
