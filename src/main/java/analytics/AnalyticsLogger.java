/*
 * Turns app events into FirebaseAnalytics calls by building a Bundle of parameters and passing it
 * through the single Bundle-taking logEvent. Many public methods are aliases for a shared builder
 * (logSpend, logScore, logSelectContent, logCoinsEarned), so one event can be reached under
 * several names with identical parameters. No state is kept; each call fetches the
 * FirebaseAnalytics instance for the Context it is given.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Static wrappers over FirebaseAnalytics, shared by every screen. Event and parameter names are
 * the standard Firebase ones ("select_content", "item_name", ...) unless a caller passes its own.
 */
public final class AnalyticsLogger {

    /**
     * Private and empty so the class cannot be instantiated; every member is static.
     */
    private AnalyticsLogger() {
    }

    /** Logs a named event with the caller's parameters. */
    public static void logEvent(Context context, String event, Bundle params) {
        // Every other method ends up here, so changing how events are sent needs a change in this
        // line only.
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }

    /** Logs a "select_content" event for an item of the given content type. */
    public static void logEvent(Context context, String itemName, String contentType) {
        // Differs from the Bundle overload only by its third parameter type; it builds a
        // select_content bundle through logSelectContent rather than using itemName as an event
        // name.
        logSelectContent(context, itemName, contentType);
    }

    public static void setUserId(Context context, String userId) {
        FirebaseAnalytics.getInstance(context).setUserId(userId);
    }

    /** Same as logSelectContent. */
    public static void log(Context context, String itemName, String contentType) {
        logSelectContent(context, itemName, contentType);
    }

    public static void logSelectContent(Context context, String itemName, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", itemName);
        bundle.putString("content_type", contentType);
        logEvent(context, "select_content", bundle);
    }

    /** Logs a "view_item" event for a page opened in the viewer. */
    public static void logView(Context context, String itemName, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", itemName);
        bundle.putString("content_type", contentType);
        logEvent(context, "view_item", bundle);
    }

    /**
     * Uses a custom event name, and the category goes under item_category, not content_type as in
     * logSelectContent.
     */
    public static void logResourceOpen(Context context, String title, String category) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", title);
        bundle.putString("item_category", category);
        logEvent(context, "resource_opened", bundle);
    }

    /** Coins spent on a premium item (resource). */
    public static void logItemPurchase(Context context, String itemId, String itemName, long cost) {
        logSpend(context, itemId, itemName, cost);
    }

    /** Coins spent on a premium quiz (from the quiz screen). */
    public static void logPurchase(Context context, String itemId, String itemName, long cost) {
        logSpend(context, itemId, itemName, cost);
    }

    /** Coins spent on a premium quiz (from the quiz list). */
    public static void logQuizPurchase(Context context, String quizId, String quizName, long cost) {
        logSpend(context, quizId, quizName, cost);
    }

    /**
     * Shared by the three purchase wrappers, so all three send the same event. For example,
     * logItemPurchase(ctx, "q7", "Quiz", 50) sends spend_virtual_currency with item_id q7,
     * item_name Quiz, virtual_currency_name coins and value 50.
     */
    private static void logSpend(Context context, String itemId, String itemName, long cost) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", itemName);
        bundle.putString("virtual_currency_name", "coins");
        bundle.putLong("value", cost);
        logEvent(context, "spend_virtual_currency", bundle);
    }

    /**
     * Sends level_end with the quiz name as level_name, whereas logScore sends post_score with the
     * same two keys.
     */
    public static void logQuizCompleted(Context context, String quizName, long score) {
        Bundle bundle = new Bundle();
        bundle.putString("level_name", quizName);
        bundle.putLong("score", score);
        logEvent(context, "level_end", bundle);
    }

    public static void logQuizScore(Context context, String quizName, long score) {
        logScore(context, quizName, score);
    }

    /** Logs a "post_score" event; level_name tells the section (challenge, TrueFalse, ...). */
    public static void logScore(Context context, String levelName, long score) {
        Bundle bundle = new Bundle();
        bundle.putString("level_name", levelName);
        bundle.putLong("score", score);
        logEvent(context, "post_score", bundle);
    }

    /** Same as logCoinsEarned. */
    public static void logCoins(Context context, String source, long coins) {
        logCoinsEarned(context, source, coins);
    }

    /**
     * The earnings counterpart of logSpend: the coins' source takes the place of item_id and
     * item_name.
     */
    public static void logCoinsEarned(Context context, String source, long coins) {
        Bundle bundle = new Bundle();
        bundle.putString("virtual_currency_name", "coins");
        bundle.putString("source", source);
        bundle.putLong("value", coins);
        logEvent(context, "earn_virtual_currency", bundle);
    }

    /** Logs the named event with a numeric "value". */
    public static void logValueEvent(Context context, String event, long value) {
        // Here value is stored as a long, but logEventWithValue stores it as a String, so one
        // event name logged through both carries different value types.
        Bundle bundle = new Bundle();
        bundle.putLong("value", value);
        logEvent(context, event, bundle);
    }

    /** Logs the named event with a text "value". */
    public static void logEventWithValue(Context context, String event, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        logEvent(context, event, bundle);
    }
}
