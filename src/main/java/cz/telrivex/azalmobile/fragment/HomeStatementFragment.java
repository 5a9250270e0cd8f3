/*
 * Shows the user's points statements in a list, taken either from a locally stored copy or from
 * the statements web service. onCreateView builds an empty adapter and then calls init, which
 * picks the source from the age of the last stored update. A web call reports back through the
 * three delegate callbacks. On success, its response goes to StatementLoadTask, which saves it and
 * reads the full stored list back off the UI thread before handing it to the adapter. On failure,
 * an error alert is shown and the stored list is loaded anyway.
 */
package cz.telrivex.azalmobile.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.activity.HelpActivity;
import cz.telrivex.azalmobile.activity.LoginActivity;
import cz.telrivex.azalmobile.adapter.PointsStatementAdapter;
import cz.telrivex.azalmobile.api.WebServiceConstants;
import cz.telrivex.azalmobile.api.WebServiceStatements;
import cz.telrivex.azalmobile.api.delegates.IWebServiceStatementsDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamStatements;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.model.PointsStatement;
import cz.telrivex.azalmobile.util.Log;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZStatementResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeStatementFragment extends Fragment implements IWebServiceStatementsDelegate {

    private static final String TAG = HomeStatementFragment.class.getSimpleName();

    private ListView mListView;
    /**
     * Progress dialog for the web call only. It is created in webServiceStatementsStarting and
     * cleared in webServiceStatementsCompleted; StatementLoadTask has its own field of the same
     * name, which hides this one inside the task.
     */
    private ProgressDialog mDialog;

    /**
     * Created empty in onCreateView. Both load paths end by writing into it, so it must exist
     * before init starts a load.
     */
    private PointsStatementAdapter mListAdapter;

    /**
     * Attaches an empty arguments bundle; nothing in this class reads from it.
     */
    public static HomeStatementFragment newInstance() {

        HomeStatementFragment fragment = new HomeStatementFragment();

        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_statement, container, false);

        Button btnHelp = (Button) view.findViewById(R.id.button_help);

        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
                helpIntent.putExtra(HelpActivity.EXTRA_HELP_FOR, HelpActivity.HELP_HOME_STATEMENT);
                startActivity(helpIntent);
            }
        });

        // The list starts empty, so the empty view is shown until a load fills the adapter.
        ArrayList<PointsStatement> items = new ArrayList<PointsStatement>();
        mListAdapter = new PointsStatementAdapter(getActivity(), items);

        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setAdapter(mListAdapter);
        mListView.setEmptyView(view.findViewById(R.id.emptyView));

        // Runs only after the list and adapter are wired, because every path out of init ends in
        // StatementLoadTask updating mListAdapter.
        init();

        return view;
    }

    /**
     * With no stored update date, or one older than PointsStatement.CACHE_TIME_MAX_DIFF
     * milliseconds, the service is called. Otherwise the stored statements are shown as they are.
     */
    private void init() {

        Date updateDate = PointsStatement.loadUpdateDate(getActivity());

        boolean needLoad = true;

        // Cached statements are reused for up to one hour
        if (updateDate != null) {
            Date currentTime = new Date();
            // Difference in milliseconds. A stored date later than now gives a negative value,
            // which passes the check and counts as fresh.
            long difference = currentTime.getTime() - updateDate.getTime();
            if (difference <= PointsStatement.CACHE_TIME_MAX_DIFF) {
                needLoad = false;
            }
        }

        if (needLoad) {
            SharedPreferences loginProfile = getActivity().getSharedPreferences(LoginProfile.LOGIN_PROFILE_PREFERENCE, Context.MODE_PRIVATE);
            WebServiceStatements wsStatements = new WebServiceStatements(this, getActivity());

            // Requests one page of WebServiceStatements.PAGE_SIZE items from offset 0, with
            // credentials read from the login profile preferences.
            wsStatements.execute(new WebServiceParamStatements(WebServiceStatements.PAGE_SIZE, 0, loginProfile));
        } else {
            // A null response tells StatementLoadTask to skip saving and only read what is already
            // stored.
            new StatementLoadTask(getActivity()).execute((AZStatementResponse) null);
        }
    }

    @Override
    public void webServiceStatementsStarting() {
        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage(getResources().getString(R.string.home_statements_api_progress));
        mDialog.setIndeterminate(true);
        // Not cancelable, so it stays up until webServiceStatementsCompleted dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void webServiceStatementsCompleted(AZOperationResult<AZStatementResponse> result) {

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;

        // Only a response whose responseCode equals RESPONSE_CODE_OK is saved. A missing Result or
        // code is treated as failure.
        if (result.Result != null && result.Result.responseCode != null && result.Result.responseCode.equals(WebServiceConstants.RESPONSE_CODE_OK)) {
            new StatementLoadTask(getActivity()).execute(result.Result);
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.service_alert_error_title)
                    .setMessage(R.string.home_statements_failed_message)
                    .show();

            // Even after an error, the previously stored statements are loaded, so an earlier copy
            // still appears in the list.
            new StatementLoadTask(getActivity()).execute((AZStatementResponse) null);
        }

    }

    @Override
    public void webServiceStatementsLogout() {
        // Clears the stored login, opens the login screen and finishes the host activity, so going
        // back does not return to this screen.
        LoginProfile.logout(getActivity());
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }


    /**
     * Runs with exactly one argument, either a response or null; params[0] is read without a
     * length check.
     */
    private class StatementLoadTask extends AsyncTask<AZStatementResponse, Void, List<PointsStatement>> {

        private ProgressDialog mDialog;
        private Context mContext;

        public StatementLoadTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected List<PointsStatement> doInBackground(AZStatementResponse... params) {

            AZStatementResponse items = params[0];

            if (items != null) {
                PointsStatement.updateStatements(mContext, items);
            }

            // The list always comes back from storage, even right after saving, so the screen
            // shows what was persisted rather than the raw response.
            return PointsStatement.loadStatements(mContext);
        }

        @Override
        protected void onPreExecute() {
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage(mContext.getResources().getString(R.string.home_statements_load_progress));
            mDialog.setIndeterminate(true);
            mDialog.setCancelable(false);
            mDialog.show();
        }

        @Override
        protected void onPostExecute(List<PointsStatement> pointsStatements) {
            // Any exception while filling the adapter or dismissing the dialog is logged and
            // swallowed.
            try {
                // A null list leaves the adapter's current items in place.
                if (pointsStatements != null) {
                    mListAdapter.setItemList(pointsStatements);
                    mListAdapter.notifyDataSetChanged();
                }

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = null;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

    }

}
