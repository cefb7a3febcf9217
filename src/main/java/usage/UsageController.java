/*
 * Stores five dependencies as given: an Android context, an app key string, the consumer set, a
 * deferred agent info provider and an executor. A component factory fills each one from a
 * ComponentContainer.
 */
package usage;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;

public final class UsageController {
	public final Context context;
	public final String key;
	public final Set consumers;
	public final deferred.Provider agentInfo;
	public final Executor executor;

	public UsageController(Context context, String key, Set consumers, deferred.Provider agentInfo, Executor executor) {
		this.context = context;
		this.key = key;
		this.consumers = consumers;
		this.agentInfo = agentInfo;
		this.executor = executor;
	}
}
