package com.obtezo.zuoyeshenqi.afanti.whiteboard;

/**
 * Kinds of whiteboard session: one student with one teacher, or a subject tutor serving a group.
 */
public class WhiteBoardSocketModel {

    public enum WhiteBoardType {
        OneToOne, SubjectTutor
    }
}
