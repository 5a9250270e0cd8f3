/*
 * Entry screen for users with no stored ffn, with buttons that open the login or registration
 * screen.
 */
package cz.telrivex.azalmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cz.telrivex.azalmobile.R;

/**
 * Welcome Activity
 */

public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }

    /**
     * click on a login button
     *
     * @param view
     */
    public void buttonLoginClicked(View view) {
        // The welcome screen is not finished, so Back from LoginActivity returns here.
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);

    }

    /**
     * click on a register button
     *
     * @param view
     */
    public void buttonRegisterClicked(View view) {
        // As with login, this screen stays on the back stack under RegistrationActivity.
        Intent i = new Intent(this, RegistrationActivity.class);
        startActivity(i);
    }
}
