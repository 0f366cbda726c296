package com.ixvadex.shipment;

public final class R {
  private R() {}

  public static final class drawable {
    /**
     * Set background drag
     */
    public static final int bg_dragable = 0x7a010000;
    /**
     * Set background status circle uncheck
     */
    public static final int bg_status_circle_uncheck = 0x7a010001;
    public static final int ic_phone_call = 0x7a010002;
    public static final int ic_send_chat = 0x7a010003;
    public static final int img_arrow_chat = 0x7a010004;
    public static final int ic_content_info = 0x7a010005;

    private drawable() {}
  }

  public static final class font {
    /**
     * Gotham
     */
    public static final int gotham = 0x7a020000;

    private font() {}
  }

  public static final class id {
    public static final int action_qrShipmentLockerFragment_to_transactionDetailFragment = 0x7a030000;

    public static final int action_transactionDetailFragment_to_qrShipmentLockerFragment = 0x7a030001;

    public static final int awbLayout = 0x7a030004;

    public static final int badge = 0x7a030007;

    public static final int bottomLayout = 0x7a03000b;

    public static final int cardOrderArrivalImage = 0x7a03001e;

    public static final int cardOrderIdSeparator = 0x7a030020;

    public static final int cardOrderIdTitle = 0x7a030022;

    public static final int cardTransactionCode = 0x7a030027;

    public static final int container = 0x7a03002a;

    public static final int contentLayout = 0x7a03002c;

    public static final int contentText = 0x7a03002d;

    public static final int copyIcon = 0x7a03002f;

    public static final int copyTitle = 0x7a030030;

    public static final int courierImg = 0x7a030032;

    public static final int courierLayout = 0x7a030033;

    public static final int create_shipment_nav_host_fragment = 0x7a030036;

    public static final int dateLayout = 0x7a03003a;

    public static final int deliveryInstructionDivider = 0x7a03003d;

    public static final int deliveryInstructionTitle = 0x7a03003f;

    public static final int deliveryTitle = 0x7a030043;

    public static final int desc = 0x7a030044;

    public static final int detailLayout = 0x7a030046;

    public static final int divider = 0x7a030049;

    public static final int dividerLine = 0x7a03004a;

    public static final int expandLayout = 0x7a03004e;

    public static final int expandOrderImageLayout = 0x7a030054;

    public static final int expandOrderLayout = 0x7a030055;

    public static final int fromDivider = 0x7a03005c;

    public static final int fromType = 0x7a030061;

    public static final int fullStatusDivider = 0x7a030064;

    public static final int header = 0x7a030065;

    public static final int headerDivider = 0x7a030066;

    public static final int headerLayout = 0x7a030067;

    public static final int helpText = 0x7a03006a;

    public static final int heroButton = 0x7a03006b;

    public static final int heroDesc = 0x7a03006c;

    public static final int heroIcon = 0x7a03006d;

    public static final int heroInfoTitle = 0x7a030070;

    public static final int heroLayout = 0x7a030071;

    public static final int heroRatingLayout = 0x7a030075;

    public static final int heroRatingRv = 0x7a030076;

    public static final int heroReasonRg = 0x7a030077;

    public static final int heroReview = 0x7a030078;

    public static final int icDragable = 0x7a03007b;

    public static final int iconMarket = 0x7a03007c;

    public static final int imageCancel = 0x7a03007e;

    public static final int imageCounterTime = 0x7a03007f;

    public static final int imageVaccine = 0x7a030081;

    public static final int imgPoint = 0x7a030083;

    public static final int insuranceSeparator = 0x7a030086;

    public static final int insuranceTitle = 0x7a030087;

    public static final int itemSeparator = 0x7a030089;

    public static final int labelStatus31 = 0x7a030091;

    public static final int layoutReason = 0x7a030096;

    public static final int layoutStatus = 0x7a030098;

    public static final int locationDetailDivider = 0x7a03009f;

    public static final int locationDetailTitle = 0x7a0300a1;

    public static final int lockerLayout = 0x7a0300a3;

    public static final int lockerText = 0x7a0300a5;

    public static final int map = 0x7a0300a6;

    public static final int mapView = 0x7a0300a7;

    public static final int message = 0x7a0300ab;

    public static final int noteDivider = 0x7a0300b1;

    public static final int noteTitle = 0x7a0300b3;

    public static final int oOrderIdSeparator = 0x7a0300b4;

