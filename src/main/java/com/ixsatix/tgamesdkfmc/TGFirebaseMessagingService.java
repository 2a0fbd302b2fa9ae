/*
 * Receives Firebase Cloud Messaging messages and flattens each one into a string map: delivery
 * fields first, then every data pair, then the notification body and title. The map reaches the
 * listener on TGFireBaseSDK.getInstance() only when the message has a notification and a listener
 * is set, so data-only messages are built but not passed on. Data keys that match a delivery field
 * such as from overwrite it, and notification fields overwrite data keys named body or title.
 */
package com.ixsatix.tgamesdkfmc;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public class TGFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		Map messagemap = new HashMap();
		if (null != remoteMessage) {
			messagemap.clear();
			messagemap.put("google.sent_time", remoteMessage.getSentTime() + "");
			messagemap.put("from", remoteMessage.getFrom());
			messagemap.put("collapse_key", remoteMessage.getCollapseKey());
			messagemap.put("google.ttl", remoteMessage.getTtl() + "");
			messagemap.put("google.message_id",
					remoteMessage.getMessageId());
			for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				messagemap.put(key, value);
				System.out.println(key + "---" + value);
			}
			if (null != remoteMessage.getNotification()) {
				RemoteMessage.Notification tftNotification = remoteMessage.getNotification();
				messagemap.put("body", tftNotification.getBody());
				messagemap.put("title", tftNotification.getTitle() == null ? "" : tftNotification.getTitle());
				messagemap.put("title", tftNotification.getTitle());
				if (TGFireBaseSDK.getInstance().getItgfcmResult() != null) {
					TGFireBaseSDK.getInstance().getItgfcmResult().getMessage(messagemap);
				}
			}
		}
	}

	@Override
	public void onDeletedMessages() {
		super.onDeletedMessages();

	}

}
