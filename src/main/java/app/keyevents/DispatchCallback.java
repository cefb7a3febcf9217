/*
 * A single callback class that switches on an int type code and casts its one target object to
 * whatever that code expects. It acts as task completion, continuation, success and failure
 * listener, cursor-row mapper, view matcher, message reply handler, component factory, deferred
 * handler and a supplier that runs an index backfill pass. The type chosen at construction must
 * match the interface method the callback is used through, because target is cast without checks
 * and a mismatch throws ClassCastException. Several methods, such as apply, matches, onReply,
 * create, get, commitContent and onFailure, ignore type and use target directly.
 */
package app.keyevents;

import content.ContentReceiver;

import android.content.ClipData;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.Timestamp;

import store.DocumentLookup;
import store.Query;
import store.QuerySnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import engine.TransactionState;
import engine.ViewResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchCallback
implements messaging.ReplyHandler, tasks.OnCompleteListener, viewfilter.ViewMatcher, tasks.Continuation, deferred.DeferredHandler, functions.Function, functions.Supplier, tasks.OnSuccessListener, tasks.OnFailureListener, components.ComponentFactory {
	/**
	 * Selects the branch in the methods that switch on it; each value means only what the case
	 * labels below give it.
	 */
	public final int type;
	/**
	 * Each branch casts this to its own expected type, so one instance serves exactly one role.
	 */
	public final Object                            target;

	public DispatchCallback(int type, Object target) {
		this.type   = type;
		this.target = target;
	}

	/**
	 * Holds the target's monitor while obtaining the provided value; checkNotNull fails when the
	 * provider yields null.
	 */
	private void handleResultLocked(deferred.Provider result) {
		synchronized (((holders.SyncLock)target)) {
			util.Utils.checkNotNull(result.get());
		}
	}

	@Override
	public void handle(deferred.Provider result) {
		// Type 9 only checks the value under the lock, while any other type also calls refresh on
		// the state inside the same synchronized block.
		switch (type) {
			case 9: {
				handleResultLocked(result);
				return;
			} default: {
				holders.SyncState state = (holders.SyncState)target;
				synchronized (state) {
					util.Utils.checkNotNull(result.get());
					state.refresh();
				}
			}
		}
	}

	/**
	 * Maps the current cursor row to a batch record, reading columns 0 to 4 in fixed order: batch
	 * id, two columns forming the read timestamp, position and generation id. Target supplies the
	 * uid, and a null cursor yields null rather than throwing.
	 */
	@Override public Object        apply(Object arg) {
		Cursor    cursor  = (Cursor)arg;
		local.BatchRecord result;
		if (cursor == null) {
			result = null;
		} else {
			int     batchId                 = cursor.getInt(0);
			model.Version   readTime        = new model.Version(new platform.Timestamp(cursor.getLong(1), cursor.getInt(2)));
			int     position                = cursor.getInt(3);
			long    generationId            = cursor.getLong(4);
			String  uid                     = (String)target;
			local.BatchRecord event = new local.BatchRecord(
				uid,
				batchId,
				readTime,
				position,
				generationId
			);
			result      = event;
		}
		return result;
	}

	@Override
	public void onComplete(tasks.Task task) {
		// Type 3 reports completion without a value, type 4 forwards the task result, and any
		// other type treats target as a pending call awaiting a location-settings result.
		Object targetValue = target;
		switch (type) {
			case 3: {
				boolean ok            = task.isSuccessful();
				plugins.ResultListener listener = (plugins.ResultListener)targetValue;
				if (ok) {
					listener.onDone();
				} else {
					listener.onFailed(task.getException());
				}
				return;
			} case 4: {
				boolean ok      = task.isSuccessful();
				plugins.ResultListener listener = (plugins.ResultListener)targetValue;
				if (ok) {
					Object obj      = task.getResult();
					listener.onResult(obj);
				} else {
					listener.onFailed(task.getException());
				}
				return;
			} default: {
				boolean ok                                       = task.isSuccessful();
				pending.PendingCall call  = (pending.PendingCall)targetValue;
				// A failed task and a null settings response both end the call with the same error
				// built from code 3.
				if (!ok) {
					int    code                    = 3;
					String errortype               = util.Utils.errorCode(code);
					String str                     = util.Utils.errorMessage(code);
					call.methodResult.error(errortype, str, null);
					return;
				}
				settings.SettingsResponse  response             = (settings.SettingsResponse)task.getResult();
				if (response != null) {
					settings.SettingsStates states = response.settingsResult.states;
					// The call succeeds with true when either GPS or network is usable; null
					// states count as neither, so gps false and network true gives true.
					boolean gpsUsable     = false;
					boolean networkUsable = false;
					Boolean result;
					if (states != null && states.gpsUsable) {
						gpsUsable = true;
					}
					if (states != null && states.networkUsable) {
						networkUsable = true;
					}
					result = (gpsUsable || networkUsable);
					call.methodResult.success(result);
				} else {
					int    code                    = 3;
					String errortype               = util.Utils.errorCode(code);
					String str                     = util.Utils.errorMessage(code);
					call.methodResult.error(errortype, str, null);
				}
				return;
			}
		}
	}


	/**
	 * Any exception, checked or not, leaves through rethrow unchanged, so callers see the task's
	 * own exception rather than a wrapper.
	 */
	@Override public Object        then(tasks.Task task) {
		Object result;
		try {
			switch (type) {
				// Wraps a fetched document into a snapshot; a null document is accepted and yields
				// a snapshot whose pending-writes flag is false.
				case 6: {
					store.DocumentReference reference = (store.DocumentReference)target;
					model.Document document  = (model.Document)task.getResult();
					boolean                                           pendingWrites                  = false;
					if (document != null && document.hasPendingWrites()) {
						pendingWrites = true;
					}
					model.DocumentKey   key            = reference.key;
					FirebaseFirestore firestore = reference.firestore;
					store.DocumentSnapshot snapshot =
							new store.DocumentSnapshot(firestore, key, document, true, pendingWrites);
					return snapshot;
				}

				// Builds the snapshot on a new Query over the same core and instance, together
				// with the task's view result.
				case 7: {
					Query             query       = (Query)target;
					engine.QueryCore                      core               = query.core;
					FirebaseFirestore firestore  = query.firestore;
					ViewResult    viewResult = (ViewResult)task.getResult();
					QuerySnapshot snapshot =
							new QuerySnapshot(new Query(core, firestore), viewResult, firestore);
					return snapshot;
				}
				// A single-key lookup must return exactly one document. A failed task rethrows its
				// exception, a found document gives a snapshot with its data, a missing one a
				// snapshot with null data, and any other kind fails an assertion.
				case 8: {
					DocumentLookup lookup = (DocumentLookup)target;
					if (!task.isSuccessful()) {
						throw task.getException();
					}
					List list = (List)task.getResult();
					if (list.size() != 1) {
						assertions.Assert.fail("Mismatch in docs returned from document lookup.");
						// If fail returns normally, throw null still ends the branch by raising
						// NullPointerException.
						throw null;
					}
					model.Document document =
							(model.Document)list.get(0);
					boolean isFoundDocument                               = document.isFound();
					FirebaseFirestore firestore          = lookup.firestore;
					if (isFoundDocument) {
						model.DocumentKey     key          = document.key;
						store.DocumentSnapshot snapshot =
							new store.DocumentSnapshot(firestore, key, document, false, false);
						return snapshot;
					}
					if (!document.isMissing()) {
						assertions.Assert.fail("BatchGetDocumentsRequest returned unexpected document type: " + model.Document.class
								.getCanonicalName());
						throw null;
					}
					model.DocumentKey key            = document.key;
					store.DocumentSnapshot snapshot =
							new store.DocumentSnapshot( firestore, key, null, false, false);
					return snapshot;
				}
				// Records the version each document had at its first read in the transaction; a
				// later read of the same key with a different version throws ABORTED. A failed
				// task passes through untouched, and on success the original task is returned, not
				// the document list.
				case 11: {
					TransactionState state = (TransactionState)target;
					if (!task.isSuccessful()) {
						result = task;
						return result;
					}
					List docs = (List)task.getResult();

					for (Object object : docs) {
						model.Document document  = (model.Document)object;
						model.Version lastReadVersion;
						// A first read stores the found version, or NONE for a missing document;
						// later reads compare the stored value with document.version.
						if (document.isFound()) {
							lastReadVersion = document.version;
						} else if (document.isMissing()) {
							lastReadVersion = model.Version.NONE;
						} else {
							assertions.Assert.fail("Unexpected document type in transaction: " + document);
							throw null;
						}
						HashMap hashMap            = state.readVersions;
						model.DocumentKey key = document.key;
						if (hashMap.containsKey(key)) {
							Object obj               = hashMap.get(key);
							if (!obj.equals(document.version)) {
								store.ErrorCode aborted        = store.ErrorCode.ABORTED;
								String str =
									"Document version changed between two reads.";
								throw new store.StoreException(str, aborted);
							}
						} else {
							hashMap.put(key, lastReadVersion);
						}
					}
					result                 = task;
					return result;
				}
				// Treats target as a datastore and decodes a batch-get response. An
				// UNAUTHENTICATED failure first invalidates both the auth and app-check tokens,
				// then the exception is rethrown.
				default: {
					remote.Datastore datastore = (remote.Datastore)target;
					if (!task.isSuccessful()) {
						if ((task.getException() instanceof store.StoreException)) {
							if (((store.StoreException)(task.getException())).code == store.ErrorCode.UNAUTHENTICATED) {
								remote.Credentials credentials  = datastore.credentials;
								credentials.authProvider.invalidateToken();
								credentials.appCheckProvider.invalidateToken();
							}
						}
						throw task.getException();
					}
					proto.BatchGetResponse response = (proto.BatchGetResponse)task.getResult();
					Timestamp readTime = response.getReadTime();
					model.Version          lastVersion             =
						serialization.Decoder.decodeVersion(readTime);
					int count = response.getDocumentsCount();
					// Presized to the document count; 3 documents give capacity 3, filled in
					// response order 0 to 2, each decoded against the response's read time.
					ArrayList            documents =
						new ArrayList(count);

					for (int i = 0; i < count; i++) {
						documents.add(serialization.Decoder.decodeDocument(response.getDocuments(i), lastVersion));
					}
					return documents;
				}
			}
			} catch (Throwable thrown) {
				throw rethrow(thrown);
		}
	}

	/**
	 * True when the view is an instance of any class in the target array; an empty array gives
	 * false.
	 */
	@Override public boolean matches(View v) {
		boolean result = false;

		Class[] classes      = (Class[])target;
		int              it     = 0;
		while (it < classes.length) {
			Class clazz = classes[it];
			if (clazz.isInstance(v)) {
				result = true;
			}

			it++;
		}

		return result;
	}

	/**
	 * Reads the handled flag from a JSON reply; a null reply or JSON without a readable boolean
	 * reports false. Target is itself a DispatchCallback whose own target is the key event result,
	 * hence the two casts.
	 */
	@Override
	public void onReply(Object obj) {
		boolean          handled  = false;

		if (obj != null) {
			try {
				handled =
					((JSONObject) obj)
						.getBoolean("handled");
			} catch (JSONException e) {
				Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
			}
		}
		((keyboard.KeyEventResult) ((DispatchCallback) target).target).onHandled(handled);
	}

	/**
	 * Builds a usage controller from the container: context, the app instance key, the set of
	 * usage consumers, a provider of agent info and the executor registered under the qualifier
	 * held in target.
	 */
	@Override
	public Object        create(container.ComponentContainer componentContainer) {
		return
			new usage.UsageController(
				(Context) componentContainer.get(Context.class),
				((platform.AppInstance)componentContainer.get(platform.AppInstance.class))
					.getKey(),
				componentContainer.setOf(usage.UsageConsumer.class),
				componentContainer.getProvider(compat.AgentInfo.class),
				(Executor) componentContainer.getQualified((components.Qualified)target));
	}

	/**
	 * Runs one backfill pass: takes collection groups from the index manager until the maxEntries
	 * budget is spent, a group repeats or none remain, and returns how many entries were
	 * processed. Each group first takes remote documents past its stored offset, then spends
	 * leftover capacity on overlays.
	 */
	@Override
	public Object        get() {
		backfill.Backfiller backfiller          = (backfill.Backfiller)target;
		lazy.LazyValue  indexManagerSupplier    = backfiller.indexManagerSupplier;
		backfill.IndexManager indexManager = (backfill.IndexManager)indexManagerSupplier.get();
		HashSet              processedCollectionGroups = new HashSet();
		int                  maxEntries = backfiller.maxEntries;
		int                  entriesRemainingInBatch = maxEntries;
		while (entriesRemainingInBatch > 0) {
			String group                      = indexManager.nextCollectionGroup();
			// Stopping on a repeated group keeps one pass from processing the same group twice.
			if (group == null || processedCollectionGroups.contains(group)) break;
			String format            =
				"Processing collection: %s";
			Object[] args                   = {group};
			logging.Logger.debug(1, "IndexBackfiller", format, args);
			backfill.DocumentsView   localDocumentsView =
				(backfill.DocumentsView)backfiller.documentsViewSupplier.get();
			model.Offset  existingOffset         =
				indexManager.getOffset(group);
			Map newDocumentKeys =
				localDocumentsView.remoteDocuments.getMatching(group, existingOffset, entriesRemainingInBatch);
			Map overlays;
			// Overlays get only the budget left after remote documents: budget 50 with 30
			// documents leaves 20; with nothing left an empty map is used.
			int   remainingCapacity = entriesRemainingInBatch - newDocumentKeys.size();
			if (remainingCapacity > 0) {
				int largestBatchId                 = existingOffset.largestBatchId;
				overlays                             =
					localDocumentsView.overlays.
						getOverlays(group, largestBatchId, remainingCapacity);
			} else {
				overlays = new HashMap();
			}
			int max             = -1;
			for (Object o : overlays.values()) {
				mutation.Overlay overlay       = (mutation.Overlay)o;
				boolean                                                                      next   = newDocumentKeys.containsKey(overlay.mutation.key);
				if (!next) {
					mutation.Mutation change          = overlay.mutation;
					model.DocumentKey   documentKey =
						change.key;
					// patched documents are read from the remote cache, others start out invalid
					Object document;
					if (change instanceof mutation.PatchMutation) {
						document =
							localDocumentsView.remoteDocuments.getDocument(documentKey);
					} else {
						document =
							model.Document.newInvalid(documentKey);
					}
					newDocumentKeys.put(documentKey, document);
				}

				// Each overlay's batch id feeds max, even when its key was already loaded; max
				// stays -1 when there are no overlays.
				max = Math.max(max, overlay.batchId);
			}

			// Overlays are filled for all collected keys before views are computed from them.
			localDocumentsView.fillOverlays(overlays, newDocumentKeys.keySet());
			backfill.BatchResult batchResult  = backfill.BatchResult.of(max, localDocumentsView.computeViews(newDocumentKeys, overlays, Collections.emptySet()));
			collections.DocumentMap updatedDocs = batchResult.documents;
			indexManager.updateEntries(updatedDocs);
			model.Offset newOffset = existingOffset;
			// The new offset is the largest among updated documents, starting from the existing
			// one so it cannot move backward.
			Iterator iterator      = updatedDocs.iterator();
			while (iterator.hasNext()) {
				Map.Entry entry           = (Map.Entry)iterator.next();
				model.Document document    = (model.Document)entry.getValue();
				model.Offset offset      = model.Offset.fromDocument(document);
				if (offset.compareWith(newOffset) > 0) {
					 newOffset      = offset;
				}
			}
			model.Version readTime   =            newOffset.readTime;
			int  largestBatchId           = batchResult.maxBatchId;
			int  offsetBatchId            = existingOffset.largestBatchId;
			// The batch id cannot decrease: existing 7 with max -1 from no overlays keeps 7.
			int  newBatchId      = Math.max(largestBatchId,offsetBatchId);
			model.Offset updatedOffset       = new model.Offset(readTime, newOffset.documentKey, newBatchId);
			String format2   = "Updating offset: %s";
			Object[] args2                  = {updatedOffset};
			logging.Logger.debug(1, "IndexBackfiller", format2, args2);
			indexManager.updateOffset(group, updatedOffset);
			int processed                = updatedDocs.size();
			// The budget shrinks by documents actually updated; maxEntries 50 with one group
			// updating 12 and then no further group returns 12.
			entriesRemainingInBatch      = entriesRemainingInBatch - processed;
			processedCollectionGroups.add(group);
		}
		int numberOfProcessedEntries = maxEntries - entriesRemainingInBatch;
		return numberOfProcessedEntries;
	}

	/**
	 * Delivers content committed by an input method to the target view, returning true only when
	 * the view consumes all of it. From API 25 with the read-grant flag it first requests URI
	 * permission, returning false if that fails, and adds the framework content info to a copy of
	 * opts.
	 */
	public boolean commitContent(inputconnection.ContentInfoWrapper inputContentInfo, int flags,
			Bundle opts) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
			try {
				((inputcontent.InputContentImpl) inputContentInfo.impl).requestPermission();
			} catch (Exception e) {
				Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
				return false;
			}

			Parcelable inputContentInfoFwk = (Parcelable) ((inputcontent.InputContentImpl) inputContentInfo.impl).unwrap();
			if (opts == null) {
				opts = new Bundle();
			} else {
				// Copying leaves the caller's bundle unchanged.
				opts = new Bundle(opts);
			}

			opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoFwk);
		}

		inputcontent.InputContentImpl inputContentInfoImpl = (inputcontent.InputContentImpl) inputContentInfo.impl;
		ClipData clip = new ClipData(
				inputContentInfoImpl.getDescription(), new ClipData.Item(inputContentInfoImpl.getContentUri()));
		content.ContentBuilder builder;
		// From API 31 the platform builder is used; below that a legacy builder gets its clip and
		// source set directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			builder = new compat.PlatformContentBuilder(clip, ContentInfo.SOURCE_INPUT_METHOD);
		} else {
			builder = new content.LegacyContentBuilder();
			((content.LegacyContentBuilder) builder).clip = clip;
			((content.LegacyContentBuilder) builder).source = ContentInfo.SOURCE_INPUT_METHOD;
		}

		builder.setLinkUri(inputContentInfoImpl.getLinkUri());
		builder.setExtras(opts);
		content.ContentPayload payload = builder.build();

		View view = (View) target;
		content.ContentPayload remaining = ContentReceiver.performReceive(view, payload);

		// return true if all content were consumed
		return remaining == null;
	}

	/**
	 * Reports error code 2 to the callback in target; with a null target it only logs.
	 */
	@Override
	public void onFailure(Exception e) {
		Log.e("Geolocator", "Error trying to get last the last known GPS location");
		geolocation.ErrorCallback errorCallback = (geolocation.ErrorCallback)target;
		if (errorCallback != null) {
			errorCallback.onError(2);
		}
	}

	@Override public void            onSuccess(Object object) {
		// Type 17 starts location updates with the client's own options once the settings check
		// succeeds; other types forward the value as a Location to a position listener.
		switch (type) {
			case 17: {
				settings.SettingsResponse response   = (settings.SettingsResponse)object;
				locationclient.LocationClient client  = (locationclient.LocationClient)target;
				client.startUpdates(client.options);
				return;
			} default: {
				((locationclient.PositionListener)target).onPosition((Location)object);
				return;
			}
		}
	}

	// lets checked exceptions from a task pass through unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets T be inferred as RuntimeException at call sites, so callers need
		// no throws clause, and the declared return type lets them write throw rethrow(...).
		throw (T) thrown;
	}
}
