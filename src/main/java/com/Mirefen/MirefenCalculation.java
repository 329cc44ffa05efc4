/*
 * Runs one screen that collects asset and liability amounts and values gold and silver either as a
 * typed amount or as an integer weight times a fetched price. It then computes a due amount
 * against a nisaab threshold. Each input's listeners parse its text into a matching Double field
 * and refresh its group's total label. The calculate and save paths sum those fields, but read
 * gold and silver back from their total labels. Prices come from two chained Volley requests, are
 * cached in MirefenSettings and flow through loadCachedRates into refreshPrices and
 * selectNisaabBase. Records are read from and written to tblUserData in MirefenDB.sqlite, updating
 * an existing row when the launching intent asks for it.
 */
package com.Mirefen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.azazqureshi.rennovo.R;
import com.utils.MirefenSettings;
import com.utils.InfoPageLauncher;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so every row and button registered in onCreate reaches
 * the single onClick method, which tells them apart by view id.
 */
public class MirefenCalculation extends Activity implements View.OnClickListener {
    /**
     * Picker labels in index order: selectNisaabBase treats index 0 as the gold basis, 1 as the
     * silver basis and 2 as the remaining choice, so the order must match that method.
     */
    String[] nisaabOptions;
    /**
     * Raw "isupdate" extra from the launching intent; the string "true" selects the
     * load-then-UPDATE path, and any other value makes save insert a new row.
     */
    String isUpdate;
    /**
     * Row key from the "zid" extra, bound as the z_Id parameter both when loading and when
     * updating the record.
     */
    String recordId;

    /**
     * Header rows open and close panels, info rows open info pages, child rows are the collapsible
     * panels that togglePanel shows one at a time, and the value/weight/menu/refresh rows drive
     * the metal valuation controls.
     */
    RelativeLayout currencyRow, goldRow, silverRow, preciousStonesRow, cashRow, moneyRow, investmentRow, propertyRow, agriculturalRow, animalsRow,
            liabilitiesRow, goldChildRow, silverChildRow, preciousChildRow, cashChildRow, moneyChildRow,
            nisaabDropdownRow, backRow, nisaabInfoRow, goldInfoRow, silverInfoRow, preciousStonesInfoRow, nisaabRefreshRow,
            cashInfoRow, moneyInfoRow, investmentInfoRow, propertyInfoRow, agriculturalInfoRow, animalsInfoRow, liabilitiesInfoRow,
            goldValueRow, goldWeightRow, goldRefreshRow, goldWeightMenu1, goldWeightMenu2, goldWeightRowLayout,
            goldSegmentRow, goldPriceRow, silverRefreshRow, silverValueRow, silverWeightRow, silverWeightMenu1, silverWeightMenu2,
            silverWeightRowLayout, silverSegmentRow, silverPriceRow;

    /**
     * Panels for the groups with several inputs; togglePanel treats them exactly like the child
     * RelativeLayouts, comparing them by view id.
     */
    LinearLayout investmentChildLayout, propertyChildLayout, agriculturalChildLayout, animalsChildLayout, liabilitiesChildLayout;

    /**
     * Amount inputs, each parsed into the Double field of the same meaning by its listeners;
     * goldWeightInput and silverWeightInput instead hold integer quantities that go through
     * Integer.parseInt.
     */
    EditText nisaabInput, goldWeightInput, goldPriceInput, silverWeightInput, silverPriceInput, sharesInput, otherInvestmentsInput,
            moneyLoanInput, cashInHandInput, cashInBankInput, preciousStonesInput, rentalIncomeInput, propertyValueInput, landValueInput,
            rainInput, irrigationInput, bothInput, sheepInput, cattleInput, camelInput, businessInput, debtInput, otherPaymentsInput;

    /**
     * Total labels always hold formatted text followed by a space and currencyCode; goldTotalLabel
     * and silverTotalLabel are also the only place the metal values live, because calculate and
     * save parse them back into numbers.
     */
    TextView totalAssetsLabel, mirefenDueLabel, goldTotalLabel, goldValueLabel, goldWeightLabel, goldWeightTotalLabel, goldUnitLabel1, goldUnitLabel2,
            silverValueLabel, silverWeightLabel, silverWeightTotalLabel, silverUnitLabel1, silverUnitLabel2,
            silverTotalLabel, moneyTotalLabel, cashTotalLabel, preciousTotalLabel, investmentTotalLabel,
            propertyTotalLabel, agriculturalTotalLabel, animalsTotalLabel, liabilitiesTotalLabel;

    ImageButton nisaabInfoButton;
    /**
     * nisaabStatusImage starts INVISIBLE; selectNisaabBase shows it with the fetch drawable while
     * the chosen metal rate is still zero and the metal drawable otherwise.
     */
    ImageView nisaabStatusImage, goldSegmentImage, silverSegmentImage;
    /**
     * Twenty-one labels that setCurrencyLabels always fills with one and the same currency code.
     */
    TextView currencyNameLabel1, currencyNameLabel2, currencyNameLabel3, currencyNameLabel4,
            currencyNameLabel5, currencyNameLabel6, currencyNameLabel7, currencyNameLabel8, currencyNameLabel9, currencyNameLabel10,
            currencyNameLabel11, currencyNameLabel12, currencyNameLabel13, currencyNameLabel14, currencyNameLabel15, currencyNameLabel16,
            currencyNameLabel17, currencyNameLabel18, currencyNameLabel19, currencyNameLabel20, currencyNameLabel21;
    Button resetButton, calculateButton, saveButton;

    /**
     * Cursor used only inside loadSavedRecord and closed at its end.
     */
    Cursor cursor;
    /**
     * Opened by loadSavedRecord and left open so the UPDATE in calculateAndSave can run on it;
     * insertRecord replaces it with its own connection and closes that, and onDestroy closes
     * whichever is still open.
     */
    SQLiteDatabase database;
    /**
     * A new builder is made every time a dialog opens, so each field only refers to the most
     * recent dialog of its kind.
     */
    AlertDialog.Builder currencyDialogBuilder, dialogBuilder, messageDialogBuilder, exitDialogBuilder;
    AlertDialog dialog;


    /**
     * Checked row for the currency picker; onCreate overwrites the starting value through
     * applyCurrency with MirefenSettings.currencyIndex before the picker can be opened.
     */
    int currencyIndex = 62;
    /**
     * Nisaab basis: 0 and 1 compute nisaab from the gold or silver rate, while the default 2 makes
     * updateWeightTotals show zeros and the info button do nothing. Saved as the NisaabBase column
     * and read back by loadSavedRecord.
     */
    int nisaabBase = 2;
    /**
     * Weight unit index for gold: 0 gives factor 28.3495 and label "o", 1 gives factor 1 and "g",
     * 2 gives factor 1000 and "kg". Saved in g_GoldByValueOrWeight.
     */
    int goldUnitIndex = 1;
    /**
     * Silver's unit index with the same table as goldUnitIndex; saved in s_SilverByValueOrWeight.
     */
    int silverUnitIndex = 1;

    /**
     * Multiplier applied to the rate for unit index 1; it is recomputed from the unit index by
     * updateGoldWeight and refreshPrices, so it is only current after one of them has run since
     * the index changed.
     */
    double goldUnitFactor = 1;
    double silverUnitFactor = 1;

    /**
     * Rates last applied. selectNisaabBase multiplies the metal rate by currencyRate, so a zero in
     * either (for instance before any response has been applied) gives a nisaab of zero.
     */
    Double goldRate = 0.0;
    Double silverRate = 0.0;
    Double currencyRate = 0.0;

    /**
     * Date column of the loaded record; the UPDATE writes it back unchanged, so editing keeps the
     * record's original date.
     */
    String savedDate;
    /**
     * Today in yyyy-MM-dd form, set by updateRefreshState in onCreate and stored as the API call
     * date when the second price request succeeds.
     */
    String todayDate;

    /**
     * Parsed value of each input, all in the currently selected currency. Listeners keep them in
     * step with the field text, resetForm zeroes them and calculate and save sum them;
     * goldValueAmount and silverValueAmount are only refreshed from the labels at calculate or
     * save time.
     */
    Double totalAssets = 0.0, nisaabAmount = 0.0, goldValueAmount = 0.0, goldPriceValue = 0.0, silverValueAmount = 0.0,
            silverPriceValue = 0.0, preciousStonesAmount = 0.0, cashInHandAmount = 0.0, cashInBankAmount = 0.0,
            moneyLoanAmount = 0.0, sharesAmount = 0.0, otherInvestmentsAmount = 0.0, rentalIncomeAmount = 0.0,
            propertyValueAmount = 0.0, landValueAmount = 0.0, rainAmount = 0.0, irrigationAmount = 0.0,
            bothAmount = 0.0, sheepAmount = 0.0, cattleAmount = 0.0, camelAmount = 0.0,
            businessAmount = 0.0, debtAmount = 0.0, otherPaymentsAmount = 0.0,
            mirefenDueAmount = 0.0;

    String goldUnitSymbol = "g";
    String silverUnitSymbol = "g";
    /**
     * Stored quantity strings of a loaded record, handed to updateGoldWeight and
     * updateSilverWeight and therefore parsed with Integer.parseInt.
     */
    String goldQuantity;
    String silverQuantity;
    /**
     * Code appended after a space to every amount label; the calculate and save paths strip
     * exactly " " plus this code from the gold and silver labels, so the label suffix and this
     * field must agree.
     */
    String currencyCode;
    /**
     * Formatted total assets as text, kept alongside the label after every calculation or load;
     * "0.00" when the total is exactly zero.
     */
    String totalAssetsText = "";
    /**
     * Scratch text reused for parsing the gold label and then the silver label.
     */
    String numericText = "";

    /**
     * Progress shown while prices are fetched; a new dialog is created only when none is showing,
     * so overlapping fetches share the one on screen.
     */
    ProgressDialog progressDialog;
    /**
     * Created on the main thread in fetchMetalPrices just before the first progress dialog, which
     * is what hideProgress relies on.
     */
    Handler handler;
    /**
     * Built lazily by getRequestQueue, stopped and set to null in onDestroy.
     */
    RequestQueue requestQueue;
    DecimalFormat amountFormat = new DecimalFormat("#,##,##0.00");

    /**
     * Integer weights; zero means the metal is valued by the typed amount instead. Saved as
     * g_GoldQ and s_SilverQ.
     */
    int goldQuantityValue = 0;
    int silverQuantityValue = 0;
    /**
     * Quantity times per-unit price in the selected currency, as last computed by updateGoldWeight
     * or updateSilverWeight.
     */
    Double goldWeightValue = 0.0;
    Double silverWeightValue = 0.0;

    MirefenDatabaseHelper helper;
    MirefenSettings prefs;

    /**
     * Set by edits, currency changes and nisaab choices and never cleared in this class; while
     * true, both back paths open the save-before-exit dialog instead of finishing.
     */
    Boolean hasUnsavedChanges = false;
    Boolean hasCalculated = false;
    /**
     * Turned on by the refresh rows and the offline currency path; once true, refreshPrices writes
     * the per-unit price labels even when nisaabBase is 2.
     */
    Boolean resultsVisible = false;
    /**
     * False only when updateRefreshState finds the stored rate date equal to today; the nisaab
     * refresh row starts a fetch only while this is true.
     */
    Boolean dateChanged = true;

    /**
     * Scrolled to the bottom after one of the lower panels is toggled.
     */
    ScrollView mainScrollView;

    Double extraAssetsA = 0.0;
    Double extraAssetsB = 0.0;

