/*
 * Lets the logged-in member change the e-mail and mobile number, each typed twice. Every field is
 * checked when it loses focus and again on save, and the new values go to WebServiceUpdateUser
 * with this activity as its delegate. The Starting callback creates mDialog. Completed and Logout
 * both dismiss it and reset it to null, so each request gets a fresh dialog. mProfile, read in
 * onCreate, fills the form and is passed with the new values into the request parameters. The
 * prefix and number fields are checked as pairs with their confirmations, so editing one field
 * refreshes the mark on both.
 */
package cz.telrivex.azalmobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.api.WebServiceConstants;
import cz.telrivex.azalmobile.api.WebServiceUpdateUser;
import cz.telrivex.azalmobile.api.delegates.IWebServiceUpdateUserDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamUpdateUser;
import cz.telrivex.azalmobile.app.MyApp;
import cz.telrivex.azalmobile.helpers.Validation;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.model.UserProfile;
import cz.telrivex.azalmobile.util.Log;
import cz.telrivex.azalmobile.view.ValidationEditText;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

import java.util.ArrayList;

/**
 * Edits the e-mail and the mobile phone of the stored profile, each with its confirmation. A
 * successful update stores the returned profile and finishes with RESULT_OK.
 */
public class EditProfileActivity extends BaseActivity implements IWebServiceUpdateUserDelegate {

    private final static String TAG = EditProfileActivity.class.getSimpleName();

    /**
     * Holds a dialog only between the Starting callback and the end of the request; null
     * otherwise.
     */
    private ProgressDialog mDialog;
    /**
     * Null when no profile is stored. The form then starts empty, and null goes into the request
     * parameters.
     */
    private UserProfile mProfile;

    private ValidationEditText mEmailView;
    private ValidationEditText mEmailConfirmView;
    private ValidationEditText mMobilePrefixView;
    private ValidationEditText mMobileNumberView;
    private ValidationEditText mMobilePrefixConfirmView;
    private ValidationEditText mMobileNumberConfirmView;

    /**
     * Shared by all six fields. Gaining focus hides the field's mark while typing; losing focus
     * checks the field and shows its mark.
     */
    View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            ValidationEditText edit = (ValidationEditText) v;

            if (!hasFocus) {
                if (edit == mEmailView) {
                    edit.setIsValid(Validation.isValidEmail(edit.getText()));
                } else if (edit == mEmailConfirmView) {
                    // The confirmation counts as valid only when it is non-empty and equal to the
                    // e-mail. So an empty pair is marked invalid even though both sides are equal.
                    edit.setIsValid(
                            edit.getText().length() > 0 &&
                            mEmailView.getText().toString().equals(mEmailConfirmView.getText().toString())
                    );
                } else if (edit == mMobilePrefixView || edit == mMobilePrefixConfirmView) {
                    // The pair is checked together, so editing the prefix updates the mark of
                    // its confirmation too.
                    mMobilePrefixView.setIsValid(Validation.isValidPrefix(mMobilePrefixView.getText()));
                    // Unlike the e-mail confirmation, an empty prefix pair counts as matching
                    // here; the empty prefix itself is caught by isValidPrefix on the first field.
                    mMobilePrefixConfirmView.setIsValid(mMobilePrefixView.getText().toString().equals(mMobilePrefixConfirmView.getText().toString()));
                    mMobilePrefixView.setValidVisibility(true);
                    mMobilePrefixConfirmView.setValidVisibility(true);
                    // Returning skips the final line, which would only set the focused field's
                    // mark. Both marks of the pair are already shown.
                    return;
                } else if (edit == mMobileNumberView || edit == mMobileNumberConfirmView) {
                    mMobileNumberView.setIsValid(Validation.isValidPhoneNumber(mMobileNumberView.getText()));
                    mMobileNumberConfirmView.setIsValid(mMobileNumberView.getText().toString().equals(mMobileNumberConfirmView.getText().toString()));
                    mMobileNumberView.setValidVisibility(true);
                    mMobileNumberConfirmView.setValidVisibility(true);
                    return;
                }
            }

            // Reached on focus gain for every field, hiding its mark, and on focus loss for the
            // two e-mail fields, showing the result just set.
            edit.setValidVisibility(!hasFocus);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        mEmailView = (ValidationEditText) findViewById(R.id.edit_email);
        mEmailConfirmView = (ValidationEditText) findViewById(R.id.edit_email_confirm);
        mMobilePrefixView = (ValidationEditText) findViewById(R.id.edit_mobile_prefix);
        mMobileNumberView = (ValidationEditText) findViewById(R.id.edit_mobile_number);
        mMobilePrefixConfirmView = (ValidationEditText) findViewById(R.id.edit_mobile_prefix_confirm);
        mMobileNumberConfirmView = (ValidationEditText) findViewById(R.id.edit_mobile_number_confirm);

        mEmailView.setOnFocusChangeListener(mFocusChangeListener);
        mEmailConfirmView.setOnFocusChangeListener(mFocusChangeListener);
        mMobilePrefixView.setOnFocusChangeListener(mFocusChangeListener);
        mMobileNumberView.setOnFocusChangeListener(mFocusChangeListener);
        mMobilePrefixConfirmView.setOnFocusChangeListener(mFocusChangeListener);
        mMobileNumberConfirmView.setOnFocusChangeListener(mFocusChangeListener);

