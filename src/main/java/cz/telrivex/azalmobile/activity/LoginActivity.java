/*
 * Signs the user in with an FFN and a password, then stores the returned profile and moves on to
 * the right screen. The login click checks that both fields are non-empty and starts
 * WebServiceLogin with the keep-signed-in flag and the login-profile preferences. The activity
 * passes itself to that service and implements its delegate callbacks, which show and dismiss the
 * progress dialog and handle the outcome. On an OK response, LoginSaveTask saves the login and the
 * user profile in the background and opens either the one-time password screen or HomeActivity.
 * The shared mDialog field is dismissed and cleared on every completion path before another dialog
 * is put into it.
 */
package cz.telrivex.azalmobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.api.WebServiceConstants;
import cz.telrivex.azalmobile.api.WebServiceLogin;
import cz.telrivex.azalmobile.api.delegates.IWebServiceLoginDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamLogin;
import cz.telrivex.azalmobile.app.MyApp;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.model.PointsStatement;
import cz.telrivex.azalmobile.model.UserProfile;
import cz.telrivex.azalmobile.util.Log;
import cz.telrivex.azalmobile.view.ValidationEditText;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

public class LoginActivity extends BaseActivity implements IWebServiceLoginDelegate {

    private final static String TAG = LoginActivity.class.getSimpleName();
    /**
     * Request code that lets onActivityResult recognise the registration result; it is the only
     * request this activity starts for a result.
     */
    private final static Integer ACTIVITY_REQUEST_REGISTER = 1;

    private ValidationEditText mEditTextLogin;
    private ValidationEditText mEditTextPassword;
    private CheckBox mChbKeep;
    /**
     * Holds whichever progress dialog is showing: the network dialog from webServiceLoginStarting
     * or the save dialog from LoginSaveTask.
     */
    private ProgressDialog mDialog;

    /**
     * When a field loses focus, it is marked valid only if it is non-empty, and its indicator is
     * shown; when it gains focus, the indicator is hidden. For example, tabbing out of an empty
     * password field marks it invalid.
     */
    View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            ValidationEditText edit = (ValidationEditText)v;

            if (!hasFocus) {
                if (edit == mEditTextLogin) {
                    edit.setIsValid(edit.getText().length() > 0);
                } else if (edit == mEditTextPassword) {
                    edit.setIsValid(edit.getText().length() > 0);
                }
            }

            // The indicator is shown only while the field is not focused, so no mark appears while
            // the user is typing.
            edit.setValidVisibility(!hasFocus);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mChbKeep = (CheckBox)findViewById(R.id.chbKeep);

        mEditTextLogin = (ValidationEditText)findViewById(R.id.edit_login);
        mEditTextPassword = (ValidationEditText)findViewById(R.id.edit_password);

        mEditTextLogin.setOnFocusChangeListener(mFocusChangeListener);
        mEditTextPassword.setOnFocusChangeListener(mFocusChangeListener);

