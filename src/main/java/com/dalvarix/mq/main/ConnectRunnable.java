package com.dalvarix.mq.main;

/**
 * Waits on its own thread until the WebSocket is open, then has the service log in (message 3).
 */
class ConnectRunnable implements Runnable {

	/**
	 * After 20 s the wait ends and nothing is sent.
	 */
	private static final long TIMEOUT_MS = 20000;

	final MQCountService service;

	ConnectRunnable(MQCountService service) {
		this.service = service;
	}

	@Override
	public void run() {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		// Read once: a client set after this starts is not seen, and a null client ends the wait
		// at once.
		MQDalvarixClient client = MQCountService.webSocketClient;
		while (client != null && System.currentTimeMillis() < end) {
			if (client.isOpen()) {
				service.handler.sendEmptyMessage(3);
				return;
			}
			try {
				// Polls every 100 ms; an interrupt ends the wait without logging in.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
