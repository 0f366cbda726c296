package com.ixvadex.create_shipment;

public final class R {
  private R() {}

  public static final class dimen {
    private dimen() {}

    public static final int list_item_spacing = 0x79010000;

    public static final int list_item_spacing_half = 0x79010001;
  }

  public static final class drawable {
    private drawable() {}

    public static final int bg_promo = 0x79020000;

    public static final int bg_promo_close = 0x79020001;

    public static final int bg_promo_disable = 0x79020002;

    public static final int ic_donation_item = 0x79020003;

    public static final int ic_suggest_address = 0x79020004;
  }

  public static final class font {
    private font() {}

    public static final int gotham = 0x79030000;

    public static final int gotham_medium = 0x79030001;
  }

  public static final class id {
    private id() {}

    public static final int action_additionalCoverageFragment_to_hvsCriteriaFragment = 0x79040000;

    public static final int action_createShipmentFragment_to_addressListBankWaste = 0x79040001;

    public static final int action_createShipmentFragment_to_donationFragment = 0x79040002;

    public static final int action_createShipmentFragment_to_estimateTimeFragment = 0x79040003;

    public static final int action_createShipmentFragment_to_itemTypeFragment = 0x79040004;

    public static final int action_createShipmentFragment_to_locationDetailFragment = 0x79040005;

    public static final int action_createShipmentFragment_to_onBoardingRecycle = 0x79040006;

    public static final int action_createShipmentFragment_to_packageDetailFragment = 0x79040007;

    public static final int action_createShipmentFragment_to_paymentSummaryFragment = 0x79040008;

    public static final int action_createShipmentFragment_to_searchAddressFragment = 0x79040009;

    public static final int action_createShipmentFragment_to_wasteType = 0x7904000a;

    public static final int action_emptyCreateShipmentFragment_to_createShipmentFragment = 0x7904000b;

    public static final int action_emptyCreateShipmentFragment_to_locationDetailFragment = 0x7904000c;

    public static final int action_emptyCreateShipmentFragment_to_onBoardingRecycle = 0x7904000d;

    public static final int action_emptyCreateShipmentFragment_to_orderDetailFragment = 0x7904000e;

    public static final int action_emptyCreateShipmentFragment_to_packageDetailFragment = 0x7904000f;

    public static final int action_emptyCreateShipmentFragment_to_searchAddressFragment = 0x79040010;

    public static final int action_locationDetailFragment_to_deliveryInstructionFragment = 0x79040011;

    public static final int action_locationDetailFragment_to_donationFragment = 0x79040012;

    public static final int action_locationDetailFragment_to_locationDetailFragment = 0x79040013;

    public static final int action_locationDetailFragment_to_packageDetailFragment = 0x79040014;

    public static final int action_locationDetailFragment_to_searchAddressFragment = 0x79040015;

    public static final int action_locationDetailFragment_to_selectServiceFragment = 0x79040016;

    public static final int action_locationDetailFragment_to_wasteType = 0x79040017;

    public static final int action_onBoardingRecycleFragment_to_locationDetailFragment = 0x79040018;

    public static final int action_onBoardingRecycleFragment_to_searchAddressFragment = 0x79040019;

    public static final int action_orderDetailFragment_to_addressListBankWaste = 0x7904001a;

    public static final int action_orderDetailFragment_to_locationDetailFragment = 0x7904001b;

    public static final int action_orderDetailFragment_to_packageDetailFragment = 0x7904001c;

    public static final int action_orderDetailFragment_to_searchAddressFragment = 0x7904001d;

    public static final int action_orderDetailFragment_to_wasteType = 0x7904001e;

    public static final int action_packageDetailFragment_to_additionalCoverageFragment = 0x7904001f;

    public static final int action_packageDetailFragment_to_createShipmentFragment = 0x79040020;

    public static final int action_packageDetailFragment_to_customParcelSizeFragment = 0x79040021;

    public static final int action_packageDetailFragment_to_extraPackagingFragment = 0x79040022;

    public static final int action_packageDetailFragment_to_itemTypeFragment = 0x79040023;

    public static final int action_packageDetailFragment_to_orderDetailFragment = 0x79040024;

    public static final int action_paymentSummaryFragment_to_paymentMethodFragment = 0x79040025;

    public static final int action_paymentSummaryFragment_to_paymentWaitingFragment = 0x79040026;

    public static final int action_searchAddressFragment_to_locationDetailFragment = 0x79040027;

    public static final int action_selectServiceFragment_to_packageDetailFragment = 0x79040028;

    public static final int action_wastesTypeFragment_to_createShipmentFragment = 0x79040029;

    public static final int action_wastesTypeFragment_to_orderDetailFragment = 0x7904002a;

    public static final int additionalCoverageFragment = 0x7904002b;

    public static final int additionalDetaillayout = 0x7904002c;

    public static final int additionalInstruction = 0x7904002d;

    public static final int address = 0x7904002e;

    public static final int addressDetail = 0x7904002f;

    public static final int addressListBankWaste = 0x79040030;

    public static final int address_book_placeholder = 0x79040031;

    public static final int adminFeeText = 0x79040032;

    public static final int adminFeeTextPPOB = 0x79040033;

    public static final int adminFeeValue = 0x79040034;

    public static final int adminFeeValuePPOB = 0x79040035;

    public static final int adminFeeViewOnPaymentPage = 0x79040036;

    public static final int adminFeeViewPPOB = 0x79040037;

    public static final int arrivalLayout = 0x79040038;

    public static final int arrow = 0x79040039;

    public static final int backBtn = 0x7904003a;

    public static final int background = 0x7904003b;

    public static final int balance = 0x7904003c;

    public static final int bankLayout = 0x7904003d;

    public static final int bankLogo = 0x7904003e;

    public static final int bankName = 0x7904003f;

    public static final int bankType = 0x79040040;

    public static final int bg_content = 0x79040041;

    public static final int bg_donation = 0x79040042;

    public static final int bg_voucher = 0x79040043;

    public static final int bg_voucher_shimmer = 0x79040044;

    public static final int blackTransparent = 0x79040045;

    public static final int botDivider = 0x79040046;

    public static final int bottomFloatingLayout = 0x79040047;

    public static final int bottomLayout = 0x79040048;

    public static final int box_image = 0x79040049;

    public static final int box_main = 0x7904004a;

    public static final int box_price = 0x7904004b;

    public static final int box_size = 0x7904004c;

    public static final int box_title = 0x7904004d;

    public static final int box_title_new = 0x7904004e;

    public static final int btnAdd = 0x7904004f;

    public static final int btnChangeService = 0x79040050;

    public static final int btnDonate = 0x79040051;

    public static final int btnDone = 0x79040052;

    public static final int btnInfo = 0x79040053;

    public static final int btnInputWeight = 0x79040054;

    public static final int btnLetsGo = 0x79040055;

    public static final int btnMin = 0x79040056;

    public static final int btnMinus = 0x79040057;

