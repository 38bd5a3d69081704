package com.Callalin.DunfightENGF;

/**
 * Type 03 holds layouts, with indices 0x00 to 0x09 each used once. For example, main = 0x7f030005
 * is entry 5.
 */
public final class R$layout {        
         public static final int buttonevent = 0x7f030001;

        public static final int provision = 0x7f030008;

        public static final int main = 0x7f030005;

        public static final int customwebview = 0x7f030003;

        public static final int chinapayment = 0x7f030002;

        public static final int videolayout = 0x7f030009;

        public static final int paysel = 0x7f030007;

        public static final int notification = 0x7f030006;

        public static final int keyboard = 0x7f030004;
        
        public static final int admob = 0x7f030000;
}
