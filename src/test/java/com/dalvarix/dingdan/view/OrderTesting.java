/*
 * Holds helpers shared by the order screen tests. They look up and copy orders in the backend
 * store's "orders" list, unwrap list adapters and wait for rows, toasts or the end of a load. They
 * also press buttons on the alert currently shown. Orders are returned as the live store objects,
 * so edits to them change what later requests answer.
 */
package com.dalvarix.dingdan.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.stub.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** What the order screens' tests share: the stand-in's orders, list rows, dialogs and toasts. */
abstract class OrderTesting extends AppTest {

	/**
	 * A linear search by "orderid"; a missing id fails the test rather than returning null.
	 */
	JsonObject order(int orderid) {
		for (JsonElement e : backend.store().list("orders")) {
			if (Store.num(e.getAsJsonObject(), "orderid") == orderid) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no order " + orderid);
	}

	int status(int orderid) {
		return Store.num(order(orderid), "status");
	}

	/** Adds copies of an order in the given status, numbered from firstId. */
	void addCopies(int orderid, int status, int firstId, int count) {
		for (int i = 0; i < count; i++) {
			JsonObject copy = order(orderid).deepCopy();
			copy.addProperty("orderid", firstId + i);
			copy.addProperty("status", status);
			backend.store().list("orders").add(copy);
		}
	}

	/** Taps the list's load-more footer and waits until it no longer shows that it loads. */
	static void loadMore(ListView list) {
		// The footer is taken as the adapter's last position, and this same view is watched after
		// the click.
		final View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		// Passes once the footer's texts no longer include the loading text.
		assertTrue("load more ends", AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !AppRunner.texts(footer).contains("正在加载...");
			}
		}));
	}

	static BaseAdapter rows(ListView list) {
		// ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added.
		// This cast relies on that, and the positions it returns skip the header and footer.
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static void waitForRows(final ListView list, final int count) {
		assertTrue("rows: " + count, AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The null check covers a list that has no adapter yet, before the unwrap is
				// tried.
				return list.getAdapter() != null && rows(list).getCount() == count;
			}
		}));
	}

	static void waitForToast(final String text) {
		assertTrue("toast " + text, AppRunner.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	/** Presses a button of the alert on show. */
	static void press(int which) {
		((AlertDialog) AppRunner.dialog()).getButton(which).performClick();
		// Lets work posted by the button's handler run before the caller checks the result.
		AppRunner.settle(0);
	}

	/**
	 * Alert button ids as the dialog API defines them: OK is the positive button and NEUTRAL the
	 * neutral one.
	 */
	static final int OK = DialogInterface.BUTTON_POSITIVE;
	static final int NEUTRAL = DialogInterface.BUTTON_NEUTRAL;
}
