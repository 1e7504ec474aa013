/*
 * Dialog that collects a category and a from/to date range and passes them to the host activity.
 * Each date icon records its target field in pickTarget, then opens a picker set to today's date.
 * onDateSet writes the picked date back into that field as dd/MM/yyyy. Apply checks that both
 * fields hold full dates, builds a FilterCriteria from the spinner and fields, and passes it to
 * the listener captured in onAttach. It then dismisses the dialog and logs an analytics event.
 */
package com.brarotra.main.ui.currentaffairs_old;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brarotra.main.R;

import java.util.Calendar;

import analytics.AnalyticsLogger;
import binding.FilterDialogBinding;

public class FilterDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Today's date, refreshed each time a picker opens and used as the picker's initial selection.
     */
    private int year;
    private int month;
    private int dayOfMonth;
    private View rootView;
    private FilterDialogBinding binding;

    /*
     * For Date picker: which date field ("from" or "to") the picked date goes to
     * */
    private String pickTarget;
    /**
     * Set in onAttach only if the host implements FilterListener; otherwise apply dismisses the
     * dialog without reporting anything.
     */
    private FilterListener filterListener;

    private FilterCriteria buildFilter() {
        FilterCriteria filter = new FilterCriteria();
        // The views exist only after onCreateView; before that, an empty criteria is returned,
        // which has neither a category nor a range.
        if (rootView != null) {

            filter.setCategory(selectedCategory());
            filter.setFromDate(fromDate());
            filter.setToDate(toDate());
        }

        return filter;
    }

    @Nullable
    private String selectedCategory() {
        String selected = (String) binding.categorySpinner.getSelectedItem();

        // Only filter on category if it's not "All"
        if (getString(R.string.all_categories).equals(selected)) {
            selected = null;
        }

        return selected;
    }

    @Nullable
    private String fromDate() {
        String fromDate = binding.fromDate.getText().toString();
        // Only filter on a complete date
        if (fromDate.length() < 10) {
            fromDate = null;
        }
        return fromDate;
    }

    @Nullable
    private String toDate() {
        String toDate = binding.toDate.getText().toString();
        // Only filter on a complete date
        if (toDate.length() < 10) {
            toDate = null;
        }
        return toDate;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        /*
         * Safer to persist the DialogFragment's reference to the listener instance
         *  in onAttach()
         * */
        if (context instanceof FilterListener) {
            // Storing the host here makes the listener available before any click can trigger
            // apply.
            filterListener = (FilterListener) context;
        }

    }

    /**
     * Gets called when the from icon is clicked
     */
    public void showFromDatePicker() {

        // Must be set before the picker shows, because onDateSet reads it to choose which field to
        // fill.
        pickTarget = "from";

        //get current date
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DATE);

        // The month is 0-based here, matching Calendar.MONTH.
        DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), this, year, month, dayOfMonth);
        datePickerDialog.show();

    }

    /**
     * Gets called when the to icon is clicked
     */
    public void showToDatePicker() {

        //to date
        pickTarget = "to";
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DATE);


        DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), this, year, month, dayOfMonth);
        datePickerDialog.show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate the filter dialog layout
        binding = FilterDialogBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();

        //Set Click Listeners
        binding.fromIcon.setOnClickListener(view -> onFromDateClick(view));
        binding.toIcon.setOnClickListener(view -> onToDateClick(view));
        // A view keeps only its last click listener, so these replace the two set just above;
        // either way the same pickers open.
        binding.fromIcon.setOnClickListener(view -> onFromIconClick(view));
        binding.toIcon.setOnClickListener(view -> onToIconClick(view));
        binding.applyButton.setOnClickListener(view -> onApplyClick(view));
        binding.cancelButton.setOnClickListener(view -> onCancelClick(view));

        return rootView;
    }

    /**
     * Opens the from date picker
     */
    private void onFromDateClick(View view) {
        showFromDatePicker();
    }

    private void onToDateClick(View view) {
        showToDatePicker();
    }

    /**
     * Called when the from icon is clicked
     */
    private void onFromIconClick(View view) {
        showFromDatePicker();
    }

    private void onToIconClick(View view) {
        showToDatePicker();
    }

    private void onApplyClick(View view) {
        applyFilter();
    }

    public void applyFilter() {
        // Both fields must hold a full date, while the category may be left at "All".
        if (binding.fromDate.getText().toString().length() >= 10 && binding.toDate.getText().toString().length() >= 10) {
            if (filterListener != null) {
                filterListener.onFilterApplied(buildFilter());
            }
            // Dismisses whether or not a listener received the criteria.
            dismiss();

            Bundle params = new Bundle();
            params.putString("from_date", binding.fromDate.getText().toString());
            params.putString("to_date", binding.toDate.getText().toString());
            AnalyticsLogger.logEvent(getContext(), "filtered_ca", params);

        } else {
            Toast.makeText(getContext(), "Select all filter criteria", Toast.LENGTH_SHORT).show();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /*
     * Sets the width of the dialog when the fragment is resumed
     * */
    @Override
    public void onResume() {
        super.onResume();
        Window window = requireDialog().getWindow();
        assert window != null;
        // Stretches the dialog to the full screen width; this is done in onResume because the
        // dialog's window exists by then.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        //month is 0 based in java
        month = month + 1;
        //for selected day
        String monthStr = String.valueOf(month);
        // Single digits are zero-padded; for example, day 5 of picker month 2 (March) in 2024
        // becomes "05/03/2024", the form the activity parses.
        String dayStr = String.valueOf(day);
        if (dayStr.length() == 1)
            dayStr = "0" + dayStr;
        if (monthStr.length() == 1)
            monthStr = "0" + monthStr;

        String date = dayStr + "/" + monthStr + "/" + year;

        //check for target date
        if (pickTarget.equals("from")) {
            binding.fromDate.setText(date);
        } else {
            // Any target other than "from" writes to the to-date field.
            binding.toDate.setText(date);
        }

    }

    /**
     * Interface to communicate with activity
     */
    interface FilterListener {
        /**
         * Implemented by CAOldActivity, which rebuilds its query from the criteria.
         */
        void onFilterApplied(FilterCriteria filter);
    }

}
