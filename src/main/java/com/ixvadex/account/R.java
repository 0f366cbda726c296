package com.ixvadex.account;

public final class R {
  private R() {}

  public static final class id {
    public static final int SelfieDisplayFragment = 2080440320;

    public static final int accountName = 2080440321;

    public static final int accountNamelayout = 2080440322;

    public static final int accountNumber = 2080440323;

    public static final int accountNumberlayout = 2080440324;

    public static final int action_fragmentFormClaimInput_to_fragmentSuccessClaim = 2080440325;

    public static final int action_fragmentFormClaim_to_fragmentDetailClaim = 2080440326;

    public static final int action_fragmentFormClaim_to_fragmentFormClaimInput = 2080440327;

    public static final int action_fragmentSuccessClaim_to_fragmentDetailClaim = 2080440328;

    public static final int action_sellerBalanceFragment_to_sellerBankAccountFragment = 2080440329;

    public static final int action_sellerBalanceFragment_to_sellerTransactionFragment = 2080440330;

    public static final int action_sellerBankAccountFragment_to_sellerCreateBankAccountFragment = 2080440331;

    public static final int action_sellerSettingFragment_to_sellerBalanceFragment = 2080440332;

    public static final int addBtn = 2080440333;

    public static final int addPhoto = 2080440334;

    public static final int addressBtn = 2080440335;

    public static final int addressRv = 2080440336;

    public static final int addressTitle = 2080440337;

    public static final int arrow = 2080440338;

    public static final int astraPayContainer = 2080440339;

    public static final int astraPayDesc = 2080440340;

    public static final int astraPaySwitch = 2080440341;

    public static final int astraPayTitle = 2080440342;

    public static final int awbTitle = 2080440343;

    public static final int backBtn = 2080440344;

    public static final int balance = 2080440345;

    public static final int balanceLayout = 2080440346;

    public static final int balanceTitle = 2080440347;

    public static final int bankAccountList = 2080440348;

    public static final int bankName = 2080440349;

    public static final int bankNameLayout = 2080440350;

    public static final int birthDateSeparator = 2080440351;

    public static final int birthDateTextView = 2080440352;

    public static final int birthDateTitleTextView = 2080440353;

    public static final int bottom = 2080440354;

    public static final int btnAttachDeleteId = 2080440355;

    public static final int btnAttachDeleteInvoice = 2080440356;

    public static final int btnCheckStatus = 2080440357;

    public static final int btnContinue = 2080440358;

    public static final int btnFilterDate = 2080440359;

    public static final int btnFilterStatus = 2080440360;

    public static final int btnImgItemMultiple = 2080440361;

    public static final int btnLyt = 2080440362;

    public static final int btnOk = 2080440363;

    public static final int btnResendEmail = 2080440364;

    public static final int btnRetakeSelfie = 2080440365;

    public static final int btnSearchHistoryClaim = 2080440366;

    public static final int btnTakeSelfie = 2080440367;

    public static final int btnTakeSelfieLyt = 2080440368;

    public static final int buttonTitle = 2080440369;

    public static final int camera = 2080440370;

    public static final int capturePictureSnapshot = 2080440371;

    public static final int carbonText = 2080440372;

    public static final int changeLanguangeSettingsContainer = 2080440373;

    public static final int changeLanguangeSettingsTitleTextView = 2080440374;

    public static final int changePhoneNumberBtn = 2080440375;

    public static final int changePinIconRightImageView = 2080440376;

    public static final int changePinTextView = 2080440377;

    public static final int changeProfilePictureBtn = 2080440378;

    public static final int changeProfilePictureSection = 2080440379;

    public static final int checkAgreement = 2080440380;

    public static final int claimHistoryTitle = 2080440381;

    public static final int claimReason = 2080440382;

    public static final int claimRv = 2080440383;

    public static final int claims_placeholder = 2080440384;

    public static final int codeLayout = 2080440385;

    public static final int codeTitle = 2080440386;

    public static final int contactBtn = 2080440387;

    public static final int contactUsBodyTextView = 2080440388;

    public static final int contactUsTitleTextView = 2080440389;

    public static final int container = 2080440390;

    public static final int content = 2080440391;

    public static final int copyBtn = 2080440392;

    public static final int customCameraBackBtn = 2080440393;

    public static final int dBtnVerifyChange = 2080440394;

