package com.obtezo.zuoyeshenqi.afanti.basicclass;

/**
 * A favourite (收藏) of the user, filed under a grade and a subject.
 */
public class Collection {

    private String grade;
    private String subject;

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
