/*
 * Shows and edits four app settings (start screen, week start day, currency symbol and number
 * format), each in a tappable row that opens its own choice dialog. The start screen code and the
 * two theme colors come from the TB_SET_BSC SQLite table through DBHelper. The other three
 * settings are loaded into static fields of Common by its get calls. They are written back both to
 * the "MN_prefs" SharedPreferences and to those same Common fields. Each choice is saved as soon
 * as it is tapped, then shown in its row's text view.
 */
package com.talnolix.android.moneynote;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class MenuSettingsActivity extends AppCompatActivity {

    RelativeLayout xml_relative_layout;
    LinearLayout xml_first_linearlayout, xml_start_screen_layout, xml_week_start_day_layout, xml_currency_layout, xml_decimal_separator_layout;
    TextView xml_start_screen_textvalue, xml_week_start_day, xml_currency_symbol, xml_decimal_separator;
    Toolbar toolbar;
    /**
     * Start screen code as text, "0" to "3". It is read in onCreate, used to preselect the item in
     * dialogStartScreen, and replaced when a new item is picked.
     */
    String settingStartScreen;
    /**
     * Theme color strings filled by setTheme. color1 is passed on to CurrencyDialog, so setTheme
     * must have run before dialogCurrency.
     */
    String color1, color2;

    /**
     * Binds the views, styles the toolbar, fills each row from its stored value and only then
     * wires the row clicks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_settings_activity);
        xml_relative_layout = findViewById(R.id.xml_relative_layout);
        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_start_screen_layout = findViewById(R.id.xml_startScreen_layout);
        xml_start_screen_textvalue = findViewById(R.id.xml_startScreen_textvalue);

        xml_week_start_day_layout = findViewById(R.id.xml_week_start_day_layout);
        xml_week_start_day = findViewById(R.id.xml_week_start_day);

        xml_currency_layout = findViewById(R.id.xml_currency_layout);
        xml_currency_symbol = findViewById(R.id.xml_currency_symbol);

        xml_decimal_separator_layout = findViewById(R.id.xml_decimal_separator_layout);
        xml_decimal_separator = findViewById(R.id.xml_decimal_separator);

        /**
         * toolbar 부분
         * */
        toolbar = findViewById(R.id.app_toolbar);
        // The toolbar must be found before setTheme runs, because setTheme paints its background
        // with color1.
        toolbar.setTitle(getString(R.string.menu_settings));
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

        /**
         * 색상 부분
         * */
        setTheme();

        /**
         * Start screen 정보
         * */
        DBHelper helper = new DBHelper(MenuSettingsActivity.this);
        SQLiteDatabase db = helper.getWritableDatabase();
        //해당 값 읽어오기
        Cursor allrows = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_START_SCREEN'", null);
        // Expects the SETTING_START_SCREEN row to exist, since getString(0) reads the only column
        // of the first row.
        allrows.moveToFirst();
        settingStartScreen = allrows.getString(0);
        // Codes follow the item order of dialogStartScreen: "0" money list, "1" money calendar,
        // "2" note list. Any other value, such as "3", shows note calendar.
        if (settingStartScreen.equals("0")) xml_start_screen_textvalue.setText(getString(R.string.setting_start_screen_money_list));
        else if (settingStartScreen.equals("1")) xml_start_screen_textvalue.setText(getString(R.string.setting_start_screen_money_calendar));
        else if (settingStartScreen.equals("2")) xml_start_screen_textvalue.setText(getString(R.string.setting_start_screen_note_list));
        else xml_start_screen_textvalue.setText(getString(R.string.setting_start_screen_note_calendar));
        // The cursor and the database are both closed once the code has been read.
        allrows.close();
        db.close();

        /*
         * Week Start Day 정보
         * */
        Common.getWeekStartDay(MenuSettingsActivity.this);
        // getWeekStartDay has just filled Common.weekStartDay. "0" is Sunday, "1" Monday and "2"
        // Saturday, matching dialogWeekStartDay; any other value leaves the text unchanged.
        if (Common.weekStartDay.equals("0")) xml_week_start_day.setText(getString(R.string.setting_week_start_sunday));
        else if (Common.weekStartDay.equals("1")) xml_week_start_day.setText(getString(R.string.setting_week_start_monday));
        else if (Common.weekStartDay.equals("2")) xml_week_start_day.setText(getString(R.string.setting_week_start_saturday));

        /*
         * 화폐 단위 및 소수점 정보
         * */
        Common.getCurrency(MenuSettingsActivity.this);
        // Common.getCurrency above must run first so that currencySymbol holds the saved symbol.
        xml_currency_symbol.setText(Common.currencySymbol);

        Common.getDecimalSeparator(MenuSettingsActivity.this);
        // The stored separator code is turned into a sample number for display, the same text used
        // after a change in dialogDecimalSeparator.
        xml_decimal_separator.setText(Common.getDecimalSeparatorSample(Common.decimalSeparator));

        /**
         * 클릭 부분
         * */
        xml_start_screen_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogStartScreen();
            }
        });

        xml_week_start_day_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogWeekStartDay();
            }
        });

        xml_currency_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCurrency();
            }
        });

        xml_decimal_separator_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDecimalSeparator();
            }
        });
    }

    /**
     * Nothing is refreshed here; the rows are filled only in onCreate and updated by the dialog
     * callbacks.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * 색상 부분
     * */
    public void setTheme(){
        // Reads COLOR1 and COLOR2 from TB_SET_BSC. Both must be strings Color.parseColor accepts,
        // or parsing throws IllegalArgumentException.
        DBHelper helper = new DBHelper(MenuSettingsActivity.this);
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor allrows = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        allrows.moveToFirst();
        color1 = allrows.getString(0);

        Cursor allrows2 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'", null);
        allrows2.moveToFirst();
        color2 = allrows2.getString(0);
        // Both cursors are closed before the database they came from.
        allrows.close();
        allrows2.close();
        db.close();

        toolbar.setBackgroundColor(Color.parseColor(color1));
        // setStatusBarColor exists only from API 21, so on older devices the status bar keeps its
        // default color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.parseColor(color2));
        }
    }

    /**
     * toast 관련 부분
     * */
    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast but cancels it after 500 ms through a Handler on the calling thread's
     * looper, so it disappears sooner than LENGTH_SHORT.
     */
    private void showToast2(String str) {
        final Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    /** 백버튼 오버라이드*/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * toolbar 부분
     * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the options menu is shown; no items are inflated, so the toolbar only
        // carries the up arrow.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back button.
            case android.R.id.home : {
                onBackPressed();
                return true;
            }
        }
        // Returning false leaves any other item to default handling.
        return false;
    }

    /**
     * 시작화면 다이얼로그
     */
    public void dialogStartScreen(){
        // Item positions equal the stored codes, so the tapped index can be saved as is.
        final String [] items = new String[] {getString(R.string.setting_start_screen_money_list), getString(R.string.setting_start_screen_money_calendar), getString(R.string.setting_start_screen_note_list), getString(R.string.setting_start_screen_note_calendar) };
        AlertDialog.Builder ab = new AlertDialog.Builder(MenuSettingsActivity.this);
        ab.setTitle(getString(R.string.setting_start_screen));
        ab.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();	//닫기
            }
        });
        // The stored code preselects an item; a non-numeric value would make parseInt throw
        // NumberFormatException.
        ab.setSingleChoiceItems(items,Integer.parseInt(settingStartScreen), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The choice is saved at once, with no confirm step. Tapping the third item gives
                // which = 2, which stores '2' and updates the field for the next opening.
                settingStartScreen = Integer.toString(which);

                DBHelper dbHelper = new DBHelper(MenuSettingsActivity.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.execSQL("UPDATE TB_SET_BSC "
                        + "  SET KEY_VAL = '" + which + "' "
                        + "WHERE KEY_NM = 'SETTING_START_SCREEN'");
                db.close();
                // The label comes from the same array, so it matches the saved code.
                xml_start_screen_textvalue.setText(items[which]);
                dialog.dismiss();
            }
        });
        ab.show();
    }

    /**
     * weekStartDay
     */
    public void dialogWeekStartDay(){
        // Order Sunday, Monday, Saturday matches codes "0", "1", "2" used in onCreate.
        final String [] items = new String[] {getString(R.string.setting_week_start_sunday), getString(R.string.setting_week_start_monday), getString(R.string.setting_week_start_saturday) };
        AlertDialog.Builder ab = new AlertDialog.Builder(MenuSettingsActivity.this);
        ab.setTitle(getString(R.string.setting_week_start_day));
        ab.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();	//닫기
            }
        });
        // Common.weekStartDay must hold "0" to "2" to select a valid item.
        ab.setSingleChoiceItems(items,Integer.parseInt(Common.weekStartDay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String updateVal = Integer.toString(which);
                // Mode 0 is the private mode. Common.weekStartDay is updated in the same step so
                // screens reading Common see the change, and commit writes synchronously.
                SharedPreferences shared = getSharedPreferences("MN_prefs", 0);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("weekStartDay", updateVal);
                Common.weekStartDay = updateVal;
                editor.commit();

                xml_week_start_day.setText(items[which]);
                dialog.dismiss();
            }
        });
        ab.show();
    }

    /**
     * currency 다이얼로그
     */
    public void dialogCurrency(){
        // The dialog gets the current position, symbol and theme color. Its callback returns the
        // new position and symbol, which are saved here.
        CurrencyDialog dialog = new CurrencyDialog(MenuSettingsActivity.this, Common.currencyPosition, Common.currencySymbol, color1, new CurrencyDialog.CurrencyListener() {
            @Override
            public void currencyEvent(String position, String symbol) {

                SharedPreferences shared = getSharedPreferences("MN_prefs", 0);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("currencyPosition", position);
                editor.putString("currencySymbol", symbol);
                Common.currencyPosition = position;
                Common.currencySymbol = symbol;

                // Position "S" puts the symbol on the left. For example, "S" with "$" stores left
                // "$" and right "". Any other position puts the symbol on the right, so one side
                // is always emptied.
                if (position.equals("S")) {
                    editor.putString("currencySymbolLeft", symbol);
                    editor.putString("currencySymbolRight", "");
                    Common.currencySymbolLeft = symbol;
                    Common.currencySymbolRight = "";
                } else {
                    editor.putString("currencySymbolLeft", "");
                    editor.putString("currencySymbolRight", symbol);
                    Common.currencySymbolLeft = "";
                    Common.currencySymbolRight = symbol;
                }
                // The prefs are written together with the Common fields above, so both hold the
                // same values.
                editor.commit();
                xml_currency_symbol.setText(symbol);

            }
        });
        dialog.show();
    }

    /**
     * decimalSeparator
     */
    public void dialogDecimalSeparator(){
        // Six sample formats; the sample at index i is stored as code i.
        final String [] items = new String[] {"1,234.56", "1.234,56", "1 234.56", "1 234,56", "1'234.56", "1'234,56" };
        AlertDialog.Builder ab = new AlertDialog.Builder(MenuSettingsActivity.this);
        ab.setTitle(getString(R.string.setting_decimal_separator));
        ab.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();	//닫기
            }
        });
        // Preselects from Common.decimalSeparator, which must hold "0" to "5".
        ab.setSingleChoiceItems(items,Integer.parseInt(Common.decimalSeparator), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences shared = getSharedPreferences("MN_prefs", 0);
                SharedPreferences.Editor editor = shared.edit();
                // Matches by sample text, not by index, yet each sample maps to its own position.
                // For example, "1 234,56" at index 3 stores "3".
                if (items[which].equals("1,234.56")) {
                    editor.putString("decimalSeparator", "0");
                    Common.decimalSeparator = "0";
                } else if (items[which].equals("1.234,56")) {
                    editor.putString("decimalSeparator", "1");
                    Common.decimalSeparator = "1";
                } else if (items[which].equals("1 234.56")) {
                    editor.putString("decimalSeparator", "2");
                    Common.decimalSeparator = "2";
                } else if (items[which].equals("1 234,56")) {
                    editor.putString("decimalSeparator", "3");
                    Common.decimalSeparator = "3";
                } else if (items[which].equals("1'234.56")) {
                    editor.putString("decimalSeparator", "4");
                    Common.decimalSeparator = "4";
                } else if (items[which].equals("1'234,56")) {
                    editor.putString("decimalSeparator", "5");
                    Common.decimalSeparator = "5";
                }
                editor.commit();

                // Refreshes the row with the sample for the newly stored code.
                xml_decimal_separator.setText(Common.getDecimalSeparatorSample(Common.decimalSeparator));
                dialog.dismiss();
            }
        });
        ab.show();
    }
}
