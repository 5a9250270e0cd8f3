/*
 * Shows the stored user profile and refreshes it from the web service when the stored copy is
 * older than UserProfile.CACHE_TIME_MAX_DIFF. The stored copy stays on screen while the request
 * runs, and an OK response replaces it with a profile built from the response. The edit button
 * opens EditProfileActivity for a result, and a RESULT_OK return reads the stored profile again. A
 * logout callback from the service clears the login and returns to LoginActivity.
 */
package cz.telrivex.azalmobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.api.WebServiceConstants;
import cz.telrivex.azalmobile.api.WebServiceUserProfile;
import cz.telrivex.azalmobile.api.delegates.IWebServiceUserProfileDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamUserProfile;
import cz.telrivex.azalmobile.model.CodeListGender;
import cz.telrivex.azalmobile.model.CodeListTitle;
import cz.telrivex.azalmobile.model.Countries;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.model.UserProfile;
import cz.telrivex.azalmobile.util.Log;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ProfileActivity extends BaseActivity implements IWebServiceUserProfileDelegate {

    private final static String TAG = ProfileActivity.class.getSimpleName();
    /**
     * Request code that matches the edit result in onActivityResult.
     */
    private final static Integer ACTIVITY_REQUEST_EDIT = 1;
    /**
     * Progress dialog for the profile refresh; it is cleared on completion.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        UserProfile profile = UserProfile.currentProfile(this);
        showProfileInfo(profile);

        // Refresh the profile when the stored copy is older than one hour
        long diff = new Date().getTime() - profile.saveDate.getTime();
        // The difference is in milliseconds. For example, a copy saved 90 minutes ago gives
        // 5,400,000, and it is refreshed only if that exceeds the constant.
        if (diff > UserProfile.CACHE_TIME_MAX_DIFF) {
            // Make WS call, and info will be automatically updated
            SharedPreferences preferences = getSharedPreferences(LoginProfile.LOGIN_PROFILE_PREFERENCE, MODE_PRIVATE);

            // The activity is passed twice, and the request carries only the login-profile
            // preferences.
            WebServiceUserProfile wsProfile = new WebServiceUserProfile(this, this);
            WebServiceParamUserProfile wsParams = new WebServiceParamUserProfile(preferences);
            wsProfile.execute(wsParams);
        }
    }

    public void buttonEditClicked(View v) {
        Intent intent = new Intent(this, EditProfileActivity.class);
        startActivityForResult(intent, ACTIVITY_REQUEST_EDIT);
    }

    /**
     * Writes each profile field into its TextView. A null profile leaves the views unchanged. If
     * any step throws, it is logged and the fields after it keep their previous text.
     */
    private void showProfileInfo(UserProfile profile) {

        try {
            if (profile != null) {
                java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
                // Uses the device's date format but in UTC, so the shown day does not depend on
                // the device's time zone.
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                ((TextView) findViewById(R.id.title)).setText(CodeListTitle.translate(this, profile.title));
                ((TextView) findViewById(R.id.given_name)).setText(profile.givenName);
                ((TextView) findViewById(R.id.patronymic)).setText(profile.patronymic);
                ((TextView) findViewById(R.id.surname)).setText(profile.surname);
                ((TextView) findViewById(R.id.gender)).setText(CodeListGender.translate(this, profile.gender));
                // Missing dates are shown as empty text.
                if (profile.birthDate != null) {
                    ((TextView) findViewById(R.id.birth)).setText(dateFormat.format(profile.birthDate));
                } else {
                    ((TextView) findViewById(R.id.birth)).setText("");
                }
                ((TextView) findViewById(R.id.national_id)).setText(profile.nationalId);
                ((TextView) findViewById(R.id.passport_no)).setText(profile.passportNumber);
                if (profile.passportExpiration != null) {
                    ((TextView) findViewById(R.id.passport_expiry_date)).setText(dateFormat.format(profile.passportExpiration));
                } else {
                    ((TextView) findViewById(R.id.passport_expiry_date)).setText("");
                }
                ((TextView) findViewById(R.id.email)).setText(profile.email);
                // With both parts present, the code and number are joined with a space, so "+1"
                // and "5550100" give "+1 5550100". A number alone is shown as it is. Without a
                // number, a single space is shown, even if a country code exists.
                if ((profile.mobileCountryCode != null) && (profile.mobileNumber != null)) {
                    ((TextView) findViewById(R.id.mobile)).setText(profile.mobileCountryCode + " " + profile.mobileNumber);
                } else if (profile.mobileNumber != null) {
                    ((TextView) findViewById(R.id.mobile)).setText(profile.mobileNumber);
                } else {
                    ((TextView) findViewById(R.id.mobile)).setText(" ");
                }
                ((TextView) findViewById(R.id.addr_street)).setText(profile.street);
                ((TextView) findViewById(R.id.addr_house_no)).setText(profile.houseNumber);
                ((TextView) findViewById(R.id.addr_house_name)).setText(profile.houseName);
                ((TextView) findViewById(R.id.addr_city)).setText(profile.city);
                ((TextView) findViewById(R.id.addr_district)).setText(profile.district);
                ((TextView) findViewById(R.id.addr_zip)).setText(profile.zipCode);
                ((TextView) findViewById(R.id.addr_country)).setText(Countries.getCountryName(profile.country));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Edit result
        if (requestCode == ACTIVITY_REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            // Show updated user profile
            showProfileInfo(UserProfile.currentProfile(this));
        }
    }

    /**
     * WebService user profile Implementation
     */

    @Override
    public void webServiceUserProfileStarting() {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getResources().getString(R.string.login_alert_progress));
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void webServiceUserProfileCompleted(AZOperationResult<AZProfileResponse> result, String ffn) {

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;

        // On an OK code, the profile is built from the response and the given FFN and shown. Any
        // other outcome, including a null Result, shows one generic error.
        if ((result.Result != null) && (result.Result.responseCode != null) && (result.Result.responseCode.equals(WebServiceConstants.RESPONSE_CODE_OK))) {

            // Update UI
            UserProfile profile = UserProfile.createFromResponse(result.Result, ffn);
            showProfileInfo(profile);

        } else {
            new AlertDialog.Builder(this)
                .setTitle(R.string.service_alert_error_title)
                .setMessage(R.string.user_profile_failed_message)
                .show();
        }
    }

    @Override
    public void webServiceUserProfileLogout() {
        LoginProfile.logout(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
