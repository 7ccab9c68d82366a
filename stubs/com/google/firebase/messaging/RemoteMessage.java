package com.google.firebase.messaging;

/**
 * Stand-in for the push SDK's message: who sent it and its notification's body, as
 * FirebaseMessagingService reads them from its start intent.
 */
public class RemoteMessage {

    private final String from;
    private final Notification notification;

    RemoteMessage(String from, String body) {
        this.from = from;
        this.notification = new Notification(body);
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
