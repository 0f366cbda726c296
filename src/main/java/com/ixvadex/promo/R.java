package com.ixvadex.promo;

public final class R {

    public static final class attr {
        public static final int overlay_height = 2013331456;
        public static final int overlay_image = 2013331457;
        public static final int overlay_width = 2013331458;
        public static final int tile_mode = 2013331459;

        private attr() {
        }
    }

    public static final class color {
        public static final int scratch_end_gradient = 2013396992;
        public static final int scratch_start_gradient = 2013396993;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_scratch_pattern = 2013462528;

        private drawable() {
        }
    }

    public static final class id {
        public static final int applyBtn = 2013528064;
        public static final int applySeparator = 2013528065;
        public static final int backBtn = 2013528066;
        public static final int backgroundImage = 2013528067;
        public static final int backgroundStack = 2013528068;
        public static final int bg = 2013528069;
        public static final int bg_color = 2013528070;
        public static final int bg_content = 2013528071;
        public static final int bg_input = 2013528072;
        public static final int blackTransparent = 2013528073;
        public static final int btnLetsgo = 2013528074;
        public static final int btn_apply = 2013528075;
        public static final int btn_close = 2013528076;
        public static final int btn_done = 2013528077;
        public static final int buttonDone = 2013528078;
        public static final int buttonUse = 2013528079;
        public static final int button_container = 2013528080;
        public static final int cardCode = 2013528081;
        public static final int cardCopyIcon = 2013528082;
        public static final int cardDescription = 2013528083;
        public static final int cardLayout = 2013528084;
        public static final int cardTitle = 2013528085;
        public static final int checkbox = 2013528086;
        public static final int close = 2013528087;
        public static final int codeLayout = 2013528088;
        public static final int codeText = 2013528089;
        public static final int containerCode = 2013528090;
        public static final int containerCount = 2013528091;
        public static final int containerDetail = 2013528092;
        public static final int containerScratch = 2013528093;
        public static final int copyButton = 2013528094;
        public static final int copy_button = 2013528095;
        public static final int countToComplete = 2013528096;
        public static final int descLayout = 2013528097;
        public static final int descText = 2013528098;
        public static final int descTitle = 2013528099;
        public static final int detailPromo = 2013528100;
        public static final int disc_label = 2013528101;
        public static final int discount = 2013528102;
        public static final int divider = 2013528103;
        public static final int earnList = 2013528104;
        public static final int earnTitle = 2013528105;
        public static final int errorText = 2013528106;
        public static final int error_text = 2013528107;
        public static final int expiredDaysLeft = 2013528108;
        public static final int frameLayoutReward = 2013528109;
        public static final int header = 2013528110;
        public static final int icClose = 2013528111;
        public static final int ic_clock = 2013528112;
        public static final int ic_disc = 2013528113;
        public static final int ic_expiry = 2013528114;
        public static final int ic_money = 2013528115;
        public static final int iconReward = 2013528116;
        public static final int imageBg = 2013528117;
        public static final int imageCheck = 2013528118;
        public static final int imageHeader = 2013528119;
        public static final int imageNoArticle = 2013528120;
        public static final int imgBg = 2013528121;
        public static final int imgHeader = 2013528122;
        public static final int indicatorReward = 2013528123;
        public static final int info = 2013528124;
        public static final int info_bg = 2013528125;
        public static final int info_label = 2013528126;
        public static final int info_space_bottom = 2013528127;
        public static final int info_status = 2013528128;
        public static final int info_title = 2013528129;
        public static final int inputErrorText = 2013528130;
        public static final int inputLayout = 2013528131;
        public static final int inputSeparator = 2013528132;
        public static final int input_bg = 2013528133;
        public static final int input_clear = 2013528134;
        public static final int input_ic = 2013528135;
        public static final int input_label = 2013528136;
        public static final int input_right_ic = 2013528137;
        public static final int input_space_bottom = 2013528138;
        public static final int input_voucher = 2013528139;
        public static final int item_desc = 2013528140;
        public static final int item_expiry = 2013528141;
        public static final int item_name = 2013528142;
        public static final int labelTitle = 2013528143;
        public static final int label_expiry = 2013528144;
        public static final int label_min_trx = 2013528145;
        public static final int link_button = 2013528146;
        public static final int listPromo = 2013528147;
        public static final int listReward = 2013528148;
        public static final int mainLayout = 2013528149;
        public static final int min_trx = 2013528150;
        public static final int name = 2013528151;
        public static final int nested_scroll = 2013528152;
        public static final int partnerImage = 2013528153;
        public static final int price_new = 2013528154;
        public static final int price_old = 2013528155;
        public static final int progressBar = 2013528156;
        public static final int promoList = 2013528157;
        public static final int recyclePromo = 2013528158;
        public static final int reward = 2013528159;
        public static final int ribbon = 2013528160;
        public static final int rv_voucher = 2013528161;
        public static final int scratchLayout = 2013528162;
        public static final int scratchView = 2013528163;
        public static final int scrollView = 2013528164;
        public static final int selectPromoText = 2013528165;
        public static final int show_detail = 2013528166;
        public static final int space_bottom = 2013528167;
        public static final int space_disc_total = 2013528168;
        public static final int space_expiry = 2013528169;
        public static final int swipePromoRV = 2013528170;
        public static final int tabLayout = 2013528171;
        public static final int tabLayoutReward = 2013528172;
        public static final int termConditionButton = 2013528173;
        public static final int textCount = 2013528174;
        public static final int textDescEarn = 2013528175;
        public static final int textDescription = 2013528176;
        public static final int textDiscount = 2013528177;
        public static final int textInfoPromo = 2013528178;
        public static final int textInputPromo = 2013528179;
        public static final int textTitle = 2013528180;
        public static final int textToComplete = 2013528181;
        public static final int text_disabled = 2013528182;
        public static final int title = 2013528183;
        public static final int titleCopyText = 2013528184;
        public static final int titleHeader = 2013528185;
        public static final int titleText = 2013528186;
        public static final int tnc = 2013528187;
        public static final int tnc_title = 2013528188;
        public static final int toolbar = 2013528189;
        public static final int total_label = 2013528190;
        public static final int view = 2013528191;
        public static final int viewPager = 2013528192;
        public static final int viewPagerReward = 2013528193;
        public static final int voucher_expiry = 2013528194;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_promo = 2013593600;
        public static final int activity_promo_code = 2013593601;
        public static final int activity_promo_code_new = 2013593602;
        public static final int activity_reward = 2013593603;
        public static final int activity_reward_detail = 2013593604;
        public static final int activity_scratch_reward = 2013593605;
        public static final int detail_promo_dialog = 2013593606;
        public static final int dialog_detail_voucher = 2013593607;
        public static final int dialog_input_voucher = 2013593608;
        public static final int earn_reward_fragment = 2013593609;
        public static final int fragment_all_promo = 2013593610;
        public static final int fragment_my_promo = 2013593611;
        public static final int item_all_promo = 2013593612;
        public static final int item_earn_reward = 2013593613;
        public static final int item_no_promo = 2013593614;
        public static final int item_promo = 2013593615;
        public static final int item_promo_code = 2013593616;
        public static final int item_promo_loading = 2013593617;
        public static final int item_reward_grid = 2013593618;
        public static final int item_voucher = 2013593619;
        public static final int reward_fragment = 2013593620;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2013659136;
        public static final int hello_blank_fragment = 2013659137;

        private string() {
        }
    }

    public static final class styleable {
        public static final int ScratchView_overlay_height = 0;
        public static final int ScratchView_overlay_image = 1;
        public static final int ScratchView_overlay_width = 2;
        public static final int ScratchView_tile_mode = 3;
        public static final int[] ScratchView = {2013331456, 2013331457, 2013331458, 2013331459};

        private styleable() {
        }
    }

    private R() {
    }
}
