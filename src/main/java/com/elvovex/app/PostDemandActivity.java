/*
 * Collects a work demand from six text fields, checks the required ones and posts it as JSON to
 * the demands endpoint. onCreate binds the views and routes button taps to doSubmit, which
 * validates the input, builds the payload and calls ApiService.post. The submitting flag is
 * changed only through setSubmitting. It blocks repeat submits while a request is out, and each of
 * the three callbacks clears it. A success reply closes the screen; a failure shows the server
 * message or a network error.
 */
package com.elvovex.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elvovex.app.util.ApiService;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostDemandActivity extends AppCompatActivity {

    /**
     * These fields are read and trimmed on each submit. Description is the only one not checked
     * for emptiness.
     */
    private EditText etTitle, etSkills, etDesc, etBudget, etDuration, etLocation;
    private Button btnSubmit;
    private ProgressBar loadingBar;

    /**
     * True only between setSubmitting(true) and a callback resetting it.
     */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_demand);

        etTitle = findViewById(R.id.et_title);
        etSkills = findViewById(R.id.et_skills);
        etDesc = findViewById(R.id.et_desc);
        etBudget = findViewById(R.id.et_budget);
        etDuration = findViewById(R.id.et_duration);
        etLocation = findViewById(R.id.et_location);
        btnSubmit = findViewById(R.id.btn_submit);
        loadingBar = findViewById(R.id.loading_bar);

        btnSubmit.setOnClickListener(v -> doSubmit());
    }

    private void doSubmit() {
        // A second tap during an outstanding request returns here without sending anything.
        if (submitting) return;

        String title = etTitle.getText().toString().trim();
        String skills = etSkills.getText().toString().trim();
        String desc = etDesc.getText().toString().trim();
        String budget = etBudget.getText().toString().trim();
        String duration = etDuration.getText().toString().trim();
        String location = etLocation.getText().toString().trim();

        // 本地校验：必填字段
        if (title.isEmpty()) {
            // Checks run in screen order and stop at the first empty field, so only that field
            // gets the error and focus until it is filled.
            etTitle.setError(getString(R.string.post_demand_incomplete));
            etTitle.requestFocus();
            return;
        }
        if (skills.isEmpty()) {
            etSkills.setError(getString(R.string.post_demand_incomplete));
            etSkills.requestFocus();
            return;
        }
        if (budget.isEmpty()) {
            etBudget.setError(getString(R.string.post_demand_incomplete));
            etBudget.requestFocus();
            return;
        }
        if (duration.isEmpty()) {
            etDuration.setError(getString(R.string.post_demand_incomplete));
            etDuration.requestFocus();
            return;
        }
        if (location.isEmpty()) {
            etLocation.setError(getString(R.string.post_demand_incomplete));
            etLocation.requestFocus();
            return;
        }

        // 清除之前的错误提示
        clearErrors();

        try {
            JSONObject data = new JSONObject();
            data.put("title", title);
            data.put("requiredSkills", skills);
            data.put("description", desc);
            // Budget and duration are parsed here. Text like "abc", or "1.5" for duration, throws
            // NumberFormatException before setSubmitting runs, so the form stays usable and the
            // check-input toast appears.
            data.put("budget", Double.parseDouble(budget));
            data.put("durationDays", Integer.parseInt(duration));
            data.put("location", location);

            // The form is locked only after the payload is fully built, so a bad value never
            // leaves it locked.
            setSubmitting(true);

            ApiService.post("/api/demands", data, new ApiService.ApiCallback() {
                @Override
                public void onSuccess(JSONObject d) {
                    setSubmitting(false);

                    // optBoolean gives false when "success" is absent, so such a reply counts as a
                    // failure.
                    boolean success = d.optBoolean("success");
                    if (success) {
                        Toast.makeText(PostDemandActivity.this,
                                R.string.post_demand_success, Toast.LENGTH_SHORT).show();
                        // Closes this screen once the demand is accepted.
                        finish();
                    } else {
                        // 后端返回失败，显示具体消息
                        String msg = d.optString("msg",
                                getString(R.string.post_demand_failed));
                        Toast.makeText(PostDemandActivity.this, msg,
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(JSONArray d) {
                    // An array reply carries no success flag; it only unlocks the form and shows
                    // no message.
                    setSubmitting(false);
                }

                @Override
                public void onError(String error) {
                    setSubmitting(false);
                    // The error text from ApiService is dropped; the user sees only the generic
                    // network message.
                    Toast.makeText(PostDemandActivity.this,
                            R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            });

        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.post_demand_check_input, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Catches a JSONException from put. For example, "NaN" passes Double.parseDouble, but
            // org.json rejects non-finite numbers.
            Toast.makeText(this, R.string.post_demand_check_input, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the flag, the button's enabled state and label, and the progress bar in step.
     * loadingBar is null-checked because findViewById yields null when the layout lacks that view.
     */
    private void setSubmitting(boolean s) {
        submitting = s;
        btnSubmit.setEnabled(!s);
        btnSubmit.setText(getString(s ? R.string.post_demand_submitting : R.string.submit));
        if (loadingBar != null) {
            loadingBar.setVisibility(s ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Removes errors left by an earlier failed validation once all required fields pass. The
     * description field never receives an error, so it is not cleared.
     */
    private void clearErrors() {
        etTitle.setError(null);
        etSkills.setError(null);
        etBudget.setError(null);
        etDuration.setError(null);
        etLocation.setError(null);
    }
}