        // The form starts with the stored values, confirmations included, so only the changed
        // pair has to be typed twice.
        mProfile = UserProfile.currentProfile(this);
        if (mProfile != null) {
            mEmailView.setText(mProfile.email);
            mEmailConfirmView.setText(mProfile.email);
            mMobilePrefixView.setText(mProfile.mobileCountryCode);
            mMobilePrefixConfirmView.setText(mProfile.mobileCountryCode);
            mMobileNumberView.setText(mProfile.mobileNumber);
            mMobileNumberConfirmView.setText(mProfile.mobileNumber);
        }
    }

    public void buttonSaveClicked(View v) {
        Log.d(TAG, "buttonSaveClicked");

        String email = mEmailView.getText().toString();
        String emailConfirm = mEmailConfirmView.getText().toString();
        String mobilePrefix = mMobilePrefixView.getText().toString();
        String mobilePrefixConfirm = mMobilePrefixConfirmView.getText().toString();
        String mobileNumber = mMobileNumberView.getText().toString();
        String mobileNumberConfirm = mMobileNumberConfirmView.getText().toString();

        // Each pair adds at most one message, because the confirmation is checked only in the else
        // branch. For example, an invalid e-mail plus a mismatched number gives two lines.
        ArrayList<String> errors = new ArrayList<String>();

        // As in the registration, a confirmation is compared only when its field itself is valid.
        if (!Validation.isValidEmail(email)) {
            // Save only ever sets marks to invalid. A field that passes keeps whatever mark the
            // focus listener last gave it.
            mEmailView.setIsValid(false);
            mEmailView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_email_invalid));

        } else if (!email.equals(emailConfirm)) {
            mEmailConfirmView.setIsValid(false);
            mEmailConfirmView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_email_confirm_invalid));
        }

        if (!Validation.isValidPrefix(mobilePrefix)) {
            mMobilePrefixView.setIsValid(false);
            mMobilePrefixView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_phone_prefix_invalid));

        } else if (!mobilePrefix.equals(mobilePrefixConfirm)) {
            mMobilePrefixConfirmView.setIsValid(false);
            mMobilePrefixConfirmView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_phone_prefix_confirm_invalid));
        }

        if (!Validation.isValidPhoneNumber(mobileNumber)) {
            mMobileNumberView.setIsValid(false);
            mMobileNumberView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_phone_number_invalid));

        } else if (!mobileNumber.equals(mobileNumberConfirm)) {
            mMobileNumberConfirmView.setIsValid(false);
            mMobileNumberConfirmView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_phone_number_confirm_invalid));
        }

        // The messages are joined with line breaks into registration_invalid_message, and the
        // method returns before any request is sent.
        if (errors.size() > 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_warning_title)
                    .setMessage(String.format(getResources().getString(R.string.registration_invalid_message), TextUtils.join("\n", errors)))
                    .show();
            return;
        }

        SharedPreferences preferences = getSharedPreferences(LoginProfile.LOGIN_PROFILE_PREFERENCE, MODE_PRIVATE);

        WebServiceUpdateUser wsUpdateUser = new WebServiceUpdateUser(this, this);
        // Only the main fields are sent. The confirmations serve only to allow or block the save.
        WebServiceParamUpdateUser wsParams = new WebServiceParamUpdateUser(preferences, mProfile, email, mobilePrefix, mobileNumber);
        wsUpdateUser.execute(wsParams);
    }

    public void buttonHelpClicked(View v) {
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra(HelpActivity.EXTRA_HELP_FOR, HelpActivity.HELP_EDIT_PROFILE);
        startActivity(intent);
    }

    @Override
    public void webServiceUpdateUserStarting() {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getResources().getString(R.string.edit_profile_api_progress));
        mDialog.setIndeterminate(true);
        // Not cancelable, so Back cannot close the dialog while the request runs.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void webServiceUpdateUserCompleted(AZOperationResult<AZProfileResponse> result) {

        // The dialog is dismissed only if it is showing. It is then reset to null whether or not
        // it was shown.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;

        // Success needs a non-null Result, a non-null responseCode, and that code equal to
        // RESPONSE_CODE_OK. The null checks come first because equals is called on responseCode
        // itself.
        if ((result.Result != null) && (result.Result.responseCode != null) && (result.Result.responseCode.equals(WebServiceConstants.RESPONSE_CODE_OK))) {
            // The service answers with the whole updated profile; it replaces the stored one.
            String ffn = LoginProfile.getCurrentProfile(this).ffn;
            // The ffn comes from the login profile and is passed next to the response, because the
            // response alone is not given one.
            UserProfile profile = UserProfile.createFromResponse(result.Result, ffn);
            profile.saveProfile(this);

            setResult(RESULT_OK);
            finish();

        } else if (result.Result != null) {

            String message = getResources().getString(R.string.edit_profile_general_failed_message);

            // Calling equals on the constant keeps a null responseCode from throwing; a null code
            // simply keeps the general message.
            if (WebServiceConstants.RESPONSE_CODE_PROFILE_UPDATE_2429.equals(result.Result.responseCode)) {
                message = getResources().getString(R.string.edit_profile_failed_2429_message);
                // Code 2429 also marks the e-mail field invalid, pointing the user to it.
                mEmailView.setIsValid(false);
                mEmailView.setValidVisibility(true);
            }

            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_error_title)
                    .setMessage(message)
                    .show();

        } else if (!MyApp.isOnline()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_error_title)
                    .setMessage(R.string.edit_profile_offline_failed_message)
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_error_title)
                    .setMessage(R.string.edit_profile_general_failed_message)
                    .show();
        }
    }

    @Override
    public void webServiceUpdateUserLogout() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;

        // The login data is cleared before LoginActivity starts, and then this screen finishes.
        LoginProfile.logout(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
