/*
 * Test-side stand-in for the WeChat app on the device: it is installed with the certificate that the WeChat
 * SDK checks, reads the requests that the SDK sends it, and answers the way WeChat does, by starting the
 * app's entry activity with the response and the message extras that the SDK verifies.
 */
package com.renbezo.lib_thirdpush.hosts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class WeChatApp {

    private static final String PACKAGE = "com.tencent.mm";

    public static void install(Context context) throws ReflectiveOperationException {
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = PACKAGE;
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(context.getPackageManager()).installPackage(weChat);
    }

    /** The extras of the request that the app sent to WeChat last, or null when it sent none. */
    public static Bundle request(Context context) {
        Intent intent = shadowOf((android.app.Application) context.getApplicationContext()).getNextStartedActivity();
        return intent == null || !PACKAGE.equals(intent.getComponent().getPackageName()) ? null : intent.getExtras();
    }

    /** WeChat's answer: starts the entry activity with the response, as WeChat does. */
    public static void reply(Class<? extends Activity> entryActivity, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        Intent intent = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, PACKAGE));
        Robolectric.buildActivity(entryActivity, intent).create();
    }
}
