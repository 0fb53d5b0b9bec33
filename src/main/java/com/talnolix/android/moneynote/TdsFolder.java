/*
 * Carries one folder row: an int key, a name, an int sort position, two flag strings and an int
 * note count, each behind a setter that overwrites it and a getter that returns it.
 */
package com.talnolix.android.moneynote;

public class TdsFolder {
    private int v_reg_sqno;
    private String v_folder_name;
    private int v_sort_sq;
    private String v_lock_yn;
    private String v_del_yn;
    /**
     * Holds whatever count the caller last set; it is not recomputed when notes are added or
     * removed.
     */
    private int v_note_cnt;

    public void set_reg_sqno(int reg_sqno) {
        this.v_reg_sqno = reg_sqno;
    }

    public void set_folder_name(String folder_name) {
        this.v_folder_name = folder_name;
    }

    public void set_sort_sq(int sort_sq) {
        this.v_sort_sq = sort_sq;
    }

    public void set_lock_yn(String lock_yn) {
        this.v_lock_yn = lock_yn;
    }

    public void set_del_yn(String del_yn) {
        this.v_del_yn = del_yn;
    }

    public void set_note_cnt(int note_cnt) {
        this.v_note_cnt = note_cnt;
    }

    public int get_reg_sqno() {
        return v_reg_sqno;
    }

    public String get_folder_name() {
        return v_folder_name;
    }

    public int get_sort_sq() { return v_sort_sq; }

    public String get_lock_yn() { return v_lock_yn; }

    public String get_del_yn() { return v_del_yn; }

    public int get_note_cnt() { return v_note_cnt; }
}
