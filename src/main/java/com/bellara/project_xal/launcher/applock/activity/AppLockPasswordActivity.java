package com.bellara.project_xal.launcher.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvavik.emo_launcher.R;

import java.nio.charset.Charset;

import launcher.guide.DigestUtils;
import launcher.guide.HexUtils;
import launcher.guide.PrefUtils;

/**
 * App Lock's password screen (the "applock/main" deep link): without a password the user sets
 * one, typing it twice; with one, the user must type it, and the screen closes with RESULT_OK when
 * it matches. Opened as App Lock's entry (not for a result, nor by a protected screen asking
 * again), it then opens App Lock's own screen. Only the password's SHA-256 is kept.
 */
public class AppLockPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String PREFS_NAME = "applock_sp";
    private static final String KEY_PASSWORD = "sp_key_password_sha256";
    private static final int MIN_LENGTH = 4;

    private TextView titleView;
    private EditText inputView;
    /**
     * While setting a password: the first entry, waiting to be confirmed; null before it.
     */
    private String firstEntry;

    public static boolean hasPassword(Context context) {
        return !TextUtils.isEmpty(PrefUtils.getString(context, PREFS_NAME, KEY_PASSWORD, ""));
    }

    /**
     * True when a password is set and the entry matches it.
     */
    public static boolean checkPassword(Context context, String entry) {
        return hasPassword(context) && hash(entry).equals(PrefUtils.getString(context, PREFS_NAME, KEY_PASSWORD, ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_password_activity);
        titleView = findViewById(R.id.applock_password_title);
        inputView = findViewById(R.id.applock_password_input);
        Button nextButton = findViewById(R.id.applock_password_next);
        nextButton.setOnClickListener(this);
        titleView.setText(hasPassword(this) ? R.string.applock_password_enter : R.string.applock_password_set);
    }

    @Override
    public void onClick(View v) {
        String entry = inputView.getText().toString();
        inputView.setText("");
        if (hasPassword(this)) {
            if (hash(entry).equals(PrefUtils.getString(this, PREFS_NAME, KEY_PASSWORD, ""))) {
                pass();
            } else {
                titleView.setText(R.string.applock_password_wrong);
            }
        } else if (firstEntry == null) {
            if (entry.length() < MIN_LENGTH) {
                titleView.setText(R.string.applock_password_too_short);
                return;
            }
            firstEntry = entry;
            titleView.setText(R.string.applock_password_confirm);
        } else if (firstEntry.equals(entry)) {
            PrefUtils.putString(this, PREFS_NAME, KEY_PASSWORD, hash(entry));
            Toast.makeText(this, R.string.applock_password_saved, Toast.LENGTH_SHORT).show();
            pass();
        } else {
            // The two entries differ: start over.
            firstEntry = null;
            titleView.setText(R.string.applock_password_mismatch);
        }
    }

    private void pass() {
        if (getCallingActivity() == null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            startActivity(new Intent(this, AppLockSettingsActivity.class));
        }
        setResult(RESULT_OK);
        finish();
    }

    private static String hash(String password) {
        return HexUtils.toHexString(DigestUtils.digest("SHA-256", password.getBytes(Charset.forName("UTF-8"))));
    }
}
