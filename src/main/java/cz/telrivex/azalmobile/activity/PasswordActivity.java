/*
 * Changes the user's password in one of two modes, chosen by an intent extra. In normal mode, the
 * user types the old password and the header includes the menu. In one-time mode, which the login
 * screen uses when a change is forced, the old-password field is hidden and prefilled from the
 * intent. Saving checks the fields locally in a fixed order and then runs
 * WebServiceChangePassword. Its completion callback stores the new password and goes to
 * HomeActivity, or shows a mapped error, and its logout callback clears the login and returns to
 * LoginActivity.
 */
package cz.telrivex.azalmobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.api.WebServiceChangePassword;
import cz.telrivex.azalmobile.api.WebServiceConstants;
import cz.telrivex.azalmobile.api.delegates.IWebServiceChangePasswordDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamChangePassword;
import cz.telrivex.azalmobile.app.MyApp;
import cz.telrivex.azalmobile.helpers.Utils;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.util.Log;
import cz.telrivex.azalmobile.view.ValidationEditText;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZmemberCommResponse;

public class PasswordActivity extends BaseActivity implements IWebServiceChangePasswordDelegate {
    /**
     * Intent extra keys; LoginActivity sets both when the server forces a password change.
     */
    public static final String INTENT_PARAM_ONE_TIME_PASSWORD_MODE = "OneTimePasswordMode";
    public static final String INTENT_PARAM_OLD_PASSWORD = "OldPassword";

    private final static String TAG = PasswordActivity.class.getSimpleName();

    private ValidationEditText mOldPwdEditText;
    private ValidationEditText mNewPwdEditText;
    private ValidationEditText mRepeatPwdEditText;
    private ProgressDialog mDialog;

    /**
     * Read once in onCreate; it is false when the extra is absent.
     */
    private boolean mOneTimePasswordMode = false;

    /**
     * On losing focus, the old and new fields must be non-empty, and the repeat field must also
     * equal the new field. For example, new "abc1" with repeat "abc" marks the repeat invalid. The
     * repeat field is checked only when it loses focus itself, so a later edit of the new field
     * does not recheck it.
     */
    View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            ValidationEditText edit = (ValidationEditText)v;

            if (!hasFocus) {
                if (edit == mOldPwdEditText) {
                    edit.setIsValid(edit.getText().length() > 0);
                } else if (edit == mNewPwdEditText) {
                    edit.setIsValid(edit.getText().length() > 0);
                } else if (edit == mRepeatPwdEditText) {
                    edit.setIsValid(
                            edit.getText().length() > 0 &&
                            mNewPwdEditText.getText().toString().equals(mRepeatPwdEditText.getText().toString())
                    );
                }
            }

            edit.setValidVisibility(!hasFocus);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        Intent intent = getIntent();
        mOneTimePasswordMode = intent.getBooleanExtra(INTENT_PARAM_ONE_TIME_PASSWORD_MODE, false);

        FrameLayout header = (FrameLayout)findViewById(R.id.container_panel_header);
        // One-time mode uses app_header; normal mode uses app_header_menu.
        getLayoutInflater().inflate(mOneTimePasswordMode ? R.layout.app_header : R.layout.app_header_menu, header, true);

        mOldPwdEditText    = (ValidationEditText)findViewById(R.id.edit_old_pwd);
        mNewPwdEditText    = (ValidationEditText)findViewById(R.id.edit_new_pwd);
        mRepeatPwdEditText = (ValidationEditText)findViewById(R.id.edit_repeat_pwd);

        mOldPwdEditText.setOnFocusChangeListener(mFocusChangeListener);
        mNewPwdEditText.setOnFocusChangeListener(mFocusChangeListener);
        mRepeatPwdEditText.setOnFocusChangeListener(mFocusChangeListener);