    public static final int btnPlus = 0x79040058;

    public static final int btnSearch = 0x79040059;

    public static final int btnTakePhoto = 0x7904005a;

    public static final int btnViewDetailPayment = 0x7904005b;

    public static final int btn_cancel = 0x7904005c;

    public static final int btn_change_destination_address = 0x7904005d;

    public static final int btn_change_item_name = 0x7904005e;

    public static final int btn_change_package_detail = 0x7904005f;

    public static final int btn_change_pickup_address = 0x79040060;

    public static final int btn_change_pickup_time = 0x79040061;

    public static final int btn_change_voucher = 0x79040062;

    public static final int btn_close = 0x79040063;

    public static final int btn_confirm = 0x79040064;

    public static final int btn_pay = 0x79040065;

    public static final int buttonAddDestination = 0x79040066;

    public static final int buttonAdditionalCoverage = 0x79040067;

    public static final int buttonBack = 0x79040068;

    public static final int buttonBackLayout = 0x79040069;

    public static final int buttonChange = 0x7904006a;

    public static final int buttonChangeApplied = 0x7904006b;

    public static final int buttonChangePaymentType = 0x7904006c;

    public static final int buttonCheckOut = 0x7904006d;

    public static final int buttonClose = 0x7904006e;

    public static final int buttonConfirm = 0x7904006f;

    public static final int buttonConfirmWeight = 0x79040070;

    public static final int buttonContainer = 0x79040071;

    public static final int buttonCreateShipment = 0x79040072;

    public static final int buttonCreateShipmentFloating = 0x79040073;

    public static final int buttonDelete = 0x79040074;

    public static final int buttonDeliveryIntruction = 0x79040075;

    public static final int buttonDonation = 0x79040076;

    public static final int buttonDone = 0x79040077;

    public static final int buttonDoneContainer = 0x79040078;

    public static final int buttonEditContact = 0x79040079;

    public static final int buttonEditLocation = 0x7904007a;

    public static final int buttonInfo = 0x7904007b;

    public static final int buttonInfoArrival = 0x7904007c;

    public static final int buttonInfoDropshipper = 0x7904007d;

    public static final int buttonInfoEstimateTime = 0x7904007e;

    public static final int buttonInfoInsurance = 0x7904007f;

    public static final int buttonInfoPickup = 0x79040080;

    public static final int buttonItemtypes = 0x79040081;

    public static final int buttonLayout = 0x79040082;

    public static final int buttonMinusBag = 0x79040083;

    public static final int buttonOK = 0x79040084;

    public static final int buttonPackageDetail = 0x79040085;

    public static final int buttonPaymentDetails = 0x79040086;

    public static final int buttonPaymentDetailsShimmer = 0x79040087;

    public static final int buttonPaymentMethod = 0x79040088;

    public static final int buttonPinOnMap = 0x79040089;

    public static final int buttonPlusBag = 0x7904008a;

    public static final int buttonPromoCode = 0x7904008b;

    public static final int buttonPromoList = 0x7904008c;

    public static final int buttonSave = 0x7904008d;

    public static final int buttonSelect = 0x7904008e;

    public static final int buttonSelectTimeSlot = 0x7904008f;

    public static final int buttonUsePromoCode = 0x79040090;

    public static final int buttonWasteType = 0x79040091;

    public static final int buyBtn = 0x79040092;

    public static final int cancelButton = 0x79040093;

    public static final int cardCount = 0x79040094;

    public static final int cardDocumentShipment = 0x79040095;

    public static final int cbDontShowAgain = 0x79040096;

    public static final int center = 0x79040097;

    public static final int changeBtn = 0x79040098;

    public static final int changeService = 0x79040099;

    public static final int checkIcon = 0x7904009a;

    public static final int checkboxDropshipper = 0x7904009b;

    public static final int checked = 0x7904009c;

    public static final int checklist = 0x7904009d;

    public static final int clearBtn = 0x7904009e;

    public static final int clickableView = 0x7904009f;

    public static final int closeBtn = 0x790400a0;

    public static final int closeDropShipper = 0x790400a1;

    public static final int closeHandlingBtn = 0x790400a2;

    public static final int closeView = 0x790400a3;

    public static final int closeViewInput = 0x790400a4;

    public static final int closingText = 0x790400a5;

    public static final int cmDepth = 0x790400a6;

    public static final int cmHeight = 0x790400a7;

    public static final int cmWidth = 0x790400a8;

    public static final int connectBtn = 0x790400a9;

    public static final int constraintLayout = 0x790400aa;

    public static final int contactWrapper = 0x790400ab;

    public static final int container = 0x790400ac;

    public static final int containerAddressDestination = 0x790400ad;

    public static final int containerAddressPickUp = 0x790400ae;

    public static final int containerDateDestination = 0x790400af;

    public static final int containerDatePickUp = 0x790400b0;

    public static final int containerDestination = 0x790400b1;

    public static final int containerDonation = 0x790400b2;

    public static final int containerDropshiper = 0x790400b3;

    public static final int containerExtraBag = 0x790400b4;

    public static final int containerItem = 0x790400b5;

    public static final int containerItemName = 0x790400b6;

    public static final int containerPackageDetail = 0x790400b7;

    public static final int containerPackageSize = 0x790400b8;

    public static final int containerPickUp = 0x790400b9;

    public static final int containerService = 0x790400ba;

    public static final int containerTimeDestination = 0x790400bb;

    public static final int containerTimePickUp = 0x790400bc;

    public static final int containerTotalCashToPay = 0x790400bd;

    public static final int containerfinalInfo = 0x790400be;

    public static final int content = 0x790400bf;

    public static final int cost = 0x790400c0;

    public static final int countdown = 0x790400c1;

    public static final int countdownLayout = 0x790400c2;

    public static final int counter = 0x790400c3;

    public static final int counterHighlight = 0x790400c4;

    public static final int createShipmentBtnArrival = 0x790400c5;

    public static final int createShipmentBtnPickup = 0x790400c6;

    public static final int createShipmentEstimateTimeSwitcer = 0x790400c7;

    public static final int createShipmentFragment = 0x790400c8;

    public static final int createShipmentImgCalendarActive = 0x790400c9;

    public static final int createShipmentImgCalendarDisable = 0x790400ca;

    public static final int createShipmentLabelArivalTime = 0x790400cb;

    public static final int createShipmentLabelArrival = 0x790400cc;

    public static final int createShipmentLabelEstTimeActive = 0x790400cd;

    public static final int createShipmentLabelEstTimeDisable = 0x790400ce;

    public static final int createShipmentLabelPickup = 0x790400cf;

    public static final int createShipmentLabelPickupTime = 0x790400d0;

    public static final int createShipmentLayoutArrival = 0x790400d1;

    public static final int createShipmentLayoutPickup = 0x790400d2;

    public static final int createShipmentSeparatorArrival = 0x790400d3;

    public static final int createShipmentSeparatorPickup = 0x790400d4;

