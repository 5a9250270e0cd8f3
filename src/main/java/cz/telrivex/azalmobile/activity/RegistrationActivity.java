/*
 * Collects a new user's personal, passport, contact and address data, checks it, and sends it to a
 * registration web service. onCreate wires every text field to one shared focus listener that
 * checks a field when it loses focus. Two picker dialogs set the title and country objects that
 * the submit path later reads. buttonRegisterClicked re-runs all checks on the field texts and
 * gathers every failure into one alert. Only when no failure remains does it build a
 * WebServiceParamRegisterUser and start WebServiceRegisterUser, with this activity as the delegate
 * whose callbacks show progress, save the login on success, or mark the field tied to a server
 * error code.
 */
package cz.telrivex.azalmobile.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.woozzu.android.widget.IndexableListView;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.adapter.CodeListTitleAdapter;
import cz.telrivex.azalmobile.adapter.CountryListAdapter;
import cz.telrivex.azalmobile.api.WebServiceConstants;
import cz.telrivex.azalmobile.api.WebServiceRegisterUser;
import cz.telrivex.azalmobile.api.delegates.IWebServiceRegisterUserDelegate;
import cz.telrivex.azalmobile.api.parameters.WebServiceParamRegisterUser;
import cz.telrivex.azalmobile.app.MyApp;
import cz.telrivex.azalmobile.helpers.Utils;
import cz.telrivex.azalmobile.helpers.Validation;
import cz.telrivex.azalmobile.model.CodeListTitle;
import cz.telrivex.azalmobile.model.Countries;
import cz.telrivex.azalmobile.model.Country;
import cz.telrivex.azalmobile.model.LoginProfile;
import cz.telrivex.azalmobile.util.Log;
import cz.telrivex.azalmobile.view.ValidationEditText;
import cz.telrivex.azalmobile.wsdl.AZOperationResult;
import cz.telrivex.azalmobile.wsdl.AZProfileResponse;

import java.util.ArrayList;

/**
 * Serves as its own delegate for WebServiceRegisterUser, so the starting and completed callbacks
 * at the end of the class run against this activity's views, its dialog field and its launch flag.
 */
public class RegistrationActivity extends BaseActivity implements IWebServiceRegisterUserDelegate {
    /**
     * Read in onCreate; when true, a successful registration finishes with RESULT_OK for the
     * caller instead of starting LoginActivity.
     */
    public static final String EXTRA_SHOW_FROM_LOGIN = "ShowFromLogin";

    private static final String TAG = RegistrationActivity.class.getSimpleName();
    /**
     * Bundle keys written in onSaveInstanceState and read in onCreate. Title and country are
     * stored by their code string and looked up again on restore, while gender and language are
     * stored as their codes directly.
     */
    private static final String STATE_TITLE = "title";
    private static final String STATE_COUNTRY = "country";
    private static final String STATE_GENDER = "gender";
    private static final String STATE_LANGUAGE = "language";

    /**
     * Length limits shared by the focus checks and the submit checks. The focus listener compares
     * against them with a strict less-than, so there a 60-character name already counts as
     * invalid. The submit path passes them to Validation.isTooLong and
     * Validation.fieldTooLongMessage instead.
     */
    public static final int MAX_LEN_NAME = 60;
    public static final int MAX_LEN_PATRONYMIC = 60;
    public static final int MAX_LEN_SURNAME = 60;
    public static final int MAX_LEN_NATIONAL_ID = 16;
    public static final int MAX_LEN_PASSPORT_NO = 20;
    public static final int MAX_LEN_HOUSE_NUMBER = 200;
    public static final int MAX_LEN_HOUSE_NAME = 200;
    public static final int MAX_LEN_STREET = 200;
    public static final int MAX_LEN_CITY = 50;
    public static final int MAX_LEN_DISTRICT = 50;
    public static final int MAX_LEN_ZIP = 10;
    public static final int MAX_LEN_PROMO_CODE = 30;


    /**
     * Read once from the intent in onCreate and used only in the success dialog to choose how the
     * activity exits.
     */
    private Boolean mShowFromLogin;
    /**
     * Created in webServiceRegisterUserStarting and dismissed and set back to null in
     * webServiceRegisterUserCompleted, so it is null whenever no request has been started since
     * the last completion.
     */
    private ProgressDialog mDialog;
    /**
     * Set only by the title picker or from saved state. The view shows the picked item's name,
     * while the request sends its code, so this field and the view text must be changed together.
     */
    private CodeListTitle mTitle;
    /**
     * Set only by the country picker or from saved state; like the title, the view holds the name
     * and the request takes mCountry.code.
     */
    private Country mCountry;
    /**
     * One of "EN", "RU" or "AZ". It is set in onCreate to "EN" and afterwards only by
     * mClickListener or from saved state.
     */
    private String mLanguage;
    /**
     * Either "M" or "F". It is set in onCreate to "M" and afterwards only by mClickListener or
     * from saved state.
     */
    private String mGender;