    public static final int orderIdSeparator = 0x7a0300bb;

    public static final int orderIdTitle = 0x7a0300bd;

    public static final int orderImageLayout = 0x7a0300be;

    public static final int orderStatusTitle = 0x7a0300c1;

    public static final int packageDivider = 0x7a0300c3;

    public static final int packageSeparator = 0x7a0300c6;

    public static final int packageTitle = 0x7a0300c7;

    public static final int packageTitleLayout = 0x7a0300c8;

    public static final int photoDivider = 0x7a0300cb;

    public static final int pickupDate = 0x7a0300ce;

    public static final int pickupIcon = 0x7a0300cf;

    public static final int pickupLayout = 0x7a0300d0;

    public static final int pickupTitle = 0x7a0300d3;

    public static final int productDetailLayout = 0x7a0300d5;

    public static final int productDivider = 0x7a0300d6;

    public static final int productTitle = 0x7a0300da;

    public static final int productTitleLayout = 0x7a0300db;

    public static final int qrCodeLayout = 0x7a0300e1;

    public static final int qrShipmentLockerFragment = 0x7a0300e2;

    public static final int ratingHeroTitle = 0x7a0300e6;

    public static final int ratingSeparator = 0x7a0300e9;

    public static final int receivedSeparator = 0x7a0300f3;

    public static final int shareHeader = 0x7a0300fe;

    public static final int shareIcon = 0x7a0300ff;

    public static final int shareTitle = 0x7a030100;

    public static final int shipmentRatingLayout = 0x7a030102;

    public static final int shippingBtn = 0x7a030103;

    public static final int shippingDivider = 0x7a030105;

    public static final int shippingInnerLayout = 0x7a030106;

    public static final int statusDivider = 0x7a03010f;

    public static final int statusIcon = 0x7a030110;

    public static final int statusTitle = 0x7a030113;

    public static final int textDesc = 0x7a030116;

    public static final int textTitle = 0x7a03011e;

    public static final int textView = 0x7a03011f;

    public static final int textView2 = 0x7a030120;

    public static final int textView3 = 0x7a030121;

    public static final int textView4 = 0x7a030122;

    public static final int textView5 = 0x7a030123;

    public static final int textView6 = 0x7a030124;

    public static final int titleAwb = 0x7a030128;

    public static final int titleDate = 0x7a03012a;

    public static final int titleDelivery = 0x7a03012b;

    public static final int titleDetail = 0x7a03012c;

    public static final int titleFragile = 0x7a03012d;

    public static final int titleItemName = 0x7a03012e;

    public static final int titleItemType = 0x7a03012f;

    public static final int titlePackage = 0x7a030130;

    public static final int titlePickup = 0x7a030131;

    public static final int titleStatus = 0x7a030132;

    public static final int titleText = 0x7a030133;

    public static final int titleTracking = 0x7a030134;

    public static final int toDateDivider = 0x7a030137;

    public static final int toLayout = 0x7a03013a;

    public static final int toLocationDetailDivider = 0x7a03013c;

    public static final int toLocationDetailTitle = 0x7a03013e;

    public static final int toType = 0x7a030141;

    public static final int toolbarDivider = 0x7a030143;

    public static final int toolbarDivider2 = 0x7a030144;

    public static final int topDivider = 0x7a030147;

    public static final int topFrame = 0x7a030148;

    public static final int trackingLayout = 0x7a03014b;

    public static final int transactionDetailFragment = 0x7a03014c;

    public static final int transactionDetailInstantFragment = 0x7a03014d;

    public static final int transaction_nav_graph = 0x7a03014e;

    public static final int view = 0x7a030152;

    public static final int warningCancelMultiDropTitle = 0x7a030155;

