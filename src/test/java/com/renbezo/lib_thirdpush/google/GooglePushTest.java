package com.renbezo.lib_thirdpush.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;
import com.renbezo.lib_thirdpush.PushRequest;
import com.renbezo.lib_thirdpush.Recorder;
import com.renbezo.lib_thirdpush.hosts.PlayServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GooglePushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        // What the app's merged manifest declares for Firebase's component discovery.
        addService("com.google.firebase.components.ComponentDiscoveryService", "com.google.firebase.components:",
                "com.google.firebase.components.ComponentRegistrar", "com.google.firebase.messaging.FirebaseMessagingRegistrar",
                "com.google.firebase.installations.FirebaseInstallationsRegistrar",
                "com.google.firebase.datatransport.TransportRegistrar", "com.google.firebase.FirebaseCommonKtxRegistrar");
        addService("com.google.android.datatransport.runtime.backends.TransportBackendDiscovery", "backend:", "cct",
                "com.google.android.datatransport.cct.CctBackendFactory");
        PushRequest.init(recorder);
    }

    @After
    public void tearDown() {
        PushRequest.releasePushCallBack();
        FirebaseApp.clearInstancesForTest();
    }

    private void addService(String name, String prefix, String value, String... keys) {
        ServiceInfo service = new ServiceInfo();
        service.packageName = app.getPackageName();
        service.name = name;
        service.metaData = new Bundle();
        for (String key : keys) {
            service.metaData.putString(prefix + key, value);
        }
        shadowOf(app.getPackageManager()).addOrUpdateService(service);
    }

    /** As an app does, for the Firebase project whose number is the sender id. */
    private static String appId(String senderId) {
        return "1:" + senderId + ":android:73a4fb8297b2cd4f";
    }

    private void initFirebase(String senderId) {
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId(appId(senderId))
                .setApiKey("AIzaSyB-thirdpush-test-key-000000000000").setProjectId("thirdpush-test")
                .setGcmSenderId(senderId).build());
    }

    @Test
    public void getTokenReportsTheTokenOfEachSenderId() throws Exception {
        PlayServices.install(app);
        for (String sender : new String[]{"1035469437089", "2046570548190"}) {
            FirebaseApp.clearInstancesForTest();
            initFirebase(sender);
            GoogleUtil.getToken();
            assertEquals("Success 103 " + PlayServices.token(sender, appId(sender), app.getPackageName()), recorder.next());
        }
    }

    @Test
    public void getTokenWithoutPlayServicesFails() throws Exception {
        initFirebase("1035469437089");
        GoogleUtil.getToken();
        String event = recorder.next();
        assertTrue(event, recorder.exception.getMessage().contains("MISSING_INSTANCEID_SERVICE"));
        assertEquals("Fail 103 " + recorder.exception.getMessage() + " " + recorder.exception, event);
    }

    @Test
    public void serviceHandsNotificationsOnAndIgnoresDataOnly() throws Exception {
        GoogleMessageReceive service = Robolectric.buildService(GoogleMessageReceive.class).create().get();
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "标题");
        message.putString("gcm.n.body", "内容");
        message.putString("clickAction", "app://open");
        service.onMessageReceived(new RemoteMessage(message));
        assertEquals("receiver 103 标题 内容 app://open", recorder.next());
        assertSame(service, recorder.context);

        Bundle dataOnly = new Bundle();
        dataOnly.putString("clickAction", "app://open");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertNull(recorder.quickly());
    }
}
