package plugins;

import java.util.HashMap;

public final class PluginState {
	public static final HashMap instances = new HashMap();
}