    public static final int create_shipment_nav_host_fragment = 0x790400d5;

    public static final int customParcelSizeFragment = 0x790400d6;

    public static final int datePicker = 0x790400d7;

    public static final int dayRV = 0x790400d8;

    public static final int dayText = 0x790400d9;

    public static final int delete = 0x790400da;

    public static final int deliveryInstructionFragment = 0x790400db;

    public static final int depth = 0x790400dc;

    public static final int desc = 0x790400dd;

    public static final int descAlvaboard = 0x790400de;

    public static final int descText = 0x790400df;

    public static final int destinationSection = 0x790400e0;

    public static final int destinationTime = 0x790400e1;

    public static final int detailLayout = 0x790400e2;

    public static final int detail_title = 0x790400e3;

    public static final int deviderAdminView = 0x790400e4;

    public static final int deviderTotalPayment = 0x790400e5;

    public static final int dialogPaymentDetails = 0x790400e6;

    public static final int dialogSelectService = 0x790400e7;

    public static final int disableMap = 0x790400e8;

    public static final int disclaimer = 0x790400e9;

    public static final int disclaimerFloating = 0x790400ea;

    public static final int disclaimer_checkbox = 0x790400eb;

    public static final int disclaimer_floating_checkbox = 0x790400ec;

    public static final int disclaimer_floating_text = 0x790400ed;

    public static final int disclaimer_text = 0x790400ee;

    public static final int disconnectPaymentBtn = 0x790400ef;

    public static final int distance = 0x790400f0;

    public static final int divider = 0x790400f1;

    public static final int dividerAddDestination = 0x790400f2;

    public static final int dividerAddressTimeDestination = 0x790400f3;

    public static final int dividerAddressTimePickUp = 0x790400f4;

    public static final int dividerArrivalTimeTop = 0x790400f5;

    public static final int dividerCost = 0x790400f6;

    public static final int dividerDonation = 0x790400f7;

    public static final int dividerPackageDetail = 0x790400f8;

    public static final int dividerPackageSize = 0x790400f9;

    public static final int dividerPaxelCredit = 0x790400fa;

    public static final int dividerPickUpDestination = 0x790400fb;

    public static final int dividerPickupTime = 0x790400fc;

    public static final int dividerTimeDropshiperPickUp = 0x790400fd;

    public static final int divider_destination_bottom = 0x790400fe;

    public static final int divider_destination_top = 0x790400ff;

    public static final int divider_sender_destination = 0x79040100;

    public static final int docRp = 0x79040101;

    public static final int docText = 0x79040102;

    public static final int donationFragment = 0x79040103;

    public static final int donationHighlight = 0x79040104;

    public static final int dotsLayout = 0x79040105;

    public static final int dotsMarginTop = 0x79040106;

    public static final int dragable_view = 0x79040107;

    public static final int dropDownArrival = 0x79040108;

    public static final int dropDownPickup = 0x79040109;

    public static final int dropTime = 0x7904010a;

    public static final int dropshiperTitle = 0x7904010b;

    public static final int dropshipperBtn = 0x7904010c;

    public static final int dropshipperCheckbox = 0x7904010d;

    public static final int dropshipperDetailTitle = 0x7904010e;

    public static final int dropshipperSection = 0x7904010f;

    public static final int dropshipperText = 0x79040110;

    public static final int dropshipperUnUsed = 0x79040111;

    public static final int eCODInfoSlider = 0x79040112;

    public static final int ecodButtonInfo = 0x79040113;

    public static final int ecodDesc = 0x79040114;

    public static final int ecodDetailLayout = 0x79040115;

    public static final int ecodItemPriceError = 0x79040116;

    public static final int ecodLayout = 0x79040117;

    public static final int ecodPrice = 0x79040118;

    public static final int ecodPriceCurrency = 0x79040119;

    public static final int ecodPriceDesc = 0x7904011a;

    public static final int ecodPriceLayout = 0x7904011b;

    public static final int ecodSwitch = 0x7904011c;

    public static final int ecodTitle = 0x7904011d;

    public static final int edit = 0x7904011e;

    public static final int editLocationBtn = 0x7904011f;

    public static final int editLockerBtn = 0x79040120;

    public static final int emergency = 0x79040121;

    public static final int emergencyBtn = 0x79040122;

    public static final int emergencyCheckbox = 0x79040123;

    public static final int emergencyCheckboxLB = 0x79040124;

    public static final int emergencyInfo = 0x79040125;

    public static final int emergencyShipment = 0x79040126;

    public static final int emergencyText = 0x79040127;

    public static final int emptyCreateShipmentFragment = 0x79040128;

    public static final int estimateTimeFragment = 0x79040129;

    public static final int extraBag = 0x7904012a;

    public static final int extraBagList = 0x7904012b;

    public static final int extraPackText = 0x7904012c;

    public static final int extraPackagingCheckbox = 0x7904012d;

    public static final int extraPackagingCheckboxLB = 0x7904012e;

    public static final int extraPackagingFragment = 0x7904012f;

    public static final int finalTextInfo = 0x79040130;

    public static final int foodSafeGuaranteeBtn = 0x79040131;

    public static final int foodSafeGuaranteeCheckbox = 0x79040132;

    public static final int foodSafeGuaranteeCheckboxLB = 0x79040133;

    public static final int foodSafeGuaranteeInfoLayout = 0x79040134;

    public static final int foodSafeGuaranteeInfoText = 0x79040135;

    public static final int foodSafeGuaranteePrice = 0x79040136;

    public static final int foodSafeGuaranteeText = 0x79040137;

    public static final int fragileBtn = 0x79040138;

    public static final int fragileCheckbox = 0x79040139;

    public static final int fragileCheckboxLB = 0x7904013a;

    public static final int fragilePrice = 0x7904013b;

    public static final int fragileText = 0x7904013c;

    public static final int fullName = 0x7904013d;

    public static final int fullNamelayout = 0x7904013e;

    public static final int handlingLayout = 0x7904013f;

    public static final int header = 0x79040140;

    public static final int headerButtonLayout = 0x79040141;

    public static final int height = 0x79040142;

    public static final int heightUnit = 0x79040143;

    public static final int height_container = 0x79040144;

    public static final int highlight = 0x79040145;

    public static final int highlightLB = 0x79040146;

    public static final int homeBtn = 0x79040147;

    public static final int homeBtn_placeholder = 0x79040148;

    public static final int hvsBtn = 0x79040149;

    public static final int hvsCheckbox = 0x7904014a;

    public static final int hvsCheckboxLB = 0x7904014b;

    public static final int hvsCriteriaFragment = 0x7904014c;

    public static final int hvsDetailLayout = 0x7904014d;

    public static final int hvsItemPrice = 0x7904014e;

    public static final int hvsItemPriceCurrency = 0x7904014f;

    public static final int hvsItemPriceLayout = 0x79040150;

    public static final int hvsLayout = 0x79040151;

    public static final int hvsOption = 0x79040152;

    public static final int hvsText = 0x79040153;