        // The hidden field still holds the old password, so the save checks and the request use it
        // without the user typing it.
        if (mOneTimePasswordMode) {
            View container = findViewById(R.id.container_old_pwd);
            container.setVisibility(View.GONE);

            String oldPassword = intent.getStringExtra(INTENT_PARAM_OLD_PASSWORD);
            mOldPwdEditText.setText(oldPassword);
        }
    }

    /**
     * The checks run in this order: old non-empty, new non-empty, Utils.isValidPassword, repeat
     * equal to new, and new different from old. The first failure shows a warning and returns. For
     * example, old, new and repeat all "Abc123", if the pattern accepts it, passes until the
     * old-equals-new check.
     */
    public void buttonSaveClicked(View v)
    {
        Log.d(TAG, "buttonSaveClicked");

        String oldPassword = mOldPwdEditText.getText().toString();
        String newPassword = mNewPwdEditText.getText().toString();
        String repeatPassword = mRepeatPwdEditText.getText().toString();

        if (oldPassword == null || oldPassword.length() == 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_warning_title)
                    .setMessage(R.string.change_password_old_empty_message)
                    .show();
            return;
        }

        if (newPassword == null || newPassword.length() == 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_warning_title)
                    .setMessage(R.string.change_password_new_empty_message)
                    .show();
            return;
        }

        if (!Utils.isValidPassword(newPassword)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_warning_title)
                    .setMessage(R.string.change_password_invalid_message)
                    .show();
            return;
        }

        if (!newPassword.equals(repeatPassword)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_warning_title)
                    .setMessage(R.string.change_password_no_match_message)
                    .show();
            return;
        }

        // This check runs last, so a new password equal to the old one is reported only after the
        // pattern and match checks pass.
        if (oldPassword.equals(newPassword)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_warning_title)
                    .setMessage(R.string.change_password_old_new_equal_message)
                    .show();
            return;
        }

        SharedPreferences preferences = getSharedPreferences(LoginProfile.LOGIN_PROFILE_PREFERENCE, MODE_PRIVATE);

        // The activity is passed twice, and the request carries the old and new passwords with the
        // login-profile preferences.
        WebServiceChangePassword wsChangePwd = new WebServiceChangePassword(this, this);
        WebServiceParamChangePassword wsParams = new WebServiceParamChangePassword(oldPassword, newPassword, preferences);
        wsChangePwd.execute(wsParams);
    }

    public void buttonHelpClicked(View v) {
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra(HelpActivity.EXTRA_HELP_FOR, HelpActivity.HELP_PASSWORD);
        startActivity(intent);
    }

    @Override
    public void webServiceChangePasswordStarting() {
        // Non-cancelable, so the user cannot leave the dialog while the change is running.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getResources().getString(R.string.change_password_alert_progress));
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void webServiceChangePasswordCompleted(AZOperationResult<AZmemberCommResponse> result) {

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;

        // On an OK code, the password from the response, not the typed one, is saved to the login
        // profile.
        if ((result.Result != null) && (result.Result.responseCode != null) && (result.Result.responseCode.equals(WebServiceConstants.RESPONSE_CODE_OK))) {
            LoginProfile.savePassword(PasswordActivity.this, result.Result.newPassword);

            // Non-cancelable, so only the OK button leads to HomeActivity and closes this screen.
            new AlertDialog.Builder(PasswordActivity.this)
                .setTitle(R.string.service_alert_success_title)
                .setMessage(R.string.change_password_success_message)
                .setCancelable(false)
                .setPositiveButton(R.string.general_dialog_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(PasswordActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .show();

        } else if (result.Result != null) {

            String message = getResources().getString(R.string.change_password_failed_response_message);

            // A null code is switched as "" to avoid the NullPointerException of a string switch
            // on null. Invalid-password and 102 flag the old field; the pattern code and 12101
            // flag the new field. Other codes keep the generic message.
            switch (result.Result.responseCode != null ? result.Result.responseCode : "") {
                case WebServiceConstants.RESPONSE_CODE_INVALID_PASSWORD:
                case WebServiceConstants.RESPONSE_CODE_LOGIN_102:
                    message = getResources().getString(R.string.change_password_invalid_message);
                    mOldPwdEditText.setIsValid(false);
                    mOldPwdEditText.setValidVisibility(true);
                    break;
                case WebServiceConstants.RESPONSE_CODE_WRONG_PASSWORD_PATTERN:
                    message = getResources().getString(R.string.change_password_pattern_message);
                    mNewPwdEditText.setIsValid(false);
                    mNewPwdEditText.setValidVisibility(true);
                    break;
                case WebServiceConstants.RESPONSE_CODE_CHANGE_PASSWORD_12101:
                    message = getResources().getString(R.string.change_password_failed_12101_message);
                    mNewPwdEditText.setIsValid(false);
                    mNewPwdEditText.setValidVisibility(true);
                    break;
            }
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_error_title)
                    .setMessage(message)
                    .show();

        } else if (!MyApp.isOnline()) {
            new AlertDialog.Builder(PasswordActivity.this)
                    .setTitle(R.string.service_alert_error_title)
                    .setMessage(R.string.change_password_offline_failed_message)
                    .show();
        } else {
            new AlertDialog.Builder(PasswordActivity.this)
                    .setTitle(R.string.service_alert_error_title)
                    .setMessage(R.string.change_password_general_failed_message)
                    .show();
        }
    }

    @Override
    public void webServiceChangePasswordLogout() {
        LoginProfile.logout(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
