/*
 * Shows the splash layout, waits one second, then picks the first real screen from the stored
 * login profile and closes itself. A profile marked for auto-login that has both a session id and
 * a password goes to HomeActivity. Otherwise a profile with a known ffn goes to LoginActivity, and
 * any other profile goes to WelcomeActivity.
 */
package cz.telrivex.azalmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.model.LoginProfile;

/**
 * AppLogo activity
 */

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    /**
     * Delay in milliseconds before routing, used by postDelayed.
     */
    private static final int SPLASH_TIME_OUT = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // The Handler is created in onCreate, so it is bound to the main looper and run() executes
        // on the UI thread where starting activities is allowed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // check current login profile
                LoginProfile loginProfile = LoginProfile.getCurrentProfile(SplashActivity.this);
                // All three conditions must hold: an auto-login profile whose password is null
                // falls through to the ffn check and lands on LoginActivity.
                if (loginProfile.isAutoLogin && loginProfile.sessionId != null
                        && loginProfile.password != null) {
                    goToFirstActivity(HomeActivity.class);
                    return;
                }

                if (loginProfile.ffn != null) {
                    goToFirstActivity(LoginActivity.class);
                } else {
                    goToFirstActivity(WelcomeActivity.class);
                }
            }
        }, SPLASH_TIME_OUT);


    }

    /**
     * open the given activity
     */
    private void goToFirstActivity(Class<?> cls) {
        Intent i = new Intent(SplashActivity.this, cls);
        startActivity(i);

        // close splash activity
        finish();
    }


}