    public static final int hvsTitle = 0x79040154;

    public static final int icDragable = 0x79040155;

    public static final int icExtraBag = 0x79040156;

    public static final int ic_extra_bag = 0x79040157;

    public static final int ic_heart = 0x79040158;

    public static final int ic_voucher = 0x79040159;

    public static final int icon = 0x7904015a;

    public static final int iconInfoCheckout = 0x7904015b;

    public static final int iconItemType = 0x7904015c;

    public static final int iconLayout = 0x7904015d;

    public static final int iconUp = 0x7904015e;

    public static final int image = 0x7904015f;

    public static final int imageHomeBtn = 0x79040160;

    public static final int imageNoArticle = 0x79040161;

    public static final int imageOfficeBtn = 0x79040162;

    public static final int imageProduct = 0x79040163;

    public static final int imageView = 0x79040164;

    public static final int imgAlvavoard = 0x79040165;

    public static final int imgArrival = 0x79040166;

    public static final int imgBanner = 0x79040167;

    public static final int imgBtnMin = 0x79040168;

    public static final int imgBtnPlus = 0x79040169;

    public static final int imgClose = 0x7904016a;

    public static final int imgCloseInput = 0x7904016b;

    public static final int imgCoin = 0x7904016c;

    public static final int imgDetail = 0x7904016d;

    public static final int imgDiscount = 0x7904016e;

    public static final int imgDiscountApplied = 0x7904016f;

    public static final int imgDocument = 0x79040170;

    public static final int imgHeader = 0x79040171;

    public static final int imgItemType = 0x79040172;

    public static final int imgPickup = 0x79040173;

    public static final int imgPin = 0x79040174;

    public static final int imgService = 0x79040175;

    public static final int imgSize = 0x79040176;

    public static final int imgWaste = 0x79040177;

    public static final int img_donation = 0x79040178;

    public static final int img_right_donation = 0x79040179;

    public static final int includeDivider = 0x7904017a;

    public static final int indicatorTopUpBtn = 0x7904017b;

    public static final int indicatorTopUpClose = 0x7904017c;

    public static final int info = 0x7904017d;

    public static final int infoBtnAdminFee = 0x7904017e;

    public static final int infoDesc = 0x7904017f;

    public static final int infoPaymentView = 0x79040180;

    public static final int infoTitle = 0x79040181;

    public static final int inputMessage = 0x79040182;

    public static final int inputPhoneBtn = 0x79040183;

    public static final int inputPhoneDesc = 0x79040184;

    public static final int inputPhoneOrderId = 0x79040185;

    public static final int inputPhoneSlideUp = 0x79040186;

    public static final int inputPhoneText = 0x79040187;

    public static final int inputPhoneTitle = 0x79040188;

    public static final int inputPhoneWarning = 0x79040189;

    public static final int inputSearchLayout = 0x7904018a;

    public static final int inputSection = 0x7904018b;

    public static final int inputWeightSlideUp = 0x7904018c;

    public static final int instantItemName = 0x7904018d;

    public static final int instantItemNameContainer = 0x7904018e;

    public static final int instantItemNameTitle = 0x7904018f;

    public static final int instantItemTypeContainer = 0x79040190;

    public static final int instruction = 0x79040191;

    public static final int instructionDesc = 0x79040192;

    public static final int instructionDivider = 0x79040193;

    public static final int instructionLayout = 0x79040194;

    public static final int instructionList = 0x79040195;

    public static final int instructionTitle = 0x79040196;

    public static final int insuranceBtn = 0x79040197;

    public static final int insuranceCheckbox = 0x79040198;

    public static final int insuranceCheckboxLB = 0x79040199;

    public static final int insuranceDetailLayout = 0x7904019a;

    public static final int insuranceItemPrice = 0x7904019b;

    public static final int insuranceItemPriceCurrency = 0x7904019c;

    public static final int insuranceItemPriceLayout = 0x7904019d;

    public static final int insuranceLogo = 0x7904019e;

    public static final int insuranceLogoLayout = 0x7904019f;

    public static final int insurancePrice = 0x790401a0;

    public static final int insuranceText = 0x790401a1;

    public static final int itemInfo = 0x790401a2;

    public static final int itemType = 0x790401a3;

    public static final int itemTypeFragment = 0x790401a4;

    public static final int itemTypeView = 0x790401a5;

    public static final int item_name = 0x790401a6;

    public static final int item_price = 0x790401a7;

    public static final int item_type = 0x790401a8;

    public static final int iv_icon_type = 0x790401a9;

    public static final int kgLabel = 0x790401aa;

    public static final int labelArrival = 0x790401ab;

    public static final int labelDescPromo = 0x790401ac;

    public static final int labelMaxAllowed = 0x790401ad;

    public static final int labelPickup = 0x790401ae;

    public static final int labelStatusPromo = 0x790401af;

    public static final int labelStatusWeight = 0x790401b0;

    public static final int labelTitle = 0x790401b1;

    public static final int layoutAddNewAddress = 0x790401b2;

    public static final int layoutArrivalTime = 0x790401b3;

    public static final int layoutBtn = 0x790401b4;

    public static final int layoutButton = 0x790401b5;

    public static final int layoutButtonSave = 0x790401b6;

    public static final int layoutCost = 0x790401b7;

    public static final int layoutDeliveryIntruction = 0x790401b8;

    public static final int layoutDonation = 0x790401b9;

    public static final int layoutExtraPackaging = 0x790401ba;

    public static final int layoutHomeAddress = 0x790401bb;

    public static final int layoutInputDrop = 0x790401bc;

    public static final int layoutInputDropshipper = 0x790401bd;

    public static final int layoutLocation = 0x790401be;

    public static final int layoutLocationAddress = 0x790401bf;

    public static final int layoutLocker = 0x790401c0;

    public static final int layoutLogoIcon = 0x790401c1;

    public static final int layoutPaxelCredit = 0x790401c2;

    public static final int layoutPickupTime = 0x790401c3;

    public static final int layoutPromoApplied = 0x790401c4;

    public static final int layoutTotalPayment = 0x790401c5;

    public static final int left = 0x790401c6;

    public static final int lengthUnit = 0x790401c7;

    public static final int length_container = 0x790401c8;

    public static final int limit = 0x790401c9;

    public static final int linearLayout = 0x790401ca;

    public static final int listDonation = 0x790401cb;

    public static final int listExtraPackaging = 0x790401cc;

    public static final int listItemWaste = 0x790401cd;

    public static final int listLocation = 0x790401ce;

    public static final int listMultiDetail = 0x790401cf;

    public static final int listPackageWeight = 0x790401d0;

    public static final int listPaymentDetail = 0x790401d1;

    public static final int listQuickItemType = 0x790401d2;

    public static final int listQuickItemTypeForLewatBox = 0x790401d3;

    public static final int listRecycleAddress = 0x790401d4;

    public static final int loadingView = 0x790401d5;

    public static final int locationDetail = 0x790401d6;

