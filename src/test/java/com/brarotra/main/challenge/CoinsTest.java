/*
 * Exercises the coin screens against Firestore under Robolectric: the earn-coins dialog for a
 * shortfall, the invite share text, the rewarded-ad credit and the transaction history. Each test
 * signs in its own uid, so the documents it writes and reads stay apart from those of other tests.
 * Results are read back through ChallengeSupport's doc and docs helpers after the screens have
 * run.
 */
package com.brarotra.main.challenge;

import static com.brarotra.main.challenge.ChallengeSupport.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.ui.coins.CoinsOptionsDialogFragment;
import com.brarotra.main.ui.coins.InviteActivity;
import com.brarotra.main.ui.coins.RewardAdActivity;
import com.brarotra.main.ui.coins.TransactionActivity;
import com.brarotra.main.ui.quiz.QuizHomeActivity;
import com.google.firebase.firestore.DocumentSnapshot;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J27 not-enough-coins options, J28 invite, J29 rewarded ad, J30 transaction history. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    /**
     * The click is only made once the button's label reads Watch Video, since the screen sets that
     * label asynchronously.
     */
    private static RewardAdActivity watchRewardAd() {
        RewardAdActivity a = Robolectric.buildActivity(RewardAdActivity.class).setup().get();
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.reward_ad_button).equals("Watch Video"));
        a.findViewById(R.id.reward_ad_button).performClick();
        return a;
    }

    @Test
    public void coinsDialogShowsShortfallAndOffersWaysToEarn() {
        App app = signIn("chcoin-u1", "Coin One");
        // With 3 coins and requiredCoins 7, the header must name both amounts.
        app.setCoins(3);
        InviteActivity host = Robolectric.buildActivity(InviteActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putLong("requiredCoins", 7L);
        CoinsOptionsDialogFragment f = new CoinsOptionsDialogFragment();
        f.setArguments(args);
        // Shown on an InviteActivity host only to get a FragmentManager; the tag is what the
        // dismissal check below looks up.
        f.show(host.getSupportFragmentManager(), "EarnCoinFragment");
        ShadowLooper.idleMainLooper();
        assertTrue(text(f.requireView(), R.id.earn_coin_head)
                .startsWith("Oops! You have only 3 Coins! You need more 7 Coins to buy this item."));

        f.requireView().findViewById(R.id.earn_coin_play_quiz).performClick();
        // No idle before this check: the play-quiz start is expected to be queued by the click
        // itself.
        assertNotNull(started(QuizHomeActivity.class));
        f.requireView().findViewById(R.id.earn_coin_reward_video).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(started(RewardAdActivity.class));
        // After the reward-video click and an idle, the dialog must be gone from the host's
        // FragmentManager.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("EarnCoinFragment"));
    }

    @Test
    public void inviteSharesLinkCarryingOwnId() {
        signIn("chcoin-u2", "Coin Two");
        InviteActivity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
        a.findViewById(R.id.invite_button).performClick();
        Intent[] send = new Intent[1];
        // The one-slot array lets the lambda keep the chooser's inner intent for use after the
        // wait.
        waitFor(() -> (send[0] = chooser()) != null);
        String body = send[0].getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("Hey! Install this amazing learning app"));
        assertTrue(body.contains("chcoin-u2"));
    }

    @Test
    public void rewardedAdCreditsCoinsAndWritesTransaction() {
        App app = signIn("chcoin-u3", "Coin Three");
        // The Gujarati userData document is present here; the test without it covers the error
        // branch.
        put("users/chcoin-u3/userData/Gujarati", map("totalScore", 5, "reward_ad", 0));
        app.setCoins(5);
        RewardAdActivity a = watchRewardAd();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("20 coins added to your account.",
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        Map<String, Object> data = doc("users/chcoin-u3/userData/Gujarati");
        // 5 + 20 = 25, and reward_ad goes from 0 to 20; Firestore hands numbers back as Long,
        // hence 25L and 20L.
        assertEquals(25L, data.get("totalScore"));
        assertEquals(20L, data.get("reward_ad"));
        DocumentSnapshot t = docs("users/chcoin-u3/transactions").get(0);
        assertEquals("Watched reward ad.", t.getString("description"));
        assertEquals(20L, t.get("amount"));
        // App's cached coin count, compared as an int, must match the stored total.
        assertEquals(25, app.getCoins());
        press(d, DialogInterface.BUTTON_POSITIVE);
        // The positive button closes the ad screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void rewardedAdWithoutUserDataReportsErrorAndCreditsNothing() {
        App app = signIn("chcoin-u4", "Coin Four");
        watchRewardAd();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Error while updating high score"));
        // Only u4's own collection is queried, so nothing left by other tests affects the
        // emptiness check.
        assertTrue(docs("users/chcoin-u4/transactions").isEmpty());
        assertEquals(0, app.getCoins());
    }

    @Test
    public void transactionHistoryListsNewestFirst() {
        signIn("chcoin-u5", "Coin Five");
        // Two days back and one day back, so t2 is the newer entry and must be listed first.
        Date older = new Date(System.currentTimeMillis() - 2 * DAY);
        Date newer = new Date(System.currentTimeMillis() - DAY);
        put("users/chcoin-u5/transactions/t1", map("timestamp", older, "transactionType", "credit",
                "description", "Watched reward ad.", "amount", 20));
        put("users/chcoin-u5/transactions/t2", map("timestamp", newer, "transactionType", "debit",
                "description", "Premium quiz played: GK 1", "amount", 6));
        TransactionActivity a = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        RecyclerView list = rows(a.findViewById(R.id.transaction_recyclerview), 2);

        View first = row(list, 0);
        assertEquals("Premium quiz played: GK 1", text(first, R.id.item_transaction_description));
        assertEquals("6", text(first, R.id.item_transaction_amount));
        // Formatted in the default locale with the pattern the row is expected to use; hh is the
        // 12-hour clock.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy - hh:mm", Locale.getDefault()).format(newer),
                text(first, R.id.item_transaction_timestamp));
        // getCompoundDrawables returns left, top, right and bottom, so index 2 checks the drawable
        // on the right of this debit row's amount.
        assertNotNull(((TextView) first.findViewById(R.id.item_transaction_amount)).getCompoundDrawables()[2]);
    }

}
