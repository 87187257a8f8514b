package com.renbezo.lib_thirdpush;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Records what reaches a PushCallBack or ShareCallBack, one line an event. */
public class Recorder implements PushCallBack, ShareCallBack {

    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    public volatile Thread thread;
    public volatile Exception exception;
    public volatile Context context;

    /** The next event, idling the main looper while waiting; null after 5 s. */
    public String next() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String event = events.poll(10, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
        }
        return null;
    }

    /** The next event within a short wait, for checking that nothing came. */
    public String quickly() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        return events.poll(300, TimeUnit.MILLISECONDS);
    }

    @Override
    public void Success(int deviceType, String deviceId) {
        thread = Thread.currentThread();
        events.add("Success " + deviceType + " " + deviceId);
    }

    @Override
    public void Fail(int deviceType, String str, Exception e) {
        exception = e;
        events.add("Fail " + deviceType + " " + str + " " + e);
    }

    @Override
    public void receiver(Context context, int deviceType, String title, String content, String clickAction) {
        this.context = context;
        events.add("receiver " + deviceType + " " + title + " " + content + " " + clickAction);
    }

    @Override
    public void shareSuccess(String string) {
        events.add("shareSuccess " + string);
    }

    @Override
    public void Fail(String string) {
        events.add("Fail " + string);
    }

    @Override
    public void loginSuccess(String openid, String nickname, String gender, String headurl) {
        events.add("loginSuccess " + openid + " " + nickname + " " + gender + " " + headurl);
    }

    @Override
    public void Cancel() {
        events.add("Cancel");
    }
}
