/*
 * Stand-in for Huawei's push RemoteMessage (the HMS push kit is not served by any registry here). It is made
 * from the Bundle that the push service hands in; its notification part, if any, is the Bundle under
 * "notification" with "title", "body" and "clickAction".
 */
package com.huawei.hms.push;

import android.os.Bundle;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        Bundle notification = bundle.getBundle("notification");
        return notification == null ? null : new Notification(notification);
    }

    @Override
    public String toString() {
        return "RemoteMessage" + bundle;
    }

    public static class Notification {

        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        public String getTitle() {
            return bundle.getString("title");
        }

        public String getBody() {
            return bundle.getString("body");
        }

        public String getClickAction() {
            return bundle.getString("clickAction");
        }
    }
}
