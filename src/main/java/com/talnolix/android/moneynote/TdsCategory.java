/*
 * Holds two int and two String values through paired setters and getters; unset ints read 0 and
 * unset Strings read null.
 */
package com.talnolix.android.moneynote;

public class TdsCategory {

	private int v_reg_sqno, v_sort_sq;
	private String v_iei_ds, v_ctgr_nm;


	/**
	 * Nothing is checked or derived here.
	 */
	public void set_reg_sqno(int v_reg_sqno) {

		this.v_reg_sqno = v_reg_sqno;

	}
	public void set_iei_ds(String v_iei_ds) {

		this.v_iei_ds = v_iei_ds;

	}
	public void set_ctgr_nm(String v_ctgr_nm) {

		this.v_ctgr_nm = v_ctgr_nm;

	}
	public void set_sort_sq(int v_sort_sq) {

		this.v_sort_sq = v_sort_sq;

	}

	public int get_reg_sqno() {

		return this.v_reg_sqno;

	}
	public String get_iei_ds() {

		return this.v_iei_ds;

	}
	public String get_ctgr_nm() {

		return this.v_ctgr_nm;

	}
	public int get_sort_sq() {

		return this.v_sort_sq;

	}
	
}
