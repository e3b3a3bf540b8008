package com.zalraro.leprecoin_x;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int achievement_blank=0x7f020000;
        public static final int achievement_details_text=0x7f020001;
        public static final int achievement_icons=0x7f020002;
        public static final int achievement_unlocked=0x7f020003;
        public static final int atlas=0x7f020004;
        public static final int back_arrow=0x7f020005;
        public static final int background_a=0x7f020006;
        public static final int background_b=0x7f020007;
        public static final int bonus_pots=0x7f020008;
        public static final int dash_info_font=0x7f020009;
        public static final int font_denom=0x7f02000a;
        public static final int forward_arrow=0x7f02000b;
        public static final int global_achievement=0x7f02000c;
        public static final int handpay=0x7f02000d;
        public static final int icon=0x7f02000e;
        public static final int idle_leprecon=0x7f02000f;
        public static final int loading_screen=0x7f020010;
        public static final int lobby_back=0x7f020011;
        public static final int magic=0x7f020012;
        public static final int paybox=0x7f020013;
        public static final int payglass1=0x7f020014;
        public static final int payglass2=0x7f020015;
        public static final int payglass3=0x7f020016;
        public static final int payglass4=0x7f020017;
        public static final int payline=0x7f020018;
        public static final int payline_test=0x7f020019;
        public static final int pick_a_pot=0x7f02001a;
        public static final int plus_1_multiplier=0x7f02001b;
        public static final int plus_1_multiplier_gray=0x7f02001c;
        public static final int popin_leprecon=0x7f02001d;
        public static final int popout_leprecon=0x7f02001e;
        public static final int pot_font=0x7f02001f;
        public static final int pot_font_gray=0x7f020020;
        public static final int prize_awarded=0x7f020021;
        public static final int reelplate=0x7f020022;
        public static final int reelplate_bonus=0x7f020023;
        public static final int reelplate_font=0x7f020024;
        public static final int scatter_paybox=0x7f020025;
        public static final int special_paybox=0x7f020026;
        public static final int symbols=0x7f020027;
        public static final int tab=0x7f020028;
        public static final int talking_leprecon=0x7f020029;
        public static final int tournament_font=0x7f02002a;
        public static final int wild_space=0x7f02002b;
        public static final int x_button=0x7f02002c;
    }
    public static final class id {
        public static final int achievement_description=0x7f050006;
        public static final int achievement_icon=0x7f050003;
        public static final int achievement_points=0x7f050001;
        public static final int achievement_progress=0x7f050005;
        public static final int achievement_title=0x7f050004;
        public static final int achievements_gridview=0x7f050002;
        public static final int back_arrow=0x7f05000a;
        public static final int flipper=0x7f050008;
        public static final int forward_arrow=0x7f05000b;
        public static final int game_tab=0x7f050000;
        public static final int loading_screen=0x7f050007;
        public static final int payglass=0x7f050009;
        public static final int x_button=0x7f05000c;
    }
    public static final class layout {
        public static final int achievement_details=0x7f030000;
        public static final int achievement_progress=0x7f030001;
        public static final int loadingscreen=0x7f030002;
        public static final int main=0x7f030003;
        public static final int payglass=0x7f030004;
    }
    public static final class raw {
        public static final int bonus1=0x7f040000;
        public static final int bonus_end1=0x7f040001;
        public static final int bonus_end2=0x7f040002;
        public static final int bonus_end3=0x7f040003;
        public static final int bonus_end4=0x7f040004;
        public static final int bonus_end5=0x7f040005;
        public static final int bonus_end6=0x7f040006;
        public static final int bonus_storyboard=0x7f040007;
        public static final int bonus_welcome1=0x7f040008;
        public static final int bonus_welcome2=0x7f040009;
        public static final int bonus_welcome3=0x7f04000a;
        public static final int bonus_welcome4=0x7f04000b;
        public static final int bonus_welcome5=0x7f04000c;
        public static final int bonus_welcome6=0x7f04000d;
        public static final int bonuscredits=0x7f04000e;
        public static final int bonustrig1=0x7f04000f;
        public static final int bonustrig2=0x7f040010;
        public static final int bonustrig3=0x7f040011;
        public static final int celebration=0x7f040012;
        public static final int digicnt=0x7f040013;
        public static final int good_pick1=0x7f040014;
        public static final int good_pick2=0x7f040015;
        public static final int greenbeer=0x7f040016;
        public static final int harp=0x7f040017;
        public static final int horseshoe=0x7f040018;
        public static final int ingamebonus1=0x7f040019;
        public static final int ingamebonus2=0x7f04001a;
        public static final int ingamebonus3=0x7f04001b;
        public static final int pickapot1=0x7f04001c;
        public static final int pickapot2=0x7f04001d;
        public static final int popin=0x7f04001e;
        public static final int popout=0x7f04001f;
        public static final int pot=0x7f040020;
        public static final int potatoes1=0x7f040021;
        public static final int potatoes2=0x7f040022;
        public static final int potatoes3=0x7f040023;
        public static final int reelstop=0x7f040024;
        public static final int scatter=0x7f040025;
        public static final int shoes=0x7f040026;
        public static final int shrooms=0x7f040027;
        public static final int storyboard=0x7f040028;
        public static final int use_power1=0x7f040029;
        public static final int use_power2=0x7f04002a;
        public static final int use_power3=0x7f04002b;
        public static final int use_power4=0x7f04002c;
        public static final int use_power5=0x7f04002d;
        public static final int well=0x7f04002e;
        public static final int wild=0x7f04002f;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
}
