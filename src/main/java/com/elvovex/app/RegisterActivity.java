/*
 * Collects registration fields, switches between two role-specific field sets, and posts them as
 * JSON to the register endpoint. The radio group listener keeps currentRole and the visible panel
 * in step, and doRegister reads currentRole to choose which extra keys go into the body.
 * setLoading disables the button before the post and is called again in each callback, so the
 * button comes back after an object reply, an array reply or an error. The screen closes only when
 * the reply's success flag is true.
 */
package com.elvovex.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.elvovex.app.util.ApiService;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    private EditText etUsername, etPassword, etCompany, etPhone, etRealname, etSkills;
    private MaterialButton btnRegister;
    private ProgressBar loadingBar;
    /**
     * Holds company until the radio group listener changes it; doRegister uses it both as the role
     * value sent and to pick which extra fields are read.
     */
    private String currentRole = "company";
    private LinearLayout layoutCompany, layoutWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        etCompany = findViewById(R.id.et_company);
        etPhone = findViewById(R.id.et_phone);
        etRealname = findViewById(R.id.et_realname);
        etSkills = findViewById(R.id.et_skills);
        layoutCompany = findViewById(R.id.layout_company);
        layoutWorker = findViewById(R.id.layout_worker);
        btnRegister = findViewById(R.id.btn_register);
        loadingBar = findViewById(R.id.loading_bar);

        RadioGroup rgRole = findViewById(R.id.rg_role);
        // Any checked id other than the company button counts as worker, including the -1 a
        // RadioGroup reports when its selection is cleared.
        rgRole.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_company) {
                currentRole = "company";
                layoutCompany.setVisibility(View.VISIBLE);
                layoutWorker.setVisibility(View.GONE);
            } else {
                currentRole = "worker";
                layoutCompany.setVisibility(View.GONE);
                layoutWorker.setVisibility(View.VISIBLE);
            }
        });

        btnRegister.setOnClickListener(v -> doRegister());
        // Going to login only finishes this screen, so the user returns to the previous activity
        // on the back stack.
        findViewById(R.id.tv_go_login).setOnClickListener(v -> finish());
    }

    private void doRegister() {
        // Both values are trimmed, so input made only of spaces counts as empty, and the password
        // is sent without leading or trailing spaces.
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        // Checks stop at the first empty field and put the error and focus there; no request is
        // sent.
        if (username.isEmpty()) {
            etUsername.setError("请输入用户名");
            etUsername.requestFocus();
            return;
        }
        if (password.isEmpty()) {
            etPassword.setError("请输入密码");
            etPassword.requestFocus();
            return;
        }

        try {
            JSONObject data = new JSONObject();
            data.put("username", username);
            data.put("password", password);
            data.put("role", currentRole);

            // Only the active role's fields are sent, and text typed into the hidden panel is
            // ignored. These fields may go out as empty strings, since only username and password
            // are checked, and contactPerson is always empty.
            if ("company".equals(currentRole)) {
                data.put("companyName", etCompany.getText().toString().trim());
                data.put("contactPerson", "");
                data.put("phone", etPhone.getText().toString().trim());
            } else {
                data.put("realName", etRealname.getText().toString().trim());
                data.put("skillTags", etSkills.getText().toString().trim());
            }

            // Loading starts only after the body is fully built, so a failure while building it
            // leaves the button unchanged.
            setLoading(true);
            ApiService.post("/api/register", data, new ApiService.ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    setLoading(false);
                    // A missing success key reads as false. A fallback text is chosen from the
                    // flag only when msg is absent; a msg that is present is shown as it is.
                    boolean success = response.optBoolean("success");
                    String msg = response.optString("msg", success ? "注册成功" : "注册失败");
                    Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                    if (success) {
                        finish();
                    }
                }

                @Override
                public void onSuccess(JSONArray data) {
                    setLoading(false);
                }

                @Override
                public void onError(String error) {
                    setLoading(false);
                    Toast.makeText(RegisterActivity.this, "网络错误: " + error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building the body or starting the post, and shows
            // their message.
            Toast.makeText(this, "错误: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void setLoading(boolean loading) {
        btnRegister.setEnabled(!loading);
        btnRegister.setText(loading ? "注册中..." : "注 册");
        // The null check lets a layout without loading_bar still work; only the button changes
        // then.
        if (loadingBar != null) {
            loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
