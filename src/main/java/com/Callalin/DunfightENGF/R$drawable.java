package com.Callalin.DunfightENGF;

/**
 * An Android resource id is 0x7f for the app package, then a type byte (02 here), then a 16-bit
 * entry index. These values must match the packaged resource table, and as constants they are
 * inlined into callers. Renumbering one here without rebuilding the resources or callers breaks
 * lookups. Indices 0x00 to 0x30 each appear once, in alphabetical name order.
 */
public final class R$drawable {
        /**
         * Declared first but entry 0x2d, which is 45. Field order here does not follow id order.
         */
        public static final int icon = 0x7f02002d;

        public static final int btn_close = 0x7f020010;

        public static final int btn_sms_pay = 0x7f020017;

        public static final int button_act = 0x7f020018;

        public static final int button_de = 0x7f020019;

        public static final int check_de = 0x7f02001b;

        public static final int check_act = 0x7f02001a;

        public static final int background_2 = 0x7f020000;

        public static final int bg_frame_left = 0x7f020002;

        public static final int bg_frame_right = 0x7f020003;

        public static final int bnv_ui_serabox = 0x7f02000e;

        public static final int bnv_bg_ui = 0x7f020007;

        public static final int bnv_bg_sel = 0x7f020006;

        public static final int bnv_rect_sel = 0x7f02000b;

        public static final int bnv_rect_sel_off = 0x7f02000c;

        public static final int bnv_rect_sel_on = 0x7f02000d;

        public static final int bnv_btn_no = 0x7f020008;

        public static final int bnv_btn_yes = 0x7f02000a;

        public static final int bnv_btn_none = 0x7f020009;
        
        public static final int gc_bg_small = 0x7f02001c;

        public static final int gc_billing_blue = 0x7f02001d;

        public static final int gc_billing_blue_selector = 0x7f02001e;

        public static final int gc_billing_cancel = 0x7f02001f;

        public static final int gc_billing_cancel_hl = 0x7f020020;


        public static final int gc_billing_cancel_selector = 0x7f020021;

        public static final int gc_billing_cancel_unenabled = 0x7f020022;

        public static final int gc_billing_green = 0x7f020023;

        public static final int gc_billing_green_selector = 0x7f020024;

        public static final int gc_billing_hl = 0x7f020025;

        public static final int gc_billing_red = 0x7f020026;

        public static final int gc_billing_red_selector = 0x7f020027;

        public static final int gc_billing_unenabled = 0x7f020028;

        public static final int gc_cmgc_logo_s = 0x7f020029;

        public static final int gc_gamehall = 0x7f02002a;

        public static final int gc_logo = 0x7f02002b;

        public static final int gc_more_game = 0x7f02002c;

        public static final int bg_background = 0x7f020001;

        public static final int loading = 0x7f020030;

        public static final int bg_payment = 0x7f020004;

        public static final int btn_selectpay = 0x7f020015;

        public static final int btn_paytype1 = 0x7f020011;

        public static final int btn_paytype2 = 0x7f020012;

        public static final int btn_paytype3 = 0x7f020013;

        public static final int btn_paytype4 = 0x7f020014;

        public static final int img_payment1 = 0x7f02002e;

        public static final int btn_selectpay2 = 0x7f020016;

        public static final int img_payment2 = 0x7f02002f;

        public static final int bg_right_text = 0x7f020005;

        public static final int btn_8pay = 0x7f02000f;
}
