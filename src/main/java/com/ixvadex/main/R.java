package com.ixvadex.main;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int bg_white_round_thin = 2097217536;

    public static final int circle_transparent = 2097217537;

    public static final int cutom_fab = 2097217538;

    public static final int ic_checkrates = 2097217539;

    public static final int ic_close_carousel = 2097217540;

    public static final int ic_create_shipment_menu = 2097217541;

    public static final int ic_create_shipment_old = 2097217542;

    public static final int ic_createshipment_invert = 2097217543;

    public static final int ic_destination = 2097217544;

    public static final int ic_img_carousel_placeholder = 2097217545;

    public static final int ic_no_articles = 2097217546;

    public static final int ic_paxel_market = 2097217547;

    public static final int ic_paxel_market_invert = 2097217548;

    public static final int ic_paxelbox = 2097217549;

    public static final int ic_quick_shipment = 2097217550;

    public static final int ic_rentlocker_invert = 2097217551;

    public static final int ic_shipment_track = 2097217552;

    public static final int menu_text_color = 2097217553;

    public static final int shadow = 2097217554;

    public static final int shadow_react = 2097217555;

    public static final int white_rounded_bottom = 2097217556;

    public static final int white_rounded_top = 2097217557;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_drafts = 2097348608;

    public static final int activity_main = 2097348609;

    public static final int activity_more_article = 2097348610;

    public static final int activity_service_selector = 2097348611;

    public static final int city_list = 2097348612;

    public static final int feed_item = 2097348613;

    public static final int fragment_account = 2097348614;

    public static final int fragment_inbox = 2097348615;

    public static final int fragment_service_selector = 2097348616;

    public static final int fragment_shipment = 2097348617;

    public static final int headline_item = 2097348618;

    public static final int home_fragment = 2097348619;

    public static final int item_carousel = 2097348620;

    public static final int item_draft = 2097348621;

    public static final int item_feed_banner = 2097348622;

    public static final int item_feed_home_default = 2097348623;

    public static final int item_feed_home_loading = 2097348624;

    public static final int item_feed_more = 2097348625;

    public static final int item_feed_more_loading = 2097348626;

    public static final int item_home_button = 2097348627;

    public static final int item_inbox = 2097348628;

    public static final int item_inbox_placeholder = 2097348629;

    public static final int item_no_article = 2097348630;

    public static final int item_no_product_found = 2097348631;

    public static final int item_product_home_banner = 2097348632;

    public static final int item_product_home_default = 2097348633;

    public static final int item_promo_home_default = 2097348634;

    public static final int item_service = 2097348635;

    public static final int item_service_header = 2097348636;

    public static final int quick_shipment_item = 2097348637;

    public static final int top_account_no_rank = 2097348638;

    public static final int top_account_page = 2097348639;

    public static final int top_account_pop = 2097348640;
  }

  public static final class string {
    private string() {}

    public static final int account = 2097414144;

    public static final int antarkan_kebaikan = 2097414145;

    public static final int article_not_found = 2097414146;

    public static final int article_not_found_desc = 2097414147;

    public static final int close = 2097414148;

    public static final int congratulation = 2097414149;

    public static final int create_shipment_again = 2097414150;

    public static final int freebies = 2097414151;

    public static final int frequently_shipment = 2097414152;

    public static final int from_may_2021 = 2097414153;

    public static final int headlines = 2097414154;

    public static final int hello_blank_fragment = 2097414155;

    public static final int highlights = 2097414156;

    public static final int home = 2097414157;

    public static final int inbox = 2097414158;

    public static final int join_since = 2097414159;

    public static final int latest_shipment = 2097414160;

    public static final int limited_member = 2097414161;

    public static final int local = 2097414162;

    public static final int month = 2097414163;

    public static final int my_activity = 2097414164;

    public static final int my_transaction = 2097414165;

    public static final int nationwide = 2097414166;

    public static final int new_feat = 2097414167;

    public static final int news = 2097414168;

    public static final int no_product_found = 2097414169;

    public static final int norank = 2097414170;

    public static final int norankacc = 2097414171;

    public static final int paxel_credits_active = 2097414172;

    public static final int paxelmarket = 2097414173;

    public static final int paxelmarket_clicktobuy = 2097414174;

    public static final int promo = 2097414175;

    public static final int quick_shipment = 2097414176;

    public static final int read_more = 2097414177;

    public static final int rent_paxelbox = 2097414178;

    public static final int saved_shipment = 2097414179;

    public static final int shipment = 2097414180;

    public static final int shipments = 2097414181;

    public static final int top_account = 2097414182;

    public static final int top_up = 2097414183;

    public static final int travelled_cities = 2097414184;

    public static final int valid_until = 2097414185;

    public static final int view_more = 2097414186;

    public static final int you = 2097414187;
  }

  public static final class style {
    private style() {}

    public static final int tabStyle = 2097479680;
  }

  public static final class id {
    private id() {}

    public static final int Layout1 = 2097283072;

    public static final int SettingContainer = 2097283073;

    public static final int accounTitleTextView = 2097283074;

    public static final int accounTitleTextView2 = 2097283075;

    public static final int accountText = 2097283076;

    public static final int activateSellerContainer = 2097283077;

    public static final int activateSellerTitleTextView = 2097283078;

    public static final int addressTitle = 2097283079;

    public static final int arrow = 2097283080;

    public static final int backBtn = 2097283081;

    public static final int backgroundImage = 2097283082;

    public static final int badgeImg = 2097283083;

    public static final int balance = 2097283084;

    public static final int bellImageView = 2097283085;

    public static final int bookingTime = 2097283086;

    public static final int bookingTimeTitle = 2097283087;

    public static final int bottomMainMenu = 2097283088;

    public static final int btnCloseLogin = 2097283089;

    public static final int btnFloatingClose = 2097283090;

    public static final int btnLogin = 2097283091;

    public static final int btnSeeAllC2B = 2097283092;

    public static final int btnSharePlus = 2097283093;

    public static final int buttonClear = 2097283094;

    public static final int buttonCreateShipment = 2097283095;

    public static final int buttonPromo = 2097283096;

    public static final int buttonPromoAnim = 2097283097;

    public static final int buttonReferral = 2097283098;

    public static final int buttonSeeAllAntarkanKebaikan = 2097283099;

    public static final int buttonSeeAllNews = 2097283100;

    public static final int buttonSeeAllPromo = 2097283101;

    public static final int buttonViewMore = 2097283102;

    public static final int button_container = 2097283103;

    public static final int button_reward = 2097283104;

    public static final int cardView = 2097283105;

    public static final int carouselCard = 2097283106;

    public static final int celebrate = 2097283107;

    public static final int checkbox = 2097283108;

    public static final int city = 2097283109;

    public static final int cityImage = 2097283110;

    public static final int cityTitle = 2097283111;

    public static final int closeImg = 2097283112;

    public static final int completeProfileContainer = 2097283113;

    public static final int completeProfileTitleTextView = 2097283114;

    public static final int completeRightBtn = 2097283115;

    public static final int congratsText = 2097283116;

    public static final int constraintLayout = 2097283117;

    public static final int constraintLayout11 = 2097283118;

    public static final int constraintLayout12 = 2097283119;

    public static final int constraintLayout13 = 2097283120;

    public static final int constraintLayout14 = 2097283121;

    public static final int constraintLayout2 = 2097283122;

    public static final int contactUsContainer = 2097283123;

    public static final int contactUsImageView = 2097283124;

    public static final int contactUsTextview = 2097283125;

    public static final int container = 2097283126;

    public static final int containerShipment = 2097283127;

    public static final int contentContainer = 2097283128;

    public static final int copy_button = 2097283129;

    public static final int createShipment = 2097283130;

    public static final int creditBtn = 2097283131;

    public static final int credit_title = 2097283132;

    public static final int credit_wrapper = 2097283133;

    public static final int date = 2097283134;

    public static final int dateIcon = 2097283135;

    public static final int description = 2097283136;

    public static final int destination_location_icon = 2097283137;

    public static final int destination_person_icon = 2097283138;

    public static final int divider = 2097283139;

    public static final int dividerLine = 2097283140;

    public static final int divider_sender_destination = 2097283141;

    public static final int doorNumberTitle = 2097283142;

    public static final int drafts = 2097283143;

    public static final int dropdownIndicator = 2097283144;

    public static final int dtvDiscountedPrice = 2097283145;

    public static final int dtvDisplayOffer = 2097283146;

    public static final int editProfileBtn = 2097283147;

    public static final int editProfileBtn2 = 2097283148;

    public static final int enterPromoCodeContainer = 2097283149;

    public static final int enterPromoCodeTitleTextView = 2097283150;

    public static final int floatingBtn = 2097283151;

    public static final int formClaimContainer = 2097283152;

    public static final int formClaimimageView = 2097283153;

    public static final int formClaimtextView = 2097283154;

    public static final int freebiesCount = 2097283155;

    public static final int freebiesText = 2097283156;

    public static final int fromIcon = 2097283157;

    public static final int fromTitle = 2097283158;

    public static final int fullNameTextView = 2097283159;

    public static final int giftImageView = 2097283160;

    public static final int guideline = 2097283161;

    public static final int header = 2097283162;

    public static final int headerContainer = 2097283163;

    public static final int headingText = 2097283164;

    public static final int helpSupportContainer = 2097283165;

    public static final int helpSupportTitleTextView = 2097283166;

    public static final int historyRv = 2097283167;

    public static final int icContactUsimageView = 2097283168;

    public static final int icFormClaimimageView = 2097283169;

    public static final int icHelpSupportImageView = 2097283170;

    public static final int icHelpSupportRightImageView = 2097283171;

    public static final int icMyRewardImageView = 2097283172;

    public static final int icMyRewardRightImageView = 2097283173;

    public static final int icMypointImageView = 2097283174;

    public static final int icPaxelCreditImageView = 2097283175;

    public static final int icPaxelInClub = 2097283176;

    public static final int icPrivasiAndPoliceimageView = 2097283177;

    public static final int icPromoCodeImageView = 2097283178;

    public static final int icPromoCodeRightImageView = 2097283179;

    public static final int icReferralImageView = 2097283180;

    public static final int icReferralRightImageView = 2097283181;

    public static final int icSavedAddressImageView = 2097283182;

    public static final int icSavedAddressRightImageView = 2097283183;

    public static final int icSellerSettingImageView = 2097283184;

    public static final int icSellerSettingRightImageView = 2097283185;

    public static final int icSettingImageView = 2097283186;

    public static final int icSettingRightImageView = 2097283187;

    public static final int icTermAndConImageView = 2097283188;

    public static final int icTreeCollectionImageView = 2097283189;

    public static final int icTreeCollectionRightImageView = 2097283190;

    public static final int iconMenuAccount = 2097283191;

    public static final int iconMenuHome = 2097283192;

    public static final int iconMenuInbox = 2097283193;

    public static final int iconMenuShipment = 2097283194;

    public static final int image = 2097283195;

    public static final int imageButton = 2097283196;

    public static final int imageC2B = 2097283197;

    public static final int imageHeader = 2097283198;

    public static final int imageLayout = 2097283199;

    public static final int imageLogin = 2097283200;

    public static final int imageNoArticle = 2097283201;

    public static final int imageView2 = 2097283202;

    public static final int imageView4 = 2097283203;

    public static final int imageView5 = 2097283204;

    public static final int img = 2097283205;

    public static final int imgCarousel = 2097283206;

    public static final int imgCrown = 2097283207;

    public static final int imgFloating = 2097283208;

    public static final int imgTopUp = 2097283209;

    public static final int imgnorank = 2097283210;

    public static final int inboxIcon = 2097283211;

    public static final int inboxRv = 2097283212;

    public static final int indicatorLyt = 2097283213;

    public static final int infoText = 2097283214;

    public static final int infotext = 2097283215;

    public static final int joinDate = 2097283216;

    public static final int joinSinceDate = 2097283217;

    public static final int joinSinceText = 2097283218;

    public static final int labelTitle = 2097283219;

    public static final int layoutAntarkanKebaikan = 2097283220;

    public static final int layoutClickToBuy = 2097283221;

    public static final int layoutCredit = 2097283222;

    public static final int layoutHighlight = 2097283223;

    public static final int layoutNews = 2097283224;

    public static final int layoutPromo = 2097283225;

    public static final int layoutQuickShipment = 2097283226;

    public static final int line = 2097283227;

    public static final int linearLayout2 = 2097283228;

    public static final int link_button = 2097283229;

    public static final int listArticle = 2097283230;

    public static final int listButton = 2097283231;

    public static final int loadingLayout = 2097283232;

    public static final int local = 2097283233;

    public static final int location = 2097283234;

    public static final int loginAlertLayout = 2097283235;

    public static final int logo = 2097283236;

    public static final int logoutBtn = 2097283237;

    public static final int logoutContainer = 2097283238;

    public static final int logoutLayout = 2097283239;

    public static final int logoutSeparator = 2097283240;

    public static final int logoutText = 2097283241;

    public static final int mainLayout = 2097283242;

    public static final int mediaContainer = 2097283243;

    public static final int menuAccount = 2097283244;

    public static final int menuHome = 2097283245;

    public static final int menuInbox = 2097283246;

    public static final int menuOnScrollBottom = 2097283247;

    public static final int menuShipment = 2097283248;

    public static final int monthText = 2097283249;

    public static final int multiDropInfo = 2097283250;

    public static final int myActivityDataLayout = 2097283251;

    public static final int myActivityDataValueLayout = 2097283252;

    public static final int myActivityText = 2097283253;

    public static final int myPointContainer = 2097283254;

    public static final int myPointTextView = 2097283255;

    public static final int myPointTitleTextView = 2097283256;

    public static final int myRewardContainer = 2097283257;

    public static final int myRewardTitleTextView = 2097283258;

    public static final int myactivityConstraintLayout = 2097283259;

    public static final int name = 2097283260;

    public static final int nationWide = 2097283261;

    public static final int norank = 2097283262;

    public static final int norank_close = 2097283263;

    public static final int noranktextcontainer = 2097283264;

    public static final int notLoginDesc = 2097283265;

    public static final int notLoginTitle = 2097283266;

    public static final int notifications_placeholder = 2097283267;

    public static final int overdueDesc = 2097283268;

    public static final int overdueDetailBtn = 2097283269;

    public static final int parentView = 2097283270;

    public static final int paxelCreditContainer = 2097283271;

    public static final int paxelCreditTextView = 2097283272;

    public static final int paxelCreditTitleTextView = 2097283273;

    public static final int paxelText = 2097283274;

    public static final int paxelinClub = 2097283275;

    public static final int paxelinClubBtn = 2097283276;

    public static final int paxelinClubJoin = 2097283277;

    public static final int paxelinClubNoMember = 2097283278;

    public static final int photo = 2097283279;

    public static final int photoTitle = 2097283280;

    public static final int planDate = 2097283281;

    public static final int planType = 2097283282;

    public static final int popLayout = 2097283283;

    public static final int privasiAndPoliceContainer = 2097283284;

    public static final int privasiAndPoliceimageView = 2097283285;

    public static final int privasiAndPolicetextView = 2097283286;

    public static final int profileImageView = 2097283287;

    public static final int profileImageView2 = 2097283288;

    public static final int profileLayout = 2097283289;

    public static final int profileSuperView = 2097283290;

    public static final int proofDivider = 2097283291;

    public static final int proofLayout = 2097283292;

    public static final int proofTitle = 2097283293;

    public static final int pullRefresh = 2097283294;

    public static final int rank = 2097283295;

    public static final int rankBadge = 2097283296;

    public static final int ranktextcontainer = 2097283297;

    public static final int rating = 2097283298;

    public static final int ratingBtn = 2097283299;

    public static final int ratingDivider = 2097283300;

    public static final int ratingLayout = 2097283301;

    public static final int ratingTitle = 2097283302;

    public static final int receivedAt = 2097283303;

    public static final int receivedBy = 2097283304;

    public static final int receivedDate = 2097283305;

    public static final int receivedSeparator = 2097283306;

    public static final int receiverName = 2097283307;

    public static final int receiverRole = 2097283308;

    public static final int receiver_section = 2097283309;

    public static final int recycleViewAntarkanKebaikan = 2097283310;

    public static final int recycleViewClickToBuy = 2097283311;

    public static final int recycleViewHighlight = 2097283312;

    public static final int recycleViewHomeButton = 2097283313;

    public static final int recycleViewNews = 2097283314;

    public static final int recycleViewPromo = 2097283315;

    public static final int recycleViewQuickShipment = 2097283316;

    public static final int recyclerCity = 2097283317;

    public static final int referralContainer = 2097283318;

    public static final int referralTitleTextView = 2097283319;

    public static final int rentLockerLayout = 2097283320;

    public static final int rentLockerOverdueLayout = 2097283321;

    public static final int rentLockerStoredLayout = 2097283322;

    public static final int rightBtn = 2097283323;

    public static final int savedAddressContainer = 2097283324;

    public static final int savedAddressTitleTextView = 2097283325;

    public static final int scrollView = 2097283326;

    public static final int seeDetailBtn = 2097283327;

    public static final int segmentAcc = 2097283328;

    public static final int segmentCtrlLayout = 2097283329;

    public static final int segmentGeneral = 2097283330;

    public static final int select_service_title = 2097283331;

    public static final int selectionBtn = 2097283332;

    public static final int sellerSettingContainer = 2097283333;

    public static final int sellerSettingTitleTextView = 2097283334;

    public static final int serviceSwitch = 2097283335;

    public static final int service_list = 2097283336;

    public static final int settingTitleTextView = 2097283337;

    public static final int shipmentCount = 2097283338;

    public static final int shipmentRv = 2097283339;

    public static final int shipmentText = 2097283340;

    public static final int shipments_placeholder = 2097283341;

    public static final int short_desc = 2097283342;

    public static final int showcase = 2097283343;

    public static final int signature = 2097283344;

    public static final int signatureTitle = 2097283345;

    public static final int storedDesc = 2097283346;

    public static final int storedDetailBtn = 2097283347;

    public static final int storedDoor = 2097283348;

    public static final int storedTitle = 2097283349;

    public static final int swipeInboxRV = 2097283350;

    public static final int swipeShipmentRV = 2097283351;

    public static final int tabLayout = 2097283352;

    public static final int termAndConTitleImageView = 2097283353;

    public static final int termAndConTitleTextView = 2097283354;

    public static final int termAndConditionContainer = 2097283355;

    public static final int textButtonPromoCount = 2097283356;

    public static final int textDescription = 2097283357;

    public static final int textInputSearch = 2097283358;

    public static final int textMenuAccount = 2097283359;

    public static final int textMenuHome = 2097283360;

    public static final int textMenuInbox = 2097283361;

    public static final int textMenuInboxCount = 2097283362;

    public static final int textMenuShipment = 2097283363;

    public static final int textTitle = 2097283364;

    public static final int textType = 2097283365;

    public static final int textView = 2097283366;

    public static final int textView10 = 2097283367;

    public static final int textView15 = 2097283368;

    public static final int textView3 = 2097283369;

    public static final int textView4 = 2097283370;

    public static final int textView9 = 2097283371;

    public static final int tileButton = 2097283372;

    public static final int title = 2097283373;

    public static final int titleC2B = 2097283374;

    public static final int toIcon = 2097283375;

    public static final int toTitle = 2097283376;

    public static final int toolbar = 2097283377;

    public static final int toolbarDivider = 2097283378;

    public static final int toolbarTitle = 2097283379;

    public static final int topUpBtn = 2097283380;

    public static final int transactionLayout = 2097283381;

    public static final int transparent = 2097283382;

    public static final int travelledCityText = 2097283383;

    public static final int treeCollectionContainer = 2097283384;

    public static final int treeCollectionTitleTextView = 2097283385;

    public static final int tutorialLayout = 2097283386;

    public static final int unreadIcon = 2097283387;

    public static final int userIcon = 2097283388;

    public static final int userPhoneTextView = 2097283389;

    public static final int usernameTextView = 2097283390;

    public static final int vdoPlayerView = 2097283391;

    public static final int videoCard = 2097283392;

    public static final int view = 2097283393;

    public static final int view2 = 2097283394;

    public static final int view3 = 2097283395;

    public static final int view4 = 2097283396;

    public static final int viewToPost = 2097283397;

    public static final int fragmentContainer = 2097283398;

    public static final int imageButtonFloating = 2097283399;

    public static final int imageIcon = 2097283400;

    public static final int textSubmenu = 2097283401;
  }
}
