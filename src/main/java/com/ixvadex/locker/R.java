package com.ixvadex.locker;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int bg_locker_disabled = 0x77010000;

    public static final int bg_locker_selected = 0x77010001;

    public static final int bg_locker_size = 0x77010002;

    public static final int bg_locker_unselect = 0x77010003;

    public static final int ic_locker_white_small = 0x77010004;

    public static final int ic_locker_white_small_disable = 0x77010005;

    private drawable() {}
  }

  public static final class id {
    public static final int activePickUP = 0x77020000;

    public static final int activePickupText = 0x77020001;

    public static final int adminFee = 0x77020002;

    public static final int adminFeeVal = 0x77020003;

    public static final int adminFeeValue = 0x77020004;

    public static final int arrow = 0x77020005;

    public static final int backBtn = 0x77020006;

    public static final int blackTransparentView = 0x77020007;

    public static final int bookingBtn = 0x77020008;

    public static final int bookingCancelDoneLayout = 0x77020009;

    public static final int bookingDate = 0x7702000a;

    public static final int bookingDateCancelDone = 0x7702000b;

    public static final int bookingDateTitleCancelDone = 0x7702000c;

    public static final int bookingDivider = 0x7702000d;

    public static final int bookingLayout = 0x7702000e;

    public static final int bookingName = 0x7702000f;

    public static final int bookingNumber = 0x77020010;

    public static final int bookingNumberCancelDone = 0x77020011;

    public static final int bookingNumberNew = 0x77020012;

    public static final int bookingNumberTitle = 0x77020013;

    public static final int bookingNumberTitleCancelDone = 0x77020014;

    public static final int bookingPhone = 0x77020015;

    public static final int bookingStatus = 0x77020016;

    public static final int bookingStatusCancelDone = 0x77020017;

    public static final int bookingStatusTitleCancelDone = 0x77020018;

    public static final int bookingTitle = 0x77020019;

    public static final int bookingTitleCancelDone = 0x7702001a;

    public static final int bottomBtn = 0x7702001b;

    public static final int btnLockerSizeInfo = 0x7702001c;

    public static final int buttonAdminFeeInfo = 0x7702001d;

    public static final int buttonDonation = 0x7702001e;

    public static final int buttonSave = 0x7702001f;

    public static final int changeBtn = 0x77020020;

    public static final int checkBox = 0x77020021;

    public static final int checkIcon = 0x77020022;

    public static final int checkbox = 0x77020023;

    public static final int clearBtn = 0x77020024;

    public static final int confirmationLocker = 0x77020025;

    public static final int containerPaymentDetailsPB = 0x77020026;

    public static final int copyBtn = 0x77020027;

    public static final int cost = 0x77020028;

    public static final int costLayout = 0x77020029;

    public static final int create_shipment_nav_host_fragment = 0x7702002a;

    public static final int currentBtn = 0x7702002b;

    public static final int currentLoc = 0x7702002c;

    public static final int currentRentEnd = 0x7702002d;

    public static final int dateTitle = 0x7702002e;

    public static final int day = 0x7702002f;

    public static final int dayWeekMonth = 0x77020030;

    public static final int description = 0x77020031;

    public static final int descriptionDivider = 0x77020032;

    public static final int detail = 0x77020033;

    public static final int detailPaxelBox = 0x77020034;

    public static final int detailPaxelBoxTitle = 0x77020035;

    public static final int devider = 0x77020036;

    public static final int devider2 = 0x77020037;

    public static final int deviderDetailPaxelBox = 0x77020038;

    public static final int deviderDetailPaxelBox2 = 0x77020039;

    public static final int deviderDetailPaxelBox3 = 0x7702003a;

    public static final int dimension = 0x7702003b;

    public static final int disableMap = 0x7702003c;

    public static final int disclaimerLayout = 0x7702003d;

    public static final int disclaimertextView = 0x7702003e;

    public static final int distance = 0x7702003f;

    public static final int divider = 0x77020040;

    public static final int dividerCost = 0x77020041;

    public static final int donationHLDivider = 0x77020042;

    public static final int donationHighlight = 0x77020043;

    public static final int donationList = 0x77020044;

    public static final int donationRv = 0x77020045;

    public static final int donationSelecteddDivider = 0x77020046;

    public static final int doorNumber = 0x77020047;

    public static final int doorNumberTitle = 0x77020048;

    public static final int dtvCompanyNpwpNumberPB = 0x77020049;

    public static final int durationDivider = 0x7702004a;

    public static final int durationDivider3 = 0x7702004b;

    public static final int extraCharge = 0x7702004c;

    public static final int finalTextInfo = 0x7702004d;

    public static final int foodLayout = 0x7702004e;

    public static final int fullPage = 0x7702004f;

    public static final int headerDivider = 0x77020050;

    public static final int headerLayout = 0x77020051;

    public static final int historyDivider = 0x77020052;

    public static final int historyLayout = 0x77020053;

    public static final int historyRv = 0x77020054;

    public static final int historyTitle = 0x77020055;

    public static final int history_title = 0x77020056;

    public static final int histyoryLayout = 0x77020057;

    public static final int hourBtn = 0x77020058;

    public static final int hours = 0x77020059;

    public static final int icLocker = 0x7702005a;

    public static final int icon = 0x7702005b;

    public static final int imageView2 = 0x7702005c;

    public static final int imageView3 = 0x7702005d;

    public static final int imageView4 = 0x7702005e;

    public static final int imageView5 = 0x7702005f;

    public static final int imgBtnMin = 0x77020060;

    public static final int imgBtnMinDWM = 0x77020061;

    public static final int imgBtnPlus = 0x77020062;

    public static final int imgBtnPlusDWM = 0x77020063;

    public static final int imgLocker = 0x77020064;

    public static final int imgPin = 0x77020065;

    public static final int info = 0x77020066;

    public static final int inputDivider = 0x77020067;

    public static final int itemLocker = 0x77020068;

    public static final int labelAvailable = 0x77020069;

    public static final int labelDuration = 0x7702006a;

    public static final int labelOpenTitle = 0x7702006b;

    public static final int labelOpenTitleDesc = 0x7702006c;

    public static final int labelStopTitle = 0x7702006d;

    public static final int labelStopTitleDesc = 0x7702006e;

    public static final int layoutAddress = 0x7702006f;

    public static final int layoutCost = 0x77020070;

    public static final int layoutDonation = 0x77020071;

    public static final int listLocation = 0x77020072;

    public static final int listPaymentDetail = 0x77020073;

    public static final int listRentType = 0x77020074;

    public static final int listSlot = 0x77020075;

    public static final int lockerAddress = 0x77020076;

    public static final int lockerDescription = 0x77020077;

    public static final int lockerDetailLayout = 0x77020078;

    public static final int lockerDistance = 0x77020079;

    public static final int lockerDivider = 0x7702007a;

    public static final int lockerImage = 0x7702007b;

    public static final int lockerLayout = 0x7702007c;

    public static final int lockerName = 0x7702007d;

    public static final int lockerSlot = 0x7702007e;

    public static final int lockerTitle = 0x7702007f;

    public static final int lockerView = 0x77020080;

    public static final int locker_nav_graph = 0x77020081;

    public static final int mainLayout = 0x77020082;

    public static final int mapLayout = 0x77020083;

    public static final int mapView = 0x77020084;

    public static final int maxLimitDWM = 0x77020085;

    public static final int maxLimitHour = 0x77020086;

    public static final int moreBtn = 0x77020087;

    public static final int name = 0x77020088;

    public static final int nameDivider = 0x77020089;

    public static final int nameLayout = 0x7702008a;

    public static final int nameTitle = 0x7702008b;

    public static final int number = 0x7702008c;

    public static final int openBtn = 0x7702008d;

    public static final int openOrStopDescTitle = 0x7702008e;

    public static final int openText = 0x7702008f;

    public static final int operationalRv = 0x77020090;

    public static final int operationalTime = 0x77020091;

    public static final int operationalTimeRange = 0x77020092;

    public static final int overdueDevider = 0x77020093;

    public static final int overdueDevider2 = 0x77020094;

    public static final int overdueDevider3 = 0x77020095;

    public static final int overdueDevider4 = 0x77020096;

    public static final int overdueDevider5 = 0x77020097;

    public static final int overdueText = 0x77020098;

    public static final int overdueTotal = 0x77020099;

    public static final int payMethod = 0x7702009a;

    public static final int payMethodVal = 0x7702009b;

    public static final int paymentBtn = 0x7702009c;

    public static final int paymentCancelDone = 0x7702009d;

    public static final int paymentDetailSlidingUp = 0x7702009e;

    public static final int paymentDetailTextTitle = 0x7702009f;

    public static final int paymentDetailTitle = 0x770200a0;

    public static final int paymentDivider = 0x770200a1;

    public static final int paymentLayout = 0x770200a2;

    public static final int paymentMethod = 0x770200a3;

    public static final int paymentMethodValue = 0x770200a4;

    public static final int paymentSection = 0x770200a5;

    public static final int paymentTitleCancelDone = 0x770200a6;

    public static final int paymentTotal = 0x770200a7;

    public static final int paymentTotalVal = 0x770200a8;

    public static final int phone = 0x770200a9;

    public static final int pickupText = 0x770200aa;

    public static final int price = 0x770200ab;

    public static final int privateDivider = 0x770200ac;

    public static final int privateLockerLayout = 0x770200ad;

    public static final int privateSelectDesc = 0x770200ae;

    public static final int privateView = 0x770200af;

    public static final int purpleBottomBtn = 0x770200b0;

    public static final int qrCode = 0x770200b1;

    public static final int qrCodeDivider = 0x770200b2;

    public static final int qrCodeLayout = 0x770200b3;

    public static final int qrCodeOpenStopText = 0x770200b4;

    public static final int qrCodeStop = 0x770200b5;

    public static final int qrCodeTitle = 0x770200b6;

    public static final int rentCost = 0x770200b7;

    public static final int rentCostValue = 0x770200b8;

    public static final int rentEnd = 0x770200b9;

    public static final int rentEnd2 = 0x770200ba;

    public static final int rentEndTitle = 0x770200bb;

    public static final int rentLockerDivider = 0x770200bc;

    public static final int rentLockerLayout = 0x770200bd;

    public static final int rentStart = 0x770200be;

    public static final int rentStartTitle = 0x770200bf;

    public static final int rentStatus = 0x770200c0;

    public static final int rentStatusCard = 0x770200c1;

    public static final int rentStatusTitle = 0x770200c2;

    public static final int rentTypeBtn = 0x770200c3;

    public static final int resultCount = 0x770200c4;

    public static final int resultLayout = 0x770200c5;

    public static final int resultRv = 0x770200c6;

    public static final int resultTitle = 0x770200c7;

    public static final int scrollView = 0x770200c8;

    public static final int search = 0x770200c9;

    public static final int searchAddress = 0x770200ca;

    public static final int searchBtn = 0x770200cb;

    public static final int searchBtnOption = 0x770200cc;

    public static final int searchIcon = 0x770200cd;

    public static final int searchLockerFragment = 0x770200ce;

    public static final int searchName = 0x770200cf;

    public static final int searchTitle = 0x770200d0;

    public static final int sectionDevider = 0x770200d1;

    public static final int sectionDevider2 = 0x770200d2;

    public static final int selectMapBtn = 0x770200d3;

    public static final int selectSlotBtn = 0x770200d4;

    public static final int selectSlotTitle = 0x770200d5;

    public static final int shareBtn = 0x770200d6;

    public static final int size = 0x770200d7;

    public static final int sizeDivider = 0x770200d8;

    public static final int sizeTitle = 0x770200d9;

    public static final int sizedetail = 0x770200da;

    public static final int slot = 0x770200db;

    public static final int slotDimension = 0x770200dc;

    public static final int slotDivider = 0x770200dd;

    public static final int slotDivider2 = 0x770200de;

    public static final int slotIcon = 0x770200df;

    public static final int slotLayout = 0x770200e0;

    public static final int slotRv = 0x770200e1;

    public static final int slotSize = 0x770200e2;

    public static final int slotSizeTitle = 0x770200e3;

    public static final int slotTitle = 0x770200e4;

    public static final int statusTitle = 0x770200e5;

    public static final int stopBtn = 0x770200e6;

    public static final int stopLayout = 0x770200e7;

    public static final int stopText = 0x770200e8;

    public static final int takePackage = 0x770200e9;

    public static final int tenant = 0x770200ea;

    public static final int tenantDivider = 0x770200eb;

    public static final int tenantTitle = 0x770200ec;

    public static final int textAddress = 0x770200ed;

    public static final int textBookingCode = 0x770200ee;

    public static final int textCost = 0x770200ef;

    public static final int textCountInput = 0x770200f0;

    public static final int textCountInputDWM = 0x770200f1;

    public static final int textDisplayAddress = 0x770200f2;

    public static final int textDistance = 0x770200f3;

    public static final int textDonation = 0x770200f4;

    public static final int textLockerAddress = 0x770200f5;

    public static final int textLockerName = 0x770200f6;

    public static final int textLockerSize = 0x770200f7;

    public static final int textName = 0x770200f8;

    public static final int textPaxelTenant = 0x770200f9;

    public static final int textPhone = 0x770200fa;

    public static final int textRentCost = 0x770200fb;

    public static final int textSlot = 0x770200fc;

    public static final int textStatus = 0x770200fd;

    public static final int textTotalCost = 0x770200fe;

    public static final int textTotalCostTitle = 0x770200ff;

    public static final int textView = 0x77020100;

    public static final int textView10 = 0x77020101;

    public static final int textView2 = 0x77020102;

    public static final int textView3 = 0x77020103;

    public static final int textView4 = 0x77020104;

    public static final int textView5 = 0x77020105;

    public static final int textView6 = 0x77020106;

    public static final int textView8 = 0x77020107;

    public static final int textView9 = 0x77020108;

    public static final int time = 0x77020109;

    public static final int title = 0x7702010a;

    public static final int titleDWM = 0x7702010b;

    public static final int titleDivider = 0x7702010c;

    public static final int toolbar = 0x7702010d;

    public static final int toolbarDivider = 0x7702010e;

    public static final int total = 0x7702010f;

    public static final int totalPay = 0x77020110;

    public static final int totalPayValue = 0x77020111;

    public static final int totalPayment = 0x77020112;

    public static final int totalPaymentTitle = 0x77020113;

    public static final int totalPaymentToPay = 0x77020114;

    public static final int transparentImage = 0x77020115;

    public static final int userDetailLayout = 0x77020116;

    public static final int view2 = 0x77020117;

    public static final int view3 = 0x77020118;

    public static final int view5 = 0x77020119;

    public static final int view6 = 0x7702011a;

    public static final int view7 = 0x7702011b;

    public static final int view8 = 0x7702011c;

    private id() {}
  }

  public static final class layout {
    public static final int activity_booking_locker = 0x77030000;

    public static final int activity_change_slot_locker = 0x77030001;

    public static final int activity_detail_booked_locker = 0x77030002;

    public static final int activity_detail_history_booked_locker = 0x77030003;

    public static final int activity_locker = 0x77030004;

    public static final int activity_open_or_stop_booking_locker = 0x77030005;

    public static final int activity_overdue_locker = 0x77030006;

    public static final int activity_search_locker = 0x77030007;

    public static final int activity_search_or_use_current_location = 0x77030008;

    public static final int activity_share_locker = 0x77030009;

    public static final int dialog_payment_details_locker = 0x7703000a;

    public static final int dialog_slot_size = 0x7703000b;

    public static final int fragment_search_locker = 0x7703000c;

    public static final int item_donation = 0x7703000d;

    public static final int item_locker = 0x7703000e;

    public static final int item_locker_old = 0x7703000f;

    public static final int item_locker_size = 0x77030010;

    public static final int item_operational_time = 0x77030011;

    public static final int item_payment_detail = 0x77030012;

    public static final int item_slot_size = 0x77030013;

    public static final int rent_type = 0x77030014;

    public static final int share_paxelbox = 0x77030015;

    private layout() {}
  }

  public static final class navigation {
    public static final int locker_nav_graph = 0x77040000;

    private navigation() {}
  }
}
