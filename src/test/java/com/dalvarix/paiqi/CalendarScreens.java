package com.dalvarix.paiqi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvarix.AppRunner;
import com.dalvarix.R;
import com.dalvarix.paiqi.view.PaiqiAlterActivity;
import com.dalvarix.stub.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** Steps the room status, calendar and price tests share. */
public final class CalendarScreens {

	private CalendarScreens() {
	}

	/** The extras a room row hands the calendar. */
	public static Intent calendar(String roomid, String from) {
		return new Intent().putExtra("roomid", roomid).putExtra("mapstr", "上城区湖滨路8号").putExtra("title", "湖滨loft公寓")
				.putExtra("from", from);
	}

	/** The text of a day's cell once the calendar shows: "day\n¥price\nN间". */
	public static String day(final Activity calendar, LocalDate date) {
		// Cells are tagged with the ISO date, for example "2025-03-04".
		final String tag = date.toString();
		final View view = calendar.findViewById(R.id.calendar_view);
		assertTrue("the calendar shows " + tag, AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The view can be visible before its cells exist, so both conditions are waited
				// for.
				return view.getVisibility() == View.VISIBLE && view.findViewWithTag(tag) != null;
			}
		}));
		return ((TextView) view.findViewWithTag(tag)).getText().toString();
	}

	/** Picks check-in and check-out on the calendar and follows to the edit screen. */
	public static PaiqiAlterActivity pick(Activity calendar, LocalDate in, LocalDate out) {
		// This call only waits until the calendar is ready to take taps.
		day(calendar, in);
		calendar.findViewById(R.id.calendar_view).findViewWithTag(in.toString()).performClick();
		calendar.findViewById(R.id.calendar_view).findViewWithTag(out.toString()).performClick();
		// The second tap must close the calendar; follow() then returns the edit screen it
		// started.
		assertTrue(calendar.isFinishing());
		return (PaiqiAlterActivity) AppRunner.follow();
	}

	/** Waits for the list to show rooms, then returns it. */
	public static ListView rows(Activity screen, int listId) {
		final ListView list = (ListView) screen.findViewById(listId);
		assertTrue("the rooms show", AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The header and footer are children too, so more than two means at least one room
				// row is laid out.
				return list.getVisibility() == View.VISIBLE && list.getChildCount() > 2;
			}
		}));
		return list;
	}

	/** Taps list position p (row 0 is the header). */
	public static void tap(ListView list, int p) {
		// getChildAt counts only visible children, so p is scrolled into view first and then
		// offset by the first visible position. For example, p 7 with first visible 3 is child 4.
		list.setSelection(p);
		AppRunner.settle(100);
		list.performItemClick(list.getChildAt(p - list.getFirstVisiblePosition()), p, p);
	}

	/** Presses the dialog's positive button. */
	public static void confirm() {
		((AlertDialog) AppRunner.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Adds a room on the stand-in: a copy of its last room under a new id, online and open today. */
	public static void addRoom(Store store, int roomid) {
		// deepCopy keeps the new room's changes out of the room it was copied from.
		JsonObject room = store.list("rooms").get(store.list("rooms").size() - 1).getAsJsonObject().deepCopy();
		room.addProperty("roomid", roomid);
		room.addProperty("status", 1);
		room.addProperty("taday_sameroom", 1);
		store.list("rooms").add(room);
	}

	/** Today's room count of a room in the stand-in. */
	public static int today(Store store, int roomid) {
		for (JsonElement room : store.list("rooms")) {
			if (Store.num(room.getAsJsonObject(), "roomid") == roomid) {
				return Store.num(room.getAsJsonObject(), "taday_sameroom");
			}
		}
		// A room that is not there gives -1, so a check against 0 or more fails instead of
		// passing.
		return -1;
	}
}
