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
import androidx.fragment.app.d_2;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.m_2;
import com.brarotra.main.app.App;

import java.util.HashMap;
import java.util.Objects;

import jb.AnalyticsLogger;

import app.binding.ReportBinding;

public class ReportDialogFragment extends d_2 {

  private String documentId;
  private String section;
  private App app;
  private ReportBinding binding;

  @Override
  public View P0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding= ReportBinding.inflate(inflater, container, false);
    View view= binding.getRoot();

    app= (App)K1().getApplicationContext();

    Bundle args= K();
    // Without arguments, documentId and section stay null and are written to the report as null
    // fields.
    if(args!=null) {
      documentId= args.getString("documentId");
      section= args.getString("section");
    }

    binding.sendButton.setOnClickListener(v->validateAndSubmit(v));
    binding.cancelButton.setOnClickListener(v->onCancelClicked(v));

    return view;
  }

  @Override
  public void g1() {
    super.g1();

    Dialog dialog= o2();
    Objects.requireNonNull(dialog);
    Window window= dialog.getWindow();
    Objects.requireNonNull(window);
    // The dialog fills the screen width but is only as tall as its content.
    window.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
  }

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
    m2();
  }

  private void validateAndSubmit(View view) {
    // Trimmed first, so whitespace-only input counts as empty and padding doesn't count toward the
    // 15-character minimum.
    String desc= binding.textInput.getText().toString().trim();
    if(TextUtils.isEmpty(desc)) {
      Toast.makeText(M(), "Please type details.", Toast.LENGTH_SHORT).show();
      binding.textInput.requestFocus();
    } else if(desc.length()<15) {
      Toast.makeText(M(), "Please type at least 15 characters.", Toast.LENGTH_SHORT).show();
      binding.textInput.requestFocus();
    } else {
      submitReport();
    }
  }

  // Writes the report as a new document in the "report" collection
  private void submitReport() {
    // Inputs stay locked until the write succeeds or fails, so repeated taps can't add duplicate
    // reports.
    disableInputs();

    HashMap<String, Object> map= new HashMap<>();
    map.put("timestamp", m_2.d());
    map.put("userId", app.getUserId());
    map.put("userName", app.getName());
    map.put("userEmail", app.getEmail());
    map.put("docId", documentId);
    map.put("section", section);
    // This is the same trimmed text that passed validation; the input is disabled, so it can't
    // change meanwhile.
    map.put("description", binding.textInput.getText().toString().trim());

    FirebaseFirestore.f().a("report").T()
      .v(map)
      .j(s->onSubmitSuccess(s))
      .g(e->onSubmitFailure(e));
  }

  private void onSubmitSuccess(Void status) {
    Toast.makeText(M(),"report submitted. Thank you.", Toast.LENGTH_SHORT).show();
    m2();
  }

  private void onSubmitFailure(Exception e) {
    Toast.makeText(M(),"Error occurred while submitting report, Please retry.", Toast.LENGTH_LONG).show();

    // Re-enabled so the user can retry with the typed text still in place.
    enableInputs();

    Bundle bundle= new Bundle();
    // Logs the text as typed, without trimming.
    bundle.putString("report_text", binding.textInput.getText().toString());
    AnalyticsLogger.logEvent(M(), "report_submit", bundle);
  }
}