    /**
     * Binds views, wires listeners, applies the saved currency and cached rates, then either loads
     * record zid or resets the form. Order matters: views must be bound before setGoldMode,
     * setSilverMode and the listeners, and the currency must be applied before updateRefreshState
     * and before any label that appends currencyCode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zakaahcalculation);
        // The three choices in the index order selectNisaabBase expects.
        nisaabOptions = new String[]{getResources().getString(R.string.str85grams),
                getResources().getString(R.string.str595grams),
                getResources().getString(R.string.straddown)};
        helper = new MirefenDatabaseHelper(this);
        // The settings instance is created before the static loadPrices and loadPriceInfo calls;
        // later code reads MirefenSettings static fields such as goldPrice, usdRate, usgPrice,
        // priceList and apiCallDate.
        prefs = MirefenSettings.getInstance(this);
        MirefenSettings.loadPrices();
        MirefenSettings.loadPriceInfo();
        // Each cast must match the view type in the layout; a mismatch throws ClassCastException
        // here, before any listener is wired.
        mainScrollView = (ScrollView) findViewById(R.id.svmain);
        currencyRow = (RelativeLayout) findViewById(R.id.rlConvertCurrency);
        goldRow = (RelativeLayout) findViewById(R.id.rlGold);
        silverRow = (RelativeLayout) findViewById(R.id.rlSliver);
        preciousStonesRow = (RelativeLayout) findViewById(R.id.rlPrecious);
        cashRow = (RelativeLayout) findViewById(R.id.rlCash);
        moneyRow = (RelativeLayout) findViewById(R.id.rlMoney);
        investmentRow = (RelativeLayout) findViewById(R.id.rlInvestment);
        propertyRow = (RelativeLayout) findViewById(R.id.rlProperty);
        agriculturalRow = (RelativeLayout) findViewById(R.id.rlAgricultural);
        animalsRow = (RelativeLayout) findViewById(R.id.rlAnimals);
        liabilitiesRow = (RelativeLayout) findViewById(R.id.rlLiabilities);
        nisaabInfoRow = (RelativeLayout) findViewById(R.id.rlNisaabInfo);
        goldInfoRow = (RelativeLayout) findViewById(R.id.rlGoldInfo);
        silverInfoRow = (RelativeLayout) findViewById(R.id.rlSilverInfo);
        preciousStonesInfoRow = (RelativeLayout) findViewById(R.id.rlPreciouStonesInfo);
        cashInfoRow = (RelativeLayout) findViewById(R.id.rlCashInfo);
        moneyInfoRow = (RelativeLayout) findViewById(R.id.rlMoneyInfo);
        investmentInfoRow = (RelativeLayout) findViewById(R.id.rlInvestmentInfo);
        propertyInfoRow = (RelativeLayout) findViewById(R.id.rlPropertyInfo);
        agriculturalInfoRow = (RelativeLayout) findViewById(R.id.rlAgriculturalInfo);
        animalsInfoRow = (RelativeLayout) findViewById(R.id.rlAnimalsInfo);
        liabilitiesInfoRow = (RelativeLayout) findViewById(R.id.rlLiabilitiesInfo);

        // Collapsible panels, one under each header row; they are hidden further down and then
        // toggled by togglePanel.
        goldChildRow = (RelativeLayout) findViewById(R.id.rlGoldChild);
        silverChildRow = (RelativeLayout) findViewById(R.id.rlSliverChild);
        preciousChildRow = (RelativeLayout) findViewById(R.id.rlPreciousChild);
        cashChildRow = (RelativeLayout) findViewById(R.id.rlCashChild);
        moneyChildRow = (RelativeLayout) findViewById(R.id.rlMoneyChild);
        investmentChildLayout = (LinearLayout) findViewById(R.id.llInvestmentChild);
        propertyChildLayout = (LinearLayout) findViewById(R.id.llPropertyChild);
        agriculturalChildLayout = (LinearLayout) findViewById(R.id.llAgriculturalChild);
        animalsChildLayout = (LinearLayout) findViewById(R.id.llAnimalsChild);
        liabilitiesChildLayout = (LinearLayout) findViewById(R.id.llLiabilitiesChild);

        // Summary labels, then the gold valuation widgets: value/weight segment, unit menus,
        // weight and price fields and the per-unit price row.
        nisaabInput = (EditText) findViewById(R.id.txtNisaab);
        totalAssetsLabel = (TextView) findViewById(R.id.lblTotaAssets);
        mirefenDueLabel = (TextView) findViewById(R.id.lblMirefenDue);
        goldTotalLabel = (TextView) findViewById(R.id.lblGoldTotal);
        goldValueLabel = (TextView) findViewById(R.id.lblGoldValue);
        goldWeightLabel = (TextView) findViewById(R.id.lblGoldWeight);
        goldWeightTotalLabel = (TextView) findViewById(R.id.lblGoldWeightTotalPrice);
        goldUnitLabel1 = (TextView) findViewById(R.id.lblGoldSelectWeight1);
        goldUnitLabel2 = (TextView) findViewById(R.id.lblGoldSelectWeight2);
        goldSegmentImage = (ImageView) findViewById(R.id.imgGoldSagment);
        goldValueRow = (RelativeLayout) findViewById(R.id.rlGoldValue);
        goldWeightRow = (RelativeLayout) findViewById(R.id.rlGoldWeight);
        goldWeightMenu1 = (RelativeLayout) findViewById(R.id.rlGoldWeightMenu1);
        goldWeightMenu2 = (RelativeLayout) findViewById(R.id.rlGoldWeightMenu2);
        goldRefreshRow = (RelativeLayout) findViewById(R.id.rlGoldReferesh);
        goldWeightRowLayout = (RelativeLayout) findViewById(R.id.rlGoldWeightrow);
        goldSegmentRow = (RelativeLayout) findViewById(R.id.rlGoldSagment);
        goldPriceRow = (RelativeLayout) findViewById(R.id.rlGoldPriceRow);

        goldWeightInput = (EditText) findViewById(R.id.txtGoldWeight);
        goldPriceInput = (EditText) findViewById(R.id.txtGoldWeightPrice);

        silverTotalLabel = (TextView) findViewById(R.id.lblSilverTotal);
        silverValueLabel = (TextView) findViewById(R.id.llbSilvervalue);
        silverWeightLabel = (TextView) findViewById(R.id.llbSilverWeight);
        silverUnitLabel1 = (TextView) findViewById(R.id.lblSilverSelectWeight1);
        silverUnitLabel2 = (TextView) findViewById(R.id.lblSilverSelectWeight2);
        silverWeightTotalLabel = (TextView) findViewById(R.id.lblSilverWeightTotalPrice);
        silverSegmentImage = (ImageView) findViewById(R.id.imgSilverSagment);
        silverValueRow = (RelativeLayout) findViewById(R.id.rlSilverValue);
        silverWeightRow = (RelativeLayout) findViewById(R.id.rlSilverWeight);
        silverWeightMenu1 = (RelativeLayout) findViewById(R.id.rlSilverWeightMenu1);
        silverWeightMenu2 = (RelativeLayout) findViewById(R.id.rlSilverWeightMenu2);
        silverRefreshRow = (RelativeLayout) findViewById(R.id.rlSilverReferesh);
        silverWeightRowLayout = (RelativeLayout) findViewById(R.id.rlSliverWeightrow);
        silverSegmentRow = (RelativeLayout) findViewById(R.id.rlSilverSagment);
        silverPriceRow = (RelativeLayout) findViewById(R.id.rlSilverPriceRow);
        nisaabRefreshRow = (RelativeLayout) findViewById(R.id.rlRefereshNisaab);

        silverWeightInput = (EditText) findViewById(R.id.txtSilverWeight);
        silverPriceInput = (EditText) findViewById(R.id.txtSilverWeightPrice);

        liabilitiesTotalLabel = (TextView) findViewById(R.id.lblLiabilitiesTotal);

        businessInput = (EditText) findViewById(R.id.txtBusiness);
        debtInput = (EditText) findViewById(R.id.txtDebt);
        otherPaymentsInput = (EditText) findViewById(R.id.txtOtherPayments);

        animalsTotalLabel = (TextView) findViewById(R.id.lblAnimalsTotal);

        sheepInput = (EditText) findViewById(R.id.txtSheep);
        cattleInput = (EditText) findViewById(R.id.txtCattle);
        camelInput = (EditText) findViewById(R.id.txtCamel);

        agriculturalTotalLabel = (TextView) findViewById(R.id.lblAgriculturalTotal);

        rainInput = (EditText) findViewById(R.id.txtByRain);
        irrigationInput = (EditText) findViewById(R.id.txtByIrrigation);
        bothInput = (EditText) findViewById(R.id.txtBoth);

        propertyTotalLabel = (TextView) findViewById(R.id.lblPropertyTotal);

        rentalIncomeInput = (EditText) findViewById(R.id.txtIncome);
        propertyValueInput = (EditText) findViewById(R.id.txtProperty);
        landValueInput = (EditText) findViewById(R.id.txtLand);

        investmentTotalLabel = (TextView) findViewById(R.id.lblInvestmentTotal);

        sharesInput = (EditText) findViewById(R.id.txtShares);
        otherInvestmentsInput = (EditText) findViewById(R.id.txtOther);

        moneyTotalLabel = (TextView) findViewById(R.id.lblMoneyTotal);
        moneyLoanInput = (EditText) findViewById(R.id.txtMoney);

        cashTotalLabel = (TextView) findViewById(R.id.lblCaseTotal);
        cashInHandInput = (EditText) findViewById(R.id.txtCaseHand);
        cashInBankInput = (EditText) findViewById(R.id.txtCaseBank);

        preciousTotalLabel = (TextView) findViewById(R.id.lblPreciousTotal);
        preciousStonesInput = (EditText) findViewById(R.id.txtPreciousPrice);

        // The 21 currency labels, all written together by setCurrencyLabels.
        currencyNameLabel1 = (TextView) findViewById(R.id.lblCurrencyName1);
        currencyNameLabel2 = (TextView) findViewById(R.id.lblCurrencyName2);
        currencyNameLabel3 = (TextView) findViewById(R.id.lblCurrencyName3);
        currencyNameLabel4 = (TextView) findViewById(R.id.lblCurrencyName4);

        currencyNameLabel5 = (TextView) findViewById(R.id.lblCurrencyName5);
        currencyNameLabel6 = (TextView) findViewById(R.id.lblCurrencyName6);
        currencyNameLabel7 = (TextView) findViewById(R.id.lblCurrencyName7);
        currencyNameLabel8 = (TextView) findViewById(R.id.lblCurrencyName8);

        currencyNameLabel9 = (TextView) findViewById(R.id.lblCurrencyName9);
        currencyNameLabel10 = (TextView) findViewById(R.id.lblCurrencyName10);
        currencyNameLabel11 = (TextView) findViewById(R.id.lblCurrencyName11);
        currencyNameLabel12 = (TextView) findViewById(R.id.lblCurrencyName12);

        currencyNameLabel13 = (TextView) findViewById(R.id.lblCurrencyName13);
        currencyNameLabel14 = (TextView) findViewById(R.id.lblCurrencyName14);
        currencyNameLabel15 = (TextView) findViewById(R.id.lblCurrencyName15);
        currencyNameLabel16 = (TextView) findViewById(R.id.lblCurrencyName16);

        currencyNameLabel17 = (TextView) findViewById(R.id.lblCurrencyName17);
        currencyNameLabel18 = (TextView) findViewById(R.id.lblCurrencyName18);
        currencyNameLabel19 = (TextView) findViewById(R.id.lblCurrencyName19);
        currencyNameLabel20 = (TextView) findViewById(R.id.lblCurrencyName20);

        currencyNameLabel21 = (TextView) findViewById(R.id.lblCurrencyName21);

        backRow = (RelativeLayout) findViewById(R.id.rlbackview);
        nisaabDropdownRow = (RelativeLayout) findViewById(R.id.rlNisabdown);
        resetButton = (Button) findViewById(R.id.btnReset);
        calculateButton = (Button) findViewById(R.id.btnCalculate);
        saveButton = (Button) findViewById(R.id.btnSave);
        nisaabStatusImage = (ImageView) findViewById(R.id.imgNisabb);
        // INVISIBLE rather than GONE, so the image keeps its space until selectNisaabBase shows
        // it.
        nisaabStatusImage.setVisibility(View.INVISIBLE);

        nisaabInfoButton = (ImageButton) findViewById(R.id.imgNisabbtext);
        // Hidden until a metal basis is chosen; resetForm hides it again.
        nisaabInfoButton.setVisibility(View.GONE);

        // Header rows toggle panels; every registration in this block points at onClick on this
        // activity.
        goldRow.setOnClickListener(this);
        silverRow.setOnClickListener(this);
        preciousStonesRow.setOnClickListener(this);
        cashRow.setOnClickListener(this);
        moneyRow.setOnClickListener(this);
        investmentRow.setOnClickListener(this);
        propertyRow.setOnClickListener(this);
        agriculturalRow.setOnClickListener(this);
        animalsRow.setOnClickListener(this);
        liabilitiesRow.setOnClickListener(this);

        // Info rows each open an info page from onClick.
        nisaabInfoRow.setOnClickListener(this);
        goldInfoRow.setOnClickListener(this);
        silverInfoRow.setOnClickListener(this);
        cashInfoRow.setOnClickListener(this);
        moneyInfoRow.setOnClickListener(this);
        investmentInfoRow.setOnClickListener(this);
        propertyInfoRow.setOnClickListener(this);
        agriculturalInfoRow.setOnClickListener(this);
        animalsInfoRow.setOnClickListener(this);
        liabilitiesInfoRow.setOnClickListener(this);
        preciousStonesInfoRow.setOnClickListener(this);

        // Segment rows switch each metal between value mode and weight mode.
        goldValueRow.setOnClickListener(this);
        goldWeightRow.setOnClickListener(this);

        silverValueRow.setOnClickListener(this);
        silverWeightRow.setOnClickListener(this);

        // Both unit menu rows of a metal open the same unit picker.
        goldWeightMenu1.setOnClickListener(this);
        goldWeightMenu2.setOnClickListener(this);

        silverWeightMenu1.setOnClickListener(this);
        silverWeightMenu2.setOnClickListener(this);

        // Currency row, reset, calculate, save, back and the nisaab picker and info button.
        currencyRow.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backRow.setOnClickListener(this);
        nisaabDropdownRow.setOnClickListener(this);
        nisaabInfoButton.setOnClickListener(this);

        // Refresh rows start a price fetch; updateRefreshState may disable them when the stored
        // rates date is today.
        goldRefreshRow.setOnClickListener(this);
        silverRefreshRow.setOnClickListener(this);
        nisaabRefreshRow.setOnClickListener(this);

        // Every panel starts collapsed; from here on togglePanel keeps at most one open.
        goldChildRow.setVisibility(View.GONE);
        silverChildRow.setVisibility(View.GONE);
        preciousChildRow.setVisibility(View.GONE);
        cashChildRow.setVisibility(View.GONE);
        moneyChildRow.setVisibility(View.GONE);
        investmentChildLayout.setVisibility(View.GONE);
        propertyChildLayout.setVisibility(View.GONE);
        agriculturalChildLayout.setVisibility(View.GONE);
        animalsChildLayout.setVisibility(View.GONE);
        liabilitiesChildLayout.setVisibility(View.GONE);

        // Both metals start in value mode: weight rows hidden and the price fields typed into
        // directly.
        setGoldMode("Value");
        setSilverMode("Value");

        // currencyCode is still unset at this point; applyCurrency further down writes the real
        // code to the same labels.
        setCurrencyLabels(currencyCode);

        // On DONE, parses the integer weight through updateGoldWeight, which recomputes the gold
        // value, then writes the parsed integer back into the field. Returning false leaves the
        // event unconsumed so the IME's own DONE handling still runs.
        goldWeightInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hasUnsavedChanges = true;
                    updateGoldWeight(goldWeightInput.getText().toString().trim());
                    // An empty or zero entry ends up as "0" here, even though updateGoldWeight has
                    // just cleared the field for a zero quantity.
                    goldWeightInput.setText(goldQuantityValue + "");
                }
                return false;
            }
        });

        // Silver twin of the gold weight handler, with the same integer-only rule: text such as
        // "1.5" makes Integer.parseInt throw.
        silverWeightInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hasUnsavedChanges = true;
                    updateSilverWeight(silverWeightInput.getText().toString().trim());
                    silverWeightInput.setText(silverQuantityValue + "");
                }
                return false;
            }
        });

        // Value-mode gold entry: normalises the typed text, shows it in goldTotalLabel and
        // reformats the field. No Double field holds the gold value; the calculate and save paths
        // read goldTotalLabel back instead.
        goldPriceInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the DONE action is handled; any other action falls through and returns
                // false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hasUnsavedChanges = true;
                    Double amountValue = 0.0;
                    // Empty text shows zero in the label but leaves the field empty.
                    if (goldPriceInput.getText().toString().trim().equals("")) {
                        goldTotalLabel.setText("0.00 " + currencyCode);
                    } else {
                        String stringValue = goldPriceInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        amountValue = Double.parseDouble(stringValue);
                        goldTotalLabel.setText(amountFormat.format(amountValue) + " " + currencyCode);
                        // Rewriting the field with the formatted value keeps field and label in
                        // the same form, so typing 1250.75 shows "1,250.75".
                        goldPriceInput.setText(amountFormat.format(amountValue));
                    }
                    Log.i("zakkah", "locale" + amountValue);
                }
                return false;
            }
        });

        // Gaining focus puts the cursor after the existing text so typing appends to it.
        goldPriceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                }
            }
        });

        // Silver twin of the gold price handler; silverTotalLabel is the only place the typed
        // silver value is kept.
        silverPriceInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hasUnsavedChanges = true;
                    if (silverPriceInput.getText().toString().trim().equals("")) {
                        silverTotalLabel.setText("0.00 " + currencyCode);
                    } else {
                        String stringValue = silverPriceInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        // Parsed only for display; the number is not kept in a field.
                        Double amountValue = Double.parseDouble(stringValue);
                        silverTotalLabel.setText(amountFormat.format(amountValue) + " " + currencyCode);
                        silverPriceInput.setText(amountFormat.format(amountValue));
                    }
                }
                return false;
            }
        });

        silverPriceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                }
            }
        });


        // Unlike gold and silver, precious stones keep their value in preciousStonesAmount, which
        // calculate sums directly.
        preciousStonesInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hasUnsavedChanges = true;
                    if (preciousStonesInput.getText().toString().trim().equals("")) {
                        // An empty field counts as zero for the calculation.
                        preciousStonesAmount = 0.0;
                        preciousTotalLabel.setText("0.00 " + currencyCode);
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = preciousStonesInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        preciousStonesAmount = Double.parseDouble(stringValue);
                        preciousTotalLabel.setText(amountFormat.format(preciousStonesAmount) + " " + currencyCode);
                        preciousStonesInput.setText(amountFormat.format(preciousStonesAmount));
                    }
                }
                return false;
            }
        });

        preciousStonesInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                }
            }
        });

        // Manual nisaab entry; it only matters while the field is enabled, and selectNisaabBase
        // disables it for the two metal bases.
        nisaabInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hasUnsavedChanges = true;
                    if (nisaabInput.getText().toString().trim().equals("")) {
                        nisaabAmount = 0.0;
                        // An empty entry is written back as "0.00", which passes calculate's blank
                        // check with a nisaab of zero.
                        nisaabInput.setText("0.00");
                    } else {
                        String stringValue = nisaabInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        // A typed nisaab stands until selectNisaabBase next runs with a metal
                        // base, for example after a price refresh.
                        nisaabAmount = Double.parseDouble(stringValue);
                        nisaabInput.setText(amountFormat.format(nisaabAmount));
                    }
                }
                return false;
            }
        });

        // Same cursor-at-end behaviour as the price fields.
        nisaabInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                }
            }
        });

        // Any editor action moves focus on to the bank field; the focus change makes this field's
        // focus listener parse it and refresh the cash total. The action id is not checked, so
        // NEXT and DONE behave alike.
        cashInHandInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                showSoftKeyboard(cashInBankInput);
                return false;
            }
        });

        // Both branches parse and reformat the field, then show hand plus bank in cashTotalLabel;
        // e.g. 500 in hand and 1200.5 in bank show "1,700.50" with the code. An empty field counts
        // as zero and stays empty rather than showing 0.00.
        cashInHandInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus on an empty field zeroes the amount without marking the form
                    // changed.
                    if (cashInHandInput.getText().toString().trim().equals("")) {
                        cashInHandAmount = 0.0;
                        cashInHandInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = cashInHandInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        cashInHandAmount = Double.parseDouble(stringValue);
                        cashInHandInput.setText(amountFormat.format(cashInHandAmount));
                    }
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                    cashTotalLabel.setText(amountFormat.format(cashInHandAmount + cashInBankAmount) + " " + currencyCode);
                } else {
                    // Losing focus is the path showSoftKeyboard triggers when an editor action
                    // moves on, so the total is current before the next field is edited.
                    if (cashInHandInput.getText().toString().trim().equals("")) {
                        cashInHandAmount = 0.0;
                        cashInHandInput.setText("");

                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = cashInHandInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        cashInHandAmount = Double.parseDouble(stringValue);
                        cashInHandInput.setText(amountFormat.format(cashInHandAmount));
                    }
                    cashTotalLabel.setText(amountFormat.format(cashInHandAmount + cashInBankAmount) + " " + currencyCode);
                }
            }
        });

        // Moves on to the money loan field, which ends the cash group.
        cashInBankInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                showSoftKeyboard(moneyLoanInput);
                return false;
            }
        });

        // Same rules as the cash-in-hand listener, writing cashInBankAmount and the same
        // hand-plus-bank total.
        cashInBankInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (cashInBankInput.getText().toString().trim().equals("")) {
                        cashInBankAmount = 0.0;
                        cashInBankInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = cashInBankInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        cashInBankAmount = Double.parseDouble(stringValue);
                        cashInBankInput.setText(amountFormat.format(cashInBankAmount));
                    }
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                    cashTotalLabel.setText(amountFormat.format(cashInHandAmount + cashInBankAmount) + " " + currencyCode);

                } else {
                    if (cashInBankInput.getText().toString().trim().equals("")) {
                        cashInBankAmount = 0.0;
                        cashInBankInput.setText("");

                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = cashInBankInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        cashInBankAmount = Double.parseDouble(stringValue);
                        cashInBankInput.setText(amountFormat.format(cashInBankAmount));
                    }
                    cashTotalLabel.setText(amountFormat.format(cashInHandAmount + cashInBankAmount) + " " + currencyCode);
                }
            }
        });

        // The money group has a single field, so DONE writes its total directly instead of going
        // through a helper.
        moneyLoanInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hasUnsavedChanges = true;
                    // An empty field zeroes the amount and the label but leaves the field blank.
                    if (moneyLoanInput.getText().toString().trim().equals("")) {
                        moneyLoanAmount = 0.0;
                        moneyTotalLabel.setText("0.00 " + currencyCode);
                    } else {
                        String stringValue = moneyLoanInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        moneyLoanAmount = Double.parseDouble(stringValue);
                        moneyTotalLabel.setText(amountFormat.format(moneyLoanAmount) + " " + currencyCode);
                        moneyLoanInput.setText(amountFormat.format(moneyLoanAmount));
                    }
                }
                return false;
            }
        });

        moneyLoanInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                }
            }
        });

        // Moves on to the other-investments field.
        sharesInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                showSoftKeyboard(otherInvestmentsInput);
                return false;
            }
        });

        // Parses shares and shows shares plus other investments through showInvestmentTotal on
        // both gaining and losing focus.
        sharesInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (sharesInput.getText().toString().trim().equals("")) {
                        sharesAmount = 0.0;
                        sharesInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = sharesInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        sharesAmount = Double.parseDouble(stringValue);
                        sharesInput.setText(amountFormat.format(sharesAmount));
                    }
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                    // showInvestmentTotal shows a literal "0.00" when the sum is exactly zero.
                    showInvestmentTotal(sharesAmount + otherInvestmentsAmount);
                } else {
                    if (sharesInput.getText().toString().trim().equals("")) {
                        sharesAmount = 0.0;
                        sharesInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = sharesInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        sharesAmount = Double.parseDouble(stringValue);
                        sharesInput.setText(amountFormat.format(sharesAmount));
                    }
                    showInvestmentTotal(sharesAmount + otherInvestmentsAmount);
                }
            }
        });

        // Last investment field: DONE parses it and writes shares plus other investments to the
        // total label.
        otherInvestmentsInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hasUnsavedChanges = true;
                    if (otherInvestmentsInput.getText().toString().trim().equals("")) {
                        otherInvestmentsAmount = 0.0;
                        investmentTotalLabel.setText("0.00 " + currencyCode);
                    } else {
                        String stringValue = otherInvestmentsInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        otherInvestmentsAmount = Double.parseDouble(stringValue);
                        // The sum uses the sharesAmount last parsed by the shares listener, not
                        // the shares field's current text.
                        investmentTotalLabel.setText(amountFormat.format(sharesAmount + otherInvestmentsAmount) + " " + currencyCode);
                        otherInvestmentsInput.setText(amountFormat.format(otherInvestmentsAmount));
                    }
                }
                return false;
            }
        });

        // Gaining focus only clears whitespace-only text; losing focus parses and reformats but
        // leaves the total for the DONE handler or the shares listener to refresh.
        otherInvestmentsInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (((EditText) v).getText().toString().trim().equals("")) {
                        ((EditText) v).setText("");
                    }
                } else {
                    if (otherInvestmentsInput.getText().toString().trim().equals("")) {
                        otherInvestmentsAmount = 0.0;
                        otherInvestmentsInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = otherInvestmentsInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        otherInvestmentsAmount = Double.parseDouble(stringValue);
                        otherInvestmentsInput.setText(amountFormat.format(otherInvestmentsAmount));
                    }
                }
            }
        });

        // Moves on to the land field, the last of the property group.
        propertyValueInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                showSoftKeyboard(landValueInput);
                return false;
            }
        });

        // Keeps propertyValueAmount in step with the field and shows rental income plus property
        // value plus land value.
        propertyValueInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (propertyValueInput.getText().toString().trim().equals("")) {
                        propertyValueAmount = 0.0;
                        propertyValueInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = propertyValueInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        propertyValueAmount = Double.parseDouble(stringValue);
                        propertyValueInput.setText(amountFormat.format(propertyValueAmount));
                    }
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                    showPropertyTotal(rentalIncomeAmount + propertyValueAmount + landValueAmount);
                } else {
                    if (propertyValueInput.getText().toString().trim().equals("")) {
                        propertyValueAmount = 0.0;
                        propertyValueInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = propertyValueInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        propertyValueAmount = Double.parseDouble(stringValue);
                        propertyValueInput.setText(amountFormat.format(propertyValueAmount));
                    }
                    showPropertyTotal(rentalIncomeAmount + propertyValueAmount + landValueAmount);
                }
            }
        });

        // The property group runs rental income, then property value, then land; the action here
        // moves focus to property value.
        rentalIncomeInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                showSoftKeyboard(propertyValueInput);
                return false;
            }
        });

        // Same pattern for rental income, feeding the three-part property total.
        rentalIncomeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (rentalIncomeInput.getText().toString().trim().equals("")) {
                        rentalIncomeAmount = 0.0;
                        rentalIncomeInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = rentalIncomeInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        rentalIncomeAmount = Double.parseDouble(stringValue);
                        rentalIncomeInput.setText(amountFormat.format(rentalIncomeAmount));
                    }
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                    showPropertyTotal(rentalIncomeAmount + propertyValueAmount + landValueAmount);
                } else {
                    if (rentalIncomeInput.getText().toString().trim().equals("")) {
                        rentalIncomeAmount = 0.0;
                        rentalIncomeInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = rentalIncomeInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        rentalIncomeAmount = Double.parseDouble(stringValue);
                        rentalIncomeInput.setText(amountFormat.format(rentalIncomeAmount));
                    }
                    showPropertyTotal(rentalIncomeAmount + propertyValueAmount + landValueAmount);
                }
            }
        });

        // DONE on the last property field writes the three-part total directly.
        landValueInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hasUnsavedChanges = true;
                    if (landValueInput.getText().toString().trim().equals("")) {
                        landValueAmount = 0.0;
                        propertyTotalLabel.setText("0.00 " + currencyCode);
                    } else {
                        String stringValue = landValueInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        landValueAmount = Double.parseDouble(stringValue);
                        // e.g. rental 1,000, property 50,000 and land 20,000 show 71,000.00; these
                        // amounts enter total assets but carry no rate in the due calculation.
                        propertyTotalLabel.setText(amountFormat.format(rentalIncomeAmount + propertyValueAmount + landValueAmount) + " " + currencyCode);
                        landValueInput.setText(amountFormat.format(landValueAmount));
                    }
                }
                return false;
            }
        });

        // Gaining focus parses without refreshing the total; losing focus parses and refreshes it.
        landValueInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (landValueInput.getText().toString().trim().equals("")) {
                        landValueAmount = 0.0;
                        landValueInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = landValueInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        landValueAmount = Double.parseDouble(stringValue);
                        landValueInput.setText(amountFormat.format(landValueAmount));
                    }
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                } else {
                    if (landValueInput.getText().toString().trim().equals("")) {
                        landValueAmount = 0.0;
                        landValueInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = landValueInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        landValueAmount = Double.parseDouble(stringValue);
                        landValueInput.setText(amountFormat.format(landValueAmount));
                    }
                    showPropertyTotal(rentalIncomeAmount + propertyValueAmount + landValueAmount);
                }
            }
        });

        // The agricultural group runs rain, then irrigation, then both.
        rainInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                showSoftKeyboard(irrigationInput);
                return false;
            }
        });

        // Parses the rain amount and refreshes the agricultural total on both gaining and losing
        // focus.
        rainInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (rainInput.getText().toString().trim().equals("")) {
                        rainAmount = 0.0;
                        rainInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = rainInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        rainAmount = Double.parseDouble(stringValue);
                        rainInput.setText(amountFormat.format(rainAmount));
                    }
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                    showAgriculturalTotal(rainAmount + irrigationAmount + bothAmount);
                } else {
                    if (rainInput.getText().toString().trim().equals("")) {
                        rainAmount = 0.0;
                        rainInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = rainInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        rainAmount = Double.parseDouble(stringValue);
                        rainInput.setText(amountFormat.format(rainAmount));
                    }
                    showAgriculturalTotal(rainAmount + irrigationAmount + bothAmount);
                }
            }
        });

        // Moves on to the combined field.
        irrigationInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                showSoftKeyboard(bothInput);
                return false;
            }
        });

        // Same pattern for irrigation.
        irrigationInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (irrigationInput.getText().toString().trim().equals("")) {
                        irrigationAmount = 0.0;
                        irrigationInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = irrigationInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        irrigationAmount = Double.parseDouble(stringValue);
                        irrigationInput.setText(amountFormat.format(irrigationAmount));
                    }
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                    showAgriculturalTotal(rainAmount + irrigationAmount + bothAmount);
                } else {
                    if (irrigationInput.getText().toString().trim().equals("")) {
                        irrigationAmount = 0.0;
                        irrigationInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = irrigationInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        irrigationAmount = Double.parseDouble(stringValue);
                        irrigationInput.setText(amountFormat.format(irrigationAmount));
                    }
                    showAgriculturalTotal(rainAmount + irrigationAmount + bothAmount);
                }
            }
        });

        // DONE writes rain plus irrigation plus both. These three amounts are the only ones with
        // their own rates in the due calculation (10%, 5% and 7.5%).
        bothInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hasUnsavedChanges = true;
                    if (bothInput.getText().toString().trim().equals("")) {
                        bothAmount = 0.0;
                        agriculturalTotalLabel.setText("0.00 " + currencyCode);
                    } else {
                        String stringValue = bothInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        bothAmount = Double.parseDouble(stringValue);
                        // e.g. 1000, 2000 and 400 show 3,400.00 here.
                        agriculturalTotalLabel.setText(amountFormat.format(rainAmount + irrigationAmount + bothAmount) + " " + currencyCode);
                        bothInput.setText(amountFormat.format(bothAmount));
                    }
                }
                return false;
            }
        });

        // Both branches only parse and reformat; the agricultural total changes only through the
        // DONE handler or the other two fields' listeners.
        bothInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (bothInput.getText().toString().trim().equals("")) {
                        bothAmount = 0.0;
                        bothInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = bothInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        bothAmount = Double.parseDouble(stringValue);
                        bothInput.setText(amountFormat.format(bothAmount));
                    }
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                } else {
                    if (bothInput.getText().toString().trim().equals("")) {
                        bothAmount = 0.0;
                        bothInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = bothInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        bothAmount = Double.parseDouble(stringValue);
                        bothInput.setText(amountFormat.format(bothAmount));
                    }
                }
            }
        });

        // The animals group runs sheep, then cattle, then camel.
        sheepInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                showSoftKeyboard(cattleInput);
                return false;
            }
        });

        // Moves on to the camel field.
        cattleInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                showSoftKeyboard(camelInput);
                return false;
            }
        });

        // Parses sheep and refreshes sheep plus cattle plus camel.
        sheepInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (sheepInput.getText().toString().trim().equals("")) {
                        sheepAmount = 0.0;
                        sheepInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = sheepInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        sheepAmount = Double.parseDouble(stringValue);
                        sheepInput.setText(amountFormat.format(sheepAmount));
                    }
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                    showAnimalsTotal(sheepAmount + cattleAmount + camelAmount);
                } else {
                    if (sheepInput.getText().toString().trim().equals("")) {
                        sheepAmount = 0.0;
                        sheepInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = sheepInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        sheepAmount = Double.parseDouble(stringValue);
                        sheepInput.setText(amountFormat.format(sheepAmount));
                    }
                    showAnimalsTotal(sheepAmount + cattleAmount + camelAmount);
                }
            }
        });

        // Same pattern for cattle.
        cattleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (cattleInput.getText().toString().trim().equals("")) {
                        cattleAmount = 0.0;
                        cattleInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = cattleInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        cattleAmount = Double.parseDouble(stringValue);
                        cattleInput.setText(amountFormat.format(cattleAmount));
                    }
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                    showAnimalsTotal(sheepAmount + cattleAmount + camelAmount);
                } else {
                    if (cattleInput.getText().toString().trim().equals("")) {
                        cattleAmount = 0.0;
                        cattleInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = cattleInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        cattleAmount = Double.parseDouble(stringValue);
                        cattleInput.setText(amountFormat.format(cattleAmount));
                    }
                    showAnimalsTotal(sheepAmount + cattleAmount + camelAmount);
                }
            }
        });

        // DONE on the last animals field writes the three-part total.
        camelInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hasUnsavedChanges = true;
                    if (camelInput.getText().toString().trim().equals("")) {
                        camelAmount = 0.0;
                        animalsTotalLabel.setText("0.00 " + currencyCode);
                    } else {
                        String stringValue = camelInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        camelAmount = Double.parseDouble(stringValue);
                        animalsTotalLabel.setText(amountFormat.format(sheepAmount + cattleAmount + camelAmount) + " " + currencyCode);
                        camelInput.setText(amountFormat.format(camelAmount));
                    }
                }
                return false;
            }
        });

        // Parse only, like the combined agricultural field; the animals total is not refreshed by
        // focus changes here.
        camelInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (camelInput.getText().toString().trim().equals("")) {
                        camelAmount = 0.0;
                        camelInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = camelInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        camelAmount = Double.parseDouble(stringValue);
                        camelInput.setText(amountFormat.format(camelAmount));
                    }
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                } else {
                    if (camelInput.getText().toString().trim().equals("")) {
                        camelAmount = 0.0;
                        camelInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = camelInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        camelAmount = Double.parseDouble(stringValue);
                        camelInput.setText(amountFormat.format(camelAmount));
                    }
                }
            }
        });

        // The liabilities group runs business, then debt, then other payments; all three are
        // subtracted in the totals.
        businessInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                showSoftKeyboard(debtInput);
                return false;
            }
        });

        // Parses business payables and refreshes the liabilities total; the focus-gain branch
        // folds the parse into one expression but gets the same value.
        businessInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (businessInput.getText().toString().trim().equals("")) {
                        businessAmount = 0.0;
                        businessInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = businessInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        // Same mapping steps as the other fields, written as one expression.
                        businessAmount = Double.parseDouble(new BigDecimal(stringValue.replace("\u066B", ".")).toString());
                        businessInput.setText(amountFormat.format(businessAmount));
                    }
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                    showLiabilitiesTotal(businessAmount + debtAmount + otherPaymentsAmount);
                } else {
                    if (businessInput.getText().toString().trim().equals("")) {
                        businessAmount = 0.0;
                        businessInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = businessInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        businessAmount = Double.parseDouble(stringValue);
                        businessInput.setText(amountFormat.format(businessAmount));
                    }
                    showLiabilitiesTotal(businessAmount + debtAmount + otherPaymentsAmount);
                }
            }
        });

        // Moves on to other payments.
        debtInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                showSoftKeyboard(otherPaymentsInput);
                return false;
            }
        });

        // Same pattern for debt.
        debtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (debtInput.getText().toString().trim().equals("")) {
                        debtAmount = 0.0;
                        debtInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = debtInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        debtAmount = Double.parseDouble(stringValue);
                        debtInput.setText(amountFormat.format(debtAmount));
                    }
                    ((EditText) v).setSelection(((EditText) v).getText().toString().length());
                    showLiabilitiesTotal(businessAmount + debtAmount + otherPaymentsAmount);
                } else {
                    if (debtInput.getText().toString().trim().equals("")) {
                        debtAmount = 0.0;
                        debtInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = debtInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        debtAmount = Double.parseDouble(stringValue);
                        debtInput.setText(amountFormat.format(debtAmount));
                    }
                    showLiabilitiesTotal(businessAmount + debtAmount + otherPaymentsAmount);
                }
            }
        });

        // DONE writes business plus debt plus other payments.
        otherPaymentsInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hasUnsavedChanges = true;
                    if (otherPaymentsInput.getText().toString().trim().equals("")) {
                        otherPaymentsAmount = 0.0;
                        liabilitiesTotalLabel.setText("0.00 " + currencyCode);
                    } else {
                        String stringValue = otherPaymentsInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        otherPaymentsAmount = Double.parseDouble(stringValue);
                        liabilitiesTotalLabel.setText(amountFormat.format(businessAmount + debtAmount + otherPaymentsAmount) + " " + currencyCode);
                        otherPaymentsInput.setText(amountFormat.format(otherPaymentsAmount));
                    }
                }
                return false;
            }
        });

        // Gaining focus parses without refreshing; losing focus also refreshes the liabilities
        // total.
        otherPaymentsInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (otherPaymentsInput.getText().toString().trim().equals("")) {
                        otherPaymentsAmount = 0.0;
                        otherPaymentsInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = otherPaymentsInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        otherPaymentsAmount = Double.parseDouble(stringValue);
                        otherPaymentsInput.setText(amountFormat.format(otherPaymentsAmount));
                    }
                } else {
                    if (otherPaymentsInput.getText().toString().trim().equals("")) {
                        otherPaymentsAmount = 0.0;
                        otherPaymentsInput.setText("");
                    } else {
                        hasUnsavedChanges = true;
                        String stringValue = otherPaymentsInput.getText().toString().trim();
                        stringValue = stringValue.replaceAll("\u066C", ",");
                        stringValue = stringValue.replace(",", "");
                        stringValue = new BigDecimal(stringValue.replace("\u066B", ".")).toString();
                        otherPaymentsAmount = Double.parseDouble(stringValue);
                        otherPaymentsInput.setText(amountFormat.format(otherPaymentsAmount));
                    }
                    showLiabilitiesTotal(businessAmount + debtAmount + otherPaymentsAmount);
                }
            }
        });


        // This must run before updateRefreshState. The loadCachedRates call there ends in
        // applyCurrencyRate, which looks up MirefenSettings.currencyName, and applyCurrency is what
        // sets it. It also sets currencyCode, which every label written below appends.
        applyCurrency(MirefenSettings.currencyIndex);
        // Sets todayDate, applies cached rates when a previous fetch date is stored and enables or
        // disables the refresh rows by comparing that date with today.
        updateRefreshState(MirefenSettings.apiCallDate);

        // The launcher must supply "isupdate"; "true" together with a "zid" extra opens that
        // record for editing.
        isUpdate = getIntent().getStringExtra("isupdate");
        if (isUpdate.toString().trim().equals("true")) {
            // Without a "zid" extra recordId is null, and String.valueOf binds it as the text
            // "null" in the lookup.
            recordId = getIntent().getStringExtra("zid");
            Log.e("z_Id", "z_Id ==>" + recordId);
            // Runs after applyCurrency, so every loaded amount is labelled with the current code;
            // the record's Currency column is not read.
            loadSavedRecord();
        } else {
            // A new calculation starts from a cleared form, then shows the note unless the user
            // opted out earlier.
            resetForm();
            if (MirefenSettings.showNisaabAlert) {
                final String titletext = getResources().getString(R.string.zakaahnote);
                final String strnote = getResources().getString(R.string.zakaahstrnote);
                LayoutInflater adbInflater = LayoutInflater.from(this);
                // Inflated without a parent and used as the dialog content, so the checkbox
                // appears under the message.
                View checkboxLayout = adbInflater.inflate(R.layout.checkbox, null);
                CheckBox dontShowPref = (CheckBox) checkboxLayout.findViewById(R.id.chkshowdialog);
                // The preference is saved as soon as the box changes, before OK is pressed;
                // unchecking stores true again.
                dontShowPref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            MirefenSettings.showNisaabAlert = false;
                        } else {
                            MirefenSettings.showNisaabAlert = true;
                        }
                        MirefenSettings.saveBoolean(MirefenSettings.showNisaabAlertKey, MirefenSettings.showNisaabAlert);
                    }
                });
                // Not cancelable, so only the OK button closes the note.
                new AlertDialog.Builder(this)
                        .setTitle(titletext)
                        .setMessage(strnote)
                        .setCancelable(false)
                        .setView(checkboxLayout)
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }


    /**
     * An exact zero is shown as literal "0.00" and anything else through amountFormat; every
     * show*Total helper follows this rule for its own label.
     */
    private void showInvestmentTotal(Double total) {
        if (total == 0.0) {
            investmentTotalLabel.setText("0.00" + " " + currencyCode);
        } else {
            String str = amountFormat.format(total);
            investmentTotalLabel.setText(str + " " + currencyCode);
        }
    }

