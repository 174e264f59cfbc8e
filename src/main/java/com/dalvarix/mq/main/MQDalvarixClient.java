package com.dalvarix.mq.main;

import android.content.Context;

import com.google.gson.Gson;
import com.dalvarix.mq.bean.WSMssageM;
import com.dalvarix.mq.bean.WebSocketMBean;
import com.dalvarix.util.MyApplication;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * 类名称：MQDalvarixClient
 * WebSocket客户端。
 */
public class MQDalvarixClient extends WebSocketClient {
	private Context context = MyApplication.getInstance(); // 单例模式
	private Gson gson = new Gson();
	private MQCountService cs; // 调用MQCountService（服务类）
	/**
	 * 构造方法
	 * 
	 * @param serverUri
	 */
	public MQDalvarixClient(URI serverUri) {
		// Leaves cs null, while the messages branch of onMessage calls cs.
		super(serverUri);

	}

	/**
	 * 构造方法
	 * 
	 * @param uri
	 * @param draft
	 * @param service
	 */
	public MQDalvarixClient(URI uri, Draft draft,MQCountService service) {
		super(uri, draft);
		this.cs = service ; // cs= MQCountService过来的
	}

	/**
	 * 实现方法 Callback when the connection has been established
	 * successfully.and you may send messages from now on. Use
	 * send((String|byte[])) to send a message to the server.
	 */
	@Override
	public void onOpen(ServerHandshake handshakedata) {

	}

	/**
	 * 实现方法 Callback for string messages received from the server.
	 */
	@Override
	public void onMessage(String message) {
			// 解析聊天消息
			WebSocketMBean wsk = gson.fromJson(message, WebSocketMBean.class);
			// Every frame needs a type field; types other than ping and messages are dropped.
			String cmd = wsk.type;	
			if(cmd.equals("ping")){
				// Answers a server ping with a pong text frame on the same connection.
				this.send("{\"type\":\"pong\"}");
			}else if (cmd.equals("messages")){
				// Only the first entry of messages is forwarded, so the list must hold at least
				// one.
				WSMssageM wsm=wsk.messages.get(0);
				String messageFrom = wsk.messages.get(0).from;
				cs.sendWSMBroadcast(1, message, messageFrom, wsm);
			}	
	}

	/**
	 * 实现方法 Callback for received fragments aka frames.
	 * 
	 * @see Framedata
	 * @param fragment
	 */
	@Override
	public void onFragment(Framedata fragment) {
	}

	/**
	 * 实现方法Callback for the close event.
	 */
	@Override
	public void onClose(int code, String reason, boolean remote) {
	}

	/**
	 * 实现方法 Callback for closing due to protocol or IO errors. The connection will be
	 * closed right after this method has been called.
	 */
	@Override
	public void onError(Exception ex) {
		// The library closes the connection right after this returns.
		ex.printStackTrace();
	}


}
