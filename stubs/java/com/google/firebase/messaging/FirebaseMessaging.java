// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging SDK; topics
// and tokens live on Google's servers). There is no messaging server: subscribing to or
// unsubscribing from a topic changes this install's topic set (getSubscribedTopics, not an SDK
// member, shows it to a test) and gives a completed Task, and getToken gives this install's token, made
// at random once per process. setFailure (not an SDK member either) lets a test make (un)subscribing
// fail, as it does offline.
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString().replace("-", "");

    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    private volatile Exception failure;

    private FirebaseMessaging() {
    }

    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    @NonNull
    public Task<Void> subscribeToTopic(@NonNull String topic) {
        if (failure != null) {
            return Tasks.forException(failure);
        }
        // Any topic string is accepted here; the SDK rejects a name that does not match
        // [a-zA-Z0-9-_.~%]{1,900}.
        topics.add(topic);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> unsubscribeFromTopic(@NonNull String topic) {
        if (failure != null) {
            return Tasks.forException(failure);
        }
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    @NonNull
    public Set<String> getSubscribedTopics() {
        return topics;
    }

    /** A test's switch: (un)subscribing fails with this until it is set back to null. */
    public void setFailure(Exception failure) {
        this.failure = failure;
    }
}
