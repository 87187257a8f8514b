package com.renbezo.lib_thirdpush.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.RemoteMessage;
import com.renbezo.lib_thirdpush.PushRequest;
import com.renbezo.lib_thirdpush.Recorder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPushTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Recorder recorder = new Recorder();

    @After
    public void release() {
        PushRequest.releasePushCallBack();
    }

    @Test
    public void initReportsTheTokenOfEachAppIdFromAWorkerThread() throws Exception {
        PushRequest.init(recorder);
        HWPush.init(context, "10086");
        String first = HmsInstanceId.getInstance(context).getToken("10086", "HCM");
        assertEquals("Success 1 " + first, recorder.next());
        assertNotSame(Looper.getMainLooper().getThread(), recorder.thread);

        HWPush.init(context, "10087");
        String second = HmsInstanceId.getInstance(context).getToken("10087", "HCM");
        assertEquals("Success 1 " + second, recorder.next());
        assertNotEquals(first, second);
    }

    @Test
    public void initWithoutAppIdFailsWithTheApiException() throws Exception {
        PushRequest.init(recorder);
        HWPush.init(context, "");
        assertTrue(recorder.next().startsWith("Fail 1 client app id is empty"));
        assertTrue(recorder.exception instanceof ApiException);
    }

    @Test
    public void serviceReportsNewTokensAndNotificationMessages() throws Exception {
        PushRequest.init(recorder);
        hmsMessageReceive service = Robolectric.buildService(hmsMessageReceive.class).create().get();
        service.onNewToken("hw-token");
        assertEquals("Success 1 hw-token", recorder.next());
        service.onNewToken("");
        assertEquals("Fail 1  null", recorder.next());

        Bundle notification = new Bundle();
        notification.putString("title", "标题");
        notification.putString("body", "内容");
        notification.putString("clickAction", "app://open");
        Bundle message = new Bundle();
        message.putBundle("notification", notification);
        service.onMessageReceived(new RemoteMessage(message));
        assertEquals("receiver 1 标题 内容 app://open", recorder.next());
        assertSame(service, recorder.context);
        assertTrue(ShadowLog.getLogsForTag("ThirdPush").stream().anyMatch(log -> log.msg.startsWith("ThirdPush Huawei msg -> ")));

        Bundle dataOnly = new Bundle();
        dataOnly.putString("key", "value");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertNull(recorder.quickly());
    }

    @Test
    public void onlyTheLastCallbackHearsAndNoneAfterRelease() throws Exception {
        Recorder earlier = new Recorder();
        PushRequest.init(earlier);
        PushRequest.init(recorder);
        hmsMessageReceive service = Robolectric.buildService(hmsMessageReceive.class).create().get();
        service.onNewToken("hw-token");
        assertEquals("Success 1 hw-token", recorder.next());
        assertNull(earlier.quickly());

        PushRequest.releasePushCallBack();
        service.onNewToken("hw-token-2");
        HWPush.init(context, "10086");
        assertNull(recorder.quickly());
    }
}
