package com.dalvarix;

import com.dalvarix.mq.main.MQCountService;
import com.dalvarix.stub.Store;
import com.dalvarix.stub.StubBackend;
import com.dalvarix.util.SharePreferenceUtil;
import com.dalvarix.util.mq.MQNewMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests run the app against the backend stand-in, reset to its seed before each test. Conscrypt is off
 * (robolectric.properties): installed first, it breaks the JDK's TLS that the https ops go through.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubBackend backend;

	@Before
	public void startBackend() {
		backend = StubBackend.start();
		// Restores the seed, so no test sees another's changes.
		backend.reset();
		// each test is a fresh start of the app's process
		if (MQCountService.webSocketClient != null) {
			MQCountService.webSocketClient.close();
		}
		// These statics outlive a test within one JVM.
		MQCountService.webSocketClient = null;
		MQCountService.runCount = false;
		MQCountService.the_chatid = "";
		MQNewMessage.newmessage.clear();
	}

	/** Stores the seed landlord's session as a login does. */
	protected SharePreferenceUtil logIn() {
		JsonObject landlord = backend.store().landlord();
		// The seed landlord's fields are copied one by one into the "config" preferences.
		SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "config");
		prefs.setUid(Store.str(landlord, "uid"));
		prefs.setZend(Store.str(landlord, "zend"));
		prefs.setUserName(Store.str(landlord, "username"));
		prefs.setUtype(Store.str(landlord, "utype"));
		prefs.setUrnd(Store.str(landlord, "urnd"));
		prefs.setUzend(Store.str(landlord, "uzend"));
		return prefs;
	}
}
