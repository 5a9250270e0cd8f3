/*
 * Shows the user's loyalty points and tiers from the stored profile and refreshes them from a web
 * service when the stored copy is too old. onCreateView binds the labels first, then init shows
 * the stored profile and may start the request. The request reports back through the delegate
 * methods. The start callback shows a progress dialog. The completion callback dismisses it, then
 * either saves and shows the new profile or shows an error. The logout callback clears the login
 * and opens the login screen. The callbacks share the dialog field and write to the labels bound
 * in onCreateView.
 */
package cz.telrivex.azalmobile.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.activity.LoginActivity;
import cz.telrivex.azalmobile.api.WebServiceConstants;
import cz.telrivex.azalmobile.api.WebServiceUserProfile;
import cz.telrivex.azalmobile.api.delegates.IWebServiceUserProfileDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamUserProfile;
import cz.telrivex.azalmobile.model.CodeListTier;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.model.UserProfile;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

import java.util.Date;

public class HomePointsFragment extends Fragment implements IWebServiceUserProfileDelegate
{
	private static final String TAG = "HomePointsFragment";

	private ProgressDialog mDialog;

	private TextView mLastUpdate;
	private TextView mTravelPointsView;
	private TextView mStatusPointsView;
	private TextView mCurrentTierView;
	private TextView mCurrentTierPointView;
	private TextView mNextTierView;
	private TextView mNextTierPointView;

	public static HomePointsFragment newInstance()
	{
		HomePointsFragment fragment = new HomePointsFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	public HomePointsFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_home_points, container, false);

		// toggle tiles when the section header is present
		final View containerTilesView = view.findViewById(R.id.container_tiles);
		final View sectionHeaderView = view.findViewById(R.id.section_header);
		// Some layouts may have no section header; without it the tiles get no toggle and stay as
		// the layout sets them.
		if (sectionHeaderView != null)
		{
			sectionHeaderView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					containerTilesView.setVisibility(containerTilesView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				}
			});
		}

		this.mLastUpdate = (TextView) view.findViewById(R.id.last_update);
		this.mTravelPointsView = (TextView) view.findViewById(R.id.travel_points);
		this.mStatusPointsView = (TextView) view.findViewById(R.id.status_points);
		this.mNextTierView = (TextView) view.findViewById(R.id.next_tier);
		this.mNextTierPointView = (TextView) view.findViewById(R.id.next_tier_points);
		this.mCurrentTierView = (TextView) view.findViewById(R.id.current_tier);
		this.mCurrentTierPointView = (TextView) view.findViewById(R.id.current_tier_points);

		// init must run after the labels are bound, because showProfileInfo writes to them
		// straight away.
		this.init();

		return view;
	}

	private void init()
	{
		// show profile data
		UserProfile profile = UserProfile.currentProfile(this.getActivity());
		this.showProfileInfo(profile);

		// get profile data only once per hour
		Date now = new Date();
		Date profeilSaveDate = profile.saveDate;
		// diff is the number of milliseconds since the profile was last saved. saveDate must be
		// set, because it is read without a check.
		long diff = now.getTime() - profeilSaveDate.getTime();
		// A reload starts only when the stored copy is strictly older than CACHE_TIME_MAX_DIFF;
		// otherwise the stored data stays on screen.
		if (diff > UserProfile.CACHE_TIME_MAX_DIFF)
		{
			// time to reload data
			SharedPreferences sharedPref = this.getActivity().getSharedPreferences(LoginProfile.LOGIN_PROFILE_PREFERENCE, Context.MODE_PRIVATE);
			// Passing this as the delegate sends the start, completion and logout callbacks to
			// this fragment.
			WebServiceUserProfile wsService = new WebServiceUserProfile(this, this.getActivity());
			// The request parameters are built from the login profile preferences.
			wsService.execute(new WebServiceParamUserProfile(sharedPref));
		}
	}

	public void showProfileInfo(UserProfile profile)
	{
		java.text.DateFormat dateFormat = DateFormat.getDateFormat(this.getActivity());
		java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this.getActivity());

		Date profeilSaveDate = profile.saveDate;
		// Shows the "last update" label, a line break, then the save date and time in the device's
		// formats.
		mLastUpdate.setText(this.getString(R.string.last_update) + "\n" + dateFormat.format(profeilSaveDate) + " " + timeFormat.format(profeilSaveDate));
		// Each point count is shown with toString, so every one must be non-null in the profile.
		mTravelPointsView.setText(profile.travelPoints.toString());
		mStatusPointsView.setText(profile.statusPoints.toString());
		// The home_current_tier string is a format pattern, filled with the tier name that
		// CodeListTier.translate returns for the tier code.
		mCurrentTierView.setText(String.format(getResources().getText(R.string.home_current_tier).toString(), CodeListTier.translate(this.getActivity(), profile.currentTier)));
		mCurrentTierPointView.setText(profile.currentTierStayPoints.toString());
		mNextTierView.setText(String.format(getResources().getText(R.string.home_next_tier).toString(), CodeListTier.translate(this.getActivity(), profile.nextTier)));
		mNextTierPointView.setText(profile.nextTierPoints.toString());
	}

	@Override
	public void webServiceUserProfileStarting()
	{
		this.mDialog = new ProgressDialog(this.getActivity());
		this.mDialog.setMessage(this.getResources().getString(R.string.login_alert_progress));
		this.mDialog.setIndeterminate(true);
		// A non-cancelable dialog blocks input while the profile request runs.
		this.mDialog.setCancelable(false);
		this.mDialog.show();
	}

	@Override
	public void webServiceUserProfileCompleted(AZOperationResult<AZProfileResponse> result, String ffn)
	{
		if (this.mDialog != null && this.mDialog.isShowing())
		{
			this.mDialog.dismiss();
		}

		this.mDialog = null;
		// The refresh counts as failed if the result, its response code, or a code other than OK
		// is found.
		if (result.Result == null || result.Result.responseCode == null || !result.Result.responseCode.equals(WebServiceConstants.RESPONSE_CODE_OK))
		{
			// profile refresh failed
			new AlertDialog.Builder(this.getActivity())
				.setTitle(R.string.service_alert_error_title)
				.setMessage(R.string.user_profile_failed_message)
				.show();
		}
		else
		{
			// save and show refreshed profile data
			UserProfile profile = UserProfile.createFromResponse(result.Result, ffn);
			// Saving before showing stores a new saveDate, so the next init sees a fresh copy and
			// skips the request.
			profile.saveProfile(this.getActivity());
			this.showProfileInfo(profile);
		}
	}

	@Override
	public void webServiceUserProfileLogout()
	{
		// delete Login profile and return to LoginActivity activity
		LoginProfile.logout(this.getActivity());
		Intent loginIntent = new Intent(this.getActivity(), LoginActivity.class);
		startActivity(loginIntent);
		// Finishing the activity means Back does not return to this screen after logout.
		this.getActivity().finish();
	}
}
