/*
 * Lets a user ask for password recovery for a login prefilled from the saved login profile, and
 * shows the web service's outcome. The send button starts WebServicePasswordRecovery with this
 * activity as its delegate. The service then calls the starting callback, which shows a
 * non-cancellable progress dialog, and the completed callback, which dismisses that dialog and
 * shows a success or error alert. Only confirming the success alert clears the stored login and
 * user profiles and returns to LoginActivity. mDialog is shared by the two callbacks, and the
 * completed callback also copes with a null dialog.
 */
package cz.telrivex.azalmobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.api.WebServiceConstants;
import cz.telrivex.azalmobile.api.WebServicePasswordRecovery;
import cz.telrivex.azalmobile.api.delegates.IWebServicePasswordRecoveryDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamPasswordRecovery;
import cz.telrivex.azalmobile.app.MyApp;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.model.UserProfile;
import cz.telrivex.azalmobile.util.Log;
import cz.telrivex.azalmobile.view.ValidationEditText;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZmemberCommResponse;

public class ForgottenPasswordActivity extends BaseActivity implements IWebServicePasswordRecoveryDelegate
{
    private static final String TAG = ForgottenPasswordActivity.class.getSimpleName();
    /**
     * Created in the starting callback and set back to null in the completed callback, so it is
     * null whenever no request is in flight.
     */
    private ProgressDialog mDialog;
    private ValidationEditText mLoginEditText;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotten_password);

        mLoginEditText = (ValidationEditText) findViewById(R.id.edit_login);
        // The field is validated when focus leaves it, not on each keystroke.
        mLoginEditText.setOnFocusChangeListener(mFocusChangeListener);

        LoginProfile profile = LoginProfile.getCurrentProfile(this);
        // Prefills the field with the ffn value of the current saved login profile, so a known
        // login need not be typed again.
        mLoginEditText.setText(profile.ffn);
    }

    /**
     * When focus leaves the login field, the field is marked valid only if its text is non-empty.
     * The validity indicator is hidden while the field has focus and shown once it loses focus, so
     * leaving an empty field shows it as invalid.
     */
    View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            ValidationEditText edit = (ValidationEditText) v;
            if (!hasFocus) {
                // Only the login field is checked; any other ValidationEditText given this
                // listener just has its indicator shown or hidden.
                if (edit == mLoginEditText) {
                    edit.setIsValid(edit.getText().length() > 0);
                }
            }
            edit.setValidVisibility(!hasFocus);
        }
    };

    /**
     * The field text is sent as it is, with no local emptiness check, so an empty login still
     * reaches the service.
     */
    public void buttonSendClicked(View v)
    {
        Log.d(TAG, "buttonSendClicked");
        String login = mLoginEditText.getText().toString();
        // The preferences file that holds the login profile is passed to the parameter object
        // together with the login.
        SharedPreferences settings = getSharedPreferences(LoginProfile.LOGIN_PROFILE_PREFERENCE, Context.MODE_PRIVATE);

        // The service reports back to this activity through the starting and completed callbacks
        // below.
        WebServicePasswordRecovery service = new WebServicePasswordRecovery(this);
        service.execute(new WebServiceParamPasswordRecovery(settings, login));
    }

    public void buttonHelpClicked(View v)
    {
        Intent help = new Intent(this, HelpActivity.class);
        // HelpActivity looks up its help text by appending this key to "help_".
        help.putExtra(HelpActivity.EXTRA_HELP_FOR, HelpActivity.HELP_FORGOTTEN_PASSWORD);
        startActivity(help);
    }

    //region WebServicePasswordRecoveryCallback
    @Override
    public void webServicePasswordRecoveryStarting() {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getResources().getString(R.string.forgotten_password_alert_progress));
        mDialog.setIndeterminate(true);
        // Not cancellable, so the user cannot close it while the request runs; only the completed
        // callback removes it.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void webServicePasswordRecoveryCompleted(AZOperationResult<AZmemberCommResponse> result) {
        // Checked before dismissing because the completed callback can arrive when no dialog is
        // showing.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        mDialog = null;

        // Success needs a non-null result, a non-null response code and that code equal to
        // RESPONSE_CODE_OK; every other case falls through to the error branches below.
        if ((result.Result != null) && (result.Result.responseCode != null) && result.Result.responseCode.equals(WebServiceConstants.RESPONSE_CODE_OK))
        {
            // OK
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.service_alert_success_title);
            alert.setMessage(R.string.forgotten_password_success_message);

            // With no cancel, the OK button is the only way out, so the profiles are always
            // cleared and the login screen always opens after success.
            alert.setCancelable(false);
            alert.setPositiveButton(R.string.general_dialog_ok_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // delete saved login profile
                    LoginProfile.logout(ForgottenPasswordActivity.this);
                    // delete saved user profile
                    UserProfile.deleteProfile(ForgottenPasswordActivity.this);
                    // navigate to LoginActivity
                    Intent loginActivityIntent = new Intent(ForgottenPasswordActivity.this, LoginActivity.class);
                    startActivity(loginActivityIntent);
                    // Finishing removes this screen, so going back from the login screen does not
                    // return here.
                    finish();
                }
            });
            alert.show();
        }
        else
        {
            // password recovery failed
            if (result.Result != null)
            {
                // Default message for any server response that is not OK; it is replaced only for
                // the three password-reset codes below.
                String message = getResources().getString(R.string.forgotten_password_failed_response_message);
                String responseCode= result.Result.responseCode;
                if (responseCode != null) {
                    switch (responseCode) {
                        // These three codes select the not-found message and also mark the login
                        // field invalid with its indicator visible.
                        case WebServiceConstants.RESPONSE_CODE_PASSWORD_RESET_1141:
                        case WebServiceConstants.RESPONSE_CODE_PASSWORD_RESET_1440:
                        case WebServiceConstants.RESPONSE_CODE_PASSWORD_RESET_20167:
                            message = getResources().getString(R.string.forgotten_password_failed_not_found_message);
                            mLoginEditText.setIsValid(false);
                            mLoginEditText.setValidVisibility(true);
                            break;
                    }
                }

                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(R.string.service_alert_error_title);
                alert.setMessage(message);
                alert.show();
            }
            else if (!MyApp.isOnline())
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(R.string.service_alert_error_title);
                alert.setMessage(R.string.forgotten_password_offline_failed_message);
                alert.show();
            }
            else
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(R.string.service_alert_error_title);
                alert.setMessage(R.string.forgotten_password_general_failed_message);
                alert.show();
            }
        }
    }
    //endregion
}