    public static final int danaContainer = 2080440395;

    public static final int danaDesc = 2080440396;

    public static final int danaSwitch = 2080440397;

    public static final int danaTitle = 2080440398;

    public static final int date = 2080440399;

    public static final int datePicker = 2080440400;

    public static final int dateText = 2080440401;

    public static final int deleteContainer = 2080440402;

    public static final int deleteDesc = 2080440403;

    public static final int deleteTitle = 2080440404;

    public static final int desc = 2080440405;

    public static final int detail = 2080440406;

    public static final int detailClaimFragment = 2080440407;

    public static final int detailTitle = 2080440408;

    public static final int deviderClaimInfo = 2080440409;

    public static final int deviderReceiver = 2080440410;

    public static final int deviderSender = 2080440411;

    public static final int deviderSubmitter = 2080440412;

    public static final int divider = 2080440413;

    public static final int dividerPhone = 2080440414;

    public static final int dtvEmailVerifyTimer = 2080440415;

    public static final int dtvMaskedEmail = 2080440416;

    public static final int dtvVerifyEmailStatus = 2080440417;

    public static final int email = 2080440418;

    public static final int emailBtmLine = 2080440419;

    public static final int emailBtn = 2080440420;

    public static final int emailEditText = 2080440421;

    public static final int emailLayout = 2080440422;

    public static final int enterPromoCodeBodyTextView = 2080440423;

    public static final int enterPromoCodeBtn = 2080440424;

    public static final int enterPromoCodeFieldHintTextView = 2080440425;

    public static final int enterPromoCodeFieldLayout = 2080440426;

    public static final int enterPromoCodeTitleTextView = 2080440427;

    public static final int errorAccountNumber = 2080440428;

    public static final int errorEmail = 2080440429;

    public static final int errorId = 2080440430;

    public static final int errorInvoice = 2080440431;

    public static final int errorNameHolder = 2080440432;

    public static final int errorPackageContent = 2080440433;

    public static final int errorProblemDetails = 2080440434;

    public static final int errorSubmissionAmount = 2080440435;

    public static final int errorSubmitterName = 2080440436;

    public static final int errorSubmitterPhone = 2080440437;

    public static final int errorText = 2080440438;

    public static final int exitImg = 2080440439;

    public static final int externalContactLayout = 2080440440;

    public static final int filterSection = 2080440441;

    public static final int flagBtn = 2080440442;

    public static final int flagIcon = 2080440443;

    public static final int form = 2080440444;

    public static final int formClaimInputFragment = 2080440445;

    public static final int form_claim_nav_host_fragment = 2080440446;

    public static final int form_claim_navigation = 2080440447;

    public static final int fragmentFormClaim = 2080440448;

    public static final int fromIcon = 2080440449;

    public static final int fullName = 2080440450;

    public static final int fullNameEditText = 2080440451;

    public static final int fullNameLayout = 2080440452;

    public static final int fullStatusArrow = 2080440453;

    public static final int genderSeparator = 2080440454;

    public static final int genderTextView = 2080440455;

    public static final int genderTitleTextView = 2080440456;

    public static final int gopayContainer = 2080440457;

    public static final int gopayDesc = 2080440458;

    public static final int gopaySwitch = 2080440459;

    public static final int gopayTitle = 2080440460;

    public static final int header = 2080440461;

    public static final int headerContainer = 2080440462;

    public static final int helpQuestionRv = 2080440463;

    public static final int helpSupportLanguageSection = 2080440464;

    public static final int helpSupportLanguange = 2080440465;

    public static final int helpSupportLanguangeDropdownImageView = 2080440466;

    public static final int helpSupportMainSection = 2080440467;

    public static final int helpSupportRecyclerView = 2080440468;

    public static final int helpSupportSearchEditText = 2080440469;

    public static final int helpSupportSearchSection = 2080440470;

    public static final int helpSupportSubtitleTextView = 2080440471;

    public static final int helpSupportUsernameTextView = 2080440472;

    public static final int homeAddress = 2080440473;

    public static final int homeAddressBtn = 2080440474;

    public static final int homeDivider = 2080440475;

    public static final int homeTitle = 2080440476;

    public static final int icBirthDateDropDownImageView = 2080440477;

    public static final int icChangeLanguangeRightImageView = 2080440478;

