package com.obtezo.zuoyeshenqi.afanti.basicclass;

/** Placeholder so the whiteboard compiles before its own issue lands; that class replaces it at merge. (issue 3) */
public class WhiteBoardExtraData {
}
