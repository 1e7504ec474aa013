/*
 * Binds one friend row, showing picture, name and connection date, and opens the challenge list
 * for that friend on tap. The friend's id, name and image are pushed into App through setCity,
 * setGender and setCountry rather than passed in the intent, which carries no extras.
 */
package com.brarotra.main.ui.challenge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brarotra.main.R;
import com.brarotra.main.app.App;
import com.brarotra.main.model.Friend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import com.bumptech.glide.request.RequestOptions;

public class FriendViewHolder extends RecyclerView.ViewHolder {

    private final ImageView image;
    private final TextView name;
    private final TextView since;
    private final App app;

    public FriendViewHolder(@NonNull View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.item_friend_image);
        name = itemView.findViewById(R.id.item_friend_name);
        since = itemView.findViewById(R.id.item_friend_since);

        app = (App) Objects.requireNonNull(itemView.getContext().getApplicationContext());
    }

    // Parses the Date's toString() form and reformats it for display
    private String formatDate(Date date) {
        SimpleDateFormat dateFormatParser = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy",
                Locale.US);
        dateFormatParser.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

        // Shows the date only, as day/month/year in the device locale. A null or unparsable
        // timestamp shows N/a.
        SimpleDateFormat dateFormatFormatter =
                new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String outputDate = "N/a";

        try {
            outputDate = dateFormatFormatter.format(dateFormatParser.parse(String.valueOf(date)));
        } catch (ParseException ignored) {}

        return outputDate;
    }

    /**
     * Same checks as in ChallengeViewHolder: null, or an Activity that is destroyed or finishing,
     * counts as not alive, and every other context as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    public void bind(Friend friend, @NonNull Context context) {
        // A null image URL skips the Glide call entirely.
        if (friend.getImage() != null && isContextAlive(context)) {
            Glide.with(context).setDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.drawable.ic_account_box_black_24dp)
                    .error(R.drawable.ic_account_box_black_24dp))
                    .load(friend.getImage()).into(image);
        }

        name.setText(friend.getName());
        since.setText("Connected since: " + formatDate(friend.getTimestamp()));

        // bind runs for every row drawn, so after scrolling these App values hold the last bound
        // friend, not a tapped one. openChallengeList writes them again for the tapped row.
        app.setCity(friend.getFriendId());
        app.setGender(friend.getName());
        app.setCountry(friend.getImage());

        itemView.setOnClickListener(v -> openChallengeList(context, friend, v));
    }

    private void openChallengeList(Context context, Friend friend, View view) {
        Intent intent = new Intent(context, ChallengeListActivity.class);
        // Rewritten from the captured friend just before startActivity, so the next screen sees
        // the row that was tapped.
        app.setCity(friend.getFriendId());
        app.setGender(friend.getName());
        app.setCountry(friend.getImage());
        context.startActivity(intent);
    }
}
