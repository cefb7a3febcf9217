/*
 * Robolectric tests pinning down DispatchCallback, which is constructed from an int and a target
 * object and used through many callback interfaces, plus the deferred key event and the binary
 * reply handler. Each test wraps the callback around a recording lambda, listener or fake, and
 * feeds it ordinary inputs along with null, empty and failed ones. It then compares what reached
 * the shared got list, or what came back. The backfill tests run the real Backfiller and
 * DocumentsView against Memory, an in-memory implementation of index, remote documents and
 * overlays.
 */
package app.keyevents;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipDescription;
import android.content.Context;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ContentInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.Timestamp;

import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.Executor;

import model.*;
import mutation.Overlay;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import store.*;

/**
 * Robolectric supplies the application Context, the LocationManager shadow and the main looper
 * that the view and location tests use.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {
	final Context context = RuntimeEnvironment.getApplication();
	final FirebaseFirestore firestore = new FirebaseFirestore();
	/**
	 * Shared recording list that lambdas and listeners append to. JUnit builds a fresh instance
	 * per test, so it starts empty each time.
	 */
	final List got = new ArrayList();

	static Version v(long seconds) {
		return new Version(new platform.Timestamp(seconds, 0));
	}

	static DocumentKey key(String path) {
		return new DocumentKey(path);
	}

	/**
	 * Fixed Task returning the given flag, result and exception, so completion callbacks can be
	 * fed without a real asynchronous operation.
	 */
	static tasks.Task task(boolean ok, Object result, Exception exception) {
		return new tasks.Task() {
			public boolean isSuccessful() { return ok; }
			public Object getResult() { return result; }
			public Exception getException() { return exception; }
		};
	}

	/** In-memory index, remote documents and overlays for the backfill; groups are path prefixes. */
	static final class Memory implements backfill.IndexManager, backfill.RemoteDocuments, backfill.OverlayCache {
		/**
		 * Groups that nextCollectionGroup polls from the head; poll returns null once it is empty.
		 */
		final Deque groups = new ArrayDeque();
		/**
		 * Documents are sorted by key; offsets holds each group's last stored offset.
		 */
		final Map documents = new TreeMap(), overlays = new HashMap(), offsets = new HashMap();
		/**
		 * updated records each map passed to updateEntries, and asked records each count passed to
		 * getOverlays.
		 */
		final List updated = new ArrayList(), asked = new ArrayList();

		/**
		 * Stores a found document at version 1s with the given read time, and returns it so its
		 * hasLocalMutations flag can be checked later.
		 */
		Document add(String path, long readTime) {
			Document document = Document.newFound(key(path), v(1), v(readTime));
			documents.put(document.key, document);
			return document;
		}

		/**
		 * Appends the groups behind any still queued, then runs the backfill through a type-0
		 * DispatchCallback's get and returns the count it yields.
		 */
		int backfill(int maxEntries, String... groups) {
			this.groups.addAll(List.of(groups));
			// Both suppliers lead back to this Memory, so index, remote reads and overlay lookups
			// all share its maps.
			return (Integer)new DispatchCallback(0, new backfill.Backfiller(new lazy.LazyValue(() -> this),
					new lazy.LazyValue(() -> new backfill.DocumentsView(this, this)), maxEntries)).get();
		}

		public String nextCollectionGroup() { return (String)groups.poll(); }
		/**
		 * A group with no stored offset starts from Version.NONE with batch id -1.
		 */
		public Offset getOffset(String group) { return (Offset)offsets.getOrDefault(group, new Offset(Version.NONE, key(""), -1)); }
		public void updateEntries(collections.DocumentMap documents) { updated.add(documents); }
		public void updateOffset(String group, Offset offset) { offsets.put(group, offset); }
		public Document getDocument(DocumentKey key) { return (Document)documents.get(key); }
		public Overlay getOverlay(DocumentKey key) { return (Overlay)overlays.get(key); }

		/**
		 * Returns each document in the group whose offset, built with batch id -1, sorts strictly
		 * after the given one; limit does not cap the result. Example: offset (5s, c/0, 7) admits
		 * c/1 at 6s but not c/p at 2s.
		 */
		public Map getMatching(String group, Offset offset, int limit) {
			Map matching = new HashMap();
			for (Object o : documents.values()) {
				Document document = (Document)o;
				if (document.key.path.startsWith(group) && Offset.fromDocument(document).compareWith(offset) > 0) matching.put(document.key, document);
			}
			return matching;
		}

		/**
		 * Records the count, then returns the group's overlays with a batch id strictly above
		 * sinceBatchId, keyed by their mutation's key; count does not cap the result.
		 */
		public Map getOverlays(String group, int sinceBatchId, int count) {
			asked.add(count);
			Map found = new HashMap();
			for (Object o : overlays.values()) {
				Overlay overlay = (Overlay)o;
				if (overlay.mutation.key.path.startsWith(group) && overlay.batchId > sinceBatchId) found.put(overlay.mutation.key, overlay);
			}
			return found;
		}
	}

	/**
	 * The event is a key up. It carries the code read from KeyState at run time (42, set after
	 * construction, not the event's own code 29), request id 7, and the event time 200 rather than
	 * the down time 100.
	 */
	@Test public void deferredKeyEventSynthesizesKeyUpWithCodeAtRunTime() {
		KeyState state = new KeyState();
		DeferredKeyEvent event = new DeferredKeyEvent((down, code, id, time) -> got.addAll(List.of(down, code, id, time)),
				state, 7, new KeyEvent(100, 200, KeyEvent.ACTION_DOWN, 29, 0));
		state.code = 42;
		event.run();
		assertEquals(List.of(false, 42L, 7L, 200L), got);
	}

	/**
	 * Only a first byte of 1 counts as handled. Empty and null replies report false.
	 */
	@Test public void binaryReplyReadsFirstByteFromStart() {
		KeyEmbedderReplyHandler handler = new KeyEmbedderReplyHandler(got::add);
		ByteBuffer read = ByteBuffer.wrap(new byte[] {1});
		// Moves the position past the only byte, so a relative read would find nothing; the
		// expected true shows the byte is read from the start.
		read.get();
		handler.reply(read);
		handler.reply(ByteBuffer.wrap(new byte[] {0}));
		handler.reply(ByteBuffer.allocate(0));
		handler.reply(null);
		assertEquals(List.of(true, false, false, false), got);
	}

	@Test public void jsonReplyReadsHandled() throws Exception {
		// A DispatchCallback wrapping another one that wraps a KeyEventResult. Only a boolean true
		// under "handled" reports true; the string "maybe" and a null reply report false.
		DispatchCallback reply = new DispatchCallback(0, new DispatchCallback(0, (keyboard.KeyEventResult) got::add));
		reply.onReply(new JSONObject().put("handled", true));
		reply.onReply(new JSONObject().put("handled", "maybe"));
		reply.onReply(null);
		assertEquals(List.of(true, false, false), got);
	}

	/**
	 * A SyncLock target accepts a non-null value silently, and a SyncState target refreshes once.
	 * A null value throws NullPointerException in both cases, and the single "refreshed" entry
	 * shows the null check runs before the refresh.
	 */
	@Test public void deferredProviderChecksValueAndRefreshes() {
		new DispatchCallback(9, new holders.SyncLock()).handle(() -> "value");
		DispatchCallback refreshing = new DispatchCallback(0, (holders.SyncState) () -> got.add("refreshed"));
		refreshing.handle(() -> "value");
		assertThrows(NullPointerException.class, () -> new DispatchCallback(9, new holders.SyncLock()).handle(() -> null));
		assertThrows(NullPointerException.class, () -> refreshing.handle(() -> null));
		assertEquals(List.of("refreshed"), got);
	}

	@Test public void cursorRowBecomesBatchRecord() {
		MatrixCursor cursor = new MatrixCursor(new String[] {"batch", "seconds", "nanos", "position", "generation"});
		cursor.addRow(new Object[] {5, 10L, 20, 3, 99L});
		// A MatrixCursor starts before its first row, so it must be moved onto the row before
		// apply reads it.
		cursor.moveToFirst();
		// Columns batch, seconds, nanos, position and generation become BatchRecord(uid, 5, 10s +
		// 20ns, 3, 99), with uid taken from the constructor's string; a null cursor yields null.
		local.BatchRecord record = (local.BatchRecord)new DispatchCallback(0, "uid").apply(cursor);
		assertEquals(List.of("uid", 5, new Version(new platform.Timestamp(10, 20)), 3, 99L),
				List.of(record.uid, record.batchId, record.readTime, record.position, record.generationId));
		assertNull(new DispatchCallback(0, "uid").apply(null));
	}

	@Test public void taskReportsToPluginListener() {
		plugins.ResultListener listener = new plugins.ResultListener() {
			public void onDone() { got.add("done"); }
			public void onResult(Object result) { got.add(result); }
			public void onFailed(Exception e) { got.add(e); }
		};
		Exception failure = new Exception();
		// Type 3 reports success through onDone and drops the result, while type 4 passes the
		// result to onResult. Both pass a failed task's exception to onFailed, so the order is
		// done, failure, result, failure.
		for (int type : new int[] {3, 4}) {
			new DispatchCallback(type, listener).onComplete(task(true, "result", null));
			new DispatchCallback(type, listener).onComplete(task(false, null, failure));
		}
		assertEquals(List.of("done", failure, "result", failure), got);
	}

	@Test public void locationSettingsAnswerPendingCall() {
		DispatchCallback callback = new DispatchCallback(0, new pending.PendingCall(new messaging.MethodResult() {
			public void success(Object result) { got.add(result); }
			public void error(String code, String message, Object details) { got.add(code); }
		}));
		// Success answers gps OR network: (true, false) and (false, true) give true, while (false,
		// false) and null states give false. A null response or a failed task answers an error
		// whose code is Utils.errorCode(3).
		for (settings.SettingsStates states : new settings.SettingsStates[] {new settings.SettingsStates(true, false),
				new settings.SettingsStates(false, true), new settings.SettingsStates(false, false), null}) {
			callback.onComplete(task(true, new settings.SettingsResponse(new settings.SettingsResult(states)), null));
		}
		callback.onComplete(task(true, null, null));
		callback.onComplete(task(false, null, new Exception()));
		String code = util.Utils.errorCode(3);
		assertEquals(List.of(true, true, false, false, code, code), got);
	}

	@Test public void documentGetMakesCachedSnapshot() {
		Document document = Document.newFound(key("rooms/a"), v(1), v(2));
		document.hasLocalMutations = true;
		// Type 6 wraps the task's document in a snapshot marked as from cache, with key and
		// FirebaseFirestore from the reference and hasPendingWrites from the document. A null
		// document still yields a snapshot, with no pending writes.
		DispatchCallback callback = new DispatchCallback(6, new DocumentReference(key("rooms/a"), firestore));
		DocumentSnapshot snapshot = (DocumentSnapshot)callback.then(task(true, document, null));
		assertEquals(List.of(firestore, key("rooms/a"), document, true, true),
				List.of(snapshot.firestore, snapshot.key, snapshot.document, snapshot.isFromCache, snapshot.hasPendingWrites));
		assertFalse(((DocumentSnapshot)callback.then(task(true, null, null))).hasPendingWrites);
	}

	@Test public void queryGetMakesQuerySnapshot() {
		Query query = new Query(new engine.QueryCore(), firestore);
		engine.ViewResult view = new engine.ViewResult();
		// Type 7 builds a new Query with the same core and FirebaseFirestore instead of reusing
		// the given one, and passes the ViewResult through.
		QuerySnapshot snapshot = (QuerySnapshot)new DispatchCallback(7, query).then(task(true, view, null));
		assertNotSame(query, snapshot.query);
		assertEquals(List.of(query.core, firestore, view, firestore),
				List.of(snapshot.query.core, snapshot.query.firestore, snapshot.viewResult, snapshot.firestore));
	}

	@Test public void documentLookupAcceptsOneFoundOrMissingDocument() {
		// Type 8 takes a one-document list. A found document becomes the snapshot's document,
		// while a missing one gives its key and a null document. An empty list or an invalid
		// document fails with AssertionError, and a failed task rethrows its own exception.
		DispatchCallback lookup = new DispatchCallback(8, new DocumentLookup(firestore));
		Document found = Document.newFound(key("rooms/a"), v(1), v(1));
		assertSame(found, ((DocumentSnapshot)lookup.then(task(true, List.of(found), null))).document);
		DocumentSnapshot missing = (DocumentSnapshot)lookup.then(task(true, List.of(Document.newMissing(key("rooms/b"), v(1))), null));
		assertEquals(key("rooms/b"), missing.key);
		assertNull(missing.document);
		assertThrows(AssertionError.class, () -> lookup.then(task(true, List.of(), null)));
		assertThrows(AssertionError.class, () -> lookup.then(task(true, List.of(Document.newInvalid(key("rooms/a"))), null)));
		Exception failure = new StoreException("offline", ErrorCode.ABORTED);
		assertSame(failure, assertThrows(StoreException.class, () -> lookup.then(task(false, null, failure))));
	}

	@Test public void transactionReadsKeepFirstVersions() {
		engine.TransactionState state = new engine.TransactionState();
		// Type 11 records each key's version on its first read, using Version.NONE for a missing
		// key, and returns the task itself. Later reads at the same versions pass even with newer
		// read times. A changed version (a at 2s after 1s) aborts with ErrorCode.ABORTED, and a
		// failed task passes straight through.
		DispatchCallback reads = new DispatchCallback(11, state);
		tasks.Task first = task(true, List.of(Document.newFound(key("a"), v(1), v(5)), Document.newMissing(key("b"), v(5))), null);
		assertSame(first, reads.then(first));
		assertEquals(Map.of(key("a"), v(1), key("b"), Version.NONE), state.readVersions);
		reads.then(task(true, List.of(Document.newFound(key("a"), v(1), v(6)), Document.newMissing(key("b"), v(6))), null));
		StoreException aborted = assertThrows(StoreException.class,
				() -> reads.then(task(true, List.of(Document.newFound(key("a"), v(2), v(7))), null)));
		assertEquals(ErrorCode.ABORTED, aborted.code);
		tasks.Task failed = task(false, null, new Exception());
		assertSame(failed, reads.then(failed));
	}

	@Test public void batchGetDecodesDocumentsAndInvalidatesTokensOnUnauthenticated() {
		remote.TokenProvider provider = () -> got.add("invalidated");
		DispatchCallback batchGet = new DispatchCallback(0, new remote.Datastore(new remote.Credentials(provider, provider)));
		// The response read time of 9s becomes both documents' read time. Entry a, with update
		// time 3s, is found at version 3s, and entry b, with none, is missing.
		List documents = (List)batchGet.then(task(true, new proto.BatchGetResponse(Timestamp.newBuilder().setSeconds(9).build(), List.of(
				new proto.BatchGetResponse.Entry("rooms/a", Timestamp.newBuilder().setSeconds(3).build()), new proto.BatchGetResponse.Entry("rooms/b", null))), null));
		Document a = (Document)documents.get(0), b = (Document)documents.get(1);
		assertTrue(a.isFound() && b.isMissing());
		assertEquals(List.of(key("rooms/a"), v(3), v(9), key("rooms/b"), v(9)), List.of(a.key, a.version, a.readTime, b.key, b.readTime));
		Exception unauthenticated = new StoreException("token", ErrorCode.UNAUTHENTICATED);
		// An UNAUTHENTICATED failure invalidates both providers, which are the same lambda, hence
		// two entries, and then rethrows. An ABORTED failure still throws but invalidates nothing,
		// so the count stays at 2.
		assertSame(unauthenticated, assertThrows(StoreException.class, () -> batchGet.then(task(false, null, unauthenticated))));
		assertThrows(StoreException.class, () -> batchGet.then(task(false, null, new StoreException("busy", ErrorCode.ABORTED))));
		assertEquals(2, got.size());
	}

	@Test public void viewMatchesAnyClass() {
		View view = new TextView(context);
		// A view matches when it is an instance of any listed class, so an empty array matches
		// nothing.
		assertTrue(new DispatchCallback(0, new Class[] {String.class, TextView.class}).matches(view));
		assertFalse(new DispatchCallback(0, new Class[] {String.class}).matches(view));
		assertFalse(new DispatchCallback(0, new Class[0]).matches(view));
	}

	@Test public void componentFactoryBuildsUsageController() {
		components.Qualified qualifier = new components.Qualified();
		Executor executor = Runnable::run;
		Set consumers = Set.of();
		deferred.Provider agentInfo = () -> null;
		// Each UsageController field comes from the container: the Context by class, the key from
		// an AppInstance, consumers as a set, agent info as a provider, and the executor by the
		// qualifier given to the constructor.
		usage.UsageController controller = (usage.UsageController)new DispatchCallback(0, qualifier).create(new container.ComponentContainer() {
			// Returns the AppInstance for every class other than Context.
			public Object get(Class type) { return type == Context.class ? context : (platform.AppInstance) () -> "app-key"; }
			public Set setOf(Class type) { return type == usage.UsageConsumer.class ? consumers : null; }
			public deferred.Provider getProvider(Class type) { return type == compat.AgentInfo.class ? agentInfo : null; }
			public Object getQualified(components.Qualified qualified) { return qualified == qualifier ? executor : null; }
		});
		assertEquals(List.of(context, "app-key", consumers, agentInfo, executor),
				List.of(controller.context, controller.key, controller.consumers, controller.agentInfo, controller.executor));
	}

	@Test public void backfillSpendsBudgetAcrossGroups() {
		Memory memory = new Memory();
		for (int i = 10; i < 40; i++) memory.add("a/" + i, 1);
		for (int i = 10; i < 30; i++) memory.add("b/" + i, 1);
		// With a budget of 50 over a (30 documents) and b (20), exactly 50 are indexed. Overlays
		// are requested once, with count 20, which is what remains of 50 after a's 30.
		assertEquals(50, memory.backfill(50, "a", "b", "c"));
		assertEquals(List.of(20), memory.asked);
		// Drops whatever groups the first run left queued, and the stored offsets, so the runs
		// below start from scratch.
		memory.groups.clear();
		memory.offsets.clear();
		// Only a's 30 count despite the spare budget, and the second a adds nothing. b stays
		// queued: the next call, which adds no groups, indexes b's 20.
		assertEquals(30, memory.backfill(100, "a", "a", "b"));
		assertEquals(20, memory.backfill(100));
	}

	@Test public void backfillIndexesOverlayOnlyKeysAndMovesOffsetsForward() {
		Memory memory = new Memory();
		// The start offset is (5s, c/0, batch 7). Remote reads match c/1 at 6s and c/2 at 8s but
		// not c/p at 2s. Overlays above batch 7 add c/p (8) and c/s (9), for 4 entries in all.
		memory.offsets.put("c", new Offset(v(5), key("c/0"), 7));
		Document older = memory.add("c/1", 6), newest = memory.add("c/2", 8), patched = memory.add("c/p", 2);
		memory.overlays.put(key("c/1"), new Overlay(3, new mutation.Mutation(key("c/1"))));
		memory.overlays.put(key("c/p"), new Overlay(8, new mutation.PatchMutation(key("c/p"))));
		memory.overlays.put(key("c/s"), new Overlay(9, new mutation.Mutation(key("c/s"))));
		assertEquals(4, memory.backfill(50, "c"));
		Map updated = (Map)memory.updated.get(0);
		// c/s exists only as an overlay, so its entry is an invalid document, neither found nor
		// missing. c/p's entry is the stored object itself.
		Document set = (Document)updated.get(key("c/s"));
		assertSame(patched, updated.get(key("c/p")));
		assertFalse(set.isFound() || set.isMissing() || newest.hasPendingWrites());
		// The flags reflect any overlay on the key: c/1's batch-3 overlay counts even though it is
		// below the offset's batch 7, while c/2 has no overlay.
		assertTrue(older.hasPendingWrites() && patched.hasPendingWrites() && set.hasPendingWrites());
		Offset offset = (Offset)memory.offsets.get("c");
		// The new offset takes the latest matched document (c/2 at 8s) and the largest overlay
		// batch id seen, 9.
		assertEquals(List.of(v(8), key("c/2"), 9), List.of(offset.readTime, offset.documentKey, offset.largestBatchId));
		// A rerun finds nothing: c/2 at (8s, c/2, -1) sorts before (8s, c/2, 9), and no overlay is
		// above batch 9, so the batch id stays 9.
		assertEquals(0, memory.backfill(50, "c"));
		assertEquals(9, ((Offset)memory.offsets.get("c")).largestBatchId);
	}

	@Test public void contentCommitReachesViewListener() {
		View view = new View(context);
		ContentInfo[] seen = {null};
		view.setOnReceiveContentListener(new String[] {"image/*"}, (v, payload) -> {
			seen[0] = payload;
			// Returning null tells the platform that the listener consumed the whole payload.
			return null;
		});
		Uri uri = Uri.parse("content://images/1"), link = Uri.parse("https://example.com/1");
		InputContentInfo info = new InputContentInfo(uri, new ClipDescription("image", new String[] {"image/png"}), link);
		inputconnection.ContentInfoWrapper wrapper = new inputconnection.ContentInfoWrapper(new inputcontent.InputContentImpl(info));
		Bundle opts = new Bundle();
		// The listener gets one clip item with the content URI, source 2, the link URI, and the
		// original InputContentInfo in its extras; the caller's opts bundle is left empty.
		assertTrue(new DispatchCallback(0, view).commitContent(wrapper, 1, opts));
		assertEquals(List.of(uri, 2, link, info), List.of(seen[0].getClip().getItemAt(0).getUri(), seen[0].getSource(),
				seen[0].getLinkUri(), (Object)seen[0].getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO")));
		assertTrue(opts.isEmpty());
		// A view without a receive-content listener makes the commit report false; null opts are
		// accepted.
		assertFalse(new DispatchCallback(0, new View(context)).commitContent(wrapper, 1, null));
	}

	@Test public void locationFailureReportsCodeTwo() {
		// An ErrorCallback target receives code 2 on any failure, and a null target ignores the
		// failure without throwing.
		new DispatchCallback(0, (geolocation.ErrorCallback) got::add).onFailure(new Exception());
		new DispatchCallback(0, null).onFailure(new Exception());
		assertEquals(List.of(2), got);
	}

	@Test public void locationSuccessStartsUpdatesOrForwards() {
		LocationManager manager = context.getSystemService(LocationManager.class);
		locationclient.LocationClient client =
				new locationclient.LocationClient(manager, new locationclient.LocationOptions(0, 0), got::add);
		// Type 17 with a LocationClient starts GPS updates when the settings check succeeds, even
		// with a null result inside the response.
		new DispatchCallback(17, client).onSuccess(new settings.SettingsResponse(null));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.5);
		shadowOf(manager).simulateLocation(fix);
		// Updates are delivered on the main looper, so the simulated fix reaches the listener only
		// once that looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		Location forwarded = new Location(LocationManager.NETWORK_PROVIDER);
		// Type 0 with a PositionListener forwards the given Location directly.
		new DispatchCallback(0, (locationclient.PositionListener) got::add).onSuccess(forwarded);
		// The GPS fix, known by its latitude 48.5, must arrive first, followed by the forwarded
		// Location.
		assertEquals(48.5, ((Location)got.get(0)).getLatitude(), 0);
		assertEquals(List.of(got.get(0), forwarded), got);
	}
}
