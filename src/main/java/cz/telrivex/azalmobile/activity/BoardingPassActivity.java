package cz.telrivex.azalmobile.activity;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.fragment.BoardingPassAddFragment;
import cz.telrivex.azalmobile.fragment.BoardingPassDetailFragment;
import cz.telrivex.azalmobile.fragment.BoardingPassListFragment;
import cz.telrivex.azalmobile.helpers.TLSSocketFactory;
import cz.telrivex.azalmobile.helpers.Utils;
import cz.telrivex.azalmobile.model.BoardingPass;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.util.Log;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Boarding passes of the logged-in member: the list, a pass's detail and the add screen, shown
 * one at a time in the fragment container. The QR images of new passes are downloaded after an
 * add.
 */
public class BoardingPassActivity extends BaseActivity implements BoardingPassListFragment.OnBoardingPassListFragmentListener
{
    private static final String TAG = BoardingPassActivity.class.getSimpleName();
    private static final String FRAGMENT_LIST = "BoardingPassList";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boarding_pass);

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, BoardingPassListFragment.newInstance(), FRAGMENT_LIST)
                    .commit();

            // Images left undownloaded earlier (or stuck for over a day) are fetched again.
            new QRCodeDownloadTask(this).execute();
        }
    }

    public void buttonAddClicked(View v)
    {
        Log.d(TAG, "buttonAddClicked");

        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, BoardingPassAddFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    public void buttonHelpClicked(View v)
    {
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra(HelpActivity.EXTRA_HELP_FOR, HelpActivity.HELP_BOARDING_PASS);
        startActivity(intent);
    }

    /**
     * Reloads the list's data. The list has no view while the detail or the add screen covers it;
     * it then reloads when it is shown again.
     */
    public void refreshBoardingPassList()
    {
        BoardingPassListFragment list = (BoardingPassListFragment) getFragmentManager().findFragmentByTag(FRAGMENT_LIST);
        if (list != null && list.getView() != null) {
            list.onChangeData();
        }
    }

    /**
     * Called by the add screen once passes were stored: back to the list, then their QR images.
     */
    public void onBoardingPassesAdded()
    {
        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        refreshBoardingPassList();

        new QRCodeDownloadTask(this).execute();
    }

    //region OnBoardingPassListFragmentListener
    @Override
    public List<BoardingPass> getData()
    {
        return BoardingPass.loadBoardingPassList(this, false, LoginProfile.getCurrentProfile(this).ffn);
    }

    @Override
    public void onBoardingPassDetailClick(BoardingPass item)
    {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, BoardingPassDetailFragment.newInstance(item))
                .addToBackStack(null)
                .commit();
    }
    //endregion

    /**
     * Downloads the QR image of every stored pass that has none yet into qrImages/<bpId>.png,
     * stepping its qrStatus from IN_DOWNLOAD to READY or ERROR. Returns how many were tried.
     */
    private class QRCodeDownloadTask extends AsyncTask<Void, Void, Integer>
    {
        private Context mContext;

        public QRCodeDownloadTask(Context context)
        {
            this.mContext = context.getApplicationContext();
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            // Downloads stuck for over a day go back to NONE and are tried again below.
            BoardingPass.checkZombieDownloads(mContext);

            List<BoardingPass> boardingPasses = BoardingPass.loadBoardingPassList(mContext, true, null);
            if (boardingPasses == null) {
                return 0;
            }

            for (BoardingPass boardingPass : boardingPasses) {
                boardingPass.updateQRStatus(BoardingPass.QR_STATUS_IN_DOWNLOAD, mContext);
                boolean ready = downloadQRCode(boardingPass);
                boardingPass.updateQRStatus(ready ? BoardingPass.QR_STATUS_READY : BoardingPass.QR_STATUS_ERROR, mContext);
            }

            return boardingPasses.size();
        }

        private boolean downloadQRCode(BoardingPass boardingPass)
        {
            if (boardingPass.qrCodeURL == null) {
                return false;
            }

            HttpURLConnection connection = null;
            try {
                File qrDir = Utils.getDataPrivateDir("qrImages");
                File qrFile = new File(qrDir, boardingPass.boardingPassId + ".png");

                connection = (HttpURLConnection) new URL(boardingPass.qrCodeURL).openConnection();
                if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(new TLSSocketFactory());
                }
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, String.format("QR code download failed - HTTP %d for %s", connection.getResponseCode(), boardingPass.qrCodeURL));
                    return false;
                }

                // copyFileInputStream picks another name for an existing file, so an older image
                // of the pass goes first.
                if (qrFile.exists() && !qrFile.delete()) {
                    return false;
                }

                File written;
                InputStream input = connection.getInputStream();
                try {
                    written = Utils.copyFileInputStream(input, qrDir.getAbsolutePath(), qrFile.getName());
                } finally {
                    input.close();
                }

                return written != null;
            } catch (Exception ex) {
                Log.e(TAG, "QR code download failed", ex);
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Integer count)
        {
            if (count > 0 && !isFinishing()) {
                refreshBoardingPassList();
            }
        }
    }
}
