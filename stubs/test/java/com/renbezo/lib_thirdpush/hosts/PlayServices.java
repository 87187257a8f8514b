/*
 * Test-side stand-in for Google Play services, the device's host app that the Firebase messaging SDK asks
 * for a registration token: an installed com.google.android.gms and a Messenger bound for its REGISTER
 * intent, which answers each request with a token computed from the sender id, the app id and the package.
 */
package com.renbezo.lib_thirdpush.hosts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PlayServices {

    private static final String PACKAGE = "com.google.android.gms";

    public static void install(Application app) {
        PackageInfo gms = new PackageInfo();
        gms.packageName = PACKAGE;
        gms.setLongVersionCode(230815000);
        shadowOf(app.getPackageManager()).installPackage(gms);
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message request) {
                Bundle asked = request.getData().getBundle("data");
                Bundle token = new Bundle();
                token.putString("registration_id",
                        token(asked.getString("sender"), asked.getString("gmp_app_id"), app.getPackageName()));
                Message reply = Message.obtain(null, request.what, request.arg1, 0);
                reply.getData().putBundle("data", token);
                try {
                    request.replyTo.send(reply);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.c2dm.intent.REGISTER").setPackage(PACKAGE),
                new ComponentName(PACKAGE, PACKAGE + ".iid.RegisterService"), messenger.getBinder());
    }

    public static String token(String sender, String appId, String pkg) {
        return UUID.nameUUIDFromBytes((sender + "/" + appId + "/" + pkg).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