    /**
     * Shows the liabilities as a positive figure; the subtraction only happens in the calculation.
     */
    private void showLiabilitiesTotal(Double total) {
        if (total == 0.0) {
            liabilitiesTotalLabel.setText("0.00" + " " + currencyCode);
        } else {
            String str = amountFormat.format(total);
            liabilitiesTotalLabel.setText(str + " " + currencyCode);
        }
    }

    /**
     * Called by resetForm and loadSavedRecord; the cash focus listeners write the same label
     * themselves.
     */
    private void showCashTotal(Double total) {
        if (total == 0.0) {
            cashTotalLabel.setText("0.00" + " " + currencyCode);
        } else {
            String str = amountFormat.format(total);
            cashTotalLabel.setText(str + " " + currencyCode);
        }
    }

    /**
     * Agricultural total for rain plus irrigation plus both.
     */
    private void showAgriculturalTotal(Double total) {
        if (total == 0.0) {
            agriculturalTotalLabel.setText("0.00" + " " + currencyCode);
        } else {
            String str = amountFormat.format(total);
            agriculturalTotalLabel.setText(str + " " + currencyCode);
        }
    }

    /**
     * Animals total for sheep plus cattle plus camel.
     */
    private void showAnimalsTotal(Double total) {
        if (total == 0.0) {
            animalsTotalLabel.setText("0.00" + " " + currencyCode);
        } else {
            String str = amountFormat.format(total);
            animalsTotalLabel.setText(str + " " + currencyCode);
        }
    }

