/*
 * Checks RoomListActivity with the rooms and row helpers of NewTopListActivityTest: it lists five
 * rooms, shows that count in tv_paiqilist_count, and its top button starts InTopActivity with the
 * row's roomid. The started intent is read without being followed.
 */
package com.dalvarix.room;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvarix.AppRunner;
import com.dalvarix.AppTest;
import com.dalvarix.R;
import com.dalvarix.room.view.InTopActivity;
import com.dalvarix.room.view.RoomListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RoomListActivityTest extends AppTest {

	@Test
	public void listsTheRoomsOnlineAndOpensTheTopScreen() {
		logIn();
		ListView list = NewTopListActivityTest.rooms(RoomListActivity.class, R.id.ROOM_listview, 5);
		// The list's context is the activity that inflated it, which gives access to the screen.
		RoomListActivity screen = (RoomListActivity) list.getContext();
		assertEquals("5", ((TextView) screen.findViewById(R.id.tv_paiqilist_count)).getText().toString());
		NewTopListActivityTest.row(list, 0).findViewById(R.id.btn_glroomlist_top).performClick();
		Intent next = AppRunner.nextStarted();
		assertEquals(InTopActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("20101", next.getStringExtra("roomid"));
	}
}
