/*
 * Shows one stored boarding pass and lets the user delete it. The caller passes the pass to
 * newInstance, which stores only its id. onCreate reloads the pass from storage by that id, and
 * onCreateView fills the labels and the QR image from it. The remove button opens a confirmation
 * dialog. Confirming runs DeleteBoardingPassTask in the background; on success the task asks the
 * hosting activity to refresh its list and go back, and on failure it shows an error dialog.
 */
package cz.telrivex.azalmobile.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.activity.BoardingPassActivity;
import cz.telrivex.azalmobile.helpers.Utils;
import cz.telrivex.azalmobile.model.BoardingPass;
import cz.telrivex.azalmobile.util.Log;

import java.io.File;
import java.text.DateFormat;
import java.util.TimeZone;

public class BoardingPassDetailFragment extends Fragment implements View.OnClickListener
{
	private static final String TAG = BoardingPassDetailFragment.class.getSimpleName();
	private static final String ARG_BOARDING_PASS = "boardingPass";

	private ImageView mQRCodeView;

	private TextView mBookingReferenceView;
	private TextView mNameView;
	private TextView mFlightNoView;
	private TextView mClassTypeView;
	private TextView mSeatView;
	private TextView mDepartureView;
	private TextView mDepartureDatetimeView;
	private TextView mArrivalView;
	private TextView mArrivalDatetimeView;
	private TextView mSequenceNoView;

	private Button mButtonRemoveView;

	private BoardingPass mBoardingPass = null;

