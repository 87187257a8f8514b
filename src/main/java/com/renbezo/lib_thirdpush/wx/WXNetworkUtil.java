package com.renbezo.lib_thirdpush.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renbezo.lib_thirdpush.PushLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 微信接口请求：子线程 GET，结果以 "result" 发给 handler（失败时为空）
 */
public class WXNetworkUtil {

    public static void sendWxAPI(final Handler handler, final String url, final int what) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                String result = "";
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // 按字节原样传递，昵称由 getEncoding 再按 UTF-8 解码
                    result = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
                } catch (IOException e) {
                    PushLog.showLog("WXNetworkUtil", "request failed -> " + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                Bundle data = new Bundle();
                data.putString("result", result);
                Message msg = Message.obtain(handler, what);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }.start();
    }
}