    /**
     * Each ValidationEditText carries two separate flags: whether its content is valid
     * (setIsValid) and whether that mark is shown (setValidVisibility). The focus listener and the
     * submit path set the two flags independently.
     */
    private ValidationEditText mTitleView;
    private ValidationEditText mNameView;
    private ValidationEditText mPatronymicView;
    private ValidationEditText mSurnameView;
    /**
     * The radio buttons have no focus checks; their clicks only update mGender and mLanguage.
     */
    private RadioButton mMaleView;
    private RadioButton mFemaleView;
    private ValidationEditText mBirthDayView;
    private ValidationEditText mBirthMonthView;
    private ValidationEditText mBirthYearView;
    private ValidationEditText mNationalId;
    private ValidationEditText mPassportNoView;
    private ValidationEditText mPassportExpDayView;
    private ValidationEditText mPassportExpMonthView;
    private ValidationEditText mPassportExpYearView;
    private ValidationEditText mEmailView;
    private ValidationEditText mEmailConfirmView;
    private ValidationEditText mMobilePrefixView;
    private ValidationEditText mMobileNumberView;
    private ValidationEditText mMobilePrefixConfirmView;
    private ValidationEditText mMobileNumberConfirmView;
    private ValidationEditText mAddrHouseNoView;
    private ValidationEditText mAddrHouseNameView;
    private ValidationEditText mAddrStreetView;
    private ValidationEditText mAddrCityView;
    private ValidationEditText mAddrDistrictView;
    private ValidationEditText mAddrZipView;
    private ValidationEditText mAddrCountryView;
    private ValidationEditText mPromoCodeView;
    private RadioButton mLangEnView;
    private RadioButton mLangRuView;
    private RadioButton mLangAzView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // Defaults to false when the extra is absent, so a plain launch takes the path that opens
        // LoginActivity after success.
        mShowFromLogin = getIntent().getBooleanExtra(EXTRA_SHOW_FROM_LOGIN, false);

        // The casts expect the layout to declare each of these ids with the matching view type; a
        // mismatch throws ClassCastException during onCreate.
        mTitleView = (ValidationEditText) findViewById(R.id.reg_title);
        mNameView = (ValidationEditText) findViewById(R.id.reg_name);
        mPatronymicView = (ValidationEditText) findViewById(R.id.reg_patronymic);
        mSurnameView = (ValidationEditText) findViewById(R.id.reg_surname);
        mMaleView = (RadioButton) findViewById(R.id.reg_male);
        mFemaleView = (RadioButton) findViewById(R.id.reg_female);
        mBirthDayView = (ValidationEditText) findViewById(R.id.reg_birth_day);
        mBirthMonthView = (ValidationEditText) findViewById(R.id.reg_birth_month);
        mBirthYearView = (ValidationEditText) findViewById(R.id.reg_birth_year);
        mNationalId = (ValidationEditText) findViewById(R.id.reg_national_id);
        mPassportNoView = (ValidationEditText) findViewById(R.id.reg_passport_no);
        mPassportExpDayView = (ValidationEditText) findViewById(R.id.reg_passport_exp_day);
        mPassportExpMonthView = (ValidationEditText) findViewById(R.id.reg_passport_exp_month);
        mPassportExpYearView = (ValidationEditText) findViewById(R.id.reg_passport_exp_year);
        mEmailView = (ValidationEditText) findViewById(R.id.reg_email);
        mEmailConfirmView = (ValidationEditText) findViewById(R.id.reg_email_confirm);
        mMobilePrefixView = (ValidationEditText) findViewById(R.id.reg_mobile_prefix);
        mMobileNumberView = (ValidationEditText) findViewById(R.id.reg_mobile_number);
        mMobilePrefixConfirmView = (ValidationEditText) findViewById(R.id.reg_mobile_prefix_confirm);
        mMobileNumberConfirmView = (ValidationEditText) findViewById(R.id.reg_mobile_number_confirm);
        mAddrHouseNoView = (ValidationEditText) findViewById(R.id.reg_addr_house_no);
        mAddrHouseNameView = (ValidationEditText) findViewById(R.id.reg_addr_house_name);
        mAddrStreetView = (ValidationEditText) findViewById(R.id.reg_addr_house_street);
        mAddrCityView = (ValidationEditText) findViewById(R.id.reg_addr_city);
        mAddrDistrictView = (ValidationEditText) findViewById(R.id.reg_addr_district);
        mAddrZipView = (ValidationEditText) findViewById(R.id.reg_addr_zip);
        mAddrCountryView = (ValidationEditText) findViewById(R.id.reg_addr_country);
        mPromoCodeView = (ValidationEditText) findViewById(R.id.reg_promo_code);
        mLangEnView = (RadioButton) findViewById(R.id.reg_lang_en);
        mLangRuView = (RadioButton) findViewById(R.id.reg_lang_ru);
        mLangAzView = (RadioButton) findViewById(R.id.reg_lang_az);

        // Every text field shares one focus listener that dispatches on the view id. A new field
        // needs a line here and a case in mFocusChangeListener, otherwise only the submit path
        // ever marks it.
        mTitleView.setOnFocusChangeListener(mFocusChangeListener);
        mNameView.setOnFocusChangeListener(mFocusChangeListener);
        mPatronymicView.setOnFocusChangeListener(mFocusChangeListener);
        mSurnameView.setOnFocusChangeListener(mFocusChangeListener);
        mBirthDayView.setOnFocusChangeListener(mFocusChangeListener);
        mBirthMonthView.setOnFocusChangeListener(mFocusChangeListener);
        mBirthYearView.setOnFocusChangeListener(mFocusChangeListener);
        mNationalId.setOnFocusChangeListener(mFocusChangeListener);
        mPassportNoView.setOnFocusChangeListener(mFocusChangeListener);
        mPassportExpDayView.setOnFocusChangeListener(mFocusChangeListener);
        mPassportExpMonthView.setOnFocusChangeListener(mFocusChangeListener);
        mPassportExpYearView.setOnFocusChangeListener(mFocusChangeListener);
        mEmailView.setOnFocusChangeListener(mFocusChangeListener);
        mEmailConfirmView.setOnFocusChangeListener(mFocusChangeListener);
        mMobilePrefixView.setOnFocusChangeListener(mFocusChangeListener);
        mMobileNumberView.setOnFocusChangeListener(mFocusChangeListener);
        mMobilePrefixConfirmView.setOnFocusChangeListener(mFocusChangeListener);
        mMobileNumberConfirmView.setOnFocusChangeListener(mFocusChangeListener);
        mAddrHouseNoView.setOnFocusChangeListener(mFocusChangeListener);
        mAddrHouseNameView.setOnFocusChangeListener(mFocusChangeListener);
        mAddrStreetView.setOnFocusChangeListener(mFocusChangeListener);
        mAddrCityView.setOnFocusChangeListener(mFocusChangeListener);
        mAddrDistrictView.setOnFocusChangeListener(mFocusChangeListener);
        mAddrZipView.setOnFocusChangeListener(mFocusChangeListener);
        mAddrCountryView.setOnFocusChangeListener(mFocusChangeListener);
        mPromoCodeView.setOnFocusChangeListener(mFocusChangeListener);
        // The codes are driven by click events, not by checked-state changes. Checking a button in
        // code, as just below, does not call this listener, so the matching code field is set by
        // hand next to it.
        mMaleView.setOnClickListener(mClickListener);
        mFemaleView.setOnClickListener(mClickListener);
        mLangEnView.setOnClickListener(mClickListener);
        mLangRuView.setOnClickListener(mClickListener);
        mLangAzView.setOnClickListener(mClickListener);

