package com.ixvadex.ppob;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int tab_background_accent = 1962999808;
        public static final int tab_background_white_border_grey = 1962999809;

        private drawable() {
        }
    }

    public static final class id {
        public static final int backBtn = 1963065344;
        public static final int backgroundScrollView = 1963065345;
        public static final int body = 1963065346;
        public static final int bottomLayout = 1963065347;
        public static final int buttonInfo = 1963065348;
        public static final int buyAgain = 1963065349;
        public static final int buyBtn = 1963065350;
        public static final int checkBtn = 1963065351;
        public static final int descText = 1963065352;
        public static final int dropDown = 1963065353;
        public static final int emptyLayout = 1963065354;
        public static final int emptySubtitle = 1963065355;
        public static final int emptyTitle = 1963065356;
        public static final int errorText = 1963065357;
        public static final int id = 1963065358;
        public static final int idTransaction = 1963065359;
        public static final int imgEmptyIcon = 1963065360;
        public static final int inputLayout = 1963065361;
        public static final int listPayment = 1963065362;
        public static final int listProduct = 1963065363;
        public static final int listStatus = 1963065364;
        public static final int mainLayout = 1963065365;
        public static final int moreBtn = 1963065366;
        public static final int packageList = 1963065367;
        public static final int payAgainBtn = 1963065368;
        public static final int paymentDetail = 1963065369;
        public static final int paymentDetailSeparator = 1963065370;
        public static final int paymentHistoryTitle = 1963065371;
        public static final int paymentMethod = 1963065372;
        public static final int paymentMethodSeparator = 1963065373;
        public static final int paymentMethodView = 1963065374;
        public static final int percentage = 1963065375;
        public static final int pickContact = 1963065376;
        public static final int price = 1963065377;
        public static final int priceLayout = 1963065378;
        public static final int priceOld = 1963065379;
        public static final int productDetail = 1963065380;
        public static final int productDetailSeparator = 1963065381;
        public static final int recentPhoneList = 1963065382;
        public static final int refreshBtn = 1963065383;
        public static final int showInvoice = 1963065384;
        public static final int status = 1963065385;
        public static final int statusDesc = 1963065386;
        public static final int statusSeparator = 1963065387;
        public static final int statusView = 1963065388;
        public static final int tabLayout = 1963065389;
        public static final int textInputPhone = 1963065390;
        public static final int textPrice = 1963065391;
        public static final int title = 1963065392;
        public static final int titlePaymentDetail = 1963065393;
        public static final int titleProductDetail = 1963065394;
        public static final int toolbar = 1963065395;
        public static final int toolbarDivider = 1963065396;
        public static final int totalPayment = 1963065397;
        public static final int transactionStatus = 1963065398;
        public static final int transactionStatusDesc = 1963065399;
        public static final int viewPager = 1963065400;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_digital_product = 1963130880;
        public static final int activity_post_paid = 1963130881;
        public static final int activity_transaction_detail_ppob = 1963130882;
        public static final int fragment_data_package = 1963130883;
        public static final int fragment_pre_paid = 1963130884;
        public static final int item_data_package = 1963130885;
        public static final int item_detail_ppob = 1963130886;
        public static final int item_latest_phone_number = 1963130887;
        public static final int item_post_paid = 1963130888;
        public static final int item_post_paid_empty = 1963130889;
        public static final int item_pre_paid = 1963130890;

        private layout() {
        }
    }

    public static final class string {
        public static final int hello_blank_fragment = 1963196416;

        private string() {
        }
    }
}