    public static final int locationDetailFragment = 0x790401d7;

    public static final int locationImage = 0x790401d8;

    public static final int location_list = 0x790401d9;

    public static final int location_list_placeholder = 0x790401da;

    public static final int location_no_address = 0x790401db;

    public static final int location_not_found = 0x790401dc;

    public static final int location_search_edit_text = 0x790401dd;

    public static final int location_section = 0x790401de;

    public static final int location_selector_title_text = 0x790401df;

    public static final int lockerImage = 0x790401e0;

    public static final int logoDescription = 0x790401e1;

    public static final int mainLayout = 0x790401e2;

    public static final int mainPriceText = 0x790401e3;

    public static final int mainView = 0x790401e4;

    public static final int map = 0x790401e5;

    public static final int mapBtn = 0x790401e6;

    public static final int mapLayout = 0x790401e7;

    public static final int menuDiscardDraft = 0x790401e8;

    public static final int menuSaveDraft = 0x790401e9;

    public static final int message = 0x790401ea;

    public static final int multiDestinationList = 0x790401eb;

    public static final int nav_create_shipment = 0x790401ec;

    public static final int nestedScrollView = 0x790401ed;

    public static final int nextBtn = 0x790401ee;

    public static final int next_btn = 0x790401ef;

    public static final int not_found_img = 0x790401f0;

    public static final int not_found_title = 0x790401f1;

    public static final int officeBtn = 0x790401f2;

    public static final int officeBtn_placeholder = 0x790401f3;

    public static final int okButton = 0x790401f4;

    public static final int onBoardingRecycleFragment = 0x790401f5;

    public static final int orderDetailFragment = 0x790401f6;

    public static final int orderLayout = 0x790401f7;

    public static final int orderSeparator = 0x790401f8;

    public static final int orderText = 0x790401f9;

    public static final int orderTitle = 0x790401fa;

    public static final int otherAddress = 0x790401fb;

    public static final int otherArrow = 0x790401fc;

    public static final int otherTitle = 0x790401fd;

    public static final int packageDetailContainer = 0x790401fe;

    public static final int packageDetailFragment = 0x790401ff;

    public static final int packageDetailSection = 0x79040200;

    public static final int packageHeight = 0x79040201;

    public static final int packageLength = 0x79040202;

    public static final int packageSizeAllowed = 0x79040203;

    public static final int packageSizeContainer = 0x79040204;

    public static final int packageSizeTitle = 0x79040205;

    public static final int packageWeight = 0x79040206;

    public static final int packageWeightContainer = 0x79040207;

    public static final int packageWidth = 0x79040208;

    public static final int package_rule = 0x79040209;

    public static final int parcelSizeContainer = 0x7904020a;

    public static final int paxelBigContainer = 0x7904020b;

    public static final int payBtn = 0x7904020c;

    public static final int paymentDetailSlidingUp = 0x7904020d;

    public static final int paymentDetailTextTitle = 0x7904020e;

    public static final int paymentDetailWithCloseIconSlidingUp = 0x7904020f;

    public static final int paymentInstructionRecycler = 0x79040210;

    public static final int paymentInstructionSlideUp = 0x79040211;

    public static final int paymentInstructionTitle = 0x79040212;

    public static final int paymentMethodFragment = 0x79040213;

    public static final int paymentMethodLayout = 0x79040214;

    public static final int paymentMethodSlideUp = 0x79040215;

    public static final int paymentMethodTitle = 0x79040216;

    public static final int paymentRV = 0x79040217;

    public static final int paymentSummaryFragment = 0x79040218;

    public static final int paymentWaitingFragment = 0x79040219;

    public static final int payment_method_container = 0x7904021a;

    public static final int payment_method_container_shimmer = 0x7904021b;

    public static final int payment_method_icon = 0x7904021c;

    public static final int phoneCodeText = 0x7904021d;

    public static final int phoneLayout = 0x7904021e;

    public static final int phoneNumber = 0x7904021f;

    public static final int phoneNumberTitle = 0x79040220;

    public static final int phoneNumberValue = 0x79040221;

    public static final int phoneNumberlayout = 0x79040222;

    public static final int phoneTitle = 0x79040223;

    public static final int phoneValue = 0x79040224;

    public static final int photo = 0x79040225;

    public static final int photoView = 0x79040226;

    public static final int pickContact = 0x79040227;

    public static final int pickUpTime = 0x79040228;

    public static final int pick_contact = 0x79040229;

    public static final int pickupDropshipperView = 0x7904022a;

    public static final int pickupLayout = 0x7904022b;

    public static final int pickupSection = 0x7904022c;

    public static final int ppobLayout = 0x7904022d;

    public static final int previousItemBtn = 0x7904022e;

    public static final int previousItemCheckbox = 0x7904022f;

    public static final int previousItemText = 0x79040230;

    public static final int priceCreateShipmentShimmer = 0x79040231;

    public static final int priceLayout = 0x79040232;

    public static final int pricing1 = 0x79040233;

    public static final int pricing2 = 0x79040234;

    public static final int pricing3 = 0x79040235;

    public static final int pricingView = 0x79040236;

    public static final int productBottomLayout = 0x79040237;

    public static final int productName = 0x79040238;

    public static final int productPrice = 0x79040239;

    public static final int productPriceLayout = 0x7904023a;

    public static final int productTitle = 0x7904023b;

    public static final int promoCodeError = 0x7904023c;

    public static final int promoCodeLayout = 0x7904023d;

    public static final int promoCodeWarning = 0x7904023e;

    public static final int promoSlideUp = 0x7904023f;

    public static final int quickAddressList = 0x79040240;

    public static final int quick_address = 0x79040241;

    public static final int quick_address_list = 0x79040242;

    public static final int recipient_address_text = 0x79040243;

    public static final int recipient_empty_text = 0x79040244;

    public static final int recipient_name_text = 0x79040245;

    public static final int recipient_point_icon = 0x79040246;

    public static final int recipient_wrapper = 0x79040247;

    public static final int recyclerParcelSize = 0x79040248;

    public static final int recyclerPayment = 0x79040249;

    public static final int requirementLabel = 0x7904024a;

    public static final int right = 0x7904024b;

    public static final int savedAddressBtn = 0x7904024c;

    public static final int schedulePickerSlideUp = 0x7904024d;

    public static final int scrollView = 0x7904024e;

    public static final int scrollViewItemList = 0x7904024f;

    public static final int scroll_layout = 0x79040250;

    public static final int searchAddressFragment = 0x79040251;

    public static final int selectBtn = 0x79040252;

    public static final int selectDestinationBankWaste = 0x79040253;

    public static final int selectMapBtn = 0x79040254;

    public static final int selectServiceFragment = 0x79040255;

    public static final int selectServiceSlidingUp = 0x79040256;

    public static final int selectedDonationDevider = 0x79040257;

    public static final int selectionRv = 0x79040258;

    public static final int senderNameLayout = 0x79040259;