        // The defaults are set before the restore block, so saved values, when present, replace
        // them.
        mMaleView.setChecked(true);
        mGender = "M";
        mLangEnView.setChecked(true);
        mLanguage = "EN";

        // After a recreation the views get their text and checks back on their own; the picked
        // title and country and the codes that go with the buttons come back from the saved state.
        if (savedInstanceState != null) {
            // The title is looked up by its saved code in the collection that
            // CodeListTitle.getList() returns. When nothing was picked, the saved code is null and
            // is passed on as the lookup key, and the country lookup gets the same treatment.
            mTitle = CodeListTitle.getList().get(savedInstanceState.getString(STATE_TITLE));
            mCountry = Countries.getCountry(savedInstanceState.getString(STATE_COUNTRY));
            // The saved gender and language are never null, because onCreate sets both and the
            // click listener assigns only literals.
            mGender = savedInstanceState.getString(STATE_GENDER);
            mLanguage = savedInstanceState.getString(STATE_LANGUAGE);
        }

        // The title field opens a list dialog instead of taking typed text. Picking an item sets
        // both mTitle and the visible text, which keeps the object and the text in step for the
        // submit path.
        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog and adapter are built on every click, so the list always reflects
                // CodeListTitle.getList() at the moment it is opened.
                final Dialog dialog = new Dialog(RegistrationActivity.this);
                View dlgView = getLayoutInflater().inflate(
                        R.layout.dialog_title_select, null);
                final CodeListTitleAdapter adapter = new CodeListTitleAdapter(
                        RegistrationActivity.this, CodeListTitle.getList());
                adapter.notifyDataSetChanged();
                // The found view is cast to IndexableListView but held as a plain ListView, and
                // only ListView methods are called on it.
                final ListView list = (IndexableListView) dlgView.findViewById(R.id.title_list);
                list.setAdapter(adapter);
                list.setFastScrollEnabled(true);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The item at the clicked position becomes the picked title; its name
                        // fills the field and its code is what gets sent.
                        mTitle = (CodeListTitle) adapter.getItem(i);
                        mTitleView.setText(mTitle.name);
                        // A picked title always gives non-empty text, so the field is marked valid
                        // and the mark is shown at once, without waiting for a focus change.
                        mTitleView.setIsValid(true);
                        mTitleView.setValidVisibility(true);

