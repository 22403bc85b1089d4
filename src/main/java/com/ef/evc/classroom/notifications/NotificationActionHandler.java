/*
 * Receives the action a user chose together with the notification's id.
 */
package com.ef.evc.classroom.notifications;

public interface NotificationActionHandler {
	
	/**
	 * 
	 * @param action EXIT_APP / RELOAD_APP
	 */
	void onActionHandle(Notification.NotificationAction action, String notificationId);
}
