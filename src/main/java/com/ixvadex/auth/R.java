package com.ixvadex.auth;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int com_facebook_auxiliary_view_position = 0x7e010000;

        public static final int com_facebook_confirm_logout = 0x7e010001;

        public static final int com_facebook_foreground_color = 0x7e010002;

        public static final int com_facebook_horizontal_alignment = 0x7e010003;

        public static final int com_facebook_is_cropped = 0x7e010004;

        public static final int com_facebook_login_text = 0x7e010005;

        public static final int com_facebook_logout_text = 0x7e010006;

        public static final int com_facebook_object_id = 0x7e010007;

        public static final int com_facebook_object_type = 0x7e010008;

        public static final int com_facebook_preset_size = 0x7e010009;

        public static final int com_facebook_style = 0x7e01000a;

        public static final int com_facebook_tooltip_mode = 0x7e01000b;
    }

    public static final class color {
        private color() {}

        public static final int com_facebook_blue = 0x7e020000;

        public static final int com_facebook_button_background_color = 0x7e020001;

        public static final int com_facebook_button_background_color_disabled = 0x7e020002;

        public static final int com_facebook_button_background_color_pressed = 0x7e020003;

        public static final int com_facebook_button_text_color = 0x7e020004;

        public static final int com_facebook_device_auth_text = 0x7e020005;

        public static final int com_facebook_likeboxcountview_border_color = 0x7e020006;

        public static final int com_facebook_likeboxcountview_text_color = 0x7e020007;

        public static final int com_facebook_likeview_text_color = 0x7e020008;

        public static final int com_facebook_primary_button_disabled_text_color = 0x7e020009;

        public static final int com_facebook_primary_button_pressed_text_color = 0x7e02000a;

        public static final int com_facebook_primary_button_text_color = 0x7e02000b;

        public static final int com_smart_login_code = 0x7e02000c;
    }

    public static final class dimen {
        private dimen() {}

        public static final int com_facebook_auth_dialog_corner_radius = 0x7e030000;

        public static final int com_facebook_auth_dialog_corner_radius_oversized = 0x7e030001;

        public static final int com_facebook_button_corner_radius = 0x7e030002;

        public static final int com_facebook_button_login_corner_radius = 0x7e030003;

        public static final int com_facebook_likeboxcountview_border_radius = 0x7e030004;

        public static final int com_facebook_likeboxcountview_border_width = 0x7e030005;

        public static final int com_facebook_likeboxcountview_caret_height = 0x7e030006;

        public static final int com_facebook_likeboxcountview_caret_width = 0x7e030007;

        public static final int com_facebook_likeboxcountview_text_padding = 0x7e030008;

        public static final int com_facebook_likeboxcountview_text_size = 0x7e030009;

        public static final int com_facebook_likeview_edge_padding = 0x7e03000a;

        public static final int com_facebook_likeview_internal_padding = 0x7e03000b;

        public static final int com_facebook_likeview_text_size = 0x7e03000c;

        public static final int com_facebook_profilepictureview_preset_size_large = 0x7e03000d;

        public static final int com_facebook_profilepictureview_preset_size_normal = 0x7e03000e;

        public static final int com_facebook_profilepictureview_preset_size_small = 0x7e03000f;
    }

    public static final class drawable {
        private drawable() {}

        public static final int com_facebook_auth_dialog_background = 0x7e040000;

        public static final int com_facebook_auth_dialog_cancel_background = 0x7e040001;

        public static final int com_facebook_auth_dialog_header_background = 0x7e040002;

        public static final int com_facebook_button_background = 0x7e040003;

        public static final int com_facebook_button_icon = 0x7e040004;

        public static final int com_facebook_button_like_background = 0x7e040005;

        public static final int com_facebook_button_like_icon_selected = 0x7e040006;

        public static final int com_facebook_close = 0x7e040007;

        public static final int com_facebook_favicon_blue = 0x7e040008;

        public static final int com_facebook_profile_picture_blank_portrait = 0x7e040009;

        public static final int com_facebook_profile_picture_blank_square = 0x7e04000a;

        public static final int com_facebook_tooltip_black_background = 0x7e04000b;

        public static final int com_facebook_tooltip_black_bottomnub = 0x7e04000c;

        public static final int com_facebook_tooltip_black_topnub = 0x7e04000d;

        public static final int com_facebook_tooltip_black_xout = 0x7e04000e;

        public static final int com_facebook_tooltip_blue_background = 0x7e04000f;

        public static final int com_facebook_tooltip_blue_bottomnub = 0x7e040010;

        public static final int com_facebook_tooltip_blue_topnub = 0x7e040011;

        public static final int com_facebook_tooltip_blue_xout = 0x7e040012;

        public static final int round_revamp_fb_border = 0x7e040013;
    }

    public static final class id {
        private id() {}

        public static final int automatic = 0x7e050000;

        public static final int body = 0x7e050001;

        public static final int body_continue = 0x7e050002;

        public static final int bottom = 0x7e050003;

        public static final int box_count = 0x7e050004;

        public static final int btmSheetSignUpCaller = 0x7e050005;

        public static final int btnAsGuest = 0x7e050006;

        public static final int button = 0x7e050007;

        public static final int button0 = 0x7e050008;

        public static final int button1 = 0x7e050009;

        public static final int button2 = 0x7e05000a;

        public static final int button3 = 0x7e05000b;

        public static final int button4 = 0x7e05000c;

        public static final int button5 = 0x7e05000d;

        public static final int button6 = 0x7e05000e;

        public static final int button7 = 0x7e05000f;

        public static final int button8 = 0x7e050010;

        public static final int button9 = 0x7e050011;

        public static final int buttonBackspace = 0x7e050012;

        public static final int buttonCreateShipment = 0x7e050013;

        public static final int buttonForgot = 0x7e050014;

        public static final int buttonSetUpPin = 0x7e050015;

        public static final int buttonShowPin = 0x7e050016;

        public static final int buttonSkip = 0x7e050017;

        public static final int cancel_button = 0x7e050018;

        public static final int center = 0x7e050019;

        public static final int checkIcon = 0x7e05001a;

        public static final int checkbox = 0x7e05001b;

        public static final int checkboxConcent = 0x7e05001c;

        public static final int checkboxLayout = 0x7e05001d;

        public static final int code = 0x7e05001e;

        public static final int com_facebook_body_frame = 0x7e05001f;

        public static final int com_facebook_button_xout = 0x7e050020;

        public static final int com_facebook_device_auth_instructions = 0x7e050021;

        public static final int com_facebook_fragment_container = 0x7e050022;

        public static final int com_facebook_login_fragment_progress_bar = 0x7e050023;

        public static final int com_facebook_smart_instructions_0 = 0x7e050024;

        public static final int com_facebook_smart_instructions_or = 0x7e050025;

        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7e050026;

        public static final int com_facebook_tooltip_bubble_view_text_body = 0x7e050027;

        public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7e050028;

        public static final int confirmBtn = 0x7e050029;

        public static final int confirmPinText = 0x7e05002a;

        public static final int confirmToken1 = 0x7e05002b;

        public static final int confirmToken2 = 0x7e05002c;

        public static final int confirmToken3 = 0x7e05002d;

        public static final int confirmToken4 = 0x7e05002e;

        public static final int confirmToken5 = 0x7e05002f;

        public static final int confirmToken6 = 0x7e050030;

        public static final int confirmTokenLinear = 0x7e050031;

        public static final int confirmation_code = 0x7e050032;

        public static final int contentLyt = 0x7e050033;

        public static final int continueBtn = 0x7e050034;

        public static final int countDown = 0x7e050035;

        public static final int countDownLayout = 0x7e050036;

        public static final int createBtn = 0x7e050037;

        public static final int display_always = 0x7e050038;

        public static final int email = 0x7e050039;

        public static final int emailLayout = 0x7e05003a;

        public static final int errorText = 0x7e05003b;

        public static final int etFullNameSignUp = 0x7e05003c;

        public static final int etLoginPhone = 0x7e05003d;

        public static final int etPhone = 0x7e05003e;

        public static final int etReferralCodeSignUp = 0x7e05003f;

        public static final int etUserNameSignUp = 0x7e050040;

        public static final int facebookBtnImg = 0x7e050041;

        public static final int flagBtn = 0x7e050042;

        public static final int flagIcon = 0x7e050043;

        public static final int forgotBtn = 0x7e050044;

        public static final int fullName = 0x7e050045;

        public static final int fullNameLayout = 0x7e050046;

        public static final int googleBtnImg = 0x7e050047;

        public static final int header = 0x7e050048;

        public static final int image = 0x7e050049;

        public static final int imageButton = 0x7e05004a;

        public static final int inline = 0x7e05004b;

        public static final int inputLayout = 0x7e05004c;

        public static final int inputMessage = 0x7e05004d;

        public static final int large = 0x7e05004e;

        public static final int layoutKey = 0x7e05004f;

        public static final int layoutPin = 0x7e050050;

        public static final int left = 0x7e050051;

        public static final int loginBtn = 0x7e050052;

        public static final int loginText = 0x7e050053;

        public static final int logo = 0x7e050054;

        public static final int maskingText = 0x7e050055;

        public static final int message = 0x7e050056;

        public static final int never_display = 0x7e050057;

        public static final int noCodeText = 0x7e050058;

        public static final int normal = 0x7e050059;

        public static final int open_graph = 0x7e05005a;

        public static final int page = 0x7e05005b;

        public static final int phone = 0x7e05005c;

        public static final int phoneCodeText = 0x7e05005d;

        public static final int pin1 = 0x7e05005e;

        public static final int pin2 = 0x7e05005f;

        public static final int pin3 = 0x7e050060;

        public static final int pin4 = 0x7e050061;

        public static final int pin5 = 0x7e050062;

        public static final int pin6 = 0x7e050063;

        public static final int pinShow1 = 0x7e050064;

        public static final int pinShow2 = 0x7e050065;

        public static final int pinShow3 = 0x7e050066;

        public static final int pinShow4 = 0x7e050067;

        public static final int pinShow5 = 0x7e050068;

        public static final int pinShow6 = 0x7e050069;

        public static final int pinText = 0x7e05006a;

        public static final int progress_bar = 0x7e05006b;

        public static final int redeemBtn = 0x7e05006c;

        public static final int referral = 0x7e05006d;

        public static final int referralLayout = 0x7e05006e;

        public static final int referralPlaceholder1 = 0x7e05006f;

        public static final int referralPlaceholder2 = 0x7e050070;

        public static final int referralPlaceholder3 = 0x7e050071;

        public static final int referralPlaceholder4 = 0x7e050072;

        public static final int referralRv = 0x7e050073;

        public static final int referral_placeholder = 0x7e050074;

        public static final int registerBtn = 0x7e050075;

        public static final int requestBtn = 0x7e050076;

        public static final int right = 0x7e050077;

        public static final int saveBtn = 0x7e050078;

        public static final int scrollContainer = 0x7e050079;

        public static final int selectText = 0x7e05007a;

        public static final int signUpCnLyt = 0x7e05007b;

        public static final int small = 0x7e05007c;

        public static final int standard = 0x7e05007d;

        public static final int startBtn = 0x7e05007e;

        public static final int subtitle = 0x7e05007f;

        public static final int textContent = 0x7e050080;

        public static final int textEnterPhone = 0x7e050081;

        public static final int textError = 0x7e050082;

        public static final int textPromo = 0x7e050083;

        public static final int textTitle = 0x7e050084;

        public static final int textTnc = 0x7e050085;

        public static final int title = 0x7e050086;

        public static final int titleFullNameSignUp = 0x7e050087;

        public static final int titleReferral = 0x7e050088;

        public static final int titleReferralSignUp = 0x7e050089;

        public static final int titleText = 0x7e05008a;

        public static final int titleUserNameSignUp = 0x7e05008b;

        public static final int token1 = 0x7e05008c;

        public static final int token2 = 0x7e05008d;

        public static final int token3 = 0x7e05008e;

        public static final int token4 = 0x7e05008f;

        public static final int token5 = 0x7e050090;

        public static final int token6 = 0x7e050091;

        public static final int tokenLayout = 0x7e050092;

        public static final int tokenLinear = 0x7e050093;

        public static final int toolbar = 0x7e050094;

        public static final int top = 0x7e050095;

        public static final int tvErrorFullNameSignUp = 0x7e050096;

        public static final int tvErrorReferralCodeSignUp = 0x7e050097;

        public static final int tvErrorUserNameSignUp = 0x7e050098;

        public static final int tvOrSignUp = 0x7e050099;

        public static final int unknown = 0x7e05009a;

        public static final int username = 0x7e05009b;

        public static final int usernameLayout = 0x7e05009c;

        public static final int warningText = 0x7e05009d;

        public static final int willSendText = 0x7e05009e;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_enter_pin = 0x7e060000;

        public static final int activity_enter_pin_new = 0x7e060001;

        public static final int activity_forgot_pin = 0x7e060002;

        public static final int activity_login = 0x7e060003;

        public static final int activity_new_user_promo = 0x7e060004;

        public static final int activity_register = 0x7e060005;

        public static final int activity_register_email = 0x7e060006;

        public static final int activity_register_phone_verify = 0x7e060007;

        public static final int activity_register_pin = 0x7e060008;

        public static final int activity_register_referral = 0x7e060009;

        public static final int activity_register_username = 0x7e06000a;

        public static final int activity_tnc_policy = 0x7e06000b;

        public static final int com_facebook_activity_layout = 0x7e06000c;

        public static final int com_facebook_device_auth_dialog_fragment = 0x7e06000d;

        public static final int com_facebook_login_fragment = 0x7e06000e;

        public static final int com_facebook_smart_device_dialog_fragment = 0x7e06000f;

        public static final int com_facebook_tooltip_bubble = 0x7e060010;

        public static final int dialog_setup_pin = 0x7e060011;

        public static final int dialog_success_register = 0x7e060012;

        public static final int item_register_referral = 0x7e060013;
    }

    public static final class string {
        private string() {}

        public static final int com_facebook_device_auth_instructions = 0x7e070000;

        public static final int com_facebook_image_download_unknown_error = 0x7e070001;

        public static final int com_facebook_internet_permission_error_message = 0x7e070002;

        public static final int com_facebook_internet_permission_error_title = 0x7e070003;

        public static final int com_facebook_like_button_liked = 0x7e070004;

        public static final int com_facebook_like_button_not_liked = 0x7e070005;

        public static final int com_facebook_loading = 0x7e070006;

        public static final int com_facebook_loginview_cancel_action = 0x7e070007;

        public static final int com_facebook_loginview_log_in_button = 0x7e070008;

        public static final int com_facebook_loginview_log_in_button_continue = 0x7e070009;

        public static final int com_facebook_loginview_log_in_button_long = 0x7e07000a;

        public static final int com_facebook_loginview_log_out_action = 0x7e07000b;

        public static final int com_facebook_loginview_log_out_button = 0x7e07000c;

        public static final int com_facebook_loginview_logged_in_as = 0x7e07000d;

        public static final int com_facebook_loginview_logged_in_using_facebook = 0x7e07000e;

        public static final int com_facebook_send_button_text = 0x7e07000f;

        public static final int com_facebook_share_button_text = 0x7e070010;

        public static final int com_facebook_smart_device_instructions = 0x7e070011;

        public static final int com_facebook_smart_device_instructions_or = 0x7e070012;

        public static final int com_facebook_smart_login_confirmation_cancel = 0x7e070013;

        public static final int com_facebook_smart_login_confirmation_continue_as = 0x7e070014;

        public static final int com_facebook_smart_login_confirmation_title = 0x7e070015;

        public static final int com_facebook_tooltip_default = 0x7e070016;
    }

    public static final class style {
        private style() {}

        public static final int com_facebook_activity_theme = 0x7e080000;

        public static final int com_facebook_auth_dialog = 0x7e080001;

        public static final int com_facebook_auth_dialog_instructions_textview = 0x7e080002;

        public static final int com_facebook_button = 0x7e080003;

        public static final int com_facebook_button_like = 0x7e080004;

        public static final int com_facebook_loginview_default_style = 0x7e080005;

        public static final int tooltip_bubble_text = 0x7e080006;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] com_facebook_like_view = {
            0x7e010000, 0x7e010002, 0x7e010003, 0x7e010007,
            0x7e010008, 0x7e01000a
        };

        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 0;

        public static final int com_facebook_like_view_com_facebook_foreground_color = 1;

        public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 2;

        public static final int com_facebook_like_view_com_facebook_object_id = 3;

        public static final int com_facebook_like_view_com_facebook_object_type = 4;

        public static final int com_facebook_like_view_com_facebook_style = 5;

        public static final int[] com_facebook_login_view = {
            0x7e010001, 0x7e010005, 0x7e010006, 0x7e01000b
        };

        public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;

        public static final int com_facebook_login_view_com_facebook_login_text = 1;

        public static final int com_facebook_login_view_com_facebook_logout_text = 2;

        public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;

        public static final int[] com_facebook_profile_picture_view = {
            0x7e010004, 0x7e010009
        };

        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 0;

        public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 1;
    }
}