    /**
     * Zeroes every amount field, input and label and returns both metals to value mode.
     * nisaabBase, unit indexes, rates and hasUnsavedChanges are not touched, so the next
     * refreshPrices can refill a metal-based nisaab.
     */
    final void resetForm() {
        nisaabAmount = 0.0;
        preciousStonesAmount = 0.0;
        cashInHandAmount = 0.0;
        cashInBankAmount = 0.0;
        moneyLoanAmount = 0.0;
        sharesAmount = 0.0;
        otherInvestmentsAmount = 0.0;
        rentalIncomeAmount = 0.0;
        propertyValueAmount = 0.0;
        landValueAmount = 0.0;
        rainAmount = 0.0;
        irrigationAmount = 0.0;
        bothAmount = 0.0;
        sheepAmount = 0.0;
        cattleAmount = 0.0;
        camelAmount = 0.0;
        businessAmount = 0.0;
        debtAmount = 0.0;
        otherPaymentsAmount = 0.0;
        goldSegmentImage.setBackgroundResource(R.drawable.sagmentunselectbg);
        silverSegmentImage.setBackgroundResource(R.drawable.sagmentunselectbg);
        // Value mode runs first, so a "0.00" that weight mode put into the price fields is
        // cleared.
        setGoldMode("Value");
        setSilverMode("Value");
        nisaabInput.setText("");
        // Quantity 0 clears the weight fields; the total labels it writes are overwritten a few
        // lines down.
        updateGoldWeight("0");
        updateSilverWeight("0");
        preciousStonesInput.setText("");
        preciousTotalLabel.setText("0.00" + " " + currencyCode);
        showCashTotal(0.00);
        cashInHandInput.setText("");
        cashInBankInput.setText("");
        moneyTotalLabel.setText("0.00" + " " + currencyCode);
        moneyLoanInput.setText("");
        showInvestmentTotal(0.00);
        sharesInput.setText("");
        otherInvestmentsInput.setText("");
        showPropertyTotal(0.00);
        rentalIncomeInput.setText("");
        propertyValueInput.setText("");
        landValueInput.setText("");
        showAgriculturalTotal(0.00);
        rainInput.setText("");
        irrigationInput.setText("");
        bothInput.setText("");
        showAnimalsTotal(0.00);
        sheepInput.setText("");
        cattleInput.setText("");
        camelInput.setText("");
        showLiabilitiesTotal(0.00);
        businessInput.setText("");
        debtInput.setText("");
        otherPaymentsInput.setText("");
        extraAssetsA = 0.0;
        extraAssetsB = 0.0;
        totalAssetsLabel.setText("0.00" + " " + currencyCode);
        mirefenDueLabel.setText("0.00" + " " + currencyCode);
        // Gold and silver totals must end in the current code, because calculate parses these
        // labels.
        goldTotalLabel.setText("0.00" + " " + currencyCode);
        silverTotalLabel.setText("0.00" + " " + currencyCode);
        nisaabInfoButton.setVisibility(View.GONE);
        // Re-enabled so a nisaab can be typed again, since selectNisaabBase may have locked the
        // field.
        nisaabInput.setEnabled(true);
        nisaabInput.setText("");
        nisaabStatusImage.setVisibility(View.INVISIBLE);
        goldPriceInput.setText("");
        silverPriceInput.setText("");
    }

