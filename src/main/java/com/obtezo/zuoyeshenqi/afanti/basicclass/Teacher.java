package com.obtezo.zuoyeshenqi.afanti.basicclass;

/**
 * Placeholder so the whiteboard compiles before its own issue lands; that class replaces it
 * at merge. (issue 6)
 */
public class Teacher {

    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
