package com.renbezo.lib_thirdpush.ali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import com.renbezo.lib_thirdpush.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ALiPushTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);
    private final Recorder recorder = new Recorder();

    private void setAndroidId(String id) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void initModeReportsTheDeviceIdAsUdid() throws Exception {
        setAndroidId("device-a");
        ALiPush.initDeviceId(context, "init", recorder);
        String first = recorder.next();
        setAndroidId("device-b");
        ALiPush.initDeviceId(context, "init", recorder);
        String second = recorder.next();
        assertTrue(first, first.startsWith("Success 1001 ") && first.length() > 20);
        assertTrue(second, second.startsWith("Success 1001 "));
        assertNotEquals(first, second);
        assertTrue(notifications.getNotificationChannels().isEmpty());
    }

    @Test
    public void initModeWithoutDeviceIdFails() throws Exception {
        setAndroidId(null);
        ALiPush.initDeviceId(context, "init", recorder);
        assertEquals("Fail 102 exit null", recorder.next());
    }

    @Test
    public void otherModeReportsAliAndMakesTheChannels() throws Exception {
        setAndroidId("device-a");
        ALiPush.initDeviceId(context, "main", recorder);
        assertTrue(recorder.next().startsWith("Success 102 "));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("102").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("103").getImportance());
    }

    @Test
    public void otherModeWithoutDeviceIdDoesNothing() throws Exception {
        setAndroidId(null);
        ALiPush.initDeviceId(context, "main", recorder);
        assertNull(recorder.quickly());
        assertTrue(notifications.getNotificationChannels().isEmpty());
    }
}