    /**
     * This is arrow image
     */
    public static final int arrow = 0x7a030002;
    /**
     * This is arrow up image
     */
    public static final int arrowUp = 0x7a030003;
    /**
     * This is main back button
     */
    public static final int backBtn = 0x7a030005;
    /**
     * This is background scroll view
     */
    public static final int backgroundScrollView = 0x7a030006;
    /**
     * This is view for black transparent background
     */
    public static final int blackTransparent = 0x7a030008;
    /**
     * This is body text view
     */
    public static final int body = 0x7a030009;
    /**
     * This is bottom base layout
     */
    public static final int bottomBaseLayout = 0x7a03000a;
    /**
     * This is button to call courier
     */
    public static final int btnCallCourier = 0x7a03000c;
    /**
     * This is button for copy AWB number
     */
    public static final int btnCopy = 0x7a03000d;
    /**
     * This is button for copy AWB number in detail screen
     */
    public static final int btnCopyDetail = 0x7a03000e;
    /**
     * This is button for copy AWB number
     */
    public static final int btnCopyInstant = 0x7a03000f;
    /**
     * This is button for message courier
     */
    public static final int btnMessageCourier = 0x7a030010;
    /**
     * This is close vaccine icon image view
     */
    public static final int btn_close_vaccine = 0x7a030011;
    /**
     * This is button back
     */
    public static final int buttonBack = 0x7a030012;
    /**
     * This is button cancel
     */
    public static final int buttonCancel = 0x7a030013;
    /**
     * This is button to cancel this shipment
     */
    public static final int buttonCancelShipment = 0x7a030014;
    /**
     * This is button change
     */
    public static final int buttonChange = 0x7a030015;
    /**
     * This is button for expand detailed status
     */
    public static final int buttonExpandStatus = 0x7a030016;
    /**
     * This is button info
     */
    public static final int buttonInfo = 0x7a030017;
    public static final int callHeroBtn = 0x7a030018;
    /**
     * This is button cancel
     */
    public static final int cancel = 0x7a030019;
    /**
     * This is button cancel order
     */
    public static final int cancelOrderButton = 0x7a03001a;
    /**
     * This is layout of cancel order
     */
    public static final int cancelOrderLayout = 0x7a03001b;
    /**
     * This is card view counter time
     */
    public static final int cardCounterTime = 0x7a03001c;
    /**
     * This is date of order arrival
     */
    public static final int cardOrderArrivalDate = 0x7a03001d;
    /**
     * This is order arrival title
     */
    public static final int cardOrderArrivalTitle = 0x7a03001f;
    /**
     * This is order id text title value
     */
    public static final int cardOrderIdText = 0x7a030021;
    /**
     * This is order product recycler view
     */
    public static final int cardOrderProduct = 0x7a030023;
    public static final int cardShipmentCodeOverlay = 0x7a030024;
    /**
     * This is layout snack temperature
     */
    public static final int cardSnackTemperature = 0x7a030025;
    /**
     * This is card view status
     */
    public static final int cardStatus = 0x7a030026;
    /**
     * This is button for chat
     */
    public static final int chatBtn = 0x7a030028;
    /**
     * This is recyclerview for chat list
     */
    public static final int chatList = 0x7a030029;
    /**
     * This is main content view
     */
    public static final int content = 0x7a03002b;
    /**
     * This is button for copy
     */
    public static final int copyBtn = 0x7a03002e;
    /**
     * This is text view show counter time
     */
    public static final int counterTimeText = 0x7a030031;
    /**
     * This is courier name text
     */
    public static final int courierName = 0x7a030034;
    /**
     * This is courier number text
     */
    public static final int courierNumber = 0x7a030035;
    /**
     * This is dashed line
     */
    public static final int dashedLine = 0x7a030037;
    /**
     * This is date text view
     */
    public static final int date = 0x7a030038;
    /**
     * This is icon for date item list
     */
    public static final int dateIcon = 0x7a030039;
    /**
     * This is delivery address text
     */
    public static final int deliveryAddress = 0x7a03003b;
    /**
     * This is delivery instruction text
     */
    public static final int deliveryInstruction = 0x7a03003c;
    /**
     * This is layout delivery instruction
     */
    public static final int deliveryInstructionLayout = 0x7a03003e;
    /**
     * This is layout delivery
     */
    public static final int deliveryLayout = 0x7a030040;
    /**
     * This is delivery name text
     */
    public static final int deliveryName = 0x7a030041;
    /**
     * This is delivery note text
     */
    public static final int deliveryNote = 0x7a030042;
    /**
     * This is text view to display destination name
     */
    public static final int destinationName = 0x7a030045;
    /**
     * This is detail status track history slide up
     */
    public static final int detailSlideUp = 0x7a030047;
    /**
     * This is detail status button
     */
    public static final int detail_status_button = 0x7a030048;
    /**
     * This is button emergency
     */
    public static final int emergencyBtn = 0x7a03004b;
    public static final int enqBtn = 0x7a03004c;
    /**
     * This is text view to display estimated time
     */
    public static final int estimatedTime = 0x7a03004d;
    /**
     * This is date of order arrival date expand
     */
    public static final int expandOrderArrivalDate = 0x7a03004f;
    /**
     * This is order arrival image expand
     */
    public static final int expandOrderArrivalImage = 0x7a030050;
    /**
     * This is order arrival title expand
     */
    public static final int expandOrderArrivalTitle = 0x7a030051;
    /**
     * This is image of expand order cancel image
     */
    public static final int expandOrderCancelImage = 0x7a030052;
    /**
     * This is image of expand order
     */
    public static final int expandOrderImage = 0x7a030053;
    /**
     * This is layout expand status order
     */
    public static final int expandStatusLayout = 0x7a030056;
    /**
     * This is recyclerview to show expand status
     */
    public static final int expandStatusList = 0x7a030057;
    /**
     * This is fragile layout
     */
    public static final int fragile = 0x7a030058;
    /**
     * This is from address text
     */
    public static final int fromAddress = 0x7a030059;
    /**
     * This is from date text
     */
    public static final int fromDate = 0x7a03005a;
    /**
     * This is layout date of from
     */
    public static final int fromDateLayout = 0x7a03005b;
    /**
     * This is from icon image
     */
    public static final int fromIcon = 0x7a03005d;
    /**
     * This is layout from
     */
    public static final int fromLayout = 0x7a03005e;
    /**
     * This is from separator
     */
    public static final int fromSeparator = 0x7a03005f;
    /**
     * This is from title text
     */
    public static final int fromTitle = 0x7a030060;
    /**
     * This is arrow for full status list
     */
    public static final int fullStatusArrow = 0x7a030062;
    /**
     * This is full status button
     */
    public static final int fullStatusBtn = 0x7a030063;
    /**
     * This is button help
     */
    public static final int helpBtn = 0x7a030068;
    /**
     * This is help layout
     */
    public static final int helpLayout = 0x7a030069;
    public static final int heroId = 0x7a03006e;
    public static final int heroInfoLayout = 0x7a03006f;
    public static final int heroName = 0x7a030072;
    public static final int heroNumber = 0x7a030073;
    public static final int heroPicture = 0x7a030074;
    /**
     * This is icon vaccine status image
     */
    public static final int hero_vaccine_status = 0x7a030079;
    public static final int historyShipmentRv = 0x7a03007a;
    public static final int imageBanner = 0x7a03007d;
    public static final int imagePackageLayout = 0x7a030080;
    public static final int imgPackage = 0x7a030082;
    public static final int insuranceBody = 0x7a030084;
    public static final int insuranceLayout = 0x7a030085;
    /**
     * This is item name text
     */
    public static final int itemName = 0x7a030088;
    public static final int itemType = 0x7a03008a;
    public static final int labelInstantCode = 0x7a03008b;
    /**
     * This is shipping code label
     */
    public static final int labelShipmentCode = 0x7a03008c;
    /**
     * This is shipping code label
     */
    public static final int labelShipmentCodeDetail = 0x7a03008d;
    /**
     * This is label status on item delivery timeline list
     */
    public static final int labelStatus1 = 0x7a03008e;
    /**
     * This is label status on item delivery timeline list
     */
    public static final int labelStatus2 = 0x7a03008f;
    /**
     * This is label status on item delivery timeline list
     */
    public static final int labelStatus3 = 0x7a030090;
    /**
     * This is label status on item delivery timeline list
     */
    public static final int labelStatus4 = 0x7a030092;
    /**
     * This is label status on item delivery timeline list
     */
    public static final int labelStatus5 = 0x7a030093;
    public static final int layoutButton = 0x7a030094;
    public static final int layoutEta = 0x7a030095;
    /**
     * This is layout scroll view
     */
    public static final int layoutScroll = 0x7a030097;
    /**
     * This is line bottom of dot
     */
    public static final int lineBottom = 0x7a030099;
    /**
     * This is line top of dot
     */
    public static final int lineTop = 0x7a03009a;
    /**
     * This is package list recycler view
     */
    public static final int listPackage = 0x7a03009b;
    public static final int listShippingDetail = 0x7a03009c;
    public static final int loadBtn = 0x7a03009d;
    /**
     * This is location detail of from text value
     */
    public static final int locationDetail = 0x7a03009e;
    public static final int locationDetailLayout = 0x7a0300a0;
    public static final int lockerAddress = 0x7a0300a2;
    public static final int lockerName = 0x7a0300a4;
    public static final int marketSequence = 0x7a0300a8;
    public static final int merchantAddressText = 0x7a0300a9;
    /**
     * This is title text of merchant
     */
    public static final int merchantNameText = 0x7a0300aa;
    /**
     * This is button for send message to hero
     */
    public static final int messageHeroBtn = 0x7a0300ac;
    /**
     * This is message text view
     */
    public static final int messageTv = 0x7a0300ad;
    /**
     * This is more button to expand status
     */
    public static final int moreBtn = 0x7a0300ae;
    /**
     * This is button no if you do not want to cancel order
     */
    public static final int notNow = 0x7a0300af;
    public static final int note = 0x7a0300b0;
    public static final int noteLayout = 0x7a0300b2;
    /**
     * This is date of order arrival date
     */
    public static final int orderArrivalDate = 0x7a0300b5;
    /**
     * This is order arrival image
     */
    public static final int orderArrivalImage = 0x7a0300b6;
    /**
     * This is order arrival title
     */
    public static final int orderArrivalTitle = 0x7a0300b7;
    /**
     * This is order banner layout
     */
    public static final int orderBannerLayout = 0x7a0300b8;
    /**
     * This is date of order date
     */
    public static final int orderDate = 0x7a0300b9;
    /**
     * This is date of order date
     */
    public static final int orderDateToolbarText = 0x7a0300ba;
    /**
     * This is order id text title value
     */
    public static final int orderIdText = 0x7a0300bc;
    public static final int orderInfoImage = 0x7a0300bf;
    /**
     * This is text view of order status text value
     */
    public static final int orderStatusText = 0x7a0300c0;
    /**
     * This is page status toolbar order
     */
    public static final int orderStatusToolbarText = 0x7a0300c2;
    /**
     * This is layout package
     */
    public static final int packageLayout = 0x7a0300c4;
    /**
     * This is recycler view of package list
     */
    public static final int packageRv = 0x7a0300c5;
    /**
     * This is button pay ecod
     */
    public static final int payEcodButton = 0x7a0300c9;
    /**
     * This is photo image
     */
    public static final int photo = 0x7a0300ca;
    /**
     * This is photo title text
     */
    public static final int photoTitle = 0x7a0300cc;
    /**
     * This is pickup address text
     */
    public static final int pickupAddress = 0x7a0300cd;
    /**
     * This is pickup name text
     */
    public static final int pickupName = 0x7a0300d1;
    /**
     * This is pickup note text
     */
    public static final int pickupNote = 0x7a0300d2;
    /**
     * This is text view to display ppob price
     */
    public static final int ppobPrice = 0x7a0300d4;
    /**
     * This is image of product image
     */
    public static final int productImage = 0x7a0300d7;
    public static final int productLayout = 0x7a0300d8;
    /**
     * This is product name
     */
    public static final int productName = 0x7a0300d9;
    /**
     * This is variant text
     */
    public static final int productVariant = 0x7a0300dc;
    /**
     * This is layout proof
     */
    public static final int proofLayout = 0x7a0300dd;
    public static final int proofTitle = 0x7a0300de;
    public static final int qrCodeDesc = 0x7a0300df;
    /**
     * This is imageview to display qrcode
     */
    public static final int qrCodeImageView = 0x7a0300e0;
    /**
     * This is text view rating
     */
    public static final int rating = 0x7a0300e3;
    public static final int ratingBtn = 0x7a0300e4;
    public static final int ratingDivider = 0x7a0300e5;
    public static final int ratingLayout = 0x7a0300e7;
    public static final int ratingRv = 0x7a0300e8;
    public static final int ratingTitle = 0x7a0300ea;
    public static final int reasonGroup = 0x7a0300eb;
    public static final int reasonOther = 0x7a0300ec;
    public static final int reasonRg = 0x7a0300ed;
    public static final int reasonText = 0x7a0300ee;
    /**
     * This is receive button
     */
    public static final int receivePackageButton = 0x7a0300ef;
    public static final int receivedAt = 0x7a0300f0;
    public static final int receivedBy = 0x7a0300f1;
    public static final int receivedDate = 0x7a0300f2;
    public static final int receiverName = 0x7a0300f4;
    public static final int receiverRole = 0x7a0300f5;
    /**
     * This is recycler view status shipping history
     */
    public static final int recyclerViewStatus = 0x7a0300f6;
    /**
     * This is button for reload
     */
    public static final int refreshBtn = 0x7a0300f7;
    /**
     * This is button for reschedule
     */
    public static final int reschedule = 0x7a0300f8;
    public static final int review = 0x7a0300f9;
    /**
     * This is selection button
     */
    public static final int selectionBtn = 0x7a0300fa;
    /**
     * This is button for send chat
     */
    public static final int sendBtn = 0x7a0300fb;
    /**
     * This is separator
     */
    public static final int separator = 0x7a0300fc;
    /**
     * This is button for share AWB number in detail screen
     */
    public static final int shareBtn = 0x7a0300fd;
    public static final int shipmentCode = 0x7a030101;
    /**
     * This is recyclerview shipping detail
     */
    public static final int shippingDetailRv = 0x7a030104;
    public static final int shippingLayout = 0x7a030107;
    /**
     * This is text total price shipping
     */
    public static final int shippingTotal = 0x7a030108;
    /**
     * This is show detail button
     */
    public static final int showDetailBtn = 0x7a030109;
    public static final int signature = 0x7a03010a;
    public static final int signatureTitle = 0x7a03010b;
    public static final int status = 0x7a03010c;
    /**
     * This is detailed status button
     */
    public static final int statusBtn = 0x7a03010d;
    /**
     * This is text view status on item delivery timeline list
     */
    public static final int statusDesc = 0x7a03010e;
    /**
     * This is layout status expand order
     */
    public static final int statusLayout = 0x7a030111;
    /**
     * This is recycler view status
     */
    public static final int statusRv = 0x7a030112;
    public static final int swipeRefreshLayout = 0x7a030114;
    public static final int textDateBottom = 0x7a030115;
    /**
     * This is text view to display ETA
     */
    public static final int textEta = 0x7a030117;
    /**
     * This is latest linehaul eta text view
     */
    public static final int textLatestLinehaulEta = 0x7a030118;
    /**
     * This is latest multi drop temperature text view
     */
    public static final int textLatestTemperature = 0x7a030119;
    /**
     * This is max character other delivery instruction
     */
    public static final int textMaxCharOther = 0x7a03011a;
    /**
     * This is max character other delivery instruction
     */
    public static final int textMaxCharOtherTitle = 0x7a03011b;
    public static final int textStatusAddress = 0x7a03011c;
    public static final int textStatusTitle = 0x7a03011d;
    public static final int timeSlotArrivalSlideUp = 0x7a030125;
    public static final int timeSlotPickerSlideUp = 0x7a030126;
    public static final int title = 0x7a030127;
    public static final int titleAwbInstant = 0x7a030129;
    public static final int toAddress = 0x7a030135;
    public static final int toDate = 0x7a030136;
    public static final int toDateLayout = 0x7a030138;
    public static final int toIcon = 0x7a030139;
    public static final int toLocationDetail = 0x7a03013b;
    public static final int toLocationDetailLayout = 0x7a03013d;
    public static final int toSeparator = 0x7a03013f;
    public static final int toTitle = 0x7a030140;
    /**
     * This is main layout toolbar
     */
    public static final int toolbar = 0x7a030142;
    /**
     * This is toolbar title
     */
    public static final int toolbarTitle = 0x7a030145;
    /**
     * This is tooltip swipe
     */
    public static final int tooltipSwipe = 0x7a030146;
    /**
     * This is total refund
     */
    public static final int totalRefund = 0x7a030149;
    /**
     * This is button for track order tracking
     */
    public static final int trackBtn = 0x7a03014a;
    /**
     * This is icon for item delivery timeline list
     */
    public static final int type = 0x7a03014f;
    /**
     * This is icon user img
     */
    public static final int userIcon = 0x7a030150;
    /**
     * This is vaccine image
     */
    public static final int vaccine = 0x7a030151;
    /**
     * This is warning cancel multidrop item
     */
    public static final int warningCancelMultiDropLayout = 0x7a030153;
    /**
     * This is warning cancel multidrop text item
     */
    public static final int warningCancelMultiDropText = 0x7a030154;