    public static final int icDeleteRightArrowImageView = 2080440479;

    public static final int icGenderDropDownImageView = 2080440480;

    public static final int icLogoutRightArrowImageView = 2080440481;

    public static final int icManageAccountsRightImageView = 2080440482;

    public static final int icNotificationRightImageView = 2080440483;

    public static final int icPaymentSettingsRightImageView = 2080440484;

    public static final int icPrivacyPolicyRightImageView = 2080440485;

    public static final int icSellerBalanceRightImageView = 2080440486;

    public static final int icTermAndCondRightImageView = 2080440487;

    public static final int icTutorialRightImageView = 2080440488;

    public static final int icon = 2080440489;

    public static final int idLayout = 2080440490;

    public static final int idName = 2080440491;

    public static final int idSection = 2080440492;

    public static final int image = 2080440493;

    public static final int imageView = 2080440494;

    public static final int imgClaim = 2080440495;

    public static final int imgId = 2080440496;

    public static final int imgInvoice = 2080440497;

    public static final int infoClaimSection = 2080440498;

    public static final int inputLayout = 2080440499;

    public static final int insuranceAmount = 2080440500;

    public static final int insuranceNo = 2080440501;

    public static final int insuranceYes = 2080440502;

    public static final int internalContactLayout = 2080440503;

    public static final int invoiceImgLayout = 2080440504;

    public static final int invoiceName = 2080440505;

    public static final int invoiceSection = 2080440506;

    public static final int itemTypeName = 2080440507;

    public static final int iv_username_info = 2080440508;

    public static final int languageRv = 2080440509;

    public static final int layoutReason = 2080440510;

    public static final int layoutScroll = 2080440511;

    public static final int listClaimHistory = 2080440512;

    public static final int loggingOutContents = 2080440513;

    public static final int logoutContainer = 2080440514;

    public static final int logoutDesc = 2080440515;

    public static final int logoutTitle = 2080440516;

    public static final int lty_label_username = 2080440517;

    public static final int mainStatus = 2080440518;

    public static final int manageAccountsContainer = 2080440519;

    public static final int manageAccountsTitleTextView = 2080440520;

    public static final int nameHolder = 2080440521;

    public static final int nameLayout = 2080440522;

    public static final int nameTitle = 2080440523;

    public static final int nav_seller_setting = 2080440524;

    public static final int newsBody = 2080440525;

    public static final int newsLayout = 2080440526;

    public static final int newsSwitch = 2080440527;

    public static final int newsTitle = 2080440528;

    public static final int noteTitle = 2080440529;

    public static final int notificationSettingsContainer = 2080440530;

    public static final int notificationSettingsTitleTextView = 2080440531;

    public static final int okBtnToAccountPage = 2080440532;

    public static final int otherAddress = 2080440533;

    public static final int otherAddressBtn = 2080440534;

    public static final int otherArrow = 2080440535;

    public static final int otherBody = 2080440536;

    public static final int otherDivider = 2080440537;

    public static final int otherLayout = 2080440538;

    public static final int otherSwitch = 2080440539;

    public static final int otherTitle = 2080440540;

    public static final int packageContent = 2080440541;

    public static final int paymentSettingsContainer = 2080440542;

    public static final int paymentSettingsTitleTextView = 2080440543;

    public static final int phone = 2080440544;

    public static final int phoneCodeText = 2080440545;

    public static final int phoneLayout = 2080440546;

    public static final int phoneNumberEditText = 2080440547;

    public static final int phoneNumberLayout = 2080440548;

    public static final int phoneTitle = 2080440549;

    public static final int pinSection = 2080440550;

    public static final int pintTitle = 2080440551;

    public static final int price = 2080440552;

    public static final int privacyPolicySettingsContainer = 2080440553;

    public static final int privacyPolicySettingsTitleTextView = 2080440554;

    public static final int privateDetailsSection = 2080440555;

    public static final int privateDetailsTitle = 2080440556;

    public static final int problemDetails = 2080440557;

    public static final int profileImageView = 2080440558;

    public static final int rateAppSettingsContainer = 2080440559;

    public static final int rateAppSettingsTitleTextView = 2080440560;

    public static final int rateAppVersionImageView = 2080440561;

    public static final int ratingLayout = 2080440562;

    public static final int ratingRv = 2080440563;

