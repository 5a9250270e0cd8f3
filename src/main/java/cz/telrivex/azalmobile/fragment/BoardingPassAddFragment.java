/*
 * Runs a form with a number field, a surname field and a get button. A click reads both fields
 * trimmed, adds the ffn of the current login profile and hands all three to a background task. The
 * task shows a blocking progress dialog, downloads the passes over HTTPS, parses them as JSON and
 * lets BoardingPass.updateBoardingPasses store them. It then picks a success or error dialog from
 * the returned code. The views are bound in onCreateView, so clicks arrive only after it has run.
 */
package cz.telrivex.azalmobile.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.activity.BoardingPassActivity;
import cz.telrivex.azalmobile.api.WebServiceConstants;
import cz.telrivex.azalmobile.helpers.TLSSocketFactory;
import cz.telrivex.azalmobile.helpers.Utils;
import cz.telrivex.azalmobile.model.BoardingPass;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.util.Log;
import cz.telrivex.azalmobile.view.ValidationEditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adds the boarding passes of a booking: the service's passes for the number are stored when
 * their surname matches the one typed.
 */
public class BoardingPassAddFragment extends Fragment implements View.OnClickListener
{
	private static final String TAG = BoardingPassAddFragment.class.getSimpleName();

	private static final String BOARDING_PASSES_URL_FORMAT = "https://%s/api/milesApp/boardingPasses/%s";

	/**
	 * Result of the add task when the passes could not be downloaded; the other results are the
	 * BoardingPass.RESULT_* codes.
	 */
	private static final int RESULT_DOWNLOAD_FAILED = -1;

	private ValidationEditText mNumberView;
	private ValidationEditText mSurnameView;
	private Button mButtonGetView;

	/**
	 * Sets an empty argument Bundle, so getArguments() returns a Bundle rather than null.
	 */
	public static BoardingPassAddFragment newInstance()
	{
		BoardingPassAddFragment fragment = new BoardingPassAddFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_boarding_pass_add, container, false);

		mNumberView = (ValidationEditText) view.findViewById(R.id.edit_number);
		mSurnameView = (ValidationEditText) view.findViewById(R.id.edit_surname);
		mButtonGetView = (Button) view.findViewById(R.id.button_get);
		mButtonGetView.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View view)
	{
		if (view == mButtonGetView)
		{
			String number = mNumberView.getText().toString().trim();
			String surname = mSurnameView.getText().toString().trim();

			// The ffn becomes the third task parameter, the owner under which matching passes are
			// stored.
			String ownerFFN = LoginProfile.getCurrentProfile(getActivity()).ffn;
			// The activity is kept as the task's Context for the dialogs and for the cast in the
			// success callback.
			new AddBoardingPassTask(getActivity()).execute(number, surname, ownerFFN);
		}
	}

	/**
	 * Downloads the passes of a booking as a JSON array and stores those of the surname for the
	 * owner. Params: number, surname, owner's ffn. Returns a BoardingPass.RESULT_* code or
	 * RESULT_DOWNLOAD_FAILED.
	 */
	private class AddBoardingPassTask extends AsyncTask<String, Void, Integer>
	{
		private Context mContext;
		private ProgressDialog mDialog;

		public AddBoardingPassTask(Context activity)
		{
			this.mContext = activity;
		}

		@Override
		protected void onPreExecute()
		{
			this.mDialog = new ProgressDialog(this.mContext);
			this.mDialog.setMessage(mContext.getResources().getString(R.string.boarding_pass_add_progress));
			this.mDialog.setIndeterminate(true);
			// Not cancelable, so the form cannot be used again until onPostExecute dismisses it.
			this.mDialog.setCancelable(false);
			this.mDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params)
		{
			String number = params[0];
			String surname = params[1];
			String ownerFFN = params[2];

			String body;
			HttpsURLConnection connection = null;
			try
			{
				URL url = new URL(String.format(BOARDING_PASSES_URL_FORMAT, WebServiceConstants.getServiceHost("www.azal.az"), number));
				connection = (HttpsURLConnection) url.openConnection();
				// Restricts every socket of this connection to TLS 1.2; the factory's constructor
				// may throw, which the catch below turns into a download failure.
				connection.setSSLSocketFactory(new TLSSocketFactory());
				// Timeouts are in milliseconds; hitting either throws and yields
				// RESULT_DOWNLOAD_FAILED.
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(10000);

				// Any status other than 200, redirects included, counts as a failed download; the
				// finally block still disconnects.
				if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK)
				{
					Log.e(TAG, String.format("Boarding passes download failed - HTTP %d", connection.getResponseCode()));
					return RESULT_DOWNLOAD_FAILED;
				}

				InputStream input = connection.getInputStream();
				try
				{
					// The whole body is buffered before decoding, so a multibyte UTF-8 character
					// is never split between reads.
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					Utils.copyStream(input, output);
					body = output.toString("UTF-8");
				}
				finally
				{
					// Closes the stream even when copying throws.
					input.close();
				}
			}
			catch (Exception ex)
			{
				Log.e(TAG, "Boarding passes download failed", ex);
				return RESULT_DOWNLOAD_FAILED;
			}
			finally
			{
				// connection is still null when building the URL or opening the connection failed.
				if (connection != null)
				{
					connection.disconnect();
				}
			}

			// Parsing runs after the connection is released; body is assigned here because every
			// other path has already returned.
			try
			{
				JSONArray passes = new JSONArray(body);
				return BoardingPass.updateBoardingPasses(passes, mContext, surname, ownerFFN);
			}
			catch (JSONException ex)
			{
				Log.e(TAG, "Boarding passes response is not a JSON array", ex);
				return BoardingPass.RESULT_ERROR;
			}
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// Any exception is logged rather than thrown, e.g. when the fragment was detached
			// meanwhile.
			try
			{
				if (mDialog != null && mDialog.isShowing())
				{
					this.mDialog.dismiss();
				}
				this.mDialog = null;

				if (result == BoardingPass.RESULT_OK)
				{
					// Non-cancelable, so the only way out is OK, whose callback needs mContext to
					// be a BoardingPassActivity.
					new AlertDialog.Builder(this.mContext)
						.setTitle(R.string.service_alert_success_title)
						.setMessage(R.string.boarding_pass_add_success_message)
						.setCancelable(false)
						.setPositiveButton(R.string.general_dialog_ok_button, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									// back to the list with the new passes, then their QR images
									((BoardingPassActivity) mContext).onBoardingPassesAdded();
								}
							}
						)
						.show();
				}
				else
				{
					// This default covers RESULT_DOWNLOAD_FAILED and any code not matched below.
					int message = R.string.boarding_pass_add_failed_message;
					if (result == BoardingPass.RESULT_NO_MATCH)
					{
						message = R.string.boarding_pass_add_no_match_message;
						// A surname mismatch also flags the surname field with the invalid icon.
						mSurnameView.setIsValid(false);
						mSurnameView.setValidVisibility(true);
					}
					else if (result == BoardingPass.RESULT_ERROR)
					{
						message = R.string.boarding_pass_add_error_message;
					}

					// No button is set; the dialog closes by cancelling and leaves the form as it
					// is.
					new AlertDialog.Builder(this.mContext)
						.setTitle(R.string.service_alert_error_title)
						.setMessage(message)
						.show();
				}
			}
			catch (Exception ex)
			{
				// getMessage() may be null; the Log wrapper then writes the text "null".
				Log.e(TAG, ex.getMessage());
			}
		}
	}
}