    public static final int bottom_line = 0x7a030156;

    public static final int top_line = 0x7a030157;

    private id() {}
  }

  public static final class layout {
    /**
     * Set the layout of the activity cancel order
     */
    public static final int activity_cancel_order = 0x7a040000;
    /**
     * Set the layout of the activity cancel shipment
     */
    public static final int activity_cancel_shipment = 0x7a040001;
    /**
     * Set the layout of the activity chat
     */
    public static final int activity_chat = 0x7a040002;
    /**
     * Set the layout of the activity history shipment
     */
    public static final int activity_history_shipment = 0x7a040003;
    /**
     * Set the layout of the activity my transaction
     */
    public static final int activity_my_transaction = 0x7a040004;
    /**
     * Set the layout of the activity shipment detail
     */
    public static final int activity_shipment_detail = 0x7a040005;
    /**
     * Set the layout of the activity shipment rating
     */
    public static final int activity_shipment_rating = 0x7a040006;
    /**
     * Set the layout of the activity tracking shipment
     */
    public static final int activity_shipment_tracking = 0x7a040007;
    /**
     * Set the layout of the activity tracking status
     */
    public static final int activity_tracking_status = 0x7a040008;
    /**
     * Set the layout of the dialog cancel shipment
     */
    public static final int dialog_cancel_shipment = 0x7a040009;
    /**
     * Set the layout of the dialog share
     */
    public static final int dialog_share_option = 0x7a04000a;
    /**
     * Set the layout of the fragment q r shipment locker
     */
    public static final int fragment_q_r_shipment_locker = 0x7a04000b;
    /**
     * Set the layout of the fragment transaction detail
     */
    public static final int fragment_transaction_detail = 0x7a04000c;
    /**
     * Set the layout of the fragment transaction detail instant
     */
    public static final int fragment_transaction_detail_instant = 0x7a04000d;
    /**
     * Set the layout of the item chat other
     */
    public static final int item_chat_other = 0x7a04000e;
    /**
     * Set the layout of the item chat self
     */
    public static final int item_chat_self = 0x7a04000f;
    /**
     * Set the layout of the item_expand_status
     */
    public static final int item_expand_status_order = 0x7a040010;
    /**
     * Set the layout of the item history shipment rv
     */
    public static final int item_history_shipment = 0x7a040011;
    /**
     * Set the layout of the item load more chat
     */
    public static final int item_load_more_chat = 0x7a040012;
    /**
     * Set the layout of the item order product
     */
    public static final int item_order_product = 0x7a040013;
    /**
     * Set the layout of the item package
     */
    public static final int item_package = 0x7a040014;
    /**
     * Set the layout of the item reason
     */
    public static final int item_reason = 0x7a040015;
    /**
     * Set the layout of the item shipping
     */
    public static final int item_shipping = 0x7a040016;
    /**
     * Set the layout of the item status rv
     */
    public static final int item_status = 0x7a040017;
    /**
     * Set the layout of the slideup
     */
    public static final int slideup_transaction_detail = 0x7a040018;

