/*
 * Shows the points statement layout. Its back button behaves the same as the system back key.
 */
package cz.telrivex.azalmobile.activity;

import android.os.Bundle;
import android.view.View;

import cz.telrivex.azalmobile.R;

public class HomeStatementActivity extends BaseActivity
{
    private static final String TAG = "HomeStatementActivity";

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_statement);
    }

    public void buttonBackClicked(View v)
    {
        // Uses onBackPressed so the layout button and the hardware key follow one path.
        onBackPressed();
    }
}
