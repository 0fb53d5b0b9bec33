/*
 * Holds one record of three int, three String and three double values, written and read through
 * paired set_ and get_ methods with no checks. Ints and doubles start at 0 and Strings at null
 * until they are set.
 */
package com.talnolix.android.moneynote;

public class TdsBudget {

	private int v_reg_sqno, v_ctgr_sqno, v_sort_sq;
	private String v_budget_ym, v_iei_ds, v_ctgr_nm;
	/**
	 * v_free_am is stored as given; it is not derived from v_budget_am or v_ocu_am.
	 */
	private double v_budget_am, v_ocu_am, v_free_am;


	/**
	 * Each setter only overwrites its own field, so a record can be filled in any order.
	 */
	public void set_reg_sqno(int v_reg_sqno) {

		this.v_reg_sqno = v_reg_sqno;

	}
	public void set_budget_ym(String v_budget_ym) {

		this.v_budget_ym = v_budget_ym;

	}
	public void set_iei_ds(String v_iei_ds) {

		this.v_iei_ds = v_iei_ds;

	}
	public void set_ctgr_sqno(int v_ctgr_sqno) {

		this.v_ctgr_sqno = v_ctgr_sqno;

	}
	public void set_ctgr_nm(String v_ctgr_nm) {

		this.v_ctgr_nm = v_ctgr_nm;

	}
	public void set_budget_am(double v_budget_am) {

		this.v_budget_am = v_budget_am;

	}
	public void set_ocu_am(double v_ocu_am) {

		this.v_ocu_am = v_ocu_am;

	}
	public void set_free_am(double v_free_am) {

		this.v_free_am = v_free_am;

	}
	public void set_sort_sq(int v_sort_sq) {

		this.v_sort_sq = v_sort_sq;

	}

	public int get_reg_sqno() {

		return this.v_reg_sqno;

	}
	public String get_budget_ym() {

		return this.v_budget_ym;

	}
	public String get_iei_ds() {

		return this.v_iei_ds;

	}
	public int get_ctgr_sqno() {

		return this.v_ctgr_sqno;

	}
	public String get_ctgr_nm() {

		return this.v_ctgr_nm;

	}
	public double get_budget_am() {

		return this.v_budget_am;

	}
	public double get_ocu_am() {

		return this.v_ocu_am;

	}
	public double get_free_am() {

		return this.v_free_am;

	}
	public int get_sort_sq() {

		return this.v_sort_sq;

	}
	
}