        // Show FFN from storage, if any
        showStoredFFN();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Registration result
        if (requestCode == ACTIVITY_REQUEST_REGISTER && resultCode == Activity.RESULT_OK) {
            // And refresh FFN display
            showStoredFFN();
        }
    }

    /**
     * Fills the login field from the stored login profile and clears the password. It runs on
     * create and again after a successful registration. The returned profile is dereferenced, so
     * getCurrentProfile must not return null.
     */
    private void showStoredFFN()
    {
        LoginProfile profile = LoginProfile.getCurrentProfile(this);

        mEditTextLogin.setText(profile.ffn);
        mEditTextPassword.setText("");
    }

    /**
     * Validates the login before the password and stops at the first empty field. If the login is
     * empty, the password indicator is left unchanged.
     */
    public void buttonLoginClicked(View v)
    {
        Log.d(TAG, "buttonLoginClicked");

        String ffn = mEditTextLogin.getText().toString();
        String password = mEditTextPassword.getText().toString();

        // Validate login and password
        if (ffn == null || ffn.length() == 0) {
            mEditTextLogin.setIsValid(false);
            mEditTextLogin.setValidVisibility(true);
            return;
        } else {
            mEditTextLogin.setIsValid(true);
            mEditTextLogin.setValidVisibility(true);
        }

        if (password == null || password.length() == 0) {
            mEditTextPassword.setIsValid(false);
            mEditTextPassword.setValidVisibility(true);
            return;
        } else {
            mEditTextPassword.setIsValid(true);
            mEditTextPassword.setValidVisibility(true);
        }

        // Keep the user signed in (stay always signed in)
        boolean keepSignedIn = mChbKeep.isChecked();

        // User profile
        SharedPreferences preferences = getSharedPreferences(LoginProfile.LOGIN_PROFILE_PREFERENCE, MODE_PRIVATE);

        // Launch login task
        WebServiceLogin wsLogin = new WebServiceLogin(this);
        // The credentials and the checkbox state go to the service together with the private
        // login-profile preferences.
        WebServiceParamLogin wsParams = new WebServiceParamLogin(ffn, password, keepSignedIn, preferences);
        // The outcome is not handled here but in the delegate callbacks below.
        wsLogin.execute(wsParams);
    }

    public void buttonForgotPasswordClicked(View v)
    {
        Log.d(TAG, "buttonForgotPasswordClicked");
        Intent intent = new Intent(this, ForgottenPasswordActivity.class);
        startActivity(intent);
    }

    public void buttonRegisterClicked(View v)
    {
        Log.d(TAG, "buttonRegisterClicked");
        Intent intent = new Intent(this, RegistrationActivity.class);
        // The extra tells RegistrationActivity that it was opened from the login screen.
        intent.putExtra(RegistrationActivity.EXTRA_SHOW_FROM_LOGIN, true);

        // Started for a result so that a RESULT_OK return refreshes the shown FFN.
        startActivityForResult(intent, ACTIVITY_REQUEST_REGISTER);
    }

    /**
     * Only logs the state; the checkbox value itself is read when login is clicked.
     */
    public void checkboxKeepSignedInClicked(View v)
    {
        Log.d(TAG, "checkboxKeepSignedInClicked - check box is checked? - " + mChbKeep.isChecked());
    }

    public void buttonHelpClicked(View v) {
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra(HelpActivity.EXTRA_HELP_FOR, HelpActivity.HELP_LOGIN);
        startActivity(intent);
    }

    /**
     * Background task that takes the profile response and returns whether the server forces a
     * password change. It keeps the FFN, password and keep-signed-in flag it needs for saving.
     */
    private class LoginSaveTask extends AsyncTask<AZProfileResponse, Void, Boolean> {
        private String mFFN;
        private String mPassword;
        private Boolean mIsAuto;
        private LoginActivity mContext;

        public LoginSaveTask(LoginActivity context, String ffn, String pwd, Boolean isAuto) {
            mContext = context;
            mFFN = ffn;
            mPassword = pwd;
            mIsAuto = isAuto;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread and puts a non-cancelable dialog into the outer mDialog so
            // onPostExecute can dismiss it. webServiceLoginCompleted clears mDialog before
            // starting this task, so the two dialogs never overlap.
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage(mContext.getResources().getString(R.string.login_alert_prepare));
            mDialog.setIndeterminate(true);
            mDialog.setCancelable(false);
            mDialog.show();
        }

        @Override
        protected Boolean doInBackground(AZProfileResponse... params) {
            AZProfileResponse profile = params[0];

            LoginProfile oldProfile = LoginProfile.getCurrentProfile(mContext);
            // Only the exact string "Y" forces a change; "y", null or any other value yields
            // false.
            Boolean forcePasswordChange = "Y".equals(profile.forcePasswordChange);
            // When a change is forced, the password is saved as null, so the temporary password is
            // not kept.
            LoginProfile.saveLogin(mContext, mFFN, forcePasswordChange ? null : mPassword, mIsAuto, profile);
            UserProfile user = UserProfile.createFromResponse(profile, mFFN);
            user.saveProfile(mContext);

            // Compares against the profile read before saving. A different FFN clears the stored
            // statements; if the old FFN is null, equals returns false and the statements are
            // deleted too.
            if (!mFFN.equals(oldProfile.ffn)) {
                // Delete the statements
                PointsStatement.deleteStatements(mContext);
            }

            return forcePasswordChange;
        }

        @Override
        protected void onPostExecute(Boolean forcePasswordChange) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;

            Intent intent = null;
            // The returned Boolean is never null here, because doInBackground always returns a
            // value. In the forced case, the typed password is handed over as the old password.
            if (forcePasswordChange) {
                intent = new Intent(mContext, PasswordActivity.class);
                intent.putExtra(PasswordActivity.INTENT_PARAM_ONE_TIME_PASSWORD_MODE, true);
                intent.putExtra(PasswordActivity.INTENT_PARAM_OLD_PASSWORD, mPassword);
            } else {
                intent = new Intent(mContext, HomeActivity.class);
            }

            startActivity(intent);
            // Finishing removes the login screen, so Back does not return to it.
            mContext.finish();
        }
    }

    /**
     * WebService login Implementation
     */

    @Override
    public void webServiceLoginStarting() {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getResources().getString(R.string.login_alert_progress));
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void webServiceLoginCompleted(AZOperationResult<AZProfileResponse> result, String ffn, String password, boolean keepSignedIn) {

        // Completion follows three paths. An OK code starts the save task. Any other code with a
        // Result shows a mapped error. A null Result shows the offline message or the general
        // message, depending on MyApp.isOnline.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;

        if ((result.Result != null) && (result.Result.responseCode != null) && (result.Result.responseCode.equals(WebServiceConstants.RESPONSE_CODE_OK))) {

            // Save profile in asynctask
            new LoginSaveTask(this, ffn, password, keepSignedIn).execute(result.Result);

        } else if (result.Result != null) {

            String message = getResources().getString(R.string.login_failed_response_message);
            // A null code is switched as "" because a string switch on null throws
            // NullPointerException. Codes not listed keep the generic failure message.
            switch (result.Result.responseCode != null ? result.Result.responseCode : "") {
                case WebServiceConstants.RESPONSE_CODE_INVALID_PASSWORD:
                case WebServiceConstants.RESPONSE_CODE_UNKNOWN_FFN:
                case WebServiceConstants.RESPONSE_CODE_LOGIN_102:
                // All four credential-related codes flag both fields as invalid and show the
                // wrong-password message.
                case WebServiceConstants.RESPONSE_CODE_LOGIN_1141: {
                    message = getResources().getString(R.string.login_wrong_password_message);
                    mEditTextLogin.setIsValid(false);
                    mEditTextLogin.setValidVisibility(true);
                    mEditTextPassword.setIsValid(false);
                    mEditTextPassword.setValidVisibility(true);
                    break;
                }
                case WebServiceConstants.RESPONSE_CODE_LOGIN_13333: {
                    message = getResources().getString(R.string.login_failed_13333_message);
                    break;
                }
            }

            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_error_title)
                    .setMessage(message)
                    .show();

        } else if (!MyApp.isOnline()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_error_title)
                    .setMessage(R.string.login_offline_failed_message)
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_error_title)
                    .setMessage(R.string.login_general_failed_message)
                    .show();
        }
    }
}