                        // The dialog reference is captured as final so the item listener can close
                        // it; a single pick ends the dialog.
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(dlgView);
                dialog.show();
            }
        });

        // The country picker follows the same pattern as the title picker, but over
        // Countries.getList() and with the IndexableListView type kept.
        mAddrCountryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(RegistrationActivity.this);
                View dlgView = getLayoutInflater().inflate(R.layout.dialog_country_select, null);
                final CountryListAdapter adapter = new CountryListAdapter(
                        RegistrationActivity.this, Countries.getList());
                adapter.notifyDataSetChanged();
                final IndexableListView list = (IndexableListView) dlgView.findViewById(R.id.list);
                list.setAdapter(adapter);
                list.setFastScrollEnabled(true);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        mCountry = (Country) adapter.getItem(i);
                        mAddrCountryView.setText(mCountry.name);
                        mAddrCountryView.setIsValid(true);
                        // The listener's reg_addr_country case sets no validity, so this is the
                        // only place the country field becomes valid. The submit path only marks
                        // it invalid, and only when its text is empty.
                        mAddrCountryView.setValidVisibility(true);

                        dialog.dismiss();
                    }
                });
                dialog.setContentView(dlgView);
                dialog.show();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The super call stores view state such as texts and checks; the picked objects are stored
        // separately, by code, because the views hold only their display names.
        super.onSaveInstanceState(outState);
        // Null is stored when nothing was picked, which makes the restore in onCreate look up a
        // null key.
        outState.putString(STATE_TITLE, mTitle != null ? mTitle.code : null);
        outState.putString(STATE_COUNTRY, mCountry != null ? mCountry.code : null);
        outState.putString(STATE_GENDER, mGender);
        outState.putString(STATE_LANGUAGE, mLanguage);
    }

    /**
     * Has the public, single View-parameter signature of a layout click handler. It opens
     * HelpActivity with the registration help topic passed as an extra.
     */
    public void buttonHelpClicked(View view) {
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra(HelpActivity.EXTRA_HELP_FOR, HelpActivity.HELP_REGISTRATION);
        startActivity(intent);
    }

    /**
     * Shared by the five radio buttons; it maps each button id to its code. An id not listed here
     * matches no case and changes nothing.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.reg_male:
                    mGender = "M";
                    break;

                case R.id.reg_female:
                    mGender = "F";
                    break;

                case R.id.reg_lang_en:
                    mLanguage = "EN";
                    break;

                case R.id.reg_lang_ru:
                    mLanguage = "RU";
                    break;

                case R.id.reg_lang_az:
                    mLanguage = "AZ";
                    break;
            }
        }
    };

    /**
     * On losing focus, the listener re-checks the field by id and sets its valid flag. Unless a
     * grouped case has taken over visibility, the final step shows the mark only while the field
     * lacks focus, so gaining focus hides it again.
     */
    View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocust) {
            ValidationEditText editText = (ValidationEditText) view;
            boolean isValid;
            // Grouped fields (passport expiry, phone prefix/number) manage their own visibility
            boolean updateOwnVisibility = true;
            // Computed on every focus change, not only for the expiry fields. It is true when any
            // of the three expiry parts has text; for example, typing only the year "2030" gives
            // true.
            boolean isDateEntered = !(
                    TextUtils.isEmpty(mPassportExpDayView.getText()) &&
                            TextUtils.isEmpty(mPassportExpMonthView.getText()) &&
                            TextUtils.isEmpty(mPassportExpYearView.getText()));

            // On gaining focus no check runs at all; only the final visibility step applies.
            if (!hasFocust) {
                switch (editText.getId()) {
                    case R.id.reg_title:
                        // The title is only tested for non-empty text, because the picker is what
                        // normally fills it.
                        isValid = editText.getText().length() > 0;
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_name:
                        // For example, "" fails the first test, a 60-character name fails the
                        // second, and any text that Validation.isJustLetters rejects fails the
                        // third.
                        isValid = editText.getText().length() > 0 &&
                                editText.getText().length() < MAX_LEN_NAME &&
                                Validation.isJustLetters(editText.getText().toString());
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_patronymic:
                        // The patronymic has no non-empty test, so whether an empty value passes
                        // is left entirely to Validation.isJustLetters.
                        isValid = editText.getText().length() < MAX_LEN_PATRONYMIC &&
                                Validation.isJustLetters(editText.getText().toString());
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_surname:
                        isValid = editText.getText().length() > 0 &&
                                editText.getText().length() < MAX_LEN_SURNAME &&
                                Validation.isJustLetters(editText.getText().toString());
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_birth_day:
                        // Day, month and year are tested separately here; whether they form a real
                        // date is tested only on submit.
                        isValid = Validation.isValidDay(editText.getText());
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_birth_month:
                        isValid = Validation.isValidMonth(editText.getText());
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_birth_year:
                        isValid = Validation.isValidYear(editText.getText());
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_national_id:
                        // The empty test adds nothing beyond the length test, so this accepts any
                        // text of 0 to 16 characters.
                        isValid = editText.getText().length() == 0 || editText.getText().length() <= MAX_LEN_NATIONAL_ID;
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_passport_no:
                        isValid = editText.getText().length() > 0 && editText.getText().length() < MAX_LEN_PASSPORT_NO;
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_passport_exp_day:
                    case R.id.reg_passport_exp_month:
                    case R.id.reg_passport_exp_year:
                        // When all three parts are empty nothing is checked, which lets the expiry
                        // date stay blank. Once any part has text, all three are re-checked
                        // together, whichever of them lost focus.
                        if (isDateEntered) {
                            mPassportExpDayView.setIsValid(Validation.isValidDay(mPassportExpDayView.getText()));
                            mPassportExpMonthView.setIsValid(Validation.isValidMonth(mPassportExpMonthView.getText()));
                            mPassportExpYearView.setIsValid(Validation.isValidYear(mPassportExpYearView.getText()));
                        }

                        // Inside this branch hasFocust is always false, so visibility follows
                        // isDateEntered alone: marks appear on all three parts when any of them
                        // has text and disappear when all are cleared.
                        mPassportExpDayView.setValidVisibility(!hasFocust && isDateEntered);
                        mPassportExpMonthView.setValidVisibility(!hasFocust && isDateEntered);
                        mPassportExpYearView.setValidVisibility(!hasFocust && isDateEntered);
                        // Keeps the final shared step from changing only the field that lost
                        // focus, which would undo the group's visibility just set.
                        updateOwnVisibility = false;
                        break;

                    case R.id.reg_email:
                        isValid = Validation.isValidEmail(editText.getText());
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_email_confirm:
                        // The two texts are compared exactly, so a difference in letter case or in
                        // spaces counts as a mismatch.
                        isValid = editText.getText().length() > 0 &&
                                mEmailView.getText().toString().equals(
                                        mEmailConfirmView.getText().toString());
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_mobile_prefix:
                    case R.id.reg_mobile_prefix_confirm:
                        // Both prefix fields are re-checked whenever either of them loses focus,
                        // so editing the first also refreshes the confirmation's mark. The
                        // confirmation's mark stays hidden while both fields are empty.
                        mMobilePrefixView.setIsValid(Validation.isValidPrefix(mMobilePrefixView.getText()));
                        mMobilePrefixConfirmView.setIsValid(mMobilePrefixView.getText().toString().equals(mMobilePrefixConfirmView.getText().toString()));
                        mMobilePrefixView.setValidVisibility(true);
                        mMobilePrefixConfirmView.setValidVisibility(mMobilePrefixView.getText().length() > 0 || mMobilePrefixConfirmView.getText().length() > 0);
                        updateOwnVisibility = false;
                        break;

                    case R.id.reg_mobile_number:
                    case R.id.reg_mobile_number_confirm:
                        // The number pair follows the same rules as the prefix pair: the first
                        // field is checked by Validation.isValidPhoneNumber and the second by
                        // exact equality with it.
                        mMobileNumberView.setIsValid(Validation.isValidPhoneNumber(mMobileNumberView.getText()));
                        mMobileNumberConfirmView.setIsValid(mMobileNumberView.getText().toString().equals(mMobileNumberConfirmView.getText().toString()));
                        mMobileNumberView.setValidVisibility(true);
                        mMobileNumberConfirmView.setValidVisibility(mMobileNumberView.getText().length() > 0 || mMobileNumberConfirmView.getText().length() > 0);
                        updateOwnVisibility = false;
                        break;

                    // Required address fields test for non-empty text and a length under their
                    // limit; the house name and promo code below are optional and test length
                    // only.
                    case R.id.reg_addr_house_no:
                        isValid = editText.getText().length() > 0 && editText.getText().length() < MAX_LEN_HOUSE_NUMBER;
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_addr_house_name:
                        isValid = editText.getText().length() < MAX_LEN_HOUSE_NAME;
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_addr_house_street:
                        isValid = editText.getText().length() > 0 && editText.getText().length() < MAX_LEN_STREET;
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_addr_city:
                        isValid = editText.getText().length() > 0 && editText.getText().length() < MAX_LEN_CITY;
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_addr_district:
                        isValid = editText.getText().length() > 0 && editText.getText().length() < MAX_LEN_DISTRICT;
                        editText.setIsValid(isValid);
                        break;

                    case R.id.reg_addr_zip:
                        isValid = editText.getText().length() > 0 && editText.getText().length() < MAX_LEN_ZIP;
                        editText.setIsValid(isValid);
                        break;

                    // No check runs, because the country text comes only from the picker, which
                    // marks the field valid itself. The final step still shows or hides its mark.
                    case R.id.reg_addr_country:
                        break;

                    case R.id.reg_promo_code:
                        isValid = editText.getText().length() < MAX_LEN_PROMO_CODE;
                        editText.setIsValid(isValid);
                        break;
                }
            }

            // Skipped for the grouped cases, which set visibility for their whole group
            // themselves.
            if ( updateOwnVisibility ) {
                editText.setValidVisibility(!hasFocust);
            }
        }
    };


    /**
     * Runs every check instead of stopping at the first failure, so that one alert lists all
     * problems and each bad field gets marked. A single field can add several messages; for
     * example, a 70-digit name gets both a too-long message and a not-letters message.
     */
    public void buttonRegisterClicked(View view) {
        Log.d(TAG, "buttonRegisterClicked");

        // All texts are read once into locals, so the checks and the request use the same values.
        String title = mTitleView.getText().toString();
        String name = mNameView.getText().toString();
        String patronymic = mPatronymicView.getText().toString();
        String surname = mSurnameView.getText().toString();
        String birthDay = mBirthDayView.getText().toString();
        String birthMonth = mBirthMonthView.getText().toString();
        String birthYear = mBirthYearView.getText().toString();
        String nationalId = mNationalId.getText().toString();
        String passportNo = mPassportNoView.getText().toString();
        String passportExpDay = mPassportExpDayView.getText().toString();
        String passportExpMonth = mPassportExpMonthView.getText().toString();
        String passportExpYear = mPassportExpYearView.getText().toString();
        String email = mEmailView.getText().toString();
        String emailConfirm = mEmailConfirmView.getText().toString();
        String mobilePrefix = mMobilePrefixView.getText().toString();
        String mobilePrefixConfirm = mMobilePrefixConfirmView.getText().toString();
        String mobileNumber = mMobileNumberView.getText().toString();
        String mobileNumberConfirm = mMobileNumberConfirmView.getText().toString();
        String houseNo = mAddrHouseNoView.getText().toString();
        String houseName = mAddrHouseNameView.getText().toString();
        String street = mAddrStreetView.getText().toString();
        String city = mAddrCityView.getText().toString();
        String district = mAddrDistrictView.getText().toString();
        String zip = mAddrZipView.getText().toString();
        String country = mAddrCountryView.getText().toString();
        String promoCode = mPromoCodeView.getText().toString();

        // Messages are collected in check order, which is also the order in which the alert lists
        // them.
        ArrayList<String> errors = new ArrayList<String>();

        // Most checks here only mark a field invalid and never back to valid. A mark left from an
        // earlier failed attempt stays until the focus listener re-checks that field.
        if (TextUtils.isEmpty(title)) {
            mTitleView.setIsValid(false);
            mTitleView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_title_invalid));
        }

        if (TextUtils.isEmpty(name)) {
            mNameView.setIsValid(false);
            mNameView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_name_invalid));
        }

        if (Validation.isTooLong(name, MAX_LEN_NAME)) {
            mNameView.setIsValid(false);
            mNameView.setValidVisibility(true);
            errors.add(Validation.fieldTooLongMessage(this, R.string.registration_name, MAX_LEN_NAME));
        }

        if (!Validation.isJustLetters(name)) {
            mNameView.setIsValid(false);
            mNameView.setValidVisibility(true);
            errors.add(Validation.fieldNotLetersMessage(this, R.string.registration_name));
        }

        if (TextUtils.isEmpty(surname)) {
            mSurnameView.setIsValid(false);
            mSurnameView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_surname_invalid));
        }

        if (Validation.isTooLong(surname, MAX_LEN_SURNAME)) {
            mSurnameView.setIsValid(false);
            mSurnameView.setValidVisibility(true);
            errors.add(Validation.fieldTooLongMessage(this, R.string.registration_surname, MAX_LEN_SURNAME));
        }

        if (!Validation.isJustLetters(surname)) {
            mSurnameView.setIsValid(false);
            mSurnameView.setValidVisibility(true);
            errors.add(Validation.fieldNotLetersMessage(this, R.string.registration_surname));
        }

        if (Validation.isTooLong(patronymic, MAX_LEN_PATRONYMIC)) {
            mPatronymicView.setIsValid(false);
            mPatronymicView.setValidVisibility(true);
            errors.add(Validation.fieldTooLongMessage(this, R.string.registration_patronymic, MAX_LEN_PATRONYMIC));
        }

        if (!Validation.isJustLetters(patronymic)) {
            mPatronymicView.setIsValid(false);
            mPatronymicView.setValidVisibility(true);
            errors.add(Validation.fieldNotLetersMessage(this, R.string.registration_patronymic));
        }

        // Records whether day, month and year each passed, so the whole-date check runs only on
        // parts that are each valid and adds no second message for a part already reported.
        boolean dobValid = true;

        // The birth-day mark is shown before its check, and the day is set valid when it passes,
        // unlike the month and year, which are marked only when they fail.
        mBirthDayView.setValidVisibility(true);
        if (!Validation.isValidDay(birthDay)) {
            mBirthDayView.setIsValid(false);
            errors.add(getResources().getString(R.string.registration_birth_day_invalid));
            dobValid = false;

        } else {
            mBirthDayView.setIsValid(true);
        }

        if (!Validation.isValidMonth(birthMonth)) {
            mBirthMonthView.setIsValid(false);
            mBirthMonthView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_birth_month_invalid));
            dobValid = false;
        }

        if (!Validation.isValidYear(birthYear)) {
            mBirthYearView.setIsValid(false);
            mBirthYearView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_birth_year_invalid));
            dobValid = false;
        }

        // Only this check sees the three parts together, so a day that passes on its own but does
        // not fit that month and year is caught here; the error is placed on the day field.
        if (dobValid && !Validation.isValidDate(birthDay, birthMonth, birthYear)) {
            mBirthDayView.setIsValid(false);
            mBirthDayView.setValidVisibility(true);

            errors.add(getResources().getString(R.string.registration_birth_invalid));
        }

        // The national id is optional; only text longer than 16 characters, for example 17, is
        // rejected.
        if (!TextUtils.isEmpty(nationalId) && nationalId.length() > MAX_LEN_NATIONAL_ID) {
            mNationalId.setIsValid(false);
            mNationalId.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_national_id_invalid));
        }

        if (TextUtils.isEmpty(passportNo)) {
            mPassportNoView.setIsValid(false);
            mPassportNoView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_passport_no_invalid));
        }

        if (Validation.isTooLong(passportNo, MAX_LEN_PASSPORT_NO)) {
            mPassportNoView.setIsValid(false);
            mPassportNoView.setValidVisibility(true);
            errors.add(Validation.fieldTooLongMessage(this, R.string.registration_passport_no, MAX_LEN_PASSPORT_NO));
        }

        // Follows the same rule as the focus listener: the expiry date is optional, and its three
        // parts are checked only when any of them has text.
        boolean isExpDateExist = !(
                TextUtils.isEmpty(mPassportExpDayView.getText()) &&
                        TextUtils.isEmpty(mPassportExpMonthView.getText()) &&
                        TextUtils.isEmpty(mPassportExpYearView.getText()));

        if ( isExpDateExist ) {
            boolean passportExpValid = true;

            // Each expiry part is set either valid or invalid here, so a part that has been
            // corrected loses its old error mark on the next submit.
            if (!Validation.isValidDay(passportExpDay)) {
                mPassportExpDayView.setIsValid(false);
                errors.add(getResources().getString(R.string.registration_passport_exp_day_invalid));
                passportExpValid = false;

            } else {
                mPassportExpDayView.setIsValid(true);
            }

            if (!Validation.isValidMonth(passportExpMonth)) {
                mPassportExpMonthView.setIsValid(false);
                errors.add(getResources().getString(R.string.registration_passport_exp_month_invalid));
                passportExpValid = false;

            } else {
                mPassportExpMonthView.setIsValid(true);
            }

            if (!Validation.isValidYear(passportExpYear)) {
                mPassportExpYearView.setIsValid(false);
                errors.add(getResources().getString(R.string.registration_passport_exp_year_invalid));
                passportExpValid = false;

            } else {
                mPassportExpYearView.setIsValid(true);
            }

            // As with the birth date, the combined check runs only when all three parts passed,
            // and its failure is marked on the day field.
            if (passportExpValid && !Validation.isValidDate(passportExpDay, passportExpMonth, passportExpYear)) {
                mPassportExpDayView.setIsValid(false);

                errors.add(getResources().getString(R.string.registration_passport_exp_invalid));
            }
        }

        // Marks show on all three parts when any part was entered and are hidden when the whole
        // date is left blank.
        mPassportExpDayView.setValidVisibility(isExpDateExist);
        mPassportExpMonthView.setValidVisibility(isExpDateExist);
        mPassportExpYearView.setValidVisibility(isExpDateExist);

        // The confirmation is compared only when the email itself passes, so a bad email produces
        // one message rather than two.
        if (!Validation.isValidEmail(email)) {
            mEmailView.setIsValid(false);
            mEmailView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_email_invalid));

        } else if (!email.equals(emailConfirm)) {
            mEmailConfirmView.setIsValid(false);
            mEmailConfirmView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_email_confirm_invalid));
        }

        // The prefix and the number each follow the email pattern: the confirmation is compared
        // only when the first field passes its own check.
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

        if (TextUtils.isEmpty(houseNo)) {
            mAddrHouseNoView.setIsValid(false);
            mAddrHouseNoView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_house_no_invalid));
        }

        // Required text fields get two separate checks, emptiness and then length, each with its
        // own message.
        if (Validation.isTooLong(houseNo, MAX_LEN_HOUSE_NUMBER)) {
            mAddrHouseNoView.setIsValid(false);
            mAddrHouseNoView.setValidVisibility(true);
            errors.add(Validation.fieldTooLongMessage(this, R.string.registration_addr_house_no, MAX_LEN_HOUSE_NUMBER));
        }

        if (Validation.isTooLong(houseName, MAX_LEN_HOUSE_NAME)) {
            mAddrHouseNameView.setIsValid(false);
            mAddrHouseNameView.setValidVisibility(true);
            errors.add(Validation.fieldTooLongMessage(this, R.string.registration_addr_house_name, MAX_LEN_HOUSE_NAME));
        }

        if (TextUtils.isEmpty(street)) {
            mAddrStreetView.setIsValid(false);
            mAddrStreetView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_street_invalid));
        }

        if (Validation.isTooLong(street, MAX_LEN_STREET)) {
            mAddrStreetView.setIsValid(false);
            mAddrStreetView.setValidVisibility(true);
            errors.add(Validation.fieldTooLongMessage(this, R.string.registration_addr_street, MAX_LEN_STREET));
        }

        if (TextUtils.isEmpty(city)) {
            mAddrCityView.setIsValid(false);
            mAddrCityView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_city_invalid));
        }

        if (Validation.isTooLong(city, MAX_LEN_CITY)) {
            mAddrCityView.setIsValid(false);
            mAddrCityView.setValidVisibility(true);
            errors.add(Validation.fieldTooLongMessage(this, R.string.registration_addr_city, MAX_LEN_CITY));
        }

        if (TextUtils.isEmpty(district)) {
            mAddrDistrictView.setIsValid(false);
            mAddrDistrictView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_district_invalid));
        }

        if (Validation.isTooLong(district, MAX_LEN_DISTRICT)) {
            mAddrDistrictView.setIsValid(false);
            mAddrDistrictView.setValidVisibility(true);
            errors.add(Validation.fieldTooLongMessage(this, R.string.registration_addr_district, MAX_LEN_DISTRICT));
        }

        if (TextUtils.isEmpty(zip)) {
            mAddrZipView.setIsValid(false);
            mAddrZipView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_zip_invalid));
        }

        if (Validation.isTooLong(zip, MAX_LEN_ZIP)) {
            mAddrZipView.setIsValid(false);
            mAddrZipView.setValidVisibility(true);
            errors.add(Validation.fieldTooLongMessage(this, R.string.registration_addr_zip, MAX_LEN_ZIP));
        }

        // The country is tested through its visible text, which only the picker fills and which
        // appears together with mCountry.
        if (TextUtils.isEmpty(country)) {
            mAddrCountryView.setIsValid(false);
            mAddrCountryView.setValidVisibility(true);
            errors.add(getResources().getString(R.string.registration_country_invalid));
        }

        if (Validation.isTooLong(promoCode, MAX_LEN_PROMO_CODE)) {
            mPromoCodeView.setIsValid(false);
            mPromoCodeView.setValidVisibility(true);
            errors.add(Validation.fieldTooLongMessage(this, R.string.registration_promo_code, MAX_LEN_PROMO_CODE));
        }

        // Returns before any request is made. The message template receives all messages joined
        // with newlines through String.format.
        if (errors.size() > 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_warning_title)
                    .setMessage(String.format(getResources().getString(R.string.registration_invalid_message), TextUtils.join("\n", errors)))
                    .show();

            return;
        }

        // Create WebService param
        SharedPreferences pref = getSharedPreferences(LoginProfile.LOGIN_PROFILE_PREFERENCE, MODE_PRIVATE);
        // The parameter object is built from the private login-profile preferences before the form
        // values are copied into it.
        WebServiceParamRegisterUser param = new WebServiceParamRegisterUser(pref);

        // mTitle and mCountry are assigned in the picker dialogs, which also fill the text of
        // mTitleView and mAddrCountryView, and come back with the saved state after a recreation.
        // The text checks above stand for both the field and the picked object.
        param.title = mTitle.code;
        // The name, patronymic and surname are sent as typed.
        param.name = name;
        param.patronymic = patronymic;
        param.surname = surname;
        // Gender and language come from the fields set by the radio buttons, not from the views.
        param.gender = mGender;
        // The birth date is built from the three strings that passed the day, month, year and
        // whole-date checks above.
        param.birthDate = Utils.createDate(birthDay, birthMonth, birthYear);
        param.nationalId = nationalId;
        param.passportNumber = passportNo;
        // The expiry date is built only when the day text is non-empty; otherwise null is sent.
        param.passportExp = passportExpDay.length() > 0 ? Utils.createDate(passportExpDay, passportExpMonth, passportExpYear) : null;
        param.email = email;
        param.phonePrefix = mobilePrefix;
        param.phoneNumber = mobileNumber;
        param.houseNumber = houseNo;
        param.houseName = houseName;
        param.street = street;
        param.city = city;
        param.district = district;
        param.zip = zip;
        // The country is sent as the picked object's code, not as the displayed name checked
        // above.
        param.country = mCountry.code;
        param.promoCode = promoCode;
        param.language = mLanguage;

        // Starts the request with this activity as delegate; the results come back through the two
        // callbacks below.
        new WebServiceRegisterUser(this).execute(param);
    }

    private void prefillRegFields() {
        mNameView.setText("Prednastaveny");
        mSurnameView.setText("Borec");
        mBirthDayView.setText("1");
        mBirthMonthView.setText("1");
        mBirthYearView.setText("1990");

        mPassportNoView.setText("AZ123456");
        mPassportExpDayView.setText("5");
        mPassportExpMonthView.setText("5");
        mPassportExpYearView.setText("2025");

        mEmailView.setText("developer@demo.example");
        mEmailConfirmView.setText("developer@demo.example");
        mMobilePrefixView.setText("+420");
        mMobilePrefixConfirmView.setText("+420");
        mMobileNumberView.setText("800000000");
        mMobileNumberConfirmView.setText("800000000");

        mAddrHouseNoView.setText("House no.1");
        mAddrHouseNameView.setText("House name");
        mAddrStreetView.setText("Pod kopeckem");
        mAddrCityView.setText("City 17");
        mAddrDistrictView.setText("District of California");
        mAddrZipView.setText("902 10");
    }

    //////////////////////////////////////////////////////
    //
    //              IWebServiceRegisterUserDelegate
    //
    //////////////////////////////////////////////////////
    @Override
    public void webServiceRegisterUserStarting() {
        // A new dialog is created for each request. It cannot be cancelled, so the form cannot be
        // edited or submitted again until the completed callback dismisses it.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getResources().getString(R.string.registration_progress));
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void webServiceRegisterUserCompleted(AZOperationResult<AZProfileResponse> operationResult) {
        // mDialog may be null here, so it is checked before dismissing; it is then cleared so that
        // the next request creates a new one.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;

        // Success needs both a result object and a response code equal to RESPONSE_CODE_OK.
        // Calling equals on the constant makes a null code simply a mismatch.
        if (operationResult.Result != null && WebServiceConstants.RESPONSE_CODE_OK.equals(operationResult.Result.responseCode)) {
            // The new membership number and the full response are stored as the saved login before
            // the success dialog appears.
            LoginProfile.saveLogin(this, operationResult.Result.newMembershipNumber, null, false, operationResult.Result);

            // The dialog cannot be cancelled, so pressing OK is the only way out, and that button
            // is what finishes the activity.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_success_title)
                    .setMessage(String.format(getResources().getString(R.string.registration_success_message), operationResult.Result.newMembershipNumber))
                    .setCancelable(false)
                    .setPositiveButton(R.string.general_dialog_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The unboxed launch flag decides the exit. When launched from login,
                            // RESULT_OK goes back to the caller; otherwise LoginActivity is
                            // started. Both paths then finish this activity.
                            if (mShowFromLogin) {
                                setResult(RESULT_OK);

                            } else {
                                Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        }
                    })
                    .show();

        } else if (operationResult.Result != null) {
            // A result with a non-OK code starts with a generic message. Known codes replace the
            // message and mark the field tied to them, while any code not listed keeps the generic
            // text and marks nothing.
            String errMessage = getResources().getString(R.string.registration_failed_response_message);

            // Several codes point at the same field: three of them mark the national id and three
            // mark the birth year. Each case both shows its mark and sets it invalid.
            switch (operationResult.Result.responseCode) {
                case WebServiceConstants.RESPONSE_CODE_REGISTER_1120:
                    errMessage = getResources().getString(R.string.registration_failed_1120_message);
                    mNationalId.setIsValid(false);
                    mNationalId.setValidVisibility(true);
                    break;

                case WebServiceConstants.RESPONSE_CODE_REGISTER_1001:
                    errMessage = getResources().getString(R.string.registration_failed_1001_message);
                    mAddrCityView.setIsValid(false);
                    mAddrCityView.setValidVisibility(true);
                    break;

                case WebServiceConstants.RESPONSE_CODE_REGISTER_1002:
                    errMessage = getResources().getString(R.string.registration_failed_1002_message);
                    mAddrCountryView.setIsValid(false);
                    mAddrCountryView.setValidVisibility(true);
                    break;

                case WebServiceConstants.RESPONSE_CODE_REGISTER_2108:
                    errMessage = getResources().getString(R.string.registration_failed_2108_message);
                    mNationalId.setIsValid(false);
                    mNationalId.setValidVisibility(true);
                    break;

                case WebServiceConstants.RESPONSE_CODE_REGISTER_2305:
                    errMessage = getResources().getString(R.string.registration_failed_2305_message);
                    mNationalId.setIsValid(false);
                    mNationalId.setValidVisibility(true);
                    break;

                case WebServiceConstants.RESPONSE_CODE_REGISTER_2335:
                    errMessage = getResources().getString(R.string.registration_failed_2335_message);
                    mBirthYearView.setIsValid(false);
                    mBirthYearView.setValidVisibility(true);
                    break;

                case WebServiceConstants.RESPONSE_CODE_REGISTER_2401:
                    errMessage = getResources().getString(R.string.registration_failed_2401_message);
                    mBirthYearView.setIsValid(false);
                    mBirthYearView.setValidVisibility(true);
                    break;

                case WebServiceConstants.RESPONSE_CODE_REGISTER_2429:
                    errMessage = getResources().getString(R.string.registration_failed_2429_message);
                    mEmailView.setIsValid(false);
                    mEmailView.setValidVisibility(true);
                    break;

                case WebServiceConstants.RESPONSE_CODE_REGISTER_9016:
                    errMessage = getResources().getString(R.string.registration_failed_9016_message);
                    mBirthYearView.setIsValid(false);
                    mBirthYearView.setValidVisibility(true);
                    break;

                case WebServiceConstants.RESPONSE_CODE_REGISTER_10119:
                    errMessage = getResources().getString(R.string.registration_failed_10119_message);
                    mMobilePrefixView.setIsValid(false);
                    mMobilePrefixView.setValidVisibility(true);
                    break;
            }

            // Shown for every non-OK result, whether or not its code matched a case.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_error_title)
                    .setMessage(errMessage)
                    .show();

        } else if (!MyApp.isOnline()) {
            // With no result object at all, MyApp.isOnline() chooses between an offline message
            // and the general failure message.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_error_title)
                    .setMessage(R.string.registration_offline_failed_message)
                    .show();

        } else {
            // Shown when there is no result and the app reports being online.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_alert_error_title)
                    .setMessage(R.string.registration_failed_message)
                    .show();
        }
    }
}