    public static final int ratingTitle = 2080440564;

    public static final int reasonGroup = 2080440565;

    public static final int reasonOther = 2080440566;

    public static final int receiverAddress = 2080440567;

    public static final int receiverCheckbox = 2080440568;

    public static final int receiverName = 2080440569;

    public static final int receiverTitle = 2080440570;

    public static final int redCautionLyt = 2080440571;

    public static final int referralBodyTextView = 2080440572;

    public static final int referralBtn = 2080440573;

    public static final int referralCodeContainer = 2080440574;

    public static final int referralCodeTexview = 2080440575;

    public static final int referralImageView = 2080440576;

    public static final int referralSection = 2080440577;

    public static final int referralText = 2080440578;

    public static final int referralTitleTextView = 2080440579;

    public static final int regarding = 2080440580;

    public static final int regardingBtn = 2080440581;

    public static final int regardingTitle = 2080440582;

    public static final int retakeLyt = 2080440583;

    public static final int root = 2080440584;

    public static final int rvImgItem = 2080440585;

    public static final int rvStatusList = 2080440586;

    public static final int saveBtn = 2080440587;

    public static final int scrollView = 2080440588;

    public static final int searchIcon = 2080440589;

    public static final int selectBtn = 2080440590;

    public static final int selectedLanguangeSettingsTextView = 2080440591;

    public static final int sellerBalanceContainer = 2080440592;

    public static final int sellerBalanceFragment = 2080440593;

    public static final int sellerBalanceTitleTextView = 2080440594;

    public static final int sellerBankAccountFragment = 2080440595;

    public static final int sellerCreateBankAccountFragment = 2080440596;

    public static final int sellerSettingFragment = 2080440597;

    public static final int sellerTransactionFragment = 2080440598;

    public static final int seller_setting_nav_host_fragment = 2080440599;

    public static final int senderAddress = 2080440600;

    public static final int senderCheckbox = 2080440601;

    public static final int senderName = 2080440602;

    public static final int senderReceiverSection = 2080440603;

    public static final int senderTitle = 2080440604;

    public static final int settingsTitleTextView = 2080440605;

    public static final int shareBtn = 2080440606;

    public static final int shipmentCode = 2080440607;

    public static final int shipmentCodeContainer = 2080440608;

    public static final int stvResendEmail = 2080440609;

    public static final int submissionAmount = 2080440610;

    public static final int submitBtn = 2080440611;

    public static final int submitterEmail = 2080440612;

    public static final int submitterName = 2080440613;

    public static final int submitterPhone = 2080440614;

    public static final int submitterSection = 2080440615;

    public static final int subtitle = 2080440616;

    public static final int subtitleLL = 2080440617;

    public static final int successClaimFragment = 2080440618;

    public static final int swipeLayout = 2080440619;

    public static final int termAndCondSettingsContainer = 2080440620;

    public static final int termAndCondSettingsTitleTextView = 2080440621;

    public static final int textDesc = 2080440622;

    public static final int textId = 2080440623;

    public static final int textInputAddress = 2080440624;

    public static final int textInputAwb = 2080440625;

    public static final int textInputHistoryClaimAwbSearch = 2080440626;

    public static final int textInputName = 2080440627;

    public static final int textInputNote = 2080440628;

    public static final int textInputPhone = 2080440629;

    public static final int textInvoice = 2080440630;

    public static final int textItemPhoto = 2080440631;

    public static final int textMaxCharOther = 2080440632;

    public static final int textMaxCharOtherTitle = 2080440633;

    public static final int textSelfieDesc = 2080440634;

    public static final int textSelfieTitle = 2080440635;

    public static final int textTitle = 2080440636;

    public static final int textUpdate = 2080440637;

    public static final int textView2 = 2080440638;

    public static final int thankyou = 2080440639;

    public static final int tickeStatus = 2080440640;

    public static final int ticketNumber = 2080440641;

    public static final int ticketNumberContainer = 2080440642;

    public static final int title = 2080440643;

    public static final int titleDetail = 2080440644;

    public static final int titleDivider = 2080440645;

    public static final int titleLoggingOut = 2080440646;

    public static final int titleText = 2080440647;

    public static final int toolbar = 2080440648;

    public static final int toolbarTitle = 2080440649;

    public static final int topView = 2080440650;

