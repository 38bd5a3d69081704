package com.Callalin.DunfightENGF;

/**
 * Type 07 holds view ids, and indices 0x00 to 0x23 each appear once. These ids are not in
 * alphabetical order.
 */
public final class R$id {
     public static final int ProgressBar01 = 0x7f070010;

      public static final int Edit = 0x7f07000d;

      public static final int btnmycera = 0x7f070014;

      public static final int custom_progressbar = 0x7f070012;

      public static final int content_title = 0x7f070011;

      public static final int ImageView01 = 0x7f07000f;

      public static final int content_text = 0x7f070013;

     public static final int layout01 = 0x7f07000e;

     public static final int MainFrameLayout = 0x7f070000;

     public static final int PayLayout = 0x7f070001;

     public static final int webview = 0x7f07000c;

     public static final int bgbg_payment = 0x7f070002;

     public static final int bgbg_payment2 = 0x7f070003;

     /**
      * This shares its name with R$drawable.img_payment1 (0x7f02002e) but is a different id.
      * Qualify the class when using either.
      */
     public static final int img_payment1 = 0x7f070004;

     public static final int btn8pay = 0x7f070005;

     public static final int btnselectpay = 0x7f070006;

     public static final int img_payment2 = 0x7f070007;

     public static final int btnpaytype1 = 0x7f070008;

     public static final int btnpaytype2 = 0x7f070009;

     public static final int btnpaytype3 = 0x7f07000a;

     public static final int btnpaytype4 = 0x7f07000b;

     public static final int scrollView1 = 0x7f070015;

     public static final int tvString2 = 0x7f070022;

     public static final int btnsera1 = 0x7f070016;

     public static final int btnsera2 = 0x7f070017;

     public static final int btnsera3 = 0x7f070018;

     public static final int btnsera4 = 0x7f070019;

     public static final int btnsera5 = 0x7f07001a;

     public static final int btnsera6 = 0x7f07001b;

     public static final int btnsera7 = 0x7f07001c;

     public static final int btnyes = 0x7f07001d;

     public static final int btnno = 0x7f07001e;

     public static final int textView1 = 0x7f07001f;

     public static final int btnNext = 0x7f070020;

     public static final int tvString = 0x7f070021;

     public static final int bnmediaview = 0x7f070023;
}
