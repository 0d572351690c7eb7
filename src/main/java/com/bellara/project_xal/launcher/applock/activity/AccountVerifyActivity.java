package com.bellara.project_xal.launcher.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvavik.emo_launcher.R;

import java.nio.charset.Charset;

import launcher.guide.DigestUtils;
import launcher.guide.HexUtils;
import launcher.guide.PrefUtils;

/**
 * Recovers a forgotten App Lock password by the security question kept in "applock_sp": a right
 * answer (compared by its SHA-256) clears the password and opens the password screen to set a new
 * one; a wrong one is refused.
 */
public class AccountVerifyActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String PREFS_NAME = "applock_sp";

    private TextView titleView;
    private EditText inputView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_password_activity);
        titleView = findViewById(R.id.applock_password_title);
        inputView = findViewById(R.id.applock_password_input);
        // The answer is free text, not the PIN the shared layout is made for.
        inputView.setInputType(InputType.TYPE_CLASS_TEXT);
        inputView.setFilters(new InputFilter[0]);
        Button nextButton = findViewById(R.id.applock_password_next);
        nextButton.setOnClickListener(this);
        titleView.setText(PrefUtils.getString(this, PREFS_NAME, "sp_key_recovery_question", ""));
    }

    @Override
    public void onClick(View v) {
        String answer = inputView.getText().toString().trim();
        inputView.setText("");
        String expected = PrefUtils.getString(this, PREFS_NAME, "sp_key_recovery_answer_sha256", "");
        String hash = HexUtils.toHexString(DigestUtils.digest("SHA-256", answer.getBytes(Charset.forName("UTF-8"))));
        if (!expected.isEmpty() && expected.equals(hash)) {
            PrefUtils.putString(this, PREFS_NAME, "sp_key_password_sha256", "");
            startActivity(new Intent(this, AppLockPasswordActivity.class));
            finish();
        } else {
            titleView.setText(R.string.applock_recovery_wrong_answer);
        }
    }
}
