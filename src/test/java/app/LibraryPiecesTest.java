/*
 * Robolectric tests that build small library pieces directly against the application context and
 * check one rule each. They cover priority mapping, an upsert into transport_contexts, emoji input
 * filters, a keyed work timer, topic equality, saved view state, button padding and layer order, a
 * bottom sheet drag callback and a backend cache. Where a piece has no setter in use, the test
 * sets its fields by hand. No test depends on another.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import ads.topics.TaxonomyInfo;
import ads.topics.TopicList;
import app.parcel.ParcelableFactory;
import app.parcel.ViewState;
import app.priority.PriorityMapping;
import app.transport.Priority;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import emoji.widget.EmojiInputFilter;
import emoji.widget.EmojiTextViewHelper;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage.events.TransportContextUpsert;
import transport.TransportContext;
import transport.backend.BackendRegistry;
import transport.backend.Stage;
import ui.sheet.SheetDragCallback;
import ui.shape.ButtonBackgroundHelper;
import worker.WorkTimer;

/** The rules that the library pieces carry themselves. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void prioritiesMapBothWaysAndAnUnknownValueIsRefused() {
		for (Priority priority : Priority.values()) {
			// Round-trips every constant, so a Priority left out of either direction of the
			// mapping fails here.
			assertEquals(priority, PriorityMapping.toPriority(PriorityMapping.toValue(priority)));
		}
		// 7 maps to no Priority, and the message text must match exactly.
		IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> PriorityMapping.toPriority(7));
		assertEquals("Unknown Priority for value 7", error.getMessage());
	}

	@Test
	public void nextRequestTimeUpdatesTheRowOfItsBackendAndPriorityOrAddsOne() {
		// A null path gives an in-memory database, so the table starts empty with only the three
		// columns the upsert writes.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE transport_contexts (backend_name TEXT, priority INTEGER, next_request_ms INTEGER)");
		TransportContext cct = new TransportContext();
		cct.backendName = "cct";
		cct.priority = Priority.HIGHEST;
		// Writing 100 and then 200 for the same backend and priority leaves one row holding 200;
		// switching to DEFAULT adds a second row holding 300.
		new TransportContextUpsert(100, cct).apply(db);
		new TransportContextUpsert(200, cct).apply(db);
		cct.priority = Priority.DEFAULT;
		new TransportContextUpsert(300, cct).apply(db);

		Cursor rows = db.rawQuery("SELECT priority, next_request_ms FROM transport_contexts ORDER BY priority", null);
		assertEquals(2, rows.getCount());
		rows.moveToFirst();
		// Sorted by priority, the DEFAULT row, stored as 0, comes first with 300, and the HIGHEST
		// row, stored as 2, comes second with 200.
		assertEquals(0, rows.getInt(0));
		assertEquals(300, rows.getLong(1));
		rows.moveToNext();
		assertEquals(2, rows.getInt(0));
		assertEquals(200, rows.getLong(1));
		rows.close();
	}

	@Test
	public void emojiFilterIsAddedOnceAndDisablingDropsOnlyEmojiFilters() {
		TextView view = new TextView(context);
		EmojiTextViewHelper helper = new EmojiTextViewHelper(view);
		InputFilter cap = new InputFilter.LengthFilter(4);
		// One emoji filter is added after the length cap, giving two; passing that array back
		// returns the same array, so the filter is never added twice.
		InputFilter[] withEmoji = helper.getFilters(new InputFilter[] {cap});
		assertEquals(2, withEmoji.length);
		assertSame(withEmoji, helper.getFilters(withEmoji));

		InputFilter other = new EmojiInputFilter(view);
		InputFilter caps = new InputFilter.AllCaps();
		// With enabled false, every emoji filter is dropped, both a separate EmojiInputFilter and
		// the helper's own, and the rest keep their order: cap, then AllCaps.
		helper.enabled = false;
		assertArrayEquals(new InputFilter[] {cap, caps}, helper.getFilters(new InputFilter[] {cap, other, caps, helper.filter}));
	}

	@Test
	public void restartingATimerReplacesItAndStoppingClearsIt() {
		WorkTimer timer = new WorkTimer();
		timer.startTimer("job", id -> { });
		// The second start under the same key replaces the first, leaving one timer; stopping
		// removes both the timer and its listener.
		timer.startTimer("job", id -> { });
		assertEquals(1, timer.mTimerMap.size());
		timer.stopTimer("job");
		assertTrue(timer.mTimerMap.isEmpty());
		assertTrue(timer.mListeners.isEmpty());
	}

	@Test
	public void topicListsCompareWithoutOrderAndTopicsByAllThreeFields() {
		TaxonomyInfo a = new TaxonomyInfo(1, 2, 10);
		TaxonomyInfo b = new TaxonomyInfo(1, 2, 11);
		// a and b differ only in their third value, so the lists hold two distinct topics, and
		// equality ignores their order.
		assertEquals(new TopicList(Arrays.asList(a, b)), new TopicList(Arrays.asList(b, a)));
		assertEquals(new TaxonomyInfo(1, 2, 10).hashCode(), a.hashCode());
		// A change in the second value alone makes topics unequal.
		assertNotEquals(new TaxonomyInfo(1, 3, 10), a);
	}

	@Test
	public void emptySavedStateComesBackSharedAndRefusesASuperState() {
		Parcel empty = Parcel.obtain();
		// A null parcelable written first reads back as the shared ViewState.EMPTY instance, not a
		// new object.
		empty.writeParcelable(null, 0);
		empty.setDataPosition(0);
		assertSame(ViewState.EMPTY, new ParcelableFactory(0).createFromParcel(empty));

		Parcel filled = Parcel.obtain();
		// A non-null superstate in the parcel makes the two-argument createFromParcel throw
		// IllegalStateException.
		filled.writeParcelable(new android.os.Bundle(), 0);
		filled.setDataPosition(0);
		assertThrows(IllegalStateException.class, () -> new ParcelableFactory(0).createFromParcel(filled, null));
	}

	@Test
	public void buttonPaddingMovesByTheInsetChangeAndLayersKeepStrokeThenBackground() {
		MaterialButton button = new MaterialButton(context);
		// Top padding moves by the new inset less the old: 10 + (6 - 4) = 12; the bottom, whose
		// inset field was left unset, moves by the full 1 to 11.
		button.setPaddingRelative(0, 10, 0, 10);
		ButtonBackgroundHelper helper = new ButtonBackgroundHelper(button, new q1.k_2());
		helper.insetTop = 4;
		helper.updatePadding(6, 1);
		assertEquals(12, button.getPaddingTop());
		assertEquals(11, button.getPaddingBottom());

		// The ripple's first layer is an inset around a LayerDrawable whose layer 0 is
		// getMaterialShape(true) and layer 1 getMaterialShape(false); LayerDrawable draws layer 0
		// first.
		LayerDrawable layers = (LayerDrawable) ((InsetDrawable) helper.rippleDrawable.getDrawable(0)).getDrawable();
		assertSame(layers.getDrawable(0), helper.getMaterialShape(true));
		assertSame(layers.getDrawable(1), helper.getMaterialShape(false));
	}

	@Test
	public void bottomSheetCapturesOnlyItsViewAndAnUpwardFlingExpandsIt() {
		View sheet = new View(context);
		BottomSheetBehavior behavior = new BottomSheetBehavior();
		// The view reference is set by hand because no layout attaches the behavior here.
		behavior.U = new WeakReference<>(sheet);
		SheetDragCallback callback = new SheetDragCallback(behavior, 0);
		// Only the view held in U can be captured, and not even that one once L_3 is 1.
		assertTrue(callback.tryCapture(sheet, 0));
		assertFalse(callback.tryCapture(new View(context), 0));
		behavior.L_3 = 1;
		assertFalse(callback.tryCapture(sheet, 0));

		// With b set, an upward fling (y velocity -100) settles the sheet in state 3.
		behavior.b = true;
		callback.onReleased(sheet, 0f, -100f);
		assertEquals(3, behavior.state);
	}

	@Test
	public void aBackendIsMadeOnceByNameAndAnUnknownNameIsNotKept() {
		BackendRegistry registry = new BackendRegistry(context, new Stage());
		// Two lookups of one name return the same instance; a name with no backend gives null and
		// adds no entry to backends.
		assertSame(registry.getBackend("cct"), registry.getBackend("cct"));
		assertNull(registry.getBackend("none"));
		assertFalse(registry.backends.containsKey("none"));
	}
}
