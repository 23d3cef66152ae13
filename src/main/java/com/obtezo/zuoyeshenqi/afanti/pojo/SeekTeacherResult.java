package com.obtezo.zuoyeshenqi.afanti.pojo;

/**
 * What asking a teacher costs this user: the balance (pay), the price (consume), a coupon and a
 * prepaid whiteboard package. Money is in fen.
 */
public class SeekTeacherResult {
    public Pay pay;
    public Consume consume;
    public Coupon coupon;
    public WhiteboardPackage whiteboard_package;

    public static class Pay {
        public String title;
        public String content;
        /**
         * Fen, as in every money field here; PayUtils.formatMoney turns 1000 into "10.00".
         */
        public int money;
    }

    public static class Consume {
        public String title;
        public String content;
        public int money;
    }

    public static class Coupon {
        public String content;
        /**
         * Fen: the coupon's value, named by coupon_id.
         */
        public int money;
        public int coupon_id;
    }

    public static class WhiteboardPackage {
        public String package_content;
        public String remain_content;
        public int remain_num;
        public int need_active;
    }
}