	public static BoardingPassDetailFragment newInstance(BoardingPass boardingPass)
	{
		BoardingPassDetailFragment fragment = new BoardingPassDetailFragment();
		Bundle args = new Bundle();
		// Only the id goes into the arguments, not the pass object, so onCreate must look the pass
		// up again from storage.
		args.putInt(ARG_BOARDING_PASS, boardingPass.boardingPassId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			// getInt returns 0 when the key is absent, so the lookup then asks for id 0.
			Integer boardingPassId = getArguments().getInt(ARG_BOARDING_PASS);
			// The lookup can give null; onCreateView checks for that and leaves every field at its
			// layout default.
			this.mBoardingPass = BoardingPass.getBoardingPass(this.getActivity(), boardingPassId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_boarding_pass_detail, container, false);

		mButtonRemoveView = (Button) view.findViewById(R.id.button_remove);
		// The fragment itself is the listener, and onClick tells the views apart by reference.
		mButtonRemoveView.setOnClickListener(this);

		mQRCodeView = (ImageView) view.findViewById(R.id.qr_code);
		mBookingReferenceView = (TextView) view.findViewById(R.id.booking_reference);
		mNameView = (TextView) view.findViewById(R.id.name);
		mFlightNoView = (TextView) view.findViewById(R.id.flight_no);
		mClassTypeView = (TextView) view.findViewById(R.id.class_type);
		mSeatView = (TextView) view.findViewById(R.id.seat);
		mDepartureView = (TextView) view.findViewById(R.id.departure);
		mDepartureDatetimeView = (TextView) view.findViewById(R.id.departure_datetime);
		mArrivalView = (TextView) view.findViewById(R.id.arrival);
		mArrivalDatetimeView = (TextView) view.findViewById(R.id.arrival_datetime);
		mSequenceNoView = (TextView) view.findViewById(R.id.sequence_no);

		if (mBoardingPass != null)
		{
			// formatted departure date and time
			java.text.DateFormat dateFormatDepart = android.text.format.DateFormat.getDateFormat(getActivity());
			java.text.DateFormat timeFormatDepart = android.text.format.DateFormat.getTimeFormat(getActivity());
			// The zone ID is "GMT" followed by the stored offset, so an offset of "+02:00" gives
			// "GMT+02:00". TimeZone.getTimeZone falls back to GMT for an ID it cannot parse.
			dateFormatDepart.setTimeZone(TimeZone.getTimeZone("GMT" + mBoardingPass.departureTimeZone));
			timeFormatDepart.setTimeZone(TimeZone.getTimeZone("GMT" + mBoardingPass.departureTimeZone));

			// formatted arrival date and time
			java.text.DateFormat dateFormatArriv = android.text.format.DateFormat.getDateFormat(getActivity());
			// Arrival uses its own pair of formatters because setTimeZone changes a formatter, and
			// the arrival zone can differ from the departure zone.
			java.text.DateFormat timeFormatArriv = android.text.format.DateFormat.getTimeFormat(getActivity());
			dateFormatArriv.setTimeZone(TimeZone.getTimeZone("GMT" + mBoardingPass.arrivalTimeZone));
			timeFormatArriv.setTimeZone(TimeZone.getTimeZone("GMT" + mBoardingPass.arrivalTimeZone));

			mBookingReferenceView.setText(mBoardingPass.bookingRefNumber);
			mNameView.setText(String.format("%s %s", mBoardingPass.firstName, mBoardingPass.surname));
			mFlightNoView.setText(mBoardingPass.getFlightNumber());
			mClassTypeView.setText(mBoardingPass.cabinClass);
			mSeatView.setText(mBoardingPass.seat);
			mDepartureView.setText(mBoardingPass.departureAirportCode);
			// Date and time come from the device's locale and 12/24-hour settings and are joined
			// by one space, both in the departure zone.
			mDepartureDatetimeView.setText(dateFormatDepart.format(mBoardingPass.departureDate) + " " + timeFormatDepart.format(mBoardingPass.departureDate));
			mArrivalView.setText(mBoardingPass.arrivalAirportCode);
			mArrivalDatetimeView.setText(dateFormatArriv.format(mBoardingPass.arrivalDate) + " " + timeFormatArriv.format(mBoardingPass.arrivalDate));
			mSequenceNoView.setText(mBoardingPass.sequence);

			// QR code
			if (mBoardingPass.qrStatus != null && mBoardingPass.qrStatus == BoardingPass.QR_STATUS_READY)
			{
				File cacheDir = Utils.getDataPrivateDir("qrImages");
				// The image is read from the private qrImages directory under the pass id, so pass
				// 42 reads 42.png. Unless the status is ready, the view keeps the layout's image.
				File qrCodeFile = new File(cacheDir, mBoardingPass.boardingPassId + ".png");
				mQRCodeView.setImageURI(Uri.fromFile(qrCodeFile));
			}
		}

		return view;
	}

	@Override
	public void onClick(View view)
	{
		if (view == mButtonRemoveView)
		{
			// confirm removal of the boarding pass
			new AlertDialog.Builder(getActivity())
				.setTitle(R.string.boarding_pass_delete_alert_title)
				.setMessage(R.string.boarding_pass_delete_alert_message)
				.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// Deletion runs off the UI thread and uses the id of the pass this
							// fragment was opened for, which is there even when no stored pass matched.
							new DeleteBoardingPassTask(getActivity()).execute(getArguments().getInt(ARG_BOARDING_PASS));
						}
					}
				)
				.setNegativeButton(R.string.No, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// Nothing can be here
						}
					}
				)
				.setCancelable(false)
				.show();
		}
	}

	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground deletes off it, and
	 * onPostExecute dismisses the dialog and reacts to the result. The context is the activity
	 * that existed when the task was created.
	 */
	private class DeleteBoardingPassTask extends AsyncTask<Integer, Void, Boolean>
	{
		private Context mContext;
		private ProgressDialog mDialog;

		public DeleteBoardingPassTask(Context context)
		{
			this.mContext = context;
		}

		@Override
		protected Boolean doInBackground(Integer... params)
		{
			Integer id = params[0];
			// Only the first id passed to execute is used. A false or null result counts as
			// failure in onPostExecute.
			return BoardingPass.deleteBoardingPass(mContext, id);
		}

		@Override
		protected void onPreExecute()
		{
			this.mDialog = new ProgressDialog(this.mContext);
			this.mDialog.setMessage(mContext.getResources().getString(R.string.boarding_pass_delete_progress));
			this.mDialog.setIndeterminate(true);
			// A non-cancelable dialog keeps the user from acting on the screen until the deletion
			// ends.
			this.mDialog.setCancelable(false);
			this.mDialog.show();
		}

		@Override
		protected void onPostExecute(final Boolean success)
		{
			try
			{
				if (mDialog != null && mDialog.isShowing())
				{
					this.mDialog.dismiss();
				}

				this.mDialog = null;
				// The null check comes first, so unboxing a missing result cannot throw.
				if (success != null && success)
				{
					// refresh boarding pass list data and remove detail
					((BoardingPassActivity)(getActivity())).refreshBoardingPassList();
					// Going back closes the detail after the list has been refreshed.
					getActivity().onBackPressed();
				}
				else
				{
					// show error dialog
					new AlertDialog.Builder(this.mContext)
						.setTitle(R.string.service_alert_error_title)
						.setMessage(R.string.boarding_pass_delete_failed_message)
						.show();
				}
			}
			catch (Exception ex)
			{
				// Any exception while handling the result is logged under TAG instead of reaching
				// the caller.
				Log.e(TAG, ex.getMessage());
			}
		}
	}
}
