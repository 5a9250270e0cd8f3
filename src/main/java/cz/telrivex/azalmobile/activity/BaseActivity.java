/*
 * Wraps each screen's own layout in a shared frame that holds a side menu and a darkening panel,
 * and sends each menu item to its screen. setContentView has to run before the menu works: it
 * inflates the frame and stores the menu and panel views. Until then both are null, so open and
 * close do nothing and the menu counts as closed. The header button, Back, item clicks and logout
 * all close the menu first. Information pages share one HtmlActivity and differ only by a page
 * extra, which isCurrentScreen compares so the shown screen is not started again on top of itself.
 */
package cz.telrivex.azalmobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.model.HtmlContent;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.util.Log;

/**
 * Frame of every screen. The screen's layout is placed into the content frame of activity_base,
 * next to the side menu, which the header's menu button opens.
 */
public class BaseActivity extends Activity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    private View mSideMenu;
    private View mDarkeningPanel;

    @Override
    public void setContentView(int layoutResID) {
        // The frame is set in place of the requested layout. The requested layout is then inflated
        // into content_frame and attached at once, so its views are found by findViewById like any
        // others.
        super.setContentView(R.layout.activity_base);

        FrameLayout contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(layoutResID, contentFrame, true);

        mSideMenu = findViewById(R.id.side_menu);
        mDarkeningPanel = findViewById(R.id.darkeningPanel);

        // A click on the darkened content closes the menu.
        mDarkeningPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSideMenu();
            }
        });
    }

    public boolean isSideMenuOpen() {
        // Visibility is the only record of the menu's state. GONE and INVISIBLE both count as
        // closed, and so does a null view before setContentView.
        return mSideMenu != null && mSideMenu.getVisibility() == View.VISIBLE;
    }

    public void openSideMenu() {
        if (mSideMenu != null) {
            // Menu and panel are always switched together, so the panel's close-on-click listener
            // can only be hit while the menu shows.
            mDarkeningPanel.setVisibility(View.VISIBLE);
            mSideMenu.setVisibility(View.VISIBLE);
        }
    }

    public void closeSideMenu() {
        if (mSideMenu != null) {
            mSideMenu.setVisibility(View.GONE);
            mDarkeningPanel.setVisibility(View.GONE);
        }
    }

    public void buttonMainMenuClicked(View v) {
        if (isSideMenuOpen()) {
            closeSideMenu();
        } else {
            openSideMenu();
        }
    }

    /**
     * Back closes an open side menu first, then returns from a fragment put on the back stack
     * (e.g. a boarding pass detail), and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (isSideMenuOpen()) {
            closeSideMenu();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            // Only the top entry is popped, so Back from a detail put on the back stack returns to
            // the screen under it, not out of the activity.
            getFragmentManager().popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shared by every menuitem_* item of the side menu.
     */
    public void menuItemClicked(View v) {
        // The menu closes even when no new screen starts, for example when the item leads to the
        // screen already shown.
        closeSideMenu();

        Intent intent = null;
        switch (v.getId()) {
            case R.id.menuitem_home:
                intent = new Intent(this, HomeActivity.class);
                // With CLEAR_TOP, a HomeActivity already in the task is brought back and the
                // activities above it are finished, instead of a second one being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case R.id.menuitem_profile:
                intent = new Intent(this, ProfileActivity.class);
                break;
            case R.id.menuitem_password:
                intent = new Intent(this, PasswordActivity.class);
                break;
            case R.id.menuitem_boarding_passes:
                intent = new Intent(this, BoardingPassActivity.class);
                break;
            case R.id.menuitem_news:
                intent = htmlPageIntent(HtmlContent.PAGE_NEWS);
                break;
            case R.id.menuitem_travel:
                intent = htmlPageIntent(HtmlContent.PAGE_TRAVEL);
                break;
            case R.id.menuitem_baggage:
                intent = htmlPageIntent(HtmlContent.PAGE_BAGGAGE);
                break;
            case R.id.menuitem_faq:
                intent = htmlPageIntent(HtmlContent.PAGE_FAQ);
                break;
            case R.id.menuitem_contact:
                intent = htmlPageIntent(HtmlContent.PAGE_CONTACT);
                break;
            case R.id.menuitem_about:
                intent = htmlPageIntent(HtmlContent.PAGE_ABOUT);
                break;
            case R.id.menuitem_terms:
                intent = htmlPageIntent(HtmlContent.PAGE_TERMS);
                break;
            case R.id.menuitem_privacy:
                intent = htmlPageIntent(HtmlContent.PAGE_PRIVACY);
                break;
            case R.id.menuitem_licences:
                intent = htmlPageIntent(HtmlContent.PAGE_LICENCES);
                break;
        }

        // An id not handled by the switch leaves intent null, so nothing starts.
        if (intent != null && !isCurrentScreen(intent)) {
            startActivity(intent);
        }
    }

    public void menuLogoutClicked(View v) {
        Log.d(TAG, "menuLogoutClicked");
        closeSideMenu();

        // The login data is cleared before the login screen starts, so the new screen never sees
        // the old login.
        LoginProfile.logout(this);

        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task, so Back from the login screen cannot
        // reach a logged-in screen; finish() also ends this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private Intent htmlPageIntent(String page) {
        Intent intent = new Intent(this, HtmlActivity.class);
        intent.putExtra(HtmlActivity.EXTRA_PAGE, page);
        return intent;
    }

    /**
     * True when the item leads to the screen already shown (same activity, and for the
     * information pages the same page), so only the menu closes.
     */
    private boolean isCurrentScreen(Intent intent) {
        // The class names are compared. For example, BoardingPassActivity handling the
        // boarding-pass item gets equal names and no page extra, so it returns true.
        if (!getClass().getName().equals(intent.getComponent().getClassName())) {
            return false;
        }

        String page = intent.getStringExtra(HtmlActivity.EXTRA_PAGE);
        // A screen without a page extra matches on class alone. For HtmlActivity, showing
        // PAGE_NEWS while PAGE_FAQ is picked gives unequal pages, so the FAQ page starts. If the
        // current intent has no page, equals(null) is false.
        return page == null || page.equals(getIntent().getStringExtra(HtmlActivity.EXTRA_PAGE));
    }
}