    /**
     * Value mode hides the weight row and makes the price field editable; any other mode string
     * shows the weight and per-unit rows and locks the field, which then only shows weight times
     * price. Swapping "0.00" and "" keeps an untouched field empty in value mode and zero in
     * weight mode.
     */
    private void setGoldMode(final String mode) {
        if (mode.equals("Value")) {
            goldWeightRowLayout.setVisibility(View.GONE);
            goldPriceInput.setEnabled(true);
            goldPriceInput.setTextColor(Color.parseColor("#3d3d3d"));
            // Only the exact text "0.00" is cleared; a typed or computed amount stays.
            if (goldPriceInput.getText().toString().trim().equals("0.00")) {
                goldPriceInput.setText("");
            }
            goldPriceRow.setVisibility(View.GONE);
            goldValueLabel.setTextColor(Color.parseColor("#ffffff"));
            goldWeightLabel.setTextColor(Color.parseColor("#43C0B9"));
        } else {
            goldWeightRowLayout.setVisibility(View.VISIBLE);
            goldPriceInput.setEnabled(false);
            goldPriceInput.setTextColor(Color.parseColor("#000000"));
            // An empty field shows "0.00" while locked.
            if (goldPriceInput.getText().toString().trim().equals("")) {
                goldPriceInput.setText("0.00");
            }
            goldPriceRow.setVisibility(View.VISIBLE);
            goldValueLabel.setTextColor(Color.parseColor("#43C0B9"));
            goldWeightLabel.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Silver twin of setGoldMode, with the same text swapping and colours.
     */
    private void setSilverMode(final String mode) {
        if (mode.equals("Value")) {
            silverWeightRowLayout.setVisibility(View.GONE);
            silverPriceInput.setEnabled(true);
            silverPriceInput.setTextColor(Color.parseColor("#3d3d3d"));
            if (silverPriceInput.getText().toString().trim().equals("0.00")) {
                silverPriceInput.setText("");
            }
            silverPriceRow.setVisibility(View.GONE);
            silverValueLabel.setTextColor(Color.parseColor("#ffffff"));
            silverWeightLabel.setTextColor(Color.parseColor("#43C0B9"));
        } else {
            silverWeightRowLayout.setVisibility(View.VISIBLE);
            silverPriceInput.setEnabled(false);
            silverPriceInput.setTextColor(Color.parseColor("#000000"));
            if (silverPriceInput.getText().toString().trim().equals("")) {
                silverPriceInput.setText("0.00");
            }
            silverPriceRow.setVisibility(View.VISIBLE);
            silverValueLabel.setTextColor(Color.parseColor("#43C0B9"));
            silverWeightLabel.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Property total for rental income plus property value plus land value.
     */
    private void showPropertyTotal(Double total) {
        if (total == 0.0) {
            propertyTotalLabel.setText("0.00" + " " + currencyCode);
        } else {
            String str = amountFormat.format(total);
            propertyTotalLabel.setText(str + " " + currencyCode);
        }
    }

    /**
     * requestFocus fires the focus listeners of the field losing focus and of this field before
     * the keyboard is shown; flag 0 asks for it with no implicit or forced flags.
     */
    public void showSoftKeyboard(View viewComponent) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        viewComponent.requestFocus();
        mInputMethodManager.showSoftInput(viewComponent, 0);
    }

    /**
     * True only when an active network is reported and connected; the price URLs themselves are
     * not checked.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Reads the CurrencyArr resource on each call and keeps the text before the first ':', so an
     * entry like "ABC:Some name" yields "ABC". An index past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    private String currencyCodeAt(int idx) {
        String[] currencies = getResources().getStringArray(R.array.CurrencyArr);
        return String.valueOf(currencies[idx].split(":")[0]).toString().trim();
    }

    /**
     * Confirms a picked currency before applyCurrency switches it; amounts already typed keep
     * their numbers under the new code.
     */
    private void showCurrencyChangeDialog(final int which) {
        messageDialogBuilder = new AlertDialog.Builder(this);
        messageDialogBuilder.setTitle(getResources().getString(R.string.strcurrency_change));
        messageDialogBuilder.setMessage(getResources().getString(R.string.currency_change_alert));
        messageDialogBuilder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int button) {
                        // The form counts as changed only after Yes; Cancel leaves the old
                        // currency in place.
                        applyCurrency(which);
                        hasUnsavedChanges = true;
                    }
                });
        messageDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int button) {
                        dialogInterface.dismiss();
                    }
                });
        messageDialogBuilder.show();
    }

    /**
     * Sets nisaab from the chosen metal, locks the field and shows the info button. Index 2 only
     * marks the form changed and returns, and any other index returns at once, in both cases
     * leaving nisaabBase, the field text and its enabled state as they were.
     */
    private void selectNisaabBase(final int which) {
        if (which == 0) {
            nisaabStatusImage.setVisibility(View.VISIBLE);
            if (goldRate == 0.0) {
                // The fetch drawable means no gold rate has been applied yet, in which case nisaab
                // comes out zero.
                nisaabStatusImage.setBackgroundResource(R.drawable.fetch);
            } else {
                nisaabStatusImage.setBackgroundResource(R.drawable.imggold);
            }
            nisaabBase = which;
            // e.g. goldRate 60 and currencyRate 2 give 60 × 85 × 2 = 10,200.00.
            nisaabAmount = goldRate * 85 * currencyRate;
            if (nisaabAmount == 0.0) {
                // A zero result is shown as a plain "0.00".
                nisaabInput.setText("0.00");
            } else {
                nisaabInput.setText(amountFormat.format(nisaabAmount));
            }
        } else if (which == 1) {
            nisaabStatusImage.setVisibility(View.VISIBLE);
            if (silverRate == 0.0) {
                nisaabStatusImage.setBackgroundResource(R.drawable.fetch);
            } else {
                nisaabStatusImage.setBackgroundResource(R.drawable.imgsilver);
            }
            nisaabBase = which;
            // e.g. silverRate 0.8 and currencyRate 2 give 0.8 × 595 × 2 = 952.00.
            nisaabAmount = silverRate * 595 * currencyRate;
            if (nisaabAmount == 0.0) {
                nisaabInput.setText("0.00");
            } else {
                nisaabInput.setText(amountFormat.format(nisaabAmount));
            }
        } else {
            // nisaabBase is deliberately left untouched for this index, so the previous basis
            // stays in force.
            if (which == 2) {
                hasUnsavedChanges = true;
            }
            return;
        }
        // Reached only for the two metal bases; the locked field then only changes through this
        // method.
        nisaabInput.setEnabled(false);
        nisaabInfoButton.setVisibility(View.VISIBLE);
        hasUnsavedChanges = true;
    }

    /**
     * Loads record recordId into the fields and inputs. The database handle stays open for a later
     * UPDATE and only the cursor is closed; every matching row is applied in turn, so with
     * duplicate ids the last row wins.
     */
    private void loadSavedRecord() {
        database = SQLiteDatabase.openDatabase(getDatabasePath("MirefenDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // z_Id is bound as a parameter rather than built into the SQL text.
        cursor = database.rawQuery("select * from tblUserData where z_Id = ?", new String[]{String.valueOf(recordId)});
        // No matching row leaves the form as initialised; a later save still takes the UPDATE
        // path, which then changes no row.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // The ByValueOrWeight columns hold the unit index 0, 1 or 2, mapped to the same
                // labels showUnitDialog uses; any other value leaves the labels unchanged.
                goldUnitIndex = cursor.getInt(cursor.getColumnIndex("g_GoldByValueOrWeight"));
                silverUnitIndex = cursor.getInt(cursor.getColumnIndex("s_SilverByValueOrWeight"));
                // Kept for the UPDATE so the record's date does not change.
                savedDate = cursor.getString(cursor.getColumnIndex("Date"));

                if (goldUnitIndex == 0) {
                    goldUnitLabel1.setText("o");
                    goldUnitLabel2.setText("o");
                } else if (goldUnitIndex == 1) {
                    goldUnitLabel1.setText("g");
                    goldUnitLabel2.setText("g");
                } else if (goldUnitIndex == 2) {
                    goldUnitLabel1.setText("kg");
                    goldUnitLabel2.setText("kg");
                }

                if (silverUnitIndex == 0) {
                    silverUnitLabel1.setText("o");
                    silverUnitLabel2.setText("o");
                } else if (silverUnitIndex == 1) {
                    silverUnitLabel1.setText("g");
                    silverUnitLabel2.setText("g");
                } else if (silverUnitIndex == 2) {
                    silverUnitLabel1.setText("kg");
                    silverUnitLabel2.setText("kg");
                }

                // Stored totals are shown as they are and only change when calculate or save runs
                // again.
                totalAssets = cursor.getDouble(cursor.getColumnIndex("TotalAssets"));
                if (totalAssets == 0.0) {
                    totalAssetsLabel.setText("0.00 " + currencyCode);
                    totalAssetsText = "0.00";
                } else {
                    totalAssetsLabel.setText(amountFormat.format(totalAssets) + " " + currencyCode);
                    totalAssetsText = amountFormat.format(totalAssets);
                }

                mirefenDueAmount = cursor.getDouble(cursor.getColumnIndex("MirefenDue"));
                if (mirefenDueAmount == 0.0) {
                    mirefenDueLabel.setText("0.00 " + currencyCode);
                } else {
                    mirefenDueLabel.setText(amountFormat.format(mirefenDueAmount) + " " + currencyCode);
                }

                // nisaabAmount comes straight from the record; selectNisaabBase is not called
                // here, so the stored figure stands until a later price refresh recomputes it from
                // the loaded base.
                nisaabAmount = cursor.getDouble(cursor.getColumnIndex("Nisaab"));
                Log.i("Nisaabamount", "amot-->" + nisaabAmount);
                nisaabInput.setText(amountFormat.format(nisaabAmount));
                // The base must be read so a later refreshPrices recomputes with the same metal
                // the record used.
                nisaabBase = cursor.getInt(cursor.getColumnIndex("NisaabBase"));
                goldQuantity = cursor.getString(cursor.getColumnIndex("g_GoldQ"));

                // Stored gold and silver values go into the price fields; updateGoldWeight at the
                // end either copies that text to the total label for quantity 0 or replaces it
                // with quantity times the current price.
                Double goldAmount = cursor.getDouble(cursor.getColumnIndex("Gold"));
                Double silverAmount = cursor.getDouble(cursor.getColumnIndex("Silver"));
                if (goldAmount == 0.0) {
                    goldPriceInput.setText("0.00");
                } else {
                    goldPriceInput.setText(amountFormat.format(goldAmount));
                }
                if (silverAmount == 0.0) {
                    silverPriceInput.setText("0.00");
                } else {
                    silverPriceInput.setText(amountFormat.format(silverAmount));
                }
                // Read as text and later parsed as an integer by updateSilverWeight.
                silverQuantity = cursor.getString(cursor.getColumnIndex("s_SilverQ"));

                preciousStonesAmount = cursor.getDouble(cursor.getColumnIndex("PreciousStones"));
                if (preciousStonesAmount == 0.0) {
                    preciousStonesInput.setText("");
                    preciousTotalLabel.setText("0.00 " + currencyCode);
                } else {
                    preciousStonesInput.setText(amountFormat.format(preciousStonesAmount));
                    preciousTotalLabel.setText(amountFormat.format(preciousStonesAmount) + " " + currencyCode);
                }

                cashInHandAmount = cursor.getDouble(cursor.getColumnIndex("c_CashInHand"));
                if (cashInHandAmount == 0.0) {
                    cashInHandInput.setText("");
                } else {
                    cashInHandInput.setText(amountFormat.format(cashInHandAmount));
                }
                cashInBankAmount = cursor.getDouble(cursor.getColumnIndex("c_CashInBank"));
                if (cashInBankAmount == 0.0) {
                    cashInBankInput.setText("");
                } else {
                    cashInBankInput.setText(amountFormat.format(cashInBankAmount));
                }
                // Group totals are rebuilt from their parts rather than read from the stored Cash,
                // Investment and similar columns.
                showCashTotal(cashInHandAmount + cashInBankAmount);

                moneyLoanAmount = cursor.getDouble(cursor.getColumnIndex("Money_Loan"));
                if (moneyLoanAmount == 0.0) {
                    moneyLoanInput.setText("");
                    moneyTotalLabel.setText("0.00 " + currencyCode);
                } else {
                    moneyLoanInput.setText(amountFormat.format(moneyLoanAmount));
                    moneyTotalLabel.setText(amountFormat.format(moneyLoanAmount) + " " + currencyCode);
                }

                sharesAmount = cursor.getDouble(cursor.getColumnIndex("i_Shares"));
                if (sharesAmount == 0.0) {
                    sharesInput.setText("");
                } else {
                    sharesInput.setText(amountFormat.format(sharesAmount));
                }
                otherInvestmentsAmount = cursor.getDouble(cursor.getColumnIndex("i_OtherInvestments"));
                if (otherInvestmentsAmount == 0.0) {
                    otherInvestmentsInput.setText("");
                } else {
                    otherInvestmentsInput.setText(amountFormat.format(otherInvestmentsAmount));
                }
                showInvestmentTotal(sharesAmount + otherInvestmentsAmount);

                rentalIncomeAmount = cursor.getDouble(cursor.getColumnIndex("pr_RentalIncome"));
                if (rentalIncomeAmount == 0.0) {
                    rentalIncomeInput.setText("");
                } else {
                    rentalIncomeInput.setText(amountFormat.format(rentalIncomeAmount));
                }
                propertyValueAmount = cursor.getDouble(cursor.getColumnIndex("pr_PropertyValue"));
                if (propertyValueAmount == 0.0) {
                    propertyValueInput.setText("");
                } else {
                    propertyValueInput.setText(amountFormat.format(propertyValueAmount));
                }
                landValueAmount = cursor.getDouble(cursor.getColumnIndex("pr_LandValue"));
                if (landValueAmount == 0.0) {
                    landValueInput.setText("");
                } else {
                    landValueInput.setText(amountFormat.format(landValueAmount));
                }
                showPropertyTotal(rentalIncomeAmount + propertyValueAmount + landValueAmount);

                rainAmount = cursor.getDouble(cursor.getColumnIndex("ag_ByRain"));
                if (rainAmount == 0.0) {
                    rainInput.setText("");
                } else {
                    rainInput.setText(amountFormat.format(rainAmount));
                }
                irrigationAmount = cursor.getDouble(cursor.getColumnIndex("ag_ByIrrigation"));
                if (irrigationAmount == 0.0) {
                    irrigationInput.setText("");
                } else {
                    irrigationInput.setText(amountFormat.format(irrigationAmount));
                }
                bothAmount = cursor.getDouble(cursor.getColumnIndex("ag_ByBoth"));
                if (bothAmount == 0.0) {
                    bothInput.setText("");
                } else {
                    bothInput.setText(amountFormat.format(bothAmount));
                }
                showAgriculturalTotal(rainAmount + irrigationAmount + bothAmount);

                sheepAmount = cursor.getDouble(cursor.getColumnIndex("an_Sheep"));
                if (sheepAmount == 0.0) {
                    sheepInput.setText("");
                } else {
                    sheepInput.setText(amountFormat.format(sheepAmount));
                }
                cattleAmount = cursor.getDouble(cursor.getColumnIndex("an_Cattle"));
                if (cattleAmount == 0.0) {
                    cattleInput.setText("");
                } else {
                    cattleInput.setText(amountFormat.format(cattleAmount));
                }
                camelAmount = cursor.getDouble(cursor.getColumnIndex("an_Camel"));
                if (camelAmount == 0.0) {
                    camelInput.setText("");
                } else {
                    camelInput.setText(amountFormat.format(camelAmount));
                }
                showAnimalsTotal(sheepAmount + cattleAmount + camelAmount);

                businessAmount = cursor.getDouble(cursor.getColumnIndex("pa_Business"));
                if (businessAmount == 0.0) {
                    businessInput.setText("");
                } else {
                    businessInput.setText(amountFormat.format(businessAmount));
                }
                debtAmount = cursor.getDouble(cursor.getColumnIndex("pa_Debt"));
                if (debtAmount == 0.0) {
                    debtInput.setText("");
                } else {
                    debtInput.setText(amountFormat.format(debtAmount));
                }
                otherPaymentsAmount = cursor.getDouble(cursor.getColumnIndex("pa_OtherPayments"));
                if (otherPaymentsAmount == 0.0) {
                    otherPaymentsInput.setText("");
                } else {
                    otherPaymentsInput.setText(amountFormat.format(otherPaymentsAmount));
                }
                showLiabilitiesTotal(businessAmount + debtAmount + otherPaymentsAmount);

                // Runs last so the price fields and unit indexes above are already set; it also
                // fixes the unit factors and per-unit prices that saving writes back.
                updateGoldWeight(goldQuantity);
                updateSilverWeight(silverQuantity);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * First step of a price refresh: shows a non-cancelable progress dialog, requests
     * MirefenSettings.silverApiUrl and on success stores the JSON as usgPrice in the field and the
     * preferences, then chains to fetchCurrencyRates. A failed request only hides the progress;
     * nothing is shown and no cached value changes.
     */
    private void fetchMetalPrices() {
        final String message = getResources().getString(R.string.wait);
        // The handler is bound to the main thread here, before any progress dialog exists, so
        // hideProgress always finds one.
        if (handler == null) {
            handler = new Handler();
        }

        // A dialog that is still showing is reused, so a second tap during a fetch does not stack
        // another.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
        // The three-argument constructor sends a GET without a body; Volley delivers both
        // listeners on the main thread.
        JsonObjectRequest silverApiRequest = new JsonObjectRequest(MirefenSettings.silverApiUrl, new Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject response) {
                JSONObject jsonObject = response;
                Log.e("Response", "Get Response USGPrice ===>" + jsonObject.toString());
                // This response is what applyMetalRates later reads for both "gold" and "silver".
                MirefenSettings.usgPrice = jsonObject.toString();
                MirefenSettings.saveString(MirefenSettings.usgPriceKey, jsonObject.toString());
                // Connectivity is checked again between the two requests; if it dropped, the error
                // dialog closes the screen when dismissed.
                if (isNetworkAvailable(MirefenCalculation.this)) {
                    fetchCurrencyRates();
                } else {
                    showErrorDialog(getResources().getString(R.string.nointernet));
                }
            }
        }, new Response.ErrorListener() {
            // On failure the progress is hidden and the cached values stay as they were.
            @Override
            public final void onErrorResponse(VolleyError error) {
                hideProgress();
            }
        });
        getRequestQueue().add(silverApiRequest);
    }

    /**
     * Second step: requests MirefenSettings.goldApiUrl, stores the JSON as priceList, records
     * todayDate under apiCallDateKey and applies both cached responses before hiding the progress.
     * Failure only hides the progress.
     */
    private void fetchCurrencyRates() {
        JsonObjectRequest goldApiRequest = new JsonObjectRequest(MirefenSettings.goldApiUrl, new Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject response) {
                JSONObject jsonObject = response;
                Log.e("Response", "Get Response priceList ===>" + jsonObject.toString());
                MirefenSettings.priceList = jsonObject.toString();
                MirefenSettings.saveString(MirefenSettings.priceListKey, jsonObject.toString());
                // todayDate was set by updateRefreshState in onCreate; dateChanged is not updated
                // here, so the refresh rows keep their current state for the rest of this screen.
                MirefenSettings.saveString(MirefenSettings.apiCallDateKey, todayDate);
                // Applies the responses before the progress is hidden, so the dialog stays up
                // until labels and nisaab are recomputed.
                loadCachedRates();
                hideProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                hideProgress();
            }
        });
        getRequestQueue().add(goldApiRequest);
    }

    /**
     * Reapplies the cached usgPrice and priceList responses; a response that cannot be parsed
     * skips its step after printing the stack trace. Order matters: applyMetalRates saves the
     * metal rates before applyCurrencyRate reloads MirefenSettings and runs refreshPrices.
     */
    final void loadCachedRates() {
        applyMetalRates(MirefenSettings.usgPrice);
        applyCurrencyRate(MirefenSettings.priceList);
    }

    /**
     * Posting the dismiss to the main-thread handler runs it after the current callback returns.
     * Does nothing when no dialog was ever created; handler is never null while progressDialog is
     * set, because fetchMetalPrices creates it first.
     */
    protected final void hideProgress() {
        if (progressDialog != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Recomputes everything from MirefenSettings: rates, unit factors, per-unit price labels and
     * nisaab. It ends in selectNisaabBase, which sets hasUnsavedChanges, so every refresh marks
     * the form changed.
     */
    private void refreshPrices() {
        // goldRate, silverRate and currencyRate are replaced by the MirefenSettings values here,
        // overriding what applyMetalRates and applyCurrencyRate assigned.
        MirefenSettings.loadPrices();
        goldRate = MirefenSettings.goldPrice;
        silverRate = MirefenSettings.silverPrice;
        currencyRate = MirefenSettings.usdRate;
        // Same index-to-factor table as updateGoldWeight: index 0 gives 28.3495, 1 gives 1 and 2
        // gives 1000; any other index keeps the previous factor.
        if (silverUnitIndex == 0) {
            silverUnitFactor = 28.3495;
        } else if (silverUnitIndex == 1) {
            silverUnitFactor = 1;
        } else if (silverUnitIndex == 2) {
            silverUnitFactor = 1000;
        }

        if (goldUnitIndex == 0) {
            goldUnitFactor = 28.3495;
        } else if (goldUnitIndex == 1) {
            goldUnitFactor = 1;
        } else if (goldUnitIndex == 2) {
            goldUnitFactor = 1000;
        }

        // With nisaabBase 2 this writes zeros, which the block below may overwrite.
        updateWeightTotals();
        // e.g. goldPrice 60, usdRate 2 and unit index 2 give 60 × 2 × 1000 = 120,000.00 per unit,
        // even when nisaabBase is 2.
        if (resultsVisible) {
            goldWeightTotalLabel.setText(amountFormat.format(MirefenSettings.goldPrice * MirefenSettings.usdRate * goldUnitFactor) + " "
                    + currencyCode);
            silverWeightTotalLabel.setText(amountFormat.format(MirefenSettings.silverPrice * MirefenSettings.usdRate * silverUnitFactor) + " "
                    + currencyCode);

        }
        // Recomputes nisaab with the new rates for the current basis.
        selectNisaabBase(nisaabBase);

    }

    /**
     * Per-unit price labels: with nisaabBase 2 both show zero whatever the rates, otherwise price
     * times usdRate times the unit factor.
     */
    final void updateWeightTotals() {
        if (nisaabBase == 2) {
            goldWeightTotalLabel.setText("0.00 " + currencyCode);
            silverWeightTotalLabel.setText("0.00 " + currencyCode);
        } else {
            goldWeightTotalLabel.setText(amountFormat.format(MirefenSettings.goldPrice * MirefenSettings.usdRate * goldUnitFactor) + " "
                    + currencyCode);
            silverWeightTotalLabel.setText(amountFormat.format(MirefenSettings.silverPrice * MirefenSettings.usdRate * silverUnitFactor) + " "
                    + currencyCode);
        }
    }

    /**
     * Unit picker for one metal. The list click is ignored and only OK reads the checked row, so
     * cancelling leaves the unit unchanged. OK stores the index, recomputes that metal's value
     * from the current weight text, updates both unit labels and then runs refreshPrices for the
     * per-unit prices and nisaab.
     */
    private void showUnitDialog(final String type) {
        int selectedUnitIndex = 0;
        if (type.equals("Gold")) {
            selectedUnitIndex = goldUnitIndex;
        } else {
            selectedUnitIndex = silverUnitIndex;
        }
        currencyDialogBuilder = new AlertDialog.Builder(this);
        currencyDialogBuilder.setTitle("Choose Weight")
                .setSingleChoiceItems(R.array.WeightSelectionArr, selectedUnitIndex,
                        new DialogInterface.OnClickListener() {
                            // Empty on purpose in effect: selection is only read when OK is
                            // pressed.
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Starts at the current index, so pressing OK without a new choice keeps
                        // the unit.
                        int tempWeightIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        if (type.equals("Gold")) {
                            goldUnitIndex = tempWeightIndex;
                            // Uses the weight text as typed, so it must be empty or an integer
                            // string.
                            updateGoldWeight(goldWeightInput.getText().toString().trim());

                            if (tempWeightIndex == 0) {
                                goldUnitLabel1.setText("o");
                                goldUnitLabel2.setText("o");
                            } else if (tempWeightIndex == 1) {
                                goldUnitLabel1.setText("g");
                                goldUnitLabel2.setText("g");
                            } else if (tempWeightIndex == 2) {
                                goldUnitLabel1.setText("kg");
                                goldUnitLabel2.setText("kg");
                            }

                        } else {
                            if (tempWeightIndex == 0) {
                                silverUnitLabel1.setText("o");
                                silverUnitLabel2.setText("o");
                            } else if (tempWeightIndex == 1) {
                                silverUnitLabel1.setText("g");
                                silverUnitLabel2.setText("g");
                            } else if (tempWeightIndex == 2) {
                                silverUnitLabel1.setText("kg");
                                silverUnitLabel2.setText("kg");
                            }
                            // Silver sets its labels before storing the index; gold does it the
                            // other way round, and the results are the same.
                            silverUnitIndex = tempWeightIndex;
                            updateSilverWeight(silverWeightInput.getText().toString().trim());
                        }
                        // refreshPrices marks the form changed through selectNisaabBase even when
                        // the unit did not change.
                        refreshPrices();
                        dialog.dismiss();
                    }
                }
        ).

                setNegativeButton(getResources().getString(R.string.cancel),

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                )

                .show();
    }

    /**
     * Stores today in todayDate and, when a previous fetch date exists, applies the cached rates
     * and enables the three refresh rows only when that date differs from today.
     */
    private void updateRefreshState(String dateText) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        todayDate = today;
        // With no stored date, no cached rates are applied and dateChanged stays true.
        if (dateText.toString().equals("")) {
            new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            dateChanged = true;
        } else {
            // Cached responses are applied before the date check, whatever their age.
            loadCachedRates();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date savedDay = dateFormat.parse(dateText);
                Date currentDay = dateFormat.parse(today);
                // Same day: disabled rows receive no clicks, so gold and silver refresh cannot be
                // tapped, and dateChanged false also blocks the nisaab refresh in onClick.
                if (savedDay.equals(currentDay)) {
                    goldRefreshRow.setEnabled(false);
                    silverRefreshRow.setEnabled(false);
                    nisaabRefreshRow.setEnabled(false);
                    dateChanged = false;
                } else {
                    dateChanged = true;
                    goldRefreshRow.setEnabled(true);
                    silverRefreshRow.setEnabled(true);
                    nisaabRefreshRow.setEnabled(true);
                }
            } catch (ParseException e) {
                // A stored date that fails yyyy-MM-dd parsing leaves dateChanged and the rows as
                // they were.
                e.printStackTrace();
            }
        }
    }

    /**
     * One-button message; unlike showErrorDialog it leaves the screen open.
     */
    private void showMessage(final String message) {
        messageDialogBuilder = new AlertDialog.Builder(this);
        messageDialogBuilder.setMessage(message);
        messageDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        messageDialogBuilder.show();
    }

    /**
     * Single dispatcher for every registered view, compared by id in one if/else chain; the first
     * matching branch wins.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Header rows toggle their panel, and the lower three also scroll to the bottom.
        if (viewId == goldRow.getId()) {
            togglePanel(goldChildRow);

        } else if (viewId == silverRow.getId()) {
            togglePanel(silverChildRow);

        } else if (viewId == preciousStonesRow.getId()) {
            togglePanel(preciousChildRow);

        } else if (viewId == cashRow.getId()) {
            togglePanel(cashChildRow);

        } else if (viewId == moneyRow.getId()) {
            togglePanel(moneyChildRow);

        } else if (viewId == investmentRow.getId()) {
            togglePanel(investmentChildLayout);

        } else if (viewId == propertyRow.getId()) {
            togglePanel(propertyChildLayout);

        } else if (viewId == agriculturalRow.getId()) {
            togglePanel(agriculturalChildLayout);
            // Scrolls after toggling so the bottom of the page is shown.
            mainScrollView.fullScroll(View.FOCUS_DOWN);

        } else if (viewId == animalsRow.getId()) {
            togglePanel(animalsChildLayout);
            mainScrollView.fullScroll(View.FOCUS_DOWN);

        } else if (viewId == liabilitiesRow.getId()) {
            togglePanel(liabilitiesChildLayout);
            mainScrollView.fullScroll(View.FOCUS_DOWN);

        } else if (viewId == goldValueRow.getId()) {
            // The segment background and the mode switch always change together.
            goldSegmentImage.setBackgroundResource(R.drawable.sagmentunselectbg);
            setGoldMode("Value");

        } else if (viewId == goldWeightRow.getId()) {
            goldSegmentImage.setBackgroundResource(R.drawable.sagmentselectbg);
            setGoldMode("Weight");

        } else if (viewId == silverValueRow.getId()) {
            silverSegmentImage.setBackgroundResource(R.drawable.sagmentunselectbg);
            setSilverMode("Value");

        } else if (viewId == silverWeightRow.getId()) {
            silverSegmentImage.setBackgroundResource(R.drawable.sagmentselectbg);
            setSilverMode("Weight");

        } else if (viewId == goldWeightMenu1.getId()) {
            showUnitDialog("Gold");

        } else if (viewId == goldWeightMenu2.getId()) {
            showUnitDialog("Gold");

        } else if (viewId == silverWeightMenu1.getId()) {
            showUnitDialog("Silver");

        } else if (viewId == silverWeightMenu2.getId()) {
            showUnitDialog("Silver");

        } else if (viewId == currencyRow.getId()) {
            // Currency picker. Tapping an entry opens the confirmation at once, which applies the
            // new code; OK then refreshes rates online, or offline reapplies the cached responses
            // when MirefenSettings holds values.
            currencyDialogBuilder = new AlertDialog.Builder(this);
            currencyDialogBuilder.setTitle(getResources().getString(R.string.choosecurrency)).setSingleChoiceItems(R.array.CurrencyArr, currencyIndex, new DialogInterface.OnClickListener() {
                        // Picking an entry does not close this list; the confirmation opens on top
                        // of it.
                        public void onClick(DialogInterface dialogInterface, int which) {
                            showCurrencyChangeDialog(which);
                        }
                    })
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // OK refreshes rates whether or not the currency changed.
                            if (isNetworkAvailable(MirefenCalculation.this)) {
                                fetchMetalPrices();

                            } else {
                                if (MirefenSettings.usdRate.toString().equals("") || MirefenSettings.goldPrice
                                        .toString().equals("") || MirefenSettings.silverPrice
                                        .toString().equals("")) {
                                    showMessage(getResources().getString(R.string.currency_notfound));
                                } else {
                                    applyMetalRates(MirefenSettings.usgPrice);
                                    applyCurrencyRate(MirefenSettings.priceList);
                                    // resultsVisible true lets refreshPrices fill the per-unit
                                    // labels.
                                    resultsVisible = true;
                                    dialog.dismiss();
                                }
                            }
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

        } else if (viewId == resetButton.getId()) {
            // Reset asks first; cancelling leaves every value as it was.
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(getResources().getString(R.string.zakkah_resetdata));
            dialogBuilder.setCancelable(true);
            dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                }
            });
            dialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Clears amounts but not the nisaab basis, units or hasUnsavedChanges.
                    resetForm();
                }
            });
            // dialog keeps only the most recent reset or nisaab picker dialog.
            dialog = this.dialogBuilder.create();
            dialog.show();

        } else if (viewId == calculateButton.getId()) {
            // Blank nisaab text stops the calculation with a message; "0.00" counts as set.
            if (nisaabInput.getText().toString().trim().equals("")) {
                showMessage(getResources().getString(R.string.zakkah_download));
            } else {
                try {
                    // Gold and silver are read back from their total labels by stripping " " plus
                    // currencyCode and applying the usual separator mapping, so "1,250.75 ABC"
                    // with code ABC gives 1250.75. A label in any other form makes BigDecimal
                    // throw, and the catch below returns with the due label unchanged.
                    numericText = goldTotalLabel.getText().toString().trim();
                    numericText = numericText.replace(" " + currencyCode, "");
                    numericText = numericText.replaceAll("\u066C", ",");
                    numericText = numericText.replace(",", "");
                    String englishNumerals = new BigDecimal(numericText.replace("\u066B", ".")).toString();
                    Log.i("zakkah", "englishNumerals1-->" + englishNumerals);
                    goldValueAmount = Double.parseDouble(englishNumerals);
                    numericText = silverTotalLabel.getText().toString().trim();
                    numericText = numericText.replace(" " + currencyCode, "");
                    numericText = numericText.replaceAll("\u066C", ",");
                    numericText = numericText.replace(",", "");
                    String silverNumerals = new BigDecimal(numericText.replace("\u066B", ".")).toString();
                    silverValueAmount = Double.parseDouble(silverNumerals);

                    // Net assets: every input, including rental, property and land values, minus
                    // the three liabilities.
                    totalAssets = goldValueAmount + silverValueAmount
                            + preciousStonesAmount + cashInHandAmount + cashInBankAmount
                            + moneyLoanAmount + sharesAmount + otherInvestmentsAmount
                            + rentalIncomeAmount + propertyValueAmount + landValueAmount
                            + rainAmount + irrigationAmount + bothAmount
                            + sheepAmount + cattleAmount + camelAmount - businessAmount - debtAmount
                            - otherPaymentsAmount;
                    // A zero total also zeroes the due label before the due is worked out.
                    if (totalAssets == 0.0) {
                        totalAssetsLabel.setText("0.00" + " " + currencyCode);
                        mirefenDueLabel.setText("0.00" + " " + currencyCode);
                        totalAssetsText = "0.00";
                    } else {
                        totalAssetsLabel.setText(amountFormat.format(totalAssets) + " " + currencyCode);
                        totalAssetsText = amountFormat.format(totalAssets);
                    }
                    // Agricultural due alone: 10% of rain, 5% of irrigation and 7.5% of both, e.g.
                    // 1000, 2000 and 400 give 100 + 100 + 30 = 230.
                    mirefenDueAmount = (rainAmount * (10 / 100.00))
                            + (irrigationAmount * (5 / 100.00))
                            + (bothAmount * (7.5 / 100.00));
                    // Below threshold means assets under nisaab plus one, so 10,200.50 against a
                    // nisaab of 10,200 still counts as below. Then only the agricultural due
                    // applies, and a zero due shows the message and stops.
                    if (totalAssets < nisaabAmount + 1) {
                        if (mirefenDueAmount <= 0.0) {
                            mirefenDueLabel.setText("0.00" + " " + currencyCode);
                            mirefenDueAmount = 0.0;
                            showMessage(getResources().getString(R.string.zakkah_income_alert));
                            return;
                        }
                        mirefenDueAmount = (rainAmount * (10 / 100.00))
                                + (irrigationAmount * (5 / 100.00))
                                + (bothAmount * (7.5 / 100.00));
                        mirefenDueLabel.setText(amountFormat.format(mirefenDueAmount) + " " + currencyCode);
                        return;
                    }
                    // At or above threshold: 2.5% of gold, silver, stones, cash, money loan,
                    // investments and animals, plus the agricultural rates, minus 2.5% of each
                    // liability; rental, property and land add nothing. e.g. cash 20,000 and debt
                    // 4,000 alone give 500 − 100 = 400.
                    mirefenDueAmount = (goldValueAmount * (2.5 / 100)
                            + silverValueAmount * (2.5 / 100))
                            + (preciousStonesAmount * (2.5 / 100))
                            + (cashInHandAmount * (2.5 / 100))
                            + (cashInBankAmount * (2.5 / 100))
                            + (moneyLoanAmount * (2.5 / 100))
                            + (sharesAmount * (2.5 / 100))
                            + (otherInvestmentsAmount * (2.5 / 100))
                            + (rainAmount * (10 / 100.00))
                            + (irrigationAmount * (5 / 100.00))
                            + (bothAmount * (7.5 / 100.00))
                            + (sheepAmount * (2.5 / 100))
                            + (cattleAmount * (2.5 / 100))
                            + (camelAmount * (2.5 / 100))
                            - (businessAmount * (2.5 / 100))
                            - (debtAmount * (2.5 / 100))
                            - (otherPaymentsAmount * (2.5 / 100));
                    mirefenDueLabel.setText(amountFormat.format(mirefenDueAmount) + " " + currencyCode);
                    return;

                } catch (Exception e) {
                    return;
                }
            }
        } else if (viewId == saveButton.getId()) {
            // Save recomputes the totals itself, so the button does not depend on calculate having
            // been pressed.
            calculateAndSave();

        } else if (viewId == backRow.getId()) {
            // Same rule as the system back button.
            if (hasUnsavedChanges) {
                showExitDialog();
            } else {
                finish();
            }

        } else if (viewId == nisaabDropdownRow.getId()) {
            // Nisaab basis picker; choosing an entry applies it at once through selectNisaabBase.
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getResources().getString(R.string.str_select_nisaab));
            dialogBuilder.setItems(nisaabOptions, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int nisaabIndex) {
                    selectNisaabBase(nisaabIndex);
                }
            });
            dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                }
            });
            dialog = this.dialogBuilder.create();
            dialog.show();

        } else if (viewId == nisaabInfoButton.getId()) {
            // Only the two metal bases show the info dialog, which quotes the current nisaab text
            // and code.
            if (nisaabBase != 2) {
                String checkVauluMessage = getResources().getString(R.string.nissabvalue) + ": " + nisaabInput.getText().toString().trim() + " " + currencyCode + "\n\n" + getResources().getString(R.string.nissabvalueAlert);
                new AlertDialog.Builder(this)
                        .setMessage(checkVauluMessage)
                        .setPositiveButton(getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }

        } else if (viewId == nisaabInfoRow.getId()) {
            // Each info row opens an info page with a title string and a body string resource.
            InfoPageLauncher.openInfoPageWithTitle(
                    this,
                    getResources().getString(R.string.nisaabinfo),
                    getResources().getString(R.string.strnisaab));

        } else if (viewId == goldInfoRow.getId()) {
            InfoPageLauncher.openInfoPageWithTitle(
                    this,
                    getResources().getString(R.string.goldinfo),
                    getResources().getString(R.string.strgold));

        } else if (viewId == silverInfoRow.getId()) {
            InfoPageLauncher.openInfoPageWithTitle(
                    this,
                    getResources().getString(R.string.quraninfo),
                    getResources().getString(R.string.strsilver));

        } else if (viewId == preciousStonesInfoRow.getId()) {
            InfoPageLauncher.openInfoPageWithTitle(
                    this,
                    getResources().getString(R.string.preciousstonesinfo),
                    getResources().getString(R.string.strprecious_stones));

        } else if (viewId == cashInfoRow.getId()) {
            InfoPageLauncher.openInfoPageWithTitle(
                    this,
                    getResources().getString(R.string.cashinfo),
                    getResources().getString(R.string.strcash));

        } else if (viewId == moneyInfoRow.getId()) {
            InfoPageLauncher.openInfoPageWithTitle(
                    this,
                    getResources().getString(R.string.moneyinfo),
                    getResources().getString(R.string.strmoney));

        } else if (viewId == investmentInfoRow.getId()) {
            InfoPageLauncher.openInfoPageWithTitle(
                    this,
                    getResources().getString(R.string.investmentinfo),
                    getResources().getString(R.string.strinvestment));

        } else if (viewId == propertyInfoRow.getId()) {
            InfoPageLauncher.openInfoPageWithTitle(
                    this,
                    getResources().getString(R.string.propertyinfo),
                    getResources().getString(R.string.strproperty));

        } else if (viewId == agriculturalInfoRow.getId()) {
            InfoPageLauncher.openInfoPageWithTitle(
                    this,
                    getResources().getString(R.string.agriculturalproduce),
                    getResources().getString(R.string.stragricultural));

        } else if (viewId == animalsInfoRow.getId()) {
            InfoPageLauncher.openInfoPageWithTitle(
                    this,
                    getResources().getString(R.string.animalsinfo),
                    getResources().getString(R.string.stranimals));

        } else if (viewId == liabilitiesInfoRow.getId()) {
            InfoPageLauncher.openInfoPageWithTitle(
                    this,
                    getResources().getString(R.string.totalliabilitiesinfo),
                    getResources().getString(R.string.strliabilities));

        } else if (viewId == goldRefreshRow.getId()) {
            // Gold and silver refresh rows fetch whenever they are tapped, which is only possible
            // while updateRefreshState left them enabled.
            resultsVisible = true;
            fetchIfOnline();

        } else if (viewId == silverRefreshRow.getId()) {
            resultsVisible = true;
            fetchIfOnline();

        } else if (viewId == nisaabRefreshRow.getId()) {
            // dateChanged is not reset after a successful fetch, so within one screen this row
            // keeps fetching.
            if (dateChanged) {
                resultsVisible = true;
                fetchIfOnline();

            }
        }
    }

    /**
     * Stores the code in preferences and in MirefenSettings.currencyName, which applyCurrencyRate
     * uses as its key into "rates". Amounts already entered are not converted.
     */
    private void applyCurrency(int which) {
        // Also becomes the checked row the next time the currency picker opens.
        currencyIndex = which;
        // Only the code before ':' is kept; it becomes the suffix of every label written from now
        // on.
        currencyCode = currencyCodeAt(which);
        MirefenSettings.saveString(MirefenSettings.currencyNameKey, currencyCode);
        MirefenSettings.currencyName = currencyCode;
        MirefenSettings.saveString(MirefenSettings.currencyIndexKey, "" + which);
        MirefenSettings.currencyIndex = which;
        // Total labels are not rewritten here; each picks up the new code only when its own
        // listener or helper next writes it.
        setCurrencyLabels(MirefenSettings.currencyName);

    }

    /**
     * Every other panel is hidden, then the chosen one flips between VISIBLE and GONE, so tapping
     * an open header closes it and at most one panel is ever open.
     */
    private void togglePanel(View panel) {
        if (panel.getId() != goldChildRow.getId()) goldChildRow.setVisibility(View.GONE);
        if (panel.getId() != silverChildRow.getId()) silverChildRow.setVisibility(View.GONE);
        if (panel.getId() != preciousChildRow.getId()) preciousChildRow.setVisibility(View.GONE);
        if (panel.getId() != cashChildRow.getId()) cashChildRow.setVisibility(View.GONE);
        if (panel.getId() != moneyChildRow.getId()) moneyChildRow.setVisibility(View.GONE);
        if (panel.getId() != investmentChildLayout.getId()) investmentChildLayout.setVisibility(View.GONE);
        if (panel.getId() != propertyChildLayout.getId()) propertyChildLayout.setVisibility(View.GONE);
        if (panel.getId() != agriculturalChildLayout.getId()) agriculturalChildLayout.setVisibility(View.GONE);
        if (panel.getId() != animalsChildLayout.getId()) animalsChildLayout.setVisibility(View.GONE);
        if (panel.getId() != liabilitiesChildLayout.getId()) liabilitiesChildLayout.setVisibility(View.GONE);
        // Compares visibility after hiding the others, so the chosen panel's own state decides
        // whether it opens or closes.
        if (panel.getVisibility() == View.VISIBLE) panel.setVisibility(View.GONE);
        else panel.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the same code to all 21 labels; a null code shows as empty text.
     */
    private void setCurrencyLabels(String code) {
        currencyNameLabel1.setText(code);
        currencyNameLabel2.setText(code);
        currencyNameLabel3.setText(code);
        currencyNameLabel4.setText(code);

        currencyNameLabel5.setText(code);
        currencyNameLabel6.setText(code);
        currencyNameLabel7.setText(code);
        currencyNameLabel8.setText(code);

        currencyNameLabel9.setText(code);
        currencyNameLabel10.setText(code);
        currencyNameLabel11.setText(code);
        currencyNameLabel12.setText(code);

        currencyNameLabel13.setText(code);
        currencyNameLabel14.setText(code);
        currencyNameLabel15.setText(code);
        currencyNameLabel16.setText(code);

        currencyNameLabel17.setText(code);
        currencyNameLabel18.setText(code);
        currencyNameLabel19.setText(code);
        currencyNameLabel20.setText(code);

        currencyNameLabel21.setText(code);
    }

    /**
     * Values gold by weight. The unit factor and per-unit price goldPriceValue are always
     * refreshed. A non-zero quantity sets the total, price field and per-unit label to quantity ×
     * goldPrice × usdRate × factor, e.g. 3 at 60 × 2 × 1000 gives 360,000.00; zero clears the
     * weight field and copies the price text, or 0.00, into the total label.
     */
    private void updateGoldWeight(final String quantityText) {
        // Empty text counts as zero; anything that is not an integer makes Integer.parseInt throw.
        if (quantityText.equals("")) {
            goldQuantityValue = 0;
        } else {
            goldQuantityValue = Integer.parseInt(quantityText);
        }
        if (goldUnitIndex == 0) {
            goldUnitFactor = 28.3495;
        } else if (goldUnitIndex == 1) {
            goldUnitFactor = 1;
        } else if (goldUnitIndex == 2) {
            goldUnitFactor = 1000;
        }

        // Uses MirefenSettings.goldPrice and usdRate directly rather than goldRate and
        // currencyRate.
        goldPriceValue = MirefenSettings.goldPrice * MirefenSettings.usdRate * goldUnitFactor;
        // Weight mode is in effect whenever the quantity is non-zero, whatever the segment shows.
        if (goldQuantityValue != 0) {
            goldWeightValue = MirefenSettings.goldPrice * goldQuantityValue * MirefenSettings.usdRate * goldUnitFactor;
            goldWeightTotalLabel.setText(amountFormat.format(MirefenSettings.goldPrice * MirefenSettings.usdRate * goldUnitFactor) + " " + currencyCode);
            String formattedValue = amountFormat.format(goldWeightValue);
            goldTotalLabel.setText(formattedValue + " " + currencyCode);
            goldPriceInput.setText(amountFormat.format(goldWeightValue));
            goldWeightInput.setText(goldQuantityValue + "");
        } else {
            // A zero quantity shows as an empty weight field.
            goldWeightInput.setText("");
            String goldValue = goldPriceInput.getText().toString().trim();
            if (goldValue.equals("")) {
                goldTotalLabel.setText("0.00 " + currencyCode);
            } else {
                // The price text is already formatted, so it is copied rather than reformatted.
                goldTotalLabel.setText(goldPriceInput.getText().toString().trim() + " " + currencyCode);
            }
        }
    }

    /**
     * Silver counterpart with the same empty, integer and zero rules, using silverPrice and
     * silverUnitIndex.
     */
    private void updateSilverWeight(final String quantityText) {
        if (quantityText.equals("")) {
            silverQuantityValue = 0;
        } else {
            silverQuantityValue = Integer.parseInt(quantityText);
        }
        if (silverUnitIndex == 0) {
            silverUnitFactor = 28.3495;
        } else if (silverUnitIndex == 1) {
            silverUnitFactor = 1;
        } else if (silverUnitIndex == 2) {
            silverUnitFactor = 1000;
        }

        // Saved as s_SilverPrice even when no weight is entered.
        silverPriceValue = MirefenSettings.silverPrice * MirefenSettings.usdRate * silverUnitFactor;
        if (silverQuantityValue != 0) {
            silverWeightValue = MirefenSettings.silverPrice * silverQuantityValue * MirefenSettings.usdRate * silverUnitFactor;
            silverWeightTotalLabel.setText(amountFormat.format(MirefenSettings.silverPrice * MirefenSettings.usdRate * silverUnitFactor) + " " + currencyCode);
            String formattedValue = amountFormat.format(silverWeightValue);
            silverTotalLabel.setText(formattedValue + " " + currencyCode);
            silverPriceInput.setText(amountFormat.format(silverWeightValue));
            silverWeightInput.setText(silverQuantityValue + "");
        } else {
            silverWeightInput.setText("");
            String silverValue = silverPriceInput.getText().toString().trim();
            if (silverValue.equals("")) {
                silverTotalLabel.setText("0.00 " + currencyCode);
            } else {
                silverTotalLabel.setText(silverPriceInput.getText().toString().trim() + " " + currencyCode);
            }
        }
    }

    /**
     * Shared refresh entry: fetches when online, otherwise shows the error dialog, whose OK closes
     * the screen.
     */
    private void fetchIfOnline() {
        if (isNetworkAvailable(MirefenCalculation.this)) {
            fetchMetalPrices();
        } else {
            showErrorDialog(getResources().getString(R.string.nointernet));
        }
    }


    /**
     * Save-before-exit choices: save runs calculateAndSave, which finishes only when the write
     * succeeds; don't-save finishes at once; cancel keeps editing.
     */
    private void showExitDialog() {
        exitDialogBuilder = new AlertDialog.Builder(this);
        exitDialogBuilder.setTitle(getResources().getString(R.string.savebeforeexit));
        exitDialogBuilder.setMessage(getResources().getString(R.string.save_exitmsg));

        // A failed save shows the failure toast and keeps the screen open.
        exitDialogBuilder.setPositiveButton(getResources().getString(R.string.btn_savenote),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        calculateAndSave();
                    }
                });
        // Leaves without writing anything.
        exitDialogBuilder.setNegativeButton(getResources().getString(R.string.notsave),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        MirefenCalculation.this.finish();
                    }
                });
        exitDialogBuilder.setNeutralButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
        exitDialogBuilder.show();
    }

    /**
     * Reads "gold" and "silver" from the cached JSON, divides each by 28.3495 and saves the
     * results as strings, so gold 1700 gives about 59.97. A missing key throws JSONException,
     * possibly after goldRate has already changed; the stack trace is printed and nothing is
     * saved.
     */
    private void applyMetalRates(String response) {
        try {
            JSONObject jsonMetalRates = new JSONObject(response);
            // The same 28.3495 factor that unit index 0 uses.
            goldRate = jsonMetalRates.getDouble("gold") / 28.3495;
            silverRate = jsonMetalRates.getDouble("silver") / 28.3495;
            Log.e("Currency", "Currency gold " + jsonMetalRates.getDouble("gold"));
            Log.e("Currency", "Currency silver " + jsonMetalRates.getDouble("silver"));
            // Saved as text; refreshPrices later reads the prices through MirefenSettings.
            MirefenSettings.saveString(MirefenSettings.goldPriceKey, goldRate + "");
            MirefenSettings.saveString(MirefenSettings.silverPriceKey, silverRate + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a "rates" object keyed by MirefenSettings.currencyName, e.g. {"rates":{"EUR":0.9}}
     * gives currencyRate 0.9. A missing entry throws JSONException, and refreshPrices is then
     * skipped.
     */
    private void applyCurrencyRate(String response) {
        try {
            JSONObject mainJsonObj = new JSONObject(response);
            JSONObject jsonCurrencyPrice = mainJsonObj.getJSONObject("rates");
            // Looked up under the code applyCurrency stored last.
            currencyRate = jsonCurrencyPrice.getDouble(MirefenSettings.currencyName);
            Log.e("Currency", "Currency Rate " + jsonCurrencyPrice.getString(MirefenSettings.currencyName));
            MirefenSettings.saveString(MirefenSettings.currencyRatesKey, currencyRate + "");
            // Reloads first, because refreshPrices reads the rates from MirefenSettings rather than
            // from the fields just set.
            MirefenSettings.loadPrices();
            refreshPrices();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable error that hides any progress and then closes the whole screen on OK,
     * dropping unsaved entries without the save prompt.
     */
    private void showErrorDialog(String dialogMessage) {
        new AlertDialog.Builder(this)
                .setMessage(dialogMessage)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismisses the progress first, since the fetch that showed it may
                                // still be pending.
                                hideProgress();
                                dialog.dismiss();
                                finish();
                            }
                        })
                .show();
    }

    /**
     * Recomputes total and due the same way the calculate button does, then updates record zid or
     * inserts a new one, and closes. Any exception on the way stops before finish(), so the screen
     * stays open and shows that saving failed.
     */
    private void calculateAndSave() {
        try {
            // Same label parsing as the calculate button; a label not ending in " " plus
            // currencyCode makes BigDecimal throw and lands in the catch.
            numericText = goldTotalLabel.getText().toString().trim();
            numericText = numericText.replace(" " + currencyCode, "");
            numericText = numericText.replaceAll("\u066C", ",");
            numericText = numericText.replace(",", "");
            String englishNumerals = new BigDecimal(numericText.replace("\u066B", ".")).toString();
            Log.i("zakkah", "englishNumerals-->" + englishNumerals);
            goldValueAmount = Double.parseDouble(englishNumerals);
            numericText = silverTotalLabel.getText().toString().trim();
            numericText = numericText.replace(" " + currencyCode, "");
            numericText = numericText.replaceAll("\u066C", ",");
            numericText = numericText.replace(",", "");
            String silverNumerals = new BigDecimal(numericText.replace("\u066B", ".")).toString();
            Log.i("zakkah", "silverNumerals-->" + silverNumerals);
            silverValueAmount = Double.parseDouble(silverNumerals);

            // Same net-assets formula as the calculate button.
            totalAssets = goldValueAmount + silverValueAmount
                    + preciousStonesAmount + cashInHandAmount + cashInBankAmount
                    + moneyLoanAmount + sharesAmount + otherInvestmentsAmount
                    + rentalIncomeAmount + propertyValueAmount + landValueAmount
                    + rainAmount + irrigationAmount + bothAmount
                    + sheepAmount + cattleAmount + camelAmount - businessAmount - debtAmount
                    - otherPaymentsAmount;
            if (totalAssets == 0.0) {
                totalAssetsLabel.setText("0.00" + " " + currencyCode);
                mirefenDueLabel.setText("0.00" + " " + currencyCode);
                totalAssetsText = "0.00";
            } else {
                totalAssetsLabel.setText(amountFormat.format(totalAssets) + " " + currencyCode);
                totalAssetsText = amountFormat.format(totalAssets);
            }
            mirefenDueAmount = (rainAmount * (10 / 100.00))
                    + (irrigationAmount * (5 / 100.00))
                    + (bothAmount * (7.5 / 100.00));
            // Unlike the calculate button, a zero due below threshold is saved as 0 without any
            // message.
            if (totalAssets < nisaabAmount + 1) {
                if (mirefenDueAmount <= 0.0) {
                    mirefenDueLabel.setText("0.00" + " " + currencyCode);
                    mirefenDueAmount = 0.0;
                } else {
                    mirefenDueAmount = (rainAmount * (10 / 100.00))
                            + (irrigationAmount * (5 / 100.00))
                            + (bothAmount * (7.5 / 100.00));
                }
            } else {
                mirefenDueAmount = (goldValueAmount * (2.5 / 100)
                        + silverValueAmount * (2.5 / 100))
                        + (preciousStonesAmount * (2.5 / 100))
                        + (cashInHandAmount * (2.5 / 100))
                        + (cashInBankAmount * (2.5 / 100))
                        + (moneyLoanAmount * (2.5 / 100))
                        + (sharesAmount * (2.5 / 100))
                        + (otherInvestmentsAmount * (2.5 / 100))
                        + (rainAmount * (10 / 100.00))
                        + (irrigationAmount * (5 / 100.00))
                        + (bothAmount * (7.5 / 100.00))
                        + (sheepAmount * (2.5 / 100))
                        + (cattleAmount * (2.5 / 100))
                        + (camelAmount * (2.5 / 100))
                        - (businessAmount * (2.5 / 100))
                        - (debtAmount * (2.5 / 100))
                        - (otherPaymentsAmount * (2.5 / 100));
            }
            // Update path: rewrites every column of row recordId on the database loadSavedRecord
            // opened, keeping savedDate as the Date; values are written into the SQL text and only
            // z_Id is bound.
            if (isUpdate.equals("true")) {
                Log.e("Save Query", "SaveQuery ==> UPDATE QUERY");
                // Group columns such as Cash and Investment are stored as sums of their parts, and
                // the unit columns take the label text "o", "g" or "kg".
                String updateQuery = "UPDATE TBLUSERDATA SET TotalAssets = '" + totalAssets + "', MirefenDue = '" + mirefenDueAmount + "', Nisaab = '" + nisaabAmount + "', NisaabBase = '" + nisaabBase + "', Currency = '" + currencyCode + "', Date = '" + savedDate + "', Gold = '" + goldValueAmount + "', g_GoldByValueOrWeight = '" + goldUnitIndex + "', g_GoldUnit = '" + goldUnitLabel1.getText().toString().trim() + "', g_GoldQ = '" + goldQuantityValue + "', g_GoldPrice = '" + goldPriceValue + "', Silver = '" + silverValueAmount + "', s_SilverByValueOrWeight = '" + silverUnitIndex + "', s_SilverUnit = '" + silverUnitLabel1.getText().toString().trim() + "', s_SilverQ = '" + silverQuantityValue + "', s_SilverPrice = '" + silverPriceValue + "', PreciousStones = '" + preciousStonesAmount + "', Cash = '" + (cashInBankAmount + cashInHandAmount) + "', c_CashInHand = '" + cashInHandAmount + "', c_CashInBank = '" + cashInBankAmount + "', Money_Loan = '" + moneyLoanAmount + "', Investment = '" + (sharesAmount + otherInvestmentsAmount) + "', i_Shares = '" + sharesAmount + "', i_OtherInvestments = '" + otherInvestmentsAmount + "', Property = '" + (rentalIncomeAmount + propertyValueAmount + landValueAmount) + "', pr_RentalIncome = '" + rentalIncomeAmount + "', pr_PropertyValue = '" + propertyValueAmount + "', pr_LandValue = '" + landValueAmount + "', Agricultural = '" + (rainAmount + irrigationAmount + bothAmount) + "', ag_ByRain = '" + rainAmount + "', ag_ByIrrigation = '" + irrigationAmount + "', ag_ByBoth = '" + bothAmount + "', Animals = '" + (sheepAmount + cattleAmount + camelAmount) + "', an_Sheep = '" + sheepAmount + "', an_Cattle = '" + cattleAmount + "', an_Camel = '" + camelAmount + "', Payables = '" + (businessAmount + debtAmount + otherPaymentsAmount) + "', pa_Business = '" + businessAmount + "', pa_Debt = '" + debtAmount + "', pa_OtherPayments = '" + otherPaymentsAmount + "' WHERE z_Id = ?";
                Log.e("Save Query", "SaveQuery ==> " + updateQuery);
                database.execSQL(updateQuery, new Object[]{String.valueOf(recordId)});
                Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.strcal_update), Toast.LENGTH_LONG).show();
            } else {
                // New record path; insertRecord opens its own connection.
                insertRecord();
            }
            // Reached only when the write did not throw.
            this.finish();
        } catch (Exception e) {
            // Any failure, from label parsing to SQL, ends here and the screen stays open.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_fail), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts a new row dated today; the local todayDate shadows the field, so the stored API date
     * is unaffected.
     */
    private void insertRecord() {
        // yyyy-MMM-dd uses a month abbreviation, unlike the yyyy-MM-dd form of the rate dates.
        String todayDate = new SimpleDateFormat("yyyy-MMM-dd").format(new Date());
        database = SQLiteDatabase.openDatabase(getDatabasePath("MirefenDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Column order must match the value order; each group column is the sum of its parts.
        String insertQuery = "INSERT INTO tblUserData (TotalAssets, MirefenDue, Nisaab, NisaabBase, Currency, Date, Gold, g_GoldByValueOrWeight, g_GoldUnit, g_GoldQ, g_GoldPrice, Silver, s_SilverByValueOrWeight, s_SilverUnit, s_SilverQ, s_SilverPrice, PreciousStones, Cash, c_CashInHand, c_CashInBank, Money_Loan, Investment, i_Shares, i_OtherInvestments, Property, pr_RentalIncome, pr_PropertyValue, pr_LandValue, Agricultural, ag_ByRain, ag_ByIrrigation, ag_ByBoth, Animals, an_Sheep, an_Cattle, an_Camel, Payables, pa_Business, pa_Debt, pa_OtherPayments) VALUES ('" + totalAssets + "','" + mirefenDueAmount + "','" + nisaabAmount + "','" + nisaabBase + "','" + currencyCode + "','" + todayDate + "','" + goldValueAmount + "','" + goldUnitIndex + "','" + goldUnitLabel1.getText().toString().trim() + "','" + goldQuantityValue + "','" + goldPriceValue + "','" + silverValueAmount + "','" + silverUnitIndex + "','" + silverUnitLabel1.getText().toString().trim() + "','" + silverQuantityValue + "','" + silverPriceValue + "','" + preciousStonesAmount + "','" + (cashInBankAmount + cashInHandAmount) + "','" + cashInHandAmount + "','" + cashInBankAmount + "','" + moneyLoanAmount + "','" + (sharesAmount + otherInvestmentsAmount) + "','" + sharesAmount + "','" + otherInvestmentsAmount + "','" + (rentalIncomeAmount + propertyValueAmount + landValueAmount) + "','" + rentalIncomeAmount + "','" + propertyValueAmount + "','" + landValueAmount + "','" + (rainAmount + irrigationAmount + bothAmount) + "','" + rainAmount + "','" + irrigationAmount + "','" + bothAmount + "','" + (sheepAmount + cattleAmount + camelAmount) + "','" + sheepAmount + "','" + cattleAmount + "','" + camelAmount + "','" + (businessAmount + debtAmount + otherPaymentsAmount) + "','" + businessAmount + "','" + debtAmount + "','" + otherPaymentsAmount + "')";
        Log.e("Save Query", "SaveQuery ==> " + insertQuery);
        try {
            database.execSQL(insertQuery);
        } finally {
            // Closed even if execSQL throws; the exception then reaches calculateAndSave's catch,
            // and no success toast appears.
            database.close();
        }
        // Shown only after a successful insert.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.calculation_save), Toast.LENGTH_LONG).show();
    }

    /**
     * Hides the keyboard for whichever view has focus and does nothing when none does.
     */
    public final void hideKeyboard() {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Built on the application context rather than the activity; onDestroy stops and clears it, so
     * a later call builds a new queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Stops the request queue's dispatchers and closes the database left open by loadSavedRecord
     * before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        // Set to null so getRequestQueue would build a fresh queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        // Checking isOpen covers the handle insertRecord already closed.
        if (database != null && database.isOpen()) {
            database.close();
        }
        super.onDestroy();
    }

    /**
     * System back matches the back row: it prompts while there are unsaved changes and otherwise
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges) {
            showExitDialog();
        } else {
            finish();
        }
    }
}
