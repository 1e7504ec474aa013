/*
 * Dialog where the user describes a problem with a document, validated and then written to
 * Firestore. onCreateView reads the document id and section from the arguments and wires both
 * buttons. Send runs validation, then submission, whose asynchronous callbacks either dismiss the
 * dialog or re-enable the inputs for a retry.
 */
package wb;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FieldValue;
import com.brarotra.main.app.App;

import java.util.HashMap;
import java.util.Objects;

import analytics.AnalyticsLogger;

import app.binding.ReportBinding;

public class ReportDialogFragment extends DialogFragment {

  /**
   * Both come from the fragment arguments; without arguments they stay null and are written as
   * null.
   */
  private String documentId;
  private String section;
  private App app;
  private ReportBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding= ReportBinding.inflate(inflater, container, false);
    View view= binding.getRoot();

    // Supplies the user fields written into each report.
    app= (App)requireContext().getApplicationContext();

    Bundle args= getArguments();
    if(args!=null) {
      documentId= args.getString("documentId");
      section= args.getString("section");
    }

    binding.sendButton.setOnClickListener(v->validateAndSubmit(v));
    binding.cancelButton.setOnClickListener(v->onCancelClicked(v));

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();

    // On each resume, stretches the dialog window to full width with height fitting its content.
    // The null checks fail immediately if there is no dialog or window.
    Dialog dialog= getDialog();
    Objects.requireNonNull(dialog);
    Window window= dialog.getWindow();
    Objects.requireNonNull(window);
    window.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
  }

  /**
   * Locks the text and both buttons while the write is pending, so it cannot be sent twice; only a
   * failure re-enables them.
   */
  private void disableInputs() {
    binding.textInput.setEnabled(false);
    binding.sendButton.setEnabled(false);
    binding.cancelButton.setEnabled(false);
  }

  private void enableInputs() {
    binding.textInput.setEnabled(true);
    binding.sendButton.setEnabled(true);
    binding.cancelButton.setEnabled(true);
  }

  private void onCancelClicked(View view) {
    dismiss();
  }

  private void validateAndSubmit(View view) {
    // Trimming makes blank input count as empty; for example "  too short  " trims to 9 characters
    // and fails the 15-character check.
    String desc= binding.textInput.getText().toString().trim();
    if(TextUtils.isEmpty(desc)) {
      Toast.makeText(getContext(), "Please type details.", Toast.LENGTH_SHORT).show();
      binding.textInput.requestFocus();
    } else if(desc.length()<15) {
      Toast.makeText(getContext(), "Please type at least 15 characters.", Toast.LENGTH_SHORT).show();
      binding.textInput.requestFocus();
    } else {
      submitReport();
    }
  }

  // Writes the report as a new document in the "report" collection
  private void submitReport() {
    disableInputs();

    HashMap<String, Object> map= new HashMap<>();
    // The Firestore server fills in this time when writing, not the device clock.
    map.put("timestamp", FieldValue.serverTimestamp());
    map.put("userId", app.getUid());
    map.put("userName", app.getEmail());
    map.put("userEmail", app.getName());
    map.put("docId", documentId);
    map.put("section", section);
    map.put("description", binding.textInput.getText().toString().trim());

    // document() without a path generates a new id, so each submission adds a separate document.
    FirebaseFirestore.getInstance().collection("report").document()
      .set(map)
      .addOnSuccessListener(s->onSubmitSuccess(s))
      .addOnFailureListener(e->onSubmitFailure(e));
  }

  private void onSubmitSuccess(Void status) {
    Toast.makeText(getContext(),"report submitted. Thank you.", Toast.LENGTH_SHORT).show();
    dismiss();
  }

  private void onSubmitFailure(Exception e) {
    Toast.makeText(getContext(),"Error occurred while submitting report, Please retry.", Toast.LENGTH_LONG).show();

    enableInputs();

    // Logs the failure along with the untrimmed text.
    Bundle bundle= new Bundle();
    bundle.putString("report_text", binding.textInput.getText().toString());
    AnalyticsLogger.logEvent(getContext(), "report_submit", bundle);
  }
}
