/*
 * Binds one transaction row: date and time, description, amount, and a trailing plus or minus icon
 * chosen by transaction type. The three text views are looked up once in the constructor and
 * reused each time RecyclerView rebinds the holder to another transaction.
 */
package com.brarotra.main.ui.coins;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarotra.main.R;
import com.brarotra.main.model.Transaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class TransactionViewHolder extends RecyclerView.ViewHolder {

    private final TextView timestampView;
    private final TextView descriptionView;
    private final TextView amountView;

    TransactionViewHolder(View itemView) {

        super(itemView);

        timestampView = itemView.findViewById(R.id.item_transaction_timestamp);
        descriptionView = itemView.findViewById(R.id.item_transaction_description);
        amountView = itemView.findViewById(R.id.item_transaction_amount);

    }

    private String formatTimestamp(Date timestamp) {

        // The Date is turned into text with String.valueOf and parsed back with an English
        // pattern, then printed as day/month/year and a 12-hour hour:minute in the device's
        // default zone. A null timestamp becomes the text "null", which fails to parse.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd/MM/yyyy - hh:mm", Locale.getDefault());

        try {
            Date date = simpleDateFormat.parse(String.valueOf(timestamp));
            return dateFormat.format(Objects.requireNonNull(date));
        } catch (ParseException e) {
            // The exception message becomes the displayed text, so a parse failure shows up in the
            // row instead of ending the bind.
            return e.getMessage();
        }
    }

    public void bind(Transaction transaction) {

        timestampView.setText(formatTimestamp(transaction.getTimestamp()));
        descriptionView.setText(transaction.getDescription());
        // The amount is shown as a plain number, and only the icon shows its direction.
        amountView.setText(String.valueOf(transaction.getAmount()));

        String transactionType = transaction.getTransactionType();

        // transactionType must be non-null, or equals throws. A type other than credit or debit
        // leaves the view's current end drawable unchanged.
        if (transactionType.equals("credit")) {
            amountView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_add_green,0);
        } else if (transactionType.equals("debit")){
            amountView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_minus_red,0);
        }

    }
}
