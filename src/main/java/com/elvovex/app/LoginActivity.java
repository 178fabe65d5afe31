/*
 * Collects a username and password, refuses either one if it is blank after trimming, and sends
 * them through ApiService.login while the button is disabled and the progress bar shows. The reply
 * comes back through one of three callbacks, and each of them turns loading off first, so the
 * button is usable again whatever the outcome. A JSON object with "success" true opens
 * MainActivity and finishes this screen, so Back does not lead to the form. Any other object shows
 * the server's message, and a transport error shows a generic network toast.
 */
package com.elvovex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.elvovex.app.util.ApiService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login form. ApiService.login keeps the session; a successful login opens MainActivity and closes
 * this screen.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText etUsername, etPassword;
    private MaterialButton btnLogin;
    private ProgressBar loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.btn_login);
        loadingBar = findViewById(R.id.loading_bar);

        // Login starts only on a click. The register link opens RegisterActivity on top and keeps
        // this screen in the back stack.
        btnLogin.setOnClickListener(v -> doLogin());
        findViewById(R.id.tv_go_register).setOnClickListener(v ->
                startActivity(new Intent(this, RegisterActivity.class)));
    }

    /**
     * Username and password are trimmed before the empty checks, as in RegisterActivity.
     */
    private void doLogin() {
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        // The username is checked first, so when both fields are blank only the username field
        // gets the error and the focus.
        if (username.isEmpty()) {
            etUsername.setError(getString(R.string.username_empty));
            etUsername.requestFocus();
            return;
        }
        if (password.isEmpty()) {
            etPassword.setError(getString(R.string.password_empty));
            etPassword.requestFocus();
            return;
        }

        // Loading is set before the request goes out, so a second tap cannot send another login
        // while the first is still pending.
        setLoading(true);
        ApiService.login(username, password, new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                setLoading(false);
                // optBoolean gives false when "success" is missing or is not a boolean, so such a
                // reply takes the failure branch.
                if (response.optBoolean("success")) {
                    Toast.makeText(LoginActivity.this, R.string.login_success, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    // The server's "msg" is shown when present.
                    String msg = response.optString("msg", getString(R.string.login_failed));
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(JSONArray data) {
                // A bare array is not a login answer. The screen only leaves the loading state and
                // stays open, with no toast.
                setLoading(false);
            }

            @Override
            public void onError(String error) {
                setLoading(false);
                // The error text from ApiService is not shown; every failure shows the same
                // network_error string.
                Toast.makeText(LoginActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setLoading(boolean loading) {
        btnLogin.setEnabled(!loading);
        btnLogin.setText(loading ? R.string.login_ing : R.string.login_btn);
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
