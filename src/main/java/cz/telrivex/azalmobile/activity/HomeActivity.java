/*
 * Home screen that shows the user's points and card fragments and refreshes them from the
 * user-profile web service. The refresh button starts WebServiceUserProfile with this activity
 * receiving its callbacks. The starting callback shows a progress dialog. Then either the
 * completed callback stores the returned profile and passes it to both fragments, or the logout
 * callback clears the login profile and returns to LoginActivity. mDialog is shared by these
 * callbacks and onStop.
 */
package cz.telrivex.azalmobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.api.WebServiceConstants;
import cz.telrivex.azalmobile.api.WebServiceUserProfile;
import cz.telrivex.azalmobile.api.delegates.IWebServiceUserProfileDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamUserProfile;
import cz.telrivex.azalmobile.fragment.HomeCardFragment;
import cz.telrivex.azalmobile.fragment.HomePointsFragment;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.model.UserProfile;
import cz.telrivex.azalmobile.util.Log;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

public class HomeActivity extends BaseActivity implements IWebServiceUserProfileDelegate
{
    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Both fragments are looked up from the layout by id; findFragmentById can return null, so
     * each is checked before use.
     */
    private HomePointsFragment fragmentPoints;
    private HomeCardFragment fragmentCard;
    private ProgressDialog mDialog;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        fragmentPoints = (HomePointsFragment) getFragmentManager().findFragmentById(R.id.fragment_points);
        fragmentCard = (HomeCardFragment) getFragmentManager().findFragmentById(R.id.fragment_card);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed but the field is not cleared, so a later completed callback
        // finds it not showing and skips the dismiss.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void buttonRefreshClicked(View v)
    {
        Log.d(TAG, "buttonRefreshClicked");
        SharedPreferences settings = getSharedPreferences(LoginProfile.LOGIN_PROFILE_PREFERENCE, Context.MODE_PRIVATE);
        // This activity receives the starting, completed and logout callbacks of the service.
        WebServiceUserProfile service = new WebServiceUserProfile(this, this);
        service.execute(new WebServiceParamUserProfile(settings));
    }

    public void buttonStatementPointsClicked(View v)
    {
        // Opens the points statement screen, whose back button returns here.
        Intent intent = new Intent(this, HomeStatementActivity.class);
        startActivity(intent);
    }

    //region WebServiceProfileCallback
    @Override
    public void webServiceUserProfileStarting() {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getResources().getString(R.string.home_refresh_progress));
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void webServiceUserProfileCompleted(AZOperationResult<AZProfileResponse> result, String login) {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        mDialog = null;

        // A response counts as OK only when the result and its code are non-null and the code
        // equals RESPONSE_CODE_OK.
        if ((result.Result != null) && (result.Result.responseCode != null) && result.Result.responseCode.equals(WebServiceConstants.RESPONSE_CODE_OK))
        {
            // OK
            UserProfile profile = UserProfile.createFromResponse(result.Result, login);
            profile.saveProfile(this);

            if (fragmentPoints != null) {
                fragmentPoints.showProfileInfo(profile);
            }
            if (fragmentCard != null) {
                fragmentCard.showProfileInfo(profile);
            }
        }
        else
        {
            // Every failure, including a missing response, shows the same message and leaves the
            // fragments' current content unchanged.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.service_alert_error_title);
            alert.setMessage(R.string.user_profile_failed_message);
            alert.show();
        }
    }

    @Override
    public void webServiceUserProfileLogout() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        mDialog = null;

        // delete profile
        LoginProfile.logout(this);
        // go to the login
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        finish();
    }
    //endregion
}