    public static final int senderNameTitle = 0x7904025a;

    public static final int senderNameValue = 0x7904025b;

    public static final int sender_address_text = 0x7904025c;

    public static final int sender_name = 0x7904025d;

    public static final int sender_name_text = 0x7904025e;

    public static final int sender_point_icon = 0x7904025f;

    public static final int sender_wrapper = 0x79040260;

    public static final int separator = 0x79040261;

    public static final int separator1 = 0x79040262;

    public static final int separator2 = 0x79040263;

    public static final int separatorDetailBottom = 0x79040264;

    public static final int separatorDetailTop = 0x79040265;

    public static final int separatorHeader = 0x79040266;

    public static final int serviceDesc1 = 0x79040267;

    public static final int serviceDesc2 = 0x79040268;

    public static final int serviceDesc3 = 0x79040269;

    public static final int serviceGroup = 0x7904026a;

    public static final int serviceLayout = 0x7904026b;

    public static final int serviceLayoutInDialog = 0x7904026c;

    public static final int serviceList = 0x7904026d;

    public static final int serviceListInDialog = 0x7904026e;

    public static final int serviceTitle1 = 0x7904026f;

    public static final int serviceTitle2 = 0x79040270;

    public static final int serviceTitle3 = 0x79040271;

    public static final int shadow = 0x79040272;

    public static final int shimmerBtnViewDetailPayment = 0x79040273;

    public static final int shimmerDestinationDate = 0x79040274;

    public static final int shimmerDestinationTime = 0x79040275;

    public static final int shimmerLabelService = 0x79040276;

    public static final int shimmerPickupAddress = 0x79040277;

    public static final int shimmerPickupDate = 0x79040278;

    public static final int shimmerPickupName = 0x79040279;

    public static final int shimmerPickupTime = 0x7904027a;

    public static final int shimmerTotalCashToPay = 0x7904027b;

    public static final int shimmerTotalPayment = 0x7904027c;

    public static final int sizeAndMaxWeight = 0x7904027d;

    public static final int sizeDetail = 0x7904027e;

    public static final int sizePriceLabel = 0x7904027f;

    public static final int sizePriceLabelShimmer = 0x79040280;

    public static final int space_bottom = 0x79040281;

    public static final int space_donate_layout = 0x79040282;

    public static final int space_item = 0x79040283;

    public static final int splash_gif = 0x79040284;

    public static final int stepLayout = 0x79040285;

    public static final int stepTitle = 0x79040286;

    public static final int stepTopUpRv = 0x79040287;

    public static final int subtitle = 0x79040288;

    public static final int subtitle2 = 0x79040289;

    public static final int switcherPromo = 0x7904028a;

    public static final int take_package_photo = 0x7904028b;

    public static final int term = 0x7904028c;

    public static final int text = 0x7904028d;

    public static final int textAdditionalCoverage = 0x7904028e;

    public static final int textAdditionalCoverageCost = 0x7904028f;

    public static final int textAdditionalCoverageCostTitle = 0x79040290;

    public static final int textAddress = 0x79040291;

    public static final int textArrivalTimeTitle = 0x79040292;

    public static final int textBalance = 0x79040293;

    public static final int textBalanceMoreDetails = 0x79040294;

    public static final int textCost = 0x79040295;

    public static final int textCostPaxelCredit = 0x79040296;

    public static final int textCount = 0x79040297;

    public static final int textDeliveryInstruction = 0x79040298;

    public static final int textDeliveryIntruction = 0x79040299;

    public static final int textDesc = 0x7904029a;

    public static final int textDestinationAddress = 0x7904029b;

    public static final int textDestinationDate = 0x7904029c;

    public static final int textDestinationEmpty = 0x7904029d;

    public static final int textDestinationItemLabel = 0x7904029e;

    public static final int textDestinationItemName = 0x7904029f;

    public static final int textDestinationName = 0x790402a0;

    public static final int textDestinationPhone = 0x790402a1;

    public static final int textDestinationTime = 0x790402a2;

    public static final int textDetail = 0x790402a3;

    public static final int textDetailDropshipper = 0x790402a4;

    public static final int textDonation = 0x790402a5;

    public static final int textDonationCount = 0x790402a6;

    public static final int textDonationDesc = 0x790402a7;

    public static final int textDonationName = 0x790402a8;

    public static final int textDonationPrice = 0x790402a9;

    public static final int textDonationTitle = 0x790402aa;

    public static final int textDropshipper = 0x790402ab;

    public static final int textEmail = 0x790402ac;

    public static final int textErrorHvs = 0x790402ad;

    public static final int textExtraPackaging = 0x790402ae;

    public static final int textExtraPackagingCost = 0x790402af;

    public static final int textExtraPackagingCostTitle = 0x790402b0;

    public static final int textExtraPackagingItem = 0x790402b1;

    public static final int textExtraPackagingName = 0x790402b2;

    public static final int textExtraPackagingPrice = 0x790402b3;

    public static final int textExtraPackagingSize = 0x790402b4;

    public static final int textFragile = 0x790402b5;

    public static final int textFrozenInfo = 0x790402b6;

    public static final int textHome = 0x790402b7;

    public static final int textHomeAddress = 0x790402b8;

    public static final int textHomeAddressBtn = 0x790402b9;

    public static final int textHomeBtn = 0x790402ba;

    public static final int textInput = 0x790402bb;

    public static final int textInputItemPrice = 0x790402bc;

    public static final int textInputLocationNote = 0x790402bd;

    public static final int textInputPromoCode = 0x790402be;

    public static final int textInputSearch = 0x790402bf;

    public static final int textInputWeight = 0x790402c0;

    public static final int textItemType = 0x790402c1;

    public static final int textItemTypeCost = 0x790402c2;

    public static final int textItemTypeItem = 0x790402c3;

    public static final int textItemTypeName = 0x790402c4;

    public static final int textLabelService = 0x790402c5;

    public static final int textLocationAddress = 0x790402c6;

    public static final int textLocationCity = 0x790402c7;

    public static final int textLocationCounter = 0x790402c8;

    public static final int textLocationName = 0x790402c9;

    public static final int textLocationNote = 0x790402ca;

    public static final int textLocationTitle = 0x790402cb;

    public static final int textLockerAddress = 0x790402cc;

    public static final int textLockerName = 0x790402cd;

    public static final int textName = 0x790402ce;

    public static final int textNewDestination = 0x790402cf;

    public static final int textOfficeAddressBtn = 0x790402d0;

    public static final int textOfficeBtn = 0x790402d1;

    public static final int textPackageDetail = 0x790402d2;

    public static final int textPackageSize = 0x790402d3;

    public static final int textParcelSize = 0x790402d4;

    public static final int textPaxelCOPTitle = 0x790402d5;

    public static final int textPaxelCredit = 0x790402d6;

    public static final int textPaxelCreditBalance = 0x790402d7;

    public static final int textPaxelCreditTitle = 0x790402d8;

    public static final int textPhone = 0x790402d9;