    private layout() {}
  }

  public static final class navigation {
    /**
     * This is Transaction Navigation Graph
     */
    public static final int transaction_nav_graph = 0x7a050000;

    private navigation() {}
  }

  public static final class string {
    /**
     * Set ETA string
     */
    public static final int ETA = 0x7a060000;

    /**
     * Set by confirming string
     */
    public static final int by_confirming = 0x7a060001;

    /**
     * Set call string
     */
    public static final int call = 0x7a060002;

    /**
     * Set confirm receive string
     */
    public static final int confirm_receive = 0x7a060003;

    /**
     * Set confirm receive question string
     */
    public static final int confirm_receive_question = 0x7a060004;

    /**
     * Set Contact Us string
     */
    public static final int contact_us = 0x7a060005;

    public static final int detailed_status = 0x7a060006;

    /**
     * Set Direction string
     */
    public static final int direction = 0x7a060007;

    public static final int load_previous_messages = 0x7a060008;

    /**
     * Set Messages string
     */
    public static final int messages = 0x7a060009;

    /**
     * Set Temperature String
     */
    public static final int temperature_heading = 0x7a06000a;

    /**
     * Set Temperature Label String
     */
    public static final int temperature_label = 0x7a06000b;

    public static final int unread_messages = 0x7a06000c;

    public static final int view_detailed_status = 0x7a06000d;

    /**
     * Set yes received string
     */
    public static final int yes_received = 0x7a06000e;

    public static final int string_fragment_home_menu_usefull_info = 0x7a06000f;

    public static final int string_fragment_home_root_message = 0x7a060010;

    private string() {}
  }

  public static final class style {
    public static final int TextStyle = 0x7a070000;

    public static final int TextStyle2 = 0x7a070001;

    public static final int TextStyle3 = 0x7a070002;

    private style() {}
  }
}
