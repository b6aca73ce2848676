/*
 * Posts URL-encoded form parameters to a URL on a new background thread, then posts the outcome to
 * the main looper. There the shared loading dialog is dismissed, and either the body goes to the
 * caller's Callback with its request id or a toast shows the error text. The two public entry
 * points cast the given Activity or Fragment to Callback at call time, so each must implement it
 * or the cast throws.
 */
package com.rs.dhb.tools.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.app.DhbApplication;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Posts a form off the main thread; back on it, hands the answer to the screen that asked.
 */
public class RSungNet {

    public interface Callback {
        void onResult(int requestId, String body);
    }

    public static void doPostWithHandleError(Activity activity, String url, int requestId, Map<String, String> params) {
        doPost((Callback) activity, url, requestId, params);
    }

    public static void doPostWithHandleError(Fragment fragment, String url, int requestId, Map<String, String> params) {
        doPost((Callback) fragment, url, requestId, params);
    }

    private static void doPost(Callback callback, String url, int requestId, Map<String, String> params) {
        new Thread(() -> {
            String body = null;
            String error;
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Pairs are UTF-8 encoded in the map's iteration order and joined with '&'
                    // after the first, e.g. c=DingHuo&a=aipAddress; a null key or value makes the
                    // encoder throw, which ends as a toast.
                    form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), UTF_8))
                            .append('=').append(URLEncoder.encode(param.getValue(), UTF_8));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(form.toString().getBytes(UTF_8));
                // The error text is set before the code is checked, so a 500 reply is reported as
                // "HTTP 500" while body stays null.
                error = "HTTP " + connection.getResponseCode();
                if (connection.getResponseCode() == 200) {
                    body = new String(connection.getInputStream().readAllBytes(), UTF_8);
                }
            } catch (Exception e) {
                error = e.toString();
            }
            // These copies are effectively final, which the lambda below needs, since body and
            // error are assigned more than once.
            String result = body;
            String message = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                // Dismissal comes first on both outcomes, closing any dialog opened with
                // LoadingDialog.show.
                LoadingDialog.dismiss();
                if (result == null) {
                    Toast.makeText(DhbApplication.appContext, message, Toast.LENGTH_SHORT).show();
                } else {
                    callback.onResult(requestId, result);
                }
            });
        }).start();
    }
}