    public static final int textPickupAddress = 0x790402da;

    public static final int textPickupDate = 0x790402db;

    public static final int textPickupEmpty = 0x790402dc;

    public static final int textPickupName = 0x790402dd;

    public static final int textPickupPhone = 0x790402de;

    public static final int textPickupTime = 0x790402df;

    public static final int textPickupTimeTitle = 0x790402e0;

    public static final int textPrice = 0x790402e1;

    public static final int textPriceBag = 0x790402e2;

    public static final int textPromo = 0x790402e3;

    public static final int textPromoApplied = 0x790402e4;

    public static final int textPromoCodeCost = 0x790402e5;

    public static final int textPromoCodeTitle = 0x790402e6;

    public static final int textQuantityBag = 0x790402e7;

    public static final int textSaveTheEarth = 0x790402e8;

    public static final int textSearch = 0x790402e9;

    public static final int textSelectedArrivalTime = 0x790402ea;

    public static final int textSelectedPickupTime = 0x790402eb;

    public static final int textService = 0x790402ec;

    public static final int textServiceInDialog = 0x790402ed;

    public static final int textShipmentType = 0x790402ee;

    public static final int textShippingCost = 0x790402ef;

    public static final int textShippingCostTitle = 0x790402f0;

    public static final int textSize = 0x790402f1;

    public static final int textSizeBag = 0x790402f2;

    public static final int textSubtitleHvs = 0x790402f3;

    public static final int textSubtitleInsurance = 0x790402f4;

    public static final int textTitle = 0x790402f5;

    public static final int textTitleItemPrice = 0x790402f6;

    public static final int textTotalCashToPay = 0x790402f7;

    public static final int textTotalCostCOP = 0x790402f8;

    public static final int textTotalCostTitle = 0x790402f9;

    public static final int textTotalCoverage = 0x790402fa;

    public static final int textTotalCoverageTitle = 0x790402fb;

    public static final int textTotalPayment = 0x790402fc;

    public static final int textTotalPaymentTitle = 0x790402fd;

    public static final int textTypePayment = 0x790402fe;

    public static final int textView = 0x790402ff;

    public static final int textView2 = 0x79040300;

    public static final int textWaste = 0x79040301;

    public static final int textWasteType = 0x79040302;

    public static final int textWasteTypeInformation = 0x79040303;

    public static final int textWeight = 0x79040304;

    public static final int text_discount = 0x79040305;

    public static final int text_payment_method = 0x79040306;

    public static final int text_payment_method_balance = 0x79040307;

    public static final int timePicker = 0x79040308;

    public static final int timeRV = 0x79040309;

    public static final int timeSlotButtonInfo = 0x7904030a;

    public static final int timeSlotLabelTitle = 0x7904030b;

    public static final int timeSlotSlideUp = 0x7904030c;

    public static final int title = 0x7904030d;

    public static final int titleArrival = 0x7904030e;

    public static final int titleCounter = 0x7904030f;

    public static final int titleCreateShipmentShimmer = 0x79040310;

    public static final int titleDepth = 0x79040311;

    public static final int titleDesc = 0x79040312;

    public static final int titleHeight = 0x79040313;

    public static final int titleLayout = 0x79040314;

    public static final int titleLength = 0x79040315;

    public static final int titleLocation = 0x79040316;

    public static final int titlePickup = 0x79040317;

    public static final int titleSequence = 0x79040318;

    public static final int titleSizeSection = 0x79040319;

    public static final int titleText = 0x7904031a;

    public static final int titleView = 0x7904031b;

    public static final int titleWeightSection = 0x7904031c;

    public static final int titleWidth = 0x7904031d;

    public static final int toolbar = 0x7904031e;

    public static final int toolbarTitle = 0x7904031f;

    public static final int tooltipBubbleWarp = 0x79040320;

    public static final int tooltipCardboard = 0x79040321;

    public static final int tooltipCosmeticBottle = 0x79040322;

    public static final int tooltipGlassBottle = 0x79040323;

    public static final int topDivider = 0x79040324;

    public static final int topSeparator = 0x79040325;

    public static final int topUpIndicator = 0x79040326;

    public static final int totalCashToPayShimmer = 0x79040327;

    public static final int totalLabel = 0x79040328;

    public static final int totalLabelLayout = 0x79040329;

    public static final int totalLabelShimmer = 0x7904032a;

    public static final int totalLayout = 0x7904032b;

    public static final int totalLayoutShimmer = 0x7904032c;

    public static final int totalLayoutWithShimmer = 0x7904032d;

    public static final int totalPayment = 0x7904032e;

    public static final int totalPaymentLayout = 0x7904032f;

    public static final int totalView = 0x79040330;

    public static final int txtDistance = 0x79040331;

    public static final int typeList = 0x79040332;

    public static final int type_list = 0x79040333;

    public static final int view = 0x79040334;

    public static final int view2 = 0x79040335;

    public static final int view3 = 0x79040336;

    public static final int view4 = 0x79040337;

    public static final int view5 = 0x79040338;

    public static final int view6 = 0x79040339;

    public static final int viewAlvaboard = 0x7904033a;

    public static final int viewBankWaste = 0x7904033b;

    public static final int viewDetails = 0x7904033c;

    public static final int viewExtraPackaging = 0x7904033d;

    public static final int viewQuantityBag = 0x7904033e;

    public static final int viewShadow = 0x7904033f;

    public static final int view_top = 0x79040340;

    public static final int virtualAccount = 0x79040341;

    public static final int virtualAccountLayout = 0x79040342;

    public static final int warningAddress = 0x79040343;

    public static final int warningDestinationMultidrop = 0x79040344;

    public static final int warningDestinationMultidropFloating = 0x79040345;

    public static final int warningInsurance = 0x79040346;

    public static final int wasteType = 0x79040347;

    public static final int wasteTypeList = 0x79040348;

    public static final int wastesTypeFragment = 0x79040349;

    public static final int weight = 0x7904034a;

    public static final int weightInput = 0x7904034b;

    public static final int weightUnit = 0x7904034c;

    public static final int weight_container = 0x7904034d;

    public static final int width = 0x7904034e;

    public static final int widthUnit = 0x7904034f;

    public static final int width_container = 0x79040350;

    public static final int addonsHvsDetailPrice = 0x79040351;

    public static final int addonsHvsDetailText = 0x79040352;

    public static final int astraPay_balance = 0x79040353;

    public static final int astraPay_cl = 0x79040354;

    public static final int bottom = 0x79040355;

    public static final int btnSeeMore = 0x79040356;

    public static final int countAlvaboard = 0x79040357;

    public static final int donationBlock = 0x79040358;

    public static final int donationLoading = 0x79040359;

    public static final int fabPickupInfo = 0x7904035a;

    public static final int headerDesc = 0x7904035b;

    public static final int idDeliveryTimes = 0x7904035c;

    public static final int idLabelSelectService = 0x7904035d;

    public static final int idTimeSlots = 0x7904035e;

