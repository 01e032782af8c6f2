// Stand-in for the Ping++ payment SDK (no payment channel): answers "fail" through the activity's onActivityResult; only a test's payForTest(true) makes it tell the server stand-in the charge is paid and answer "success".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0xf0ff;

    private static volatile boolean payForTest;

    private Pingpp() {
    }

    /** For tests only: whether later createPayment calls pay. */
    public static void payForTest(boolean pay) {
        payForTest = pay;
    }

    /**
     * Pays the charge (a JSON object with "id") only when a test asked for it; the outcome goes to
     * activity.onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, data) with extras "pay_result",
     * "error_msg", "extra_msg", posted on the main thread.
     */
    public static void createPayment(Activity activity, String charge) {
        // This stub only ever answers "success" or "fail" in "pay_result", while the Ping++ SDK
        // can also answer "cancel" or "invalid".
        if (!payForTest) {
            deliver(activity, "fail", "payment channel unavailable", "");
            return;
        }
        new Thread(() -> {
            String chargeId;
            try {
                chargeId = new JSONObject(charge).getString("id");
            } catch (Exception e) {
                deliver(activity, "fail", "invalid charge", String.valueOf(e.getMessage()));
                return;
            }
            try {
                int status = postWebhook(chargeId);
                if (status >= 200 && status < 300) {
                    deliver(activity, "success", "", "");
                } else {
                    deliver(activity, "fail", "webhook answered " + status, "");
                }
            } catch (IOException e) {
                deliver(activity, "fail", "webhook failed", String.valueOf(e.getMessage()));
            }
        }, "pingpp-stand-in").start();
    }

    private static int postWebhook(String chargeId) throws IOException {
        String base = System.getProperty("puma.api.base", "http://127.0.0.1:8080");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/pingpp/webhook").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] body = new JSONObject().put("id", chargeId).toString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
            return status;
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }

    private static void deliver(Activity activity, String payResult, String errorMsg, String extraMsg) {
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("extra_msg", extraMsg);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            try {
                // onActivityResult is protected in Activity; the result reaches the activity's override.
                Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                method.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new IllegalStateException(cause);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
