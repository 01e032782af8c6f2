// Stand-in for the Getui push SDK's PushManager (no push channel): registration, alias binding and feedback kept in memory; the host hands a message to the registered GTIntentService (createMessageIntent).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;
    private Class<? extends GTIntentService> intentServiceClass;
    private String alias;
    private final List<String> feedbackMessages = new ArrayList<>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the push service. */
    public synchronized void initialize(Context context, Class<?> pushService) {
        initialized = true;
        context.startService(new Intent(context, pushService));
    }

    /** The service that receives the messages. */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        intentServiceClass = intentService;
    }

    /** False before initialize or for an empty alias. */
    public synchronized boolean bindAlias(Context context, String alias) {
        if (!initialized || TextUtils.isEmpty(alias)) return false;
        this.alias = alias;
        return true;
    }

    /** True only for the bound alias, which is then dropped. */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (TextUtils.isEmpty(alias) || !alias.equals(this.alias)) return false;
        this.alias = null;
        return true;
    }

    /** Records "taskId:messageId:actionId"; false when an id is empty. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(messageId)) return false;
        feedbackMessages.add(taskId + ":" + messageId + ":" + actionId);
        return true;
    }

    /**
     * For the host: the Intent that delivers a pass-through message to the registered service when
     * the host starts it; null before initialize and registerPushIntentService.
     */
    public synchronized Intent createMessageIntent(Context context, String taskId, String messageId, byte[] payload) {
        if (!initialized || intentServiceClass == null) return null;
        return new Intent(context, intentServiceClass)
                .putExtra(GTIntentService.EXTRA_TASK_ID, taskId)
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
    }

    public synchronized String getAlias() {
        return alias;
    }

    public synchronized List<String> getFeedbackMessages() {
        return new ArrayList<>(feedbackMessages);
    }
}