    public static final int totalTreeText = 2080440651;

    public static final int trackingBody = 2080440652;

    public static final int trackingLayout = 2080440653;

    public static final int trackingSwitch = 2080440654;

    public static final int trackingTitle = 2080440655;

    public static final int transactionIcon = 2080440656;

    public static final int transactionLayout = 2080440657;

    public static final int transactionList = 2080440658;

    public static final int transactionTitle = 2080440659;

    public static final int treeCollectionList = 2080440660;

    public static final int treeDesc = 2080440661;

    public static final int tutorialLayout = 2080440662;

    public static final int tutorialSettingsContainer = 2080440663;

    public static final int tutorialSettingsTitleTextView = 2080440664;

    public static final int tv_label_username = 2080440665;

    public static final int userNameEditText = 2080440666;

    public static final int userNameLayout = 2080440667;

    public static final int userNameSection = 2080440668;

    public static final int userSelfieImg = 2080440669;

    public static final int usernameInfo = 2080440670;

    public static final int usernameInfoExpand = 2080440671;

    public static final int usernameStatus = 2080440672;

    public static final int view = 2080440673;

    public static final int view5 = 2080440674;

    public static final int view6 = 2080440675;

    public static final int warningText = 2080440676;

    public static final int whatsappBtn = 2080440677;

    public static final int withdrawWarning = 2080440678;

    public static final int withdrawalIcon = 2080440679;

    public static final int withdrawalLayout = 2080440680;

    public static final int withdrawalTitle = 2080440681;

    public static final int backBtnToEditProfileFromVerifyEmailPage = 2080440682;

    private id() {}
  }

  public static final class layout {
    public static final int activity_address_detail = 2080505856;

    public static final int activity_camera_option_view = 2080505857;

    public static final int activity_complaint_claim = 2080505858;

    public static final int activity_contact_us = 2080505859;

    public static final int activity_delete_account_camera = 2080505860;

    public static final int activity_edit_profile = 2080505861;

    public static final int activity_enter_promo_code = 2080505862;

    public static final int activity_form_claim = 2080505863;

    public static final int activity_form_complaint_claim = 2080505864;

    public static final int activity_help_answer = 2080505865;

    public static final int activity_help_question = 2080505866;

    public static final int activity_help_support = 2080505867;

    public static final int activity_referral = 2080505868;

    public static final int activity_saved_address = 2080505869;

    public static final int activity_seller_setting = 2080505870;

    public static final int activity_settings = 2080505871;

    public static final int activity_tree_collection = 2080505872;

    public static final int camera_spinner_text = 2080505873;

    public static final int date_spinner_dialog = 2080505874;

    public static final int fragment_delete_acconut_confirm_logging_out = 2080505875;

    public static final int fragment_delete_account_reason = 2080505876;

    public static final int fragment_delete_account_selfie = 2080505877;

    public static final int fragment_detail_claim = 2080505878;

    public static final int fragment_form_claim = 2080505879;

    public static final int fragment_form_claim_input = 2080505880;

    public static final int fragment_main_settings = 2080505881;

    public static final int fragment_seller_balance = 2080505882;

    public static final int fragment_seller_bank_account = 2080505883;

    public static final int fragment_seller_create_bank_account = 2080505884;

    public static final int fragment_seller_setting = 2080505885;

    public static final int fragment_seller_transaction = 2080505886;

    public static final int fragment_setting_language = 2080505887;

    public static final int fragment_setting_manage_account = 2080505888;

    public static final int fragment_setting_notification = 2080505889;

    public static final int fragment_setting_payment = 2080505890;

    public static final int fragment_success_claim = 2080505891;

    public static final int item_help = 2080505892;

    public static final int item_reason = 2080505893;

    public static final int item_saved_address = 2080505894;

    public static final int item_seller_bank_account = 2080505895;

    public static final int item_seller_transaction = 2080505896;

    public static final int item_setting_language = 2080505897;

    public static final int item_tree_collection = 2080505898;

    public static final int verify_email_page = 2080505899;

    private layout() {}
  }

  public static final class navigation {
    public static final int form_claim_navigation = 2080571392;

    public static final int seller_setting_nav_graph = 2080571393;

    private navigation() {}
  }

  public static final class xml {
    public static final int easyimage_filepaths = 2080636928;

    private xml() {}
  }
}
