package com.ixvadex.market;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int pi_default_interpolator = 1979777024;

        private anim() {
        }
    }

    public static final class attr {
        public static final int piAnimDuration = 1979842560;
        public static final int piAnimInterpolator = 1979842561;
        public static final int piCentered = 1979842562;
        public static final int piDefaultColor = 1979842563;
        public static final int piDotBound = 1979842564;
        public static final int piDotSpacing = 1979842565;
        public static final int piInitialPadding = 1979842566;
        public static final int piSelectedColor = 1979842567;
        public static final int piSize1 = 1979842568;
        public static final int piSize2 = 1979842569;
        public static final int piSize3 = 1979842570;
        public static final int piSize4 = 1979842571;
        public static final int piSize5 = 1979842572;
        public static final int piSize6 = 1979842573;

        private attr() {
        }
    }

    public static final class color {
        public static final int pi_default_color = 1979908096;
        public static final int pi_selected_color = 1979908097;

        private color() {
        }
    }

    public static final class string {
        public static final int add_plus = 1980170240;
        public static final int categories = 1980170241;
        public static final int click_here = 1980170242;
        public static final int description = 1980170243;
        public static final int filter = 1980170244;
        public static final int hello_blank_fragment = 1980170245;
        public static final int hot_deals_today = 1980170246;
        public static final int popular_product = 1980170247;
        public static final int sort_relevance = 1980170248;

        private string() {
        }
    }

    public static final class navigation {
        public static final int market_checkout_nav_graph = 1980104704;
        public static final int market_nav_graph = 1980104705;

        private navigation() {
        }
    }

    public static final class layout {
        public static final int activity_market_checkout = 1980039168;
        public static final int activity_product_detail = 1980039169;
        public static final int fragment_market_checkout = 1980039170;
        public static final int fragment_market_delivery_instruction = 1980039171;
        public static final int fragment_market_location_detail = 1980039172;
        public static final int fragment_market_payment_method = 1980039173;
        public static final int fragment_product = 1980039174;
        public static final int fragment_product_detail = 1980039175;
        public static final int item_category = 1980039176;
        public static final int item_hot_deals = 1980039177;
        public static final int item_product = 1980039178;
        public static final int item_product_detail_image = 1980039179;
        public static final int item_product_detail_variant = 1980039180;
        public static final int market_activity = 1980039181;
        public static final int market_fragment = 1980039182;

        private layout() {
        }
    }

    public static final class id {
        public static final int action_marketCheckoutFragment_to_marketLocationDetailFragment = 1979973632;
        public static final int action_marketCheckoutFragment_to_marketPaymentMethodFragment = 1979973633;
        public static final int action_marketFragment_to_productDetailFragment = 1979973634;
        public static final int action_marketFragment_to_productFragment = 1979973635;
        public static final int action_marketLocationDetailFragment_to_marketDeliveryInstructionFragment = 1979973636;
        public static final int action_productFragment_to_productDetailFragment = 1979973637;
        public static final int addCheckoutBtn = 1979973638;
        public static final int backBtn = 1979973639;
        public static final int bgTransparent = 1979973640;
        public static final int blackTransparent = 1979973641;
        public static final int bottomFloatingLayout = 1979973642;
        public static final int bottomFloatingLayoutMultiple = 1979973643;
        public static final int btnCheckoutMultiple = 1979973644;
        public static final int btnMin = 1979973645;
        public static final int btnMinusMultiple = 1979973646;
        public static final int btnPlus = 1979973647;
        public static final int btnPlusMultiple = 1979973648;
        public static final int buttonAdd = 1979973649;
        public static final int buttonBack = 1979973650;
        public static final int buttonCheckout = 1979973651;
        public static final int buttonDeliveryIntruction = 1979973652;
        public static final int buttonDone = 1979973653;
        public static final int buttonInfoDropshipper2 = 1979973654;
        public static final int buttonPayNow = 1979973655;
        public static final int buttonPaymentDetails = 1979973656;
        public static final int buttonPromoCode = 1979973657;
        public static final int buttonQty = 1979973658;
        public static final int buttonShare = 1979973659;
        public static final int cardCart = 1979973660;
        public static final int cardView = 1979973661;
        public static final int cardView2 = 1979973662;
        public static final int changePayment = 1979973663;
        public static final int constraintLayout = 1979973664;
        public static final int container = 1979973665;
        public static final int descText = 1979973666;
        public static final int destinationSection = 1979973667;
        public static final int detailDevider = 1979973668;
        public static final int detailPaymentSection = 1979973669;
        public static final int disableMap = 1979973670;
        public static final int dividerBottom = 1979973671;
        public static final int dropshipperBtn = 1979973672;
        public static final int dropshipperCheckbox = 1979973673;
        public static final int dropshipperSection = 1979973674;
        public static final int dropshipperText = 1979973675;
        public static final int fullName = 1979973676;
        public static final int header = 1979973677;
        public static final int icDragable = 1979973678;
        public static final int iconUp = 1979973679;
        public static final int imageBanner = 1979973680;
        public static final int imageCategory = 1979973681;
        public static final int imageProduct = 1979973682;
        public static final int imageView = 1979973683;
        public static final int imgBanner = 1979973684;
        public static final int imgPin = 1979973685;
        public static final int imgProductMultiple = 1979973686;
        public static final int instruction = 1979973687;
        public static final int instructionLayout = 1979973688;
        public static final int instructionList = 1979973689;
        public static final int labelDescription = 1979973690;
        public static final int labelSeeAll = 1979973691;
        public static final int layoutButtonAdded = 1979973692;
        public static final int layoutDeliveryIntruction = 1979973693;
        public static final int layoutInputDrop = 1979973694;
        public static final int layoutLocation = 1979973695;
        public static final int listCategory = 1979973696;
        public static final int listHotDeals = 1979973697;
        public static final int listProduct = 1979973698;
        public static final int map = 1979973699;
        public static final int mapLayout = 1979973700;
        public static final int marketCheckoutFragment = 1979973701;
        public static final int marketDeliveryInstructionFragment = 1979973702;
        public static final int marketFragment = 1979973703;
        public static final int marketLocationDetailFragment = 1979973704;
        public static final int marketPaymentMethodFragment = 1979973705;
        public static final int market_checkout_nav_graph = 1979973706;
        public static final int market_checkout_nav_host_fragment = 1979973707;
        public static final int market_nav_graph = 1979973708;
        public static final int market_nav_host_fragment = 1979973709;
        public static final int nestedScrollView = 1979973710;
        public static final int orderLayout = 1979973711;
        public static final int orderSeparator = 1979973712;
        public static final int orderText = 1979973713;
        public static final int orderTitle = 1979973714;
        public static final int pageIndicator = 1979973715;
        public static final int paymentBalance = 1979973716;
        public static final int paymentDetailView = 1979973717;
        public static final int paymentIcon = 1979973718;
        public static final int paymentMethodLayout = 1979973719;
        public static final int paymentMethodTitle = 1979973720;
        public static final int paymentSection = 1979973721;
        public static final int paymentType = 1979973722;
        public static final int phoneCodeText = 1979973723;
        public static final int phoneLayout = 1979973724;
        public static final int phoneNumber = 1979973725;
        public static final int pickContact = 1979973726;
        public static final int priceSectionMultiple = 1979973727;
        public static final int productDetail = 1979973728;
        public static final int productDetailFragment = 1979973729;
        public static final int productFragment = 1979973730;
        public static final int productMerchant = 1979973731;
        public static final int productName = 1979973732;
        public static final int productNameMultiple = 1979973733;
        public static final int productPrice = 1979973734;
        public static final int productQty = 1979973735;
        public static final int productSection = 1979973736;
        public static final int productThumbnail = 1979973737;
        public static final int productThumbnailCard = 1979973738;
        public static final int promoCodeError = 1979973739;
        public static final int promoCodeLayout = 1979973740;
        public static final int promoCodeWarning = 1979973741;
        public static final int readMoreBtn = 1979973742;
        public static final int recipient_point_icon = 1979973743;
        public static final int recyclerPayment = 1979973744;
        public static final int saveAddressBtn = 1979973745;
        public static final int saveAddressCheckbox = 1979973746;
        public static final int saveAddressText = 1979973747;
        public static final int scrollView = 1979973748;
        public static final int searchLayout = 1979973749;
        public static final int selectMapBtn = 1979973750;
        public static final int separatorDestination = 1979973751;
        public static final int separatorProduct = 1979973752;
        public static final int textBuyProduct = 1979973753;
        public static final int textCategory = 1979973754;
        public static final int textCount = 1979973755;
        public static final int textDeliveryIntruction = 1979973756;
        public static final int textDescription = 1979973757;
        public static final int textDestinationAddress = 1979973758;
        public static final int textDestinationEmpty = 1979973759;
        public static final int textDestinationName = 1979973760;
        public static final int textDestinationTitle = 1979973761;
        public static final int textEmail = 1979973762;
        public static final int textLocationAddress = 1979973763;
        public static final int textLocationCity = 1979973764;
        public static final int textLocationDistrict = 1979973765;
        public static final int textLocationNote = 1979973766;
        public static final int textLocationTitle = 1979973767;
        public static final int textLocationVillage = 1979973768;
        public static final int textName = 1979973769;
        public static final int textPayment = 1979973770;
        public static final int textPhone = 1979973771;
        public static final int textPrice = 1979973772;
        public static final int textPriceMultiple = 1979973773;
        public static final int textProduct = 1979973774;
        public static final int textSubTitle = 1979973775;
        public static final int textTitle = 1979973776;
        public static final int textTotalCashToPay = 1979973777;
        public static final int textTotalPrice = 1979973778;
        public static final int textTotalProduct = 1979973779;
        public static final int textTotalShipping = 1979973780;
        public static final int thumbnailList = 1979973781;
        public static final int title = 1979973782;
        public static final int titleLocation = 1979973783;
        public static final int titleText = 1979973784;
        public static final int toolbar = 1979973785;
        public static final int toolbarDivider = 1979973786;
        public static final int totalLayout = 1979973787;
        public static final int totalProduct = 1979973788;
        public static final int totalProductMultiple = 1979973789;
        public static final int totalShipping = 1979973790;
        public static final int variantDivider = 1979973791;
        public static final int variantList = 1979973792;
        public static final int variantListMultiple = 1979973793;
        public static final int variantMultiple = 1979973794;
        public static final int variantText = 1979973795;
        public static final int variantTitle = 1979973796;
        public static final int view = 1979973797;
        public static final int warningAddress = 1979973798;
        public static final int buttonDisconnect = 1979973799;
        public static final int frameGrandTotal = 1979973800;
        public static final int paxelCreditLayout = 1979973801;
        public static final int payDetailDivider1 = 1979973802;
        public static final int payDetailDivider3 = 1979973803;
        public static final int payInstruction = 1979973804;
        public static final int paymentDetailLayout = 1979973805;
        public static final int paymentInstructionsLayout = 1979973806;
        public static final int promoLayout = 1979973807;
        public static final int recyclerPaymentDetails = 1979973808;
        public static final int recyclerPaymentInstructions = 1979973809;
        public static final int textBalance = 1979973810;
        public static final int textCreditTotal = 1979973811;
        public static final int textPaymentDue1 = 1979973812;
        public static final int textPaymentDueTitle1 = 1979973813;

        private id() {
        }
    }

    public static final class styleable {
        public static final int PageIndicator_piAnimDuration = 0;
        public static final int PageIndicator_piAnimInterpolator = 1;
        public static final int PageIndicator_piCentered = 2;
        public static final int PageIndicator_piDefaultColor = 3;
        public static final int PageIndicator_piDotBound = 4;
        public static final int PageIndicator_piDotSpacing = 5;
        public static final int PageIndicator_piInitialPadding = 6;
        public static final int PageIndicator_piSelectedColor = 7;
        public static final int PageIndicator_piSize1 = 8;
        public static final int PageIndicator_piSize2 = 9;
        public static final int PageIndicator_piSize3 = 10;
        public static final int PageIndicator_piSize4 = 11;
        public static final int PageIndicator_piSize5 = 12;
        public static final int PageIndicator_piSize6 = 13;
        public static final int[] PageIndicator = {1979842560, 1979842561, 1979842562, 1979842563, 1979842564, 1979842565, 1979842566, 1979842567, 1979842568, 1979842569, 1979842570, 1979842571, 1979842572, 1979842573};

        private styleable() {
        }
    }
}
