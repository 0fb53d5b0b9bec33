/*
 * Holds three int and five String values. Each is written by a set_ method and read back unchanged
 * by its get_ method, nothing is validated or derived, and unset fields read 0 or null.
 */
package com.talnolix.android.moneynote;

public class TdsChecklist {

	private int v_reg_sqno, v_note_reg_sqno, v_sort_sq;
	/**
	 * v_check_yn, v_udp_dtm and v_alarm_dtm are plain Strings here, so any format or flag
	 * convention is left to the callers.
	 */
	private String v_check_content, v_check_yn, v_search_word, v_udp_dtm, v_alarm_dtm;


	/**
	 * Setters overwrite without checks, so the values can be filled in any order.
	 */
	public void set_reg_sqno(int v_reg_sqno) {

		this.v_reg_sqno = v_reg_sqno;

	}
	public void set_note_reg_sqno(int v_note_reg_sqno) {

		this.v_note_reg_sqno = v_note_reg_sqno;

	}
	public void set_sort_sq(int v_sort_sq) {

		this.v_sort_sq = v_sort_sq;

	}
	public void set_check_content(String v_check_content) {

		this.v_check_content = v_check_content;

	}
	public void set_check_yn(String v_check_yn) {

		this.v_check_yn = v_check_yn;

	}
	public void set_search_word(String v_search_word) {

		this.v_search_word = v_search_word;

	}
	public void set_udp_dtm(String v_udp_dtm) {

		this.v_udp_dtm = v_udp_dtm;

	}
	public void set_alarm_dtm(String v_alarm_dtm) {

		this.v_alarm_dtm = v_alarm_dtm;

	}

	public int get_reg_sqno() {

		return this.v_reg_sqno;

	}
	public int get_note_reg_sqno() {

		return this.v_note_reg_sqno;

	}
	public int get_sort_sq() {

		return this.v_sort_sq;

	}
	public String get_check_content() {

		return this.v_check_content;

	}
	public String get_check_yn() {

		return this.v_check_yn;

	}
	public String get_search_word() {

		return this.v_search_word;

	}
	public String get_udp_dtm() {

		return this.v_udp_dtm;

	}
	public String get_alarm_dtm() {

		return this.v_alarm_dtm;

	}
	
}
