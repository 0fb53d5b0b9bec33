/*
 * Static helpers for the app: locale-derived currency, number-separator and week-start settings,
 * amount formatting in both directions, and arithmetic and display for compact date strings such
 * as yyyyMMdd and yyyyMMddHHmmss. Each set* method picks a value from the locale, keeps it in a
 * static field and commits it to the "MN_prefs" SharedPreferences, and the matching get* method
 * reloads the stored value into the field. The formatting methods read those fields, so
 * getCurrency and getDecimalSeparator (or their set* versions) must run before them; with a field
 * still null, the first equals call throws NullPointerException. Date helpers that catch
 * ParseException print it and fall back to the current moment.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Common {
	/**
	 * Nine numbered #RRGGBB color strings; nothing in this class reads them.
	 */
	static String memoColor1 = "#FFFFFF";
	static String memoColor2 = "#F2F2F2";
	static String memoColor3 = "#DCDCDC";
	static String memoColor4 = "#F0EEF9";
	static String memoColor5 = "#EBF6E6";
	static String memoColor6 = "#D9F5FB";
	static String memoColor7 = "#FDF9E0";
	static String memoColor8 = "#FAE9DA";
	static String memoColor9 = "#FCEDED";
	
	/**
	 * Further fixed #RRGGBB strings, also not read within this class.
	 */
	static String memoWColor = "#F2F2F2";
	static String memoLColor = "#BDBDBD";
	static String memoTColor = "#2E2E2E";
	
	static String memoBColor = "#FFFFFF";
	static String statusBarBColor = "#BDBDBD";

	/**
	 * "S" puts currencySymbol before the amount and "E" after it; any other value makes the
	 * formatters return the bare number.
	 */
	static String currencyPosition;
	static String currencySymbol;
	/**
	 * Side-specific copies of the symbol: setCurrency fills Left for "S" countries and Right for
	 * "E" countries, leaving the other empty; no method here reads them.
	 */
	static String currencySymbolLeft;
	static String currencySymbolRight;

	/**
	 * Code "0" to "5" naming a grouping/decimal pair, with samples in getDecimalSeparatorSample:
	 * comma/dot, dot/comma, space/dot, space/comma, apostrophe/dot, apostrophe/comma.
	 */
	static String decimalSeparator;
	/**
	 * "1" for the locales listed in setWeekStartDay, otherwise "0"; this class only stores and
	 * reloads it.
	 */
	static String weekStartDay;
	
	/**
	 * Used only by getDayOfWeek, so setCurrentLocale must be called before that method.
	 */
	static java.util.Locale currentLocale;
	
	public static void setCurrentLocale(Locale locale) {
		currentLocale = locale;
	}
	
	/**
	 * Chooses the symbol by country alone, so any language paired with a listed country gets that
	 * country's currency; unlisted countries get an empty symbol and amounts show as plain
	 * numbers. For "KR" the position is "E", so 1000 formats as "1,000원".
	 */
	public static void setCurrency(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("MN_prefs", Context.MODE_PRIVATE);
		// Reads the resources configuration locale, unlike setDecimalSeparator, which uses the JVM
		// default locale.
		String countryCodeStr = context.getResources().getConfiguration().locale.getCountry();
		if (  (countryCodeStr.equals("US"))
		   || (countryCodeStr.equals("CA"))
		   || (countryCodeStr.equals("HK"))
		   || (countryCodeStr.equals("AU"))
		   || (countryCodeStr.equals("MX"))
		   || (countryCodeStr.equals("NZ"))
		   || (countryCodeStr.equals("SG"))
		   ) { currencyPosition = "S"; currencySymbol = "$";  currencySymbolLeft = "$";  currencySymbolRight = ""; }
		
		else if (  (countryCodeStr.equals("GB"))
				) { currencyPosition = "S"; currencySymbol = "£";  currencySymbolLeft = "£";  currencySymbolRight = ""; }

		else if (  (countryCodeStr.equals("GR"))
				|| (countryCodeStr.equals("NL"))
				|| (countryCodeStr.equals("EE"))
				|| (countryCodeStr.equals("DE"))
				|| (countryCodeStr.equals("LT"))
				|| (countryCodeStr.equals("ES"))
				|| (countryCodeStr.equals("IE"))
				|| (countryCodeStr.equals("PT"))
				|| (countryCodeStr.equals("FR"))
				|| (countryCodeStr.equals("FI"))
				|| (countryCodeStr.equals("BE"))
				|| (countryCodeStr.equals("IT"))
				|| (countryCodeStr.equals("AT"))
				|| (countryCodeStr.equals("SK"))
				|| (countryCodeStr.equals("SI"))
				|| (countryCodeStr.equals("HR"))
				|| (countryCodeStr.equals("LU"))
				|| (countryCodeStr.equals("LV"))
				|| (countryCodeStr.equals("MT"))
				|| (countryCodeStr.equals("CY"))
				) { currencyPosition = "S"; currencySymbol = "€";  currencySymbolLeft = "€";  currencySymbolRight = ""; }

		else if (  (countryCodeStr.equals("JP"))
				|| (countryCodeStr.equals("CN"))
				) { currencyPosition = "S"; currencySymbol = "¥";  currencySymbolLeft = "¥";  currencySymbolRight = ""; }
				
		else if (  (countryCodeStr.equals("KR"))
				) { currencyPosition = "E"; currencySymbol = "원";  currencySymbolLeft = "";  currencySymbolRight = "원"; }
		
		else { currencyPosition = "S"; currencySymbol = "";  currencySymbolLeft = ""; currencySymbolRight = ""; }

		// commit writes synchronously, so the values are on disk when this returns and getCurrency
		// can reload them in a later session.
		SharedPreferences.Editor currencyEditor = preferences.edit();
	    currencyEditor.putString("currencyPosition", currencyPosition); 
	    currencyEditor.putString("currencySymbol", currencySymbol); 
	    currencyEditor.putString("currencySymbolLeft", currencySymbolLeft); 
	    currencyEditor.putString("currencySymbolRight", currencySymbolRight); 
		currencyEditor.commit();
	}
	
	public static void getCurrency(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("MN_prefs", Context.MODE_PRIVATE);
		// Defaults "S" and "" mean that before setCurrency has ever stored anything, amounts are
		// shown without a symbol.
		currencyPosition = preferences.getString("currencyPosition", "S");
		currencySymbol = preferences.getString("currencySymbol", "");
		currencySymbolLeft = preferences.getString("currencySymbolLeft", "");
		currencySymbolRight = preferences.getString("currencySymbolRight", "");
	}

	/**
	 * Encodes the default locale's grouping and decimal characters as one of the six codes and
	 * persists it; any pair not matched falls back to "0".
	 */
	public static void setDecimalSeparator(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("MN_prefs", Context.MODE_PRIVATE);
		DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(Locale.getDefault());
		String decimalSeparatorStr = Character.toString(dfs.getDecimalSeparator());
		String thousandsSeparatorStr = Character.toString(dfs.getGroupingSeparator());
		if (    thousandsSeparatorStr.equals(",") && decimalSeparatorStr.equals(".")) { decimalSeparator = "0"; }
		else if (thousandsSeparatorStr.equals(".") && decimalSeparatorStr.equals(",")) { decimalSeparator = "1"; }
		else if ((thousandsSeparatorStr.equals("\u202f") || thousandsSeparatorStr.equals("\u00a0")) && decimalSeparatorStr.equals(".")) { decimalSeparator = "2"; }
		else if ((thousandsSeparatorStr.equals("\u202f") || thousandsSeparatorStr.equals("\u00a0")) && decimalSeparatorStr.equals(",")) { decimalSeparator = "3"; }
		else if (thousandsSeparatorStr.equals("'") && decimalSeparatorStr.equals(".")) { decimalSeparator = "4"; }
		else if (thousandsSeparatorStr.equals("'") && decimalSeparatorStr.equals(",")) { decimalSeparator = "5"; }
		else { decimalSeparator = "0"; }
		SharedPreferences.Editor decimalEditor = preferences.edit();
	    decimalEditor.putString("decimalSeparator", decimalSeparator); 
		decimalEditor.commit();
	}
	public static void getDecimalSeparator(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("MN_prefs", Context.MODE_PRIVATE);
		// Default "0" gives comma grouping and dot decimals until setDecimalSeparator has stored a
		// value.
		decimalSeparator = preferences.getString("decimalSeparator", "0");
	}

	/**
	 * A locale matches by language alone (de, it, ru), by language plus country (en with GB, zh
	 * with CN, and so on), or by country alone; en-GB yields "1" while en-US yields "0".
	 */
	public static void setWeekStartDay(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("MN_prefs", Context.MODE_PRIVATE);
		Configuration configuration = context.getResources().getConfiguration();
		Locale locale = configuration.locale;
		String dc = locale.getDisplayCountry();
		String cc = locale.getCountry();
		String lg = locale.getLanguage();
		if(  (lg.equals("en") && cc.equals("GB"))
		  || (lg.equals("de"))
		  || (lg.equals("es") && cc.equals("ES"))
		  || (lg.equals("fr") && cc.equals("FR"))
		  || (lg.equals("it"))
		  || (lg.equals("pt") && cc.equals("PT"))
		  || (lg.equals("ru"))
		  || (lg.equals("zh") && cc.equals("CN"))
		  || (cc.equals("AT"))
		  || (cc.equals("BE"))
		  || (cc.equals("BG"))
		  || (cc.equals("CH"))
		  || (cc.equals("CZ"))
		  || (cc.equals("DK"))
		  || (cc.equals("FI"))
		  || (cc.equals("GR"))
		  || (cc.equals("IE"))
		  || (cc.equals("IS"))
		  || (cc.equals("LU"))
		  || (cc.equals("NL"))
		  || (cc.equals("NO"))
		  || (cc.equals("PL"))
		  || (cc.equals("RO"))
		  || (cc.equals("RS"))
		  || (cc.equals("SE"))
		  || (cc.equals("SI"))
		  || (cc.equals("SK"))
		  || (cc.equals("TR"))
		  || (cc.equals("HU"))
		  ) { weekStartDay = "1"; }
		else { weekStartDay = "0"; }
		// Persisted with a synchronous commit so getWeekStartDay can reload it.
		SharedPreferences.Editor weekEditor = preferences.edit();
	    weekEditor.putString("weekStartDay", weekStartDay); 
	    weekEditor.commit();
	}
	public static void getWeekStartDay(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("MN_prefs", Context.MODE_PRIVATE);
		weekStartDay = preferences.getString("weekStartDay", "0");
	}
	

	/**
	 * Display sample for a separator code; any unrecognised code gets the code "0" sample.
	 */
	public static String getDecimalSeparatorSample(String decimalSeparatorSeq) {
		String sampleStr = "1,234.56";
		if (decimalSeparatorSeq.equals("0"))      sampleStr = "1,234.56";
		else if (decimalSeparatorSeq.equals("1")) sampleStr = "1.234,56";
		else if (decimalSeparatorSeq.equals("2")) sampleStr = "1 234.56";
		else if (decimalSeparatorSeq.equals("3")) sampleStr = "1 234,56";
		else if (decimalSeparatorSeq.equals("4")) sampleStr = "1'234.56";
		else if (decimalSeparatorSeq.equals("5")) sampleStr = "1'234,56";
		return sampleStr;
	}

	/**
	 * Expects US-style input such as DecimalFormat produces here and rewrites it for the current
	 * code. Code 1 parks commas as spaces first: "1,234.56" becomes "1 234.56", then "1 234,56",
	 * then "1.234,56"; swapping directly would turn the new dots back into commas. The space codes
	 * insert a plain ASCII space. Unknown codes return the input unchanged.
	 */
	public static String applyDecimalSeparator(String formatStr) {
		String tempStr = formatStr;
		if (decimalSeparator.equals("0"))      tempStr = tempStr;
		else if (decimalSeparator.equals("1")) tempStr = tempStr.replaceAll(",", " ").replaceAll("\\.", ",").replaceAll(" ", ".");
		else if (decimalSeparator.equals("2")) tempStr = tempStr.replaceAll(",", " ");
		else if (decimalSeparator.equals("3")) tempStr = tempStr.replaceAll(",", " ").replaceAll("\\.", ",");
		else if (decimalSeparator.equals("4")) tempStr = tempStr.replaceAll(",", "'");
		else if (decimalSeparator.equals("5")) tempStr = tempStr.replaceAll(",", "'").replaceAll("\\.", ",");
		return tempStr;
	}
	
	public static String fromNumToFormatStr(double num) {
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		// "#,###.##" groups by three and keeps at most two fraction digits, dropping trailing
		// zeros: 1234.5 gives "1,234.5", 1234.0 gives "1,234", and 0.125 rounds half-even to
		// "0.12". Locale.US fixes the input to applyDecimalSeparator, so code 3 turns 1234.5 into
		// "1 234,5".
		String formatStr = applyDecimalSeparator(new DecimalFormat("#,###.##", dfs).format(num));
		return formatStr;
	}
	
	public static String fromNumToCurrencyFormatStr(double num) {
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		String formatStr = applyDecimalSeparator(new DecimalFormat("#,###.##", dfs).format(num));
		// An empty symbol skips positioning entirely. With "$" and "S", 1234.5 yields "$1,234.5",
		// and a negative amount keeps the sign after the symbol, as in "$-5".
		if (currencySymbol.equals("")) return formatStr;
		if (currencyPosition.equals("S")) return currencySymbol+formatStr;
		else if (currencyPosition.equals("E")) return formatStr+currencySymbol;
		return formatStr;
	}

	/**
	 * Same symbol placement as fromNumToCurrencyFormatStr, applied to a string that is already
	 * formatted.
	 */
	public static String fromFormatStrToCurrencyFormatStr(String formatStr) {
		if (currencySymbol.equals("")) return formatStr;
		if (currencyPosition.equals("S")) return currencySymbol+formatStr;
		else if (currencyPosition.equals("E")) return formatStr+currencySymbol;
		return formatStr;
	}

	public static String fromCurrencyFormatStrToCurrencyRemove(String formatStr) {
		// Removes every occurrence of the current symbol, undoing either placement.
		return formatStr.replace(currencySymbol, "");
	}
	
	/**
	 * Reverses applyDecimalSeparator, removing grouping and turning the decimal mark into ".":
	 * code 1 turns "1.234,56" into "1234,56" and then "1234.56". Dots must be removed before
	 * commas become dots, or the decimal point would be deleted too. The checks are separate ifs,
	 * but the codes are distinct, so at most one applies.
	 */
	public static String fromFormatStrToNonFormatStr(String str) {
		if (decimalSeparator.equals("0"))      str = str.replace(",", "");		
		if (decimalSeparator.equals("1"))      str = str.replace(".", "").replace(",", ".");
		if (decimalSeparator.equals("2"))      str = str.replace(" ", "");
		if (decimalSeparator.equals("3"))      str = str.replace(" ", "").replace(",", ".");
		if (decimalSeparator.equals("4"))      str = str.replace("'", "");
		if (decimalSeparator.equals("5"))      str = str.replace("'", "").replace(",", ".");
		return str;
	}
	
	public static String getIeiDsName(Context context, String ieiDs) {
		// "I" maps to income and "E" to expenses; any other code, including unknown ones, maps to
		// the savings label.
		if (ieiDs.equals("I")) return(context.getString(R.string.ab_income));
		else if (ieiDs.equals("E")) return(context.getString(R.string.ab_expenses));
		return(context.getString(R.string.ab_savings));
	}
	
	/**
	 * Parses yyyyMMdd and returns the short weekday name ("E") in currentLocale. SimpleDateFormat
	 * parses leniently by default, so an out-of-range month or day rolls into later dates rather
	 * than failing. Unparsable text returns today's weekday.
	 */
	public static String getDayOfWeek(String pDate)  {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		try {
			date = df.parse(pDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat simpleDateformat = new SimpleDateFormat("E", currentLocale);
		String day = simpleDateformat.format(date);
		return day;		
	}
	
	public static String getDayOfWeekUs(String pDate)  {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		try {
			date = df.parse(pDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Same as getDayOfWeek but always gives US English abbreviations such as "Mon", whatever
		// the device language.
		SimpleDateFormat simpleDateformat = new SimpleDateFormat("E", Locale.US);
		String day = simpleDateformat.format(date);
		return day;		
	}
	
	public static String getCurrentYear() {
		// The current* methods read the device clock and format it in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String year = sdf.format(new Date());
		return year;
	}

	public static String getCurrentMonth() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		String month = sdf.format(new Date());
		return month;
	}

	public static String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		return date;
	}
	
	public static Date getDateFromStr(String str) {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		try {
			// Dots are stripped first, so "yyyy.MM.dd" is accepted as well as "yyyyMMdd";
			// getDateFromString behaves identically.
			date = df.parse(str.replace(".", ""));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * Inserts a colon after the first two characters, so "0930" gives "09:30"; input shorter than
	 * four characters throws StringIndexOutOfBoundsException.
	 */
	public static String getTimeStrFromStr(String str) {
		return (str.substring(0,2) + ":" + str.substring(2,4));
	}
	
	public static String getCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
		String date = sdf.format(new Date());
		return date;
	}
	
	public static String getCurrentTime2() {
		SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
		String date = sdf.format(new Date());
		return date;
	}

	/**
	 * Calendar carries the 30 minutes across hour and midnight boundaries, so 23:45 gives "0015";
	 * the date part is discarded.
	 */
	public static String getCurrentTimeAdd30Minute() { // HHmm
		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.MINUTE, 30);
		SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
		String timeStr = sdf.format(cal.getTime());
		return timeStr;
	}

	/**
	 * Produces the 14-digit form that getDateFromString2 and the getTzdate* methods parse.
	 */
	public static String getCurrentDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = sdf.format(new Date());
		return date;
	}
	/**
	 * Whole days from staDt to endDt, negative if endDt is earlier; consecutive days give
	 * 86,400,000 ms divided by 86,400,000 = 1. Unlike the other helpers, bad input throws instead
	 * of falling back to today.
	 */
	public static long getDayCount(String staDt, String endDt) throws Exception
	{
	    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	    // Parsing in UTC keeps every day exactly 24 hours long; in a zone with daylight saving, a
	    // 23-hour day would truncate the division to one day fewer.
	    format.setTimeZone(TimeZone.getTimeZone("UTC"));

	    Date beginDate = format.parse(staDt);
	    Date endDate = format.parse(endDt);

	    long diff = endDate.getTime() - beginDate.getTime();
	    long diffDays = diff / (24 * 60 * 60 * 1000);

	    return diffDays;
	}
	/**
	 * Moves back monthCount months, or forward if it is negative. Calendar clamps the day to the
	 * target month's length, so day 31 moved back into a 30-day month lands on day 30.
	 */
	public static String getBfMonYmd(String pDate, int monthCount)  {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		try {
			date = df.parse(pDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.MONTH, -monthCount);
		String bfM = df.format(cal.getTime());
		return bfM;	
	}

	/**
	 * Takes a four-digit year and pins it to January 1. "1" steps back a year and any other value
	 * steps forward, returning only the year digits.
	 */
	public static String getBfAfYear(String pDate, String bfAfDs)  {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		try {
			date = df.parse(pDate+"0101");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		if ("1".equals(bfAfDs))  {
			cal.add(Calendar.YEAR, -1);
		} else {
			cal.add(Calendar.YEAR, 1);
		}
		String bfAfY = df.format(cal.getTime());
		return bfAfY.substring(0,4);	
	}
	
	public static String getBfAfMonth(String pDate, String bfAfDs)  {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		try {
			// The day is fixed at 01 so adding a month never clamps; month 12 moved forward gives
			// month 01 of the following year, and the result is trimmed to yyyyMM.
			date = df.parse(pDate+"01");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		if ("1".equals(bfAfDs))  {
			cal.add(Calendar.MONTH, -1);
		} else {
			cal.add(Calendar.MONTH, 1);
		}
		String bfAfM = df.format(cal.getTime());
		return bfAfM.substring(0,6);	
	}
	
	public static String getNextDt(String pDate)  {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		try {
			date = df.parse(pDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar rolls over month and year ends, so the last day of a month is followed by day
		// 01 of the next.
		cal.add(Calendar.DATE, 1);
		String next = df.format(cal.getTime());
		return next;		
	}

	public static String getBeforeDt(String pDate)  {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		try {
			date = df.parse(pDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Steps back one day, rolling back into the previous month or year as needed.
		cal.add(Calendar.DATE, -1);
		String next = df.format(cal.getTime());
		return next;		
	}
	
	public static Date getDateFromString(String pDate) {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		try {
			date = df.parse(pDate.replace(".",""));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static Date getDateFromString2(String pDate) {
		Date date = new Date();
		// Same dot stripping as getDateFromString, but the input must include HHmmss.
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			date = df.parse(pDate.replace(".",""));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}	

	public static String toDotdateFormat2(String pDate) {
		// Takes characters 4 to 8 of a yyyyMMdd string, giving "MM.dd"; input needs at least eight
		// characters.
		return ( (pDate.substring(4,6) + "." + pDate.substring(6,8)) );
	}
	
	public static int getLastDay(String pDate) {
		int year = Integer.parseInt(pDate.substring(0,4));
		// Calendar months are zero-based, hence the minus one. The day is set to 1 so
		// getActualMaximum reads the intended month; month "02" gives 29 in a leap year and 28
		// otherwise.
		int month = Integer.parseInt(pDate.substring(4,6)) - 1;
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, 1);
		int lastDay = calendar.getActualMaximum(Calendar.DATE);
		return lastDay;
	}
	
    public static String getTzdateYmd(String pDate, int DateFormatDs) { // 1:MEDIUM  2:SHORT  3:DEFAULT  4 and others:LONG  5:FULL
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

		try {
			date = df.parse(pDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// All five styles are built for the default locale and the calendar's time zone; the
		// switch then keeps one. In java.text.DateFormat, DEFAULT equals MEDIUM, so codes 1 and 3
		// give the same text.
		DateFormat L = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
		DateFormat M = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
		DateFormat S = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
		DateFormat F = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
		DateFormat D = DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.getDefault());
		
		L.setTimeZone(cal.getTimeZone());
		M.setTimeZone(cal.getTimeZone());
		S.setTimeZone(cal.getTimeZone());
		F.setTimeZone(cal.getTimeZone());
		D.setTimeZone(cal.getTimeZone());
		

		String L_str = L.format(cal.getTime());
		String M_str = M.format(cal.getTime());
		String S_str = S.format(cal.getTime());
		String F_str = F.format(cal.getTime());
		String D_str = D.format(cal.getTime());
		
		int pos = DateFormatDs;
		String datestring = null;
		switch (pos) {
			case 1:
				{datestring = "" + M_str; break;}
			case 2:
				{datestring = "" + S_str; break;}
			case 3:
				{datestring = "" + D_str; break;}
			case 5:
				{datestring = "" + F_str; break;}
			case 4:
			default:
				{datestring = "" + L_str; break;}
			}
		
		return datestring;
		
	}

	public static String getTzdateYmd(String pDate) {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
	
		try {
			date = df.parse(pDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	    // getBestDateTimePattern orders and punctuates the two-digit-year, month and day skeleton
	    // for the default locale, so the same date comes out in each locale's own field order.
	    String myFormat = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyMMdd");
	    SimpleDateFormat sd = new SimpleDateFormat(myFormat);
	    String showDate = sd.format(date);
	    return showDate;
	}

	public static String getTzdateYy(String pDate) {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
	
		try {
			// Appends day 01, so pDate must be six-digit yyyyMM even though only the year is
			// shown; a bare four-digit year fails to parse and today's year is returned.
			date = df.parse(pDate + "01");
		} catch (ParseException e) {
			e.printStackTrace();
		}

	    String myFormat = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy");
	    SimpleDateFormat sd = new SimpleDateFormat(myFormat);
	    String showDate = sd.format(date);
	    return showDate;
	}

	public static String getTzdateYm(String pDate) {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
	
		try {
			date = df.parse(pDate + "01");
		} catch (ParseException e) {
			e.printStackTrace();
		}

	    // "MMMM" asks for the full month name with the four-digit year, ordered for the locale;
	    // like getTzdateYy, pDate is yyyyMM.
	    String myFormat = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMMM");
	    SimpleDateFormat sd = new SimpleDateFormat(myFormat);
	    String showDate = sd.format(date);
	    return showDate;
	}

	public static String getTzdateYm2(String pDate) {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
	
		try {
			date = df.parse(pDate + "01");
		} catch (ParseException e) {
			e.printStackTrace();
		}

	    // Numeric month and four-digit year in locale order, again from a yyyyMM input.
	    String myFormat = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMM");
	    SimpleDateFormat sd = new SimpleDateFormat(myFormat);
	    String showDate = sd.format(date);
	    return showDate;
	}
	
	public static String getTzdateYmd2(String pDate) {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
	
		try {
			date = df.parse(pDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	    // Full date with a four-digit year, unlike the two-digit skeleton of getTzdateYmd(String).
	    String myFormat = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMdd");
	    SimpleDateFormat sd = new SimpleDateFormat(myFormat);
	    String showDate = sd.format(date);
	    return showDate;
	}

	public static String getTzdateMd(String pDate) {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
	
		try {
			date = df.parse(pDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	    // Month and day only, in the locale's order; the year in pDate is parsed but not shown.
	    String myFormat = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMdd");
	    SimpleDateFormat sd = new SimpleDateFormat(myFormat);
	    String showDate = sd.format(date);
	    return showDate;
	}
	
	public static String getTzdateYmdHm(String pDate) {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
	
		try {
			date = df.parse(pDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	    // Medium date plus short time for a 14-digit timestamp; seconds are parsed but not shown.
	    DateFormat dtf = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
	    String showDate = dtf.format(date);
	    return showDate;
	}

	public static String getTzdateYmdHm2(String pDate) {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
	
		try {
			date = df.parse(pDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	    // Short style for both date and time, the most compact date-time form here.
	    DateFormat dtf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
	    String showDate = dtf.format(date);
	    return showDate;
	}
	
	public static String getTzdateHm(String pDate) {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
	
		try {
			date = df.parse(pDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Time only, in the default locale's short style; the date part of pDate is parsed but not
		// shown.
		DateFormat dtf = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

	    String showDate = dtf.format(date);
	    return showDate;
	}
	
}
