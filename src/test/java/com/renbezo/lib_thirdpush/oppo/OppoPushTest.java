package com.renbezo.lib_thirdpush.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.renbezo.lib_thirdpush.PushRequest;
import com.renbezo.lib_thirdpush.Recorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OppoPushTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Recorder recorder = new Recorder();

    @Before
    public void init() {
        PushRequest.init(recorder);
    }

    @After
    public void release() {
        PushRequest.releasePushCallBack();
    }

    /** OPPO's push service on the device, as an OPPO phone has it. */
    private void makeOppoDevice() {
        PackageInfo pushService = new PackageInfo();
        pushService.packageName = "com.heytap.mcs";
        shadowOf(context.getPackageManager()).installPackage(pushService);
    }

    @Test
    public void registersEachAppKeyOnAnOppoDevice() throws Exception {
        makeOppoDevice();
        OppoPush.getToken(context, "key-one", "secret");
        String first = recorder.next();
        OppoPush.getToken(context, "key-two", "secret");
        String second = recorder.next();
        assertTrue(first, first.startsWith("Success 3 ") && first.length() > 20);
        assertTrue(second, second.startsWith("Success 3 "));
        assertNotEquals(first, second);
    }

    @Test
    public void aRefusedRegistrationFails() throws Exception {
        makeOppoDevice();
        OppoPush.getToken(context, "key-one", "");
        assertEquals("Fail 3 token null null", recorder.next());
    }

    @Test
    public void anotherDeviceHearsNothing() throws Exception {
        OppoPush.getToken(context, "key-one", "secret");
        assertNull(recorder.quickly());
    }
}