    public static final int infoText = 0x7904035f;

    public static final int infoTimesSlot = 0x79040360;

    public static final int insuranceTextDetail = 0x79040361;

    public static final int layoutOrderConsult = 0x79040362;

    public static final int noteMember = 0x79040363;

    public static final int orderConsultButtonText = 0x79040364;

    public static final int orderConsultDescription = 0x79040365;

    public static final int orderConsultImage = 0x79040366;

    public static final int orderConsultShimmer = 0x79040367;

    public static final int orderConsultTitle = 0x79040368;

    public static final int packageDetailScrollingLayout = 0x79040369;

    public static final int priceAlvaboard = 0x7904036a;

    public static final int priorityPackageLayer = 0x7904036b;

    public static final int selectedPhotoLayout = 0x7904036c;

    public static final int tvAstraPay = 0x7904036d;
    // Location detail progress and label views.
    public static final int progressbar = 0x7904036e;
    public static final int progressBar = 0x7904036f;
    public static final int progressbarSave = 0x79040370;
    public static final int addressLabel = 0x79040371;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_about_location = 0x79050000;

    public static final int activity_additional_coverage = 0x79050001;

    public static final int activity_create_shipment = 0x79050002;

    public static final int activity_delivery_intruction = 0x79050003;

    public static final int activity_edit_contact_location = 0x79050004;

    public static final int activity_edit_location_detail = 0x79050005;

    public static final int activity_extra_packaging = 0x79050006;

    public static final int activity_item_types = 0x79050007;

    public static final int activity_location_selector = 0x79050008;

    public static final int activity_payment_method = 0x79050009;

    public static final int activity_shipment_summary = 0x7905000a;

    public static final int component_location_detail = 0x7905000b;

    public static final int dialog_change_service = 0x7905000c;

    public static final int dialog_confirm_delete_donation = 0x7905000d;

    public static final int dialog_counter_list = 0x7905000e;

    public static final int dialog_drop_off_time_info = 0x7905000f;

    public static final int dialog_ecod_info = 0x79050010;

    public static final int dialog_free_text = 0x79050011;

    public static final int dialog_input_phone_binding = 0x79050012;

    public static final int dialog_input_weight_paxel_big = 0x79050013;

    public static final int dialog_package_size = 0x79050014;

    public static final int dialog_payment_details = 0x79050015;

    public static final int dialog_payment_details_with_close_icon = 0x79050016;

    public static final int dialog_payment_instruction = 0x79050017;

    public static final int dialog_payment_method = 0x79050018;

    public static final int dialog_promo_code = 0x79050019;

    public static final int dialog_schedule_picker = 0x7905001a;

    public static final int dialog_select_service = 0x7905001b;

    public static final int dialog_voucher_failed = 0x7905001c;

    public static final int dropshipper_detail_fragment = 0x7905001d;

    public static final int fragment_additional_coverage = 0x7905001e;

    public static final int fragment_create_shipment = 0x7905001f;

    public static final int fragment_custom_parcel_size = 0x79050020;

    public static final int fragment_delivery_instruction = 0x79050021;

    public static final int fragment_donation = 0x79050022;

    public static final int fragment_ecod_info = 0x79050023;

    public static final int fragment_empty_create_shipment = 0x79050024;

    public static final int fragment_estimate_time = 0x79050025;

    public static final int fragment_extra_packaging = 0x79050026;

    public static final int fragment_item_type = 0x79050027;

    public static final int fragment_location_detail = 0x79050028;

    public static final int fragment_new_order_detail = 0x79050029;

    public static final int fragment_on_boarding_recycle = 0x7905002a;

    public static final int fragment_package_detail = 0x7905002b;

    public static final int fragment_payment_method = 0x7905002c;

    public static final int fragment_payment_summary = 0x7905002d;

    public static final int fragment_payment_waiting = 0x7905002e;

    public static final int fragment_recycle_address_list = 0x7905002f;

    public static final int fragment_search_address = 0x79050030;

    public static final int fragment_select_service = 0x79050031;

    public static final int fragment_timeslot_list_dialog = 0x79050032;

    public static final int fragment_timeslot_list_dialog_item = 0x79050033;

    public static final int fragment_waste_type = 0x79050034;

    public static final int item_add_new_address = 0x79050035;

    public static final int item_bag_recycle = 0x79050036;

    public static final int item_change_service = 0x79050037;

    public static final int item_contact_location = 0x79050038;

    public static final int item_counter_location = 0x79050039;

    public static final int item_day_schedule_picker = 0x7905003a;

    public static final int item_destination = 0x7905003b;

    public static final int item_destination_new = 0x7905003c;

    public static final int item_donation_default_shipment = 0x7905003d;

    public static final int item_donation_empty = 0x7905003e;

    public static final int item_donation_loading = 0x7905003f;

    public static final int item_donation_new = 0x79050040;

    public static final int item_edit_time_date_header = 0x79050041;

    public static final int item_extra_packaging = 0x79050042;

    public static final int item_header_edit_time = 0x79050043;

    public static final int item_home_location = 0x79050044;

    public static final int item_instruction = 0x79050045;

    public static final int item_instruction_non_name = 0x79050046;

    public static final int item_instruction_other = 0x79050047;

    public static final int item_item_details = 0x79050048;

    public static final int item_item_types = 0x79050049;

    public static final int item_location = 0x7905004a;

    public static final int item_location_placeholder = 0x7905004b;

    public static final int item_multi_details = 0x7905004c;

    public static final int item_multi_service = 0x7905004d;

    public static final int item_package_size = 0x7905004e;

    public static final int item_payment_details = 0x7905004f;

    public static final int item_payment_group = 0x79050050;

    public static final int item_payment_icon = 0x79050051;

    public static final int item_payment_method = 0x79050052;

    public static final int item_payment_method_header = 0x79050053;

    public static final int item_payment_method_v2 = 0x79050054;

    public static final int item_quick_address = 0x79050055;

    public static final int item_quick_address_v2 = 0x79050056;

    public static final int item_recent_location = 0x79050057;

    public static final int item_recycle_address = 0x79050058;

    public static final int item_select_service = 0x79050059;

    public static final int item_time_schedule_picker = 0x7905005a;

    public static final int item_type_with_icon = 0x7905005b;

    public static final int item_view_wastetype = 0x7905005c;

    public static final int item_waste_type = 0x7905005d;

    public static final int package_weight = 0x7905005e;

    public static final int quick_address_item = 0x7905005f;
  }

  public static final class menu {
    private menu() {}

    public static final int draft_menu = 0x79060000;

    public static final int draft_v2_menu = 0x79060001;
  }

  public static final class navigation {
    private navigation() {}

    public static final int create_shipment_nav_graph = 0x79070000;
  }

  public static final class style {
    private style() {}

    public static final int alertDialogFullScreenStyle = 0x79080000;
  }

  public static final class string {
    private string() {}

    public static final int post_code_exception = 0x79090000;
  }
}
