package com.minonia.YESUA;

public final class R {
  private R() {}

  public static final class anim {
    public static int slide_in_bottom = 2130772047;

    public static int slide_out_bottom = 2130772048;

    private anim() {}
  }

  public static final class array {
    public static int com_google_android_gms_fonts_certs = 2130903042;

    public static int com_google_android_gms_fonts_certs_dev = 2130903043;

    public static int com_google_android_gms_fonts_certs_prod = 2130903044;

    public static int preloaded_fonts = 2130903051;

    private array() {}
  }

  public static final class attr {
    public static int aspectRatio = 2130968643;

    public static int autoFocus = 2130968648;

    public static int circleRadius = 2130968816;

    public static int circleSpacing = 2130968817;

    public static int cycle = 2130968986;

    public static int delay = 2130968997;

    public static int facing = 2130969092;

    public static int flash = 2130969103;

    public static int src = 2130969720;

    public static int stop = 2130969743;

    private attr() {}
  }

  public static final class color {
    public static int background = 2131099682;

    public static int black = 2131099690;

    public static int black_background = 2131099691;

    public static int colorAccent = 2131099720;

    public static int colorPrimary = 2131099721;

    public static int colorPrimaryDark = 2131099722;

    public static int common_interaction_camera_failure = 2131099751;

    public static int common_interaction_camera_success = 2131099752;

    public static int common_interaction_light_gray = 2131099753;

    public static int common_interaction_light_warm_gray = 2131099754;

    public static int common_interaction_little_dark_gray = 2131099755;

    public static int darkBlue = 2131099772;

    public static int darkGolden = 2131099773;

    public static int darkGrey = 2131099774;

    public static int darkPink = 2131099775;

    public static int golden = 2131099857;

    public static int grey_600 = 2131099862;

    public static int grey_900 = 2131099863;

    public static int lightGolden = 2131099876;

    public static int privatedialog_bg = 2131100592;

    public static int purple_200 = 2131100594;

    public static int purple_500 = 2131100595;

    public static int red = 2131100607;

    public static int teal_200 = 2131100660;

    public static int teal_700 = 2131100661;

    public static int transparent = 2131100666;

    public static int white = 2131100670;

    private color() {}
  }

  public static final class dimen {
    public static int common_interaction_margin_screen_edge = 2131165289;

    private dimen() {}
  }

  public static final class drawable {
    public static int back_button = 2131230844;

    public static int crossbtn = 2131230905;

    public static int ic_notification = 2131231028;

    public static int icon_back = 2131231039;

    public static int icon_result_fail = 2131231040;

    public static int icon_result_success = 2131231041;

    public static int icon_sensetime_logo_tiny = 2131231042;

    public static int idv_progress_bar = 2131231043;

    public static int node_modules_reactnativekeyboardaccessory_components_arrow_arrowios = 2131231189;

    public static int node_modules_reactnativepaper_src_assets_backchevron = 2131231190;

    public static int node_modules_reactnativeratings_dist_images_airbnbstar = 2131231191;

    public static int node_modules_reactnativeratings_dist_images_airbnbstarselected = 2131231192;

    public static int node_modules_reactnativeratings_dist_images_bell = 2131231193;

    public static int node_modules_reactnativeratings_dist_images_heart = 2131231194;

    public static int node_modules_reactnativeratings_dist_images_rocket = 2131231195;

    public static int node_modules_reactnativeratings_dist_images_star = 2131231196;

    public static int node_modules_reactnavigation_drawer_lib_module_views_assets_toggledrawericon = 2131231197;

    public static int node_modules_reactnavigation_drawer_node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131231198;

    public static int node_modules_reactnavigation_drawer_node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131231199;

    public static int node_modules_reactnavigation_drawer_node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131231200;

    public static int node_modules_reactnavigation_drawer_node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131231201;

    public static int node_modules_reactnavigation_drawer_node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131231202;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131231203;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131231204;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131231205;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131231206;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131231207;

    public static int rectangle_button_selector = 2131231224;

    public static int round_button = 2131231228;

    public static int round_motion_box = 2131231229;

    public static int src_assets_images_ecash_home_blurtransfer = 2131231234;

    public static int src_assets_images_loan_icon_ecash_revolving_loan_en = 2131231235;

    public static int src_assets_images_loan_icon_iem = 2131231236;

    public static int src_assets_images_loan_icon_imoney = 2131231237;

    public static int src_assets_images_loan_icon_no_show_en = 2131231238;

    public static int src_assets_images_loan_icon_no_show_tc = 2131231239;

    public static int src_assets_images_loan_icon_pa_en = 2131231240;

    public static int src_assets_images_loan_icon_pa_tc = 2131231241;

    public static int src_assets_images_loan_icon_pem = 2131231242;

    public static int src_assets_images_loan_icon_student_loan_en = 2131231243;

    public static int src_assets_images_loan_icon_student_loan_tc = 2131231244;

    public static int src_assets_images_loan_icon_tax_loan_en = 2131231245;

    public static int src_assets_images_loan_icon_tax_loan_tc = 2131231246;

    public static int src_assets_images_maintenance_special_notice = 2131231247;

    public static int src_assets_images_mgm_mgm_banner = 2131231248;

    public static int src_assets_images_onboarding_slide1_content = 2131231249;

    public static int src_assets_images_onboarding_slide1_content_tc = 2131231250;

    public static int src_assets_images_onboarding_slide2_content = 2131231251;

    public static int src_assets_images_onboarding_slide2_content_tc = 2131231252;

    public static int src_assets_images_onboarding_slide3_content = 2131231253;

    public static int src_assets_images_onboarding_slide3_content_tc = 2131231254;

    public static int src_assets_images_onboarding_slide4_content = 2131231255;

    public static int src_assets_images_onboarding_slide4_content_fps = 2131231256;

    public static int src_assets_images_onboarding_slide4_content_fps_tc = 2131231257;

    public static int src_assets_images_onboarding_slide4_content_tc = 2131231258;

    public static int src_assets_images_onboarding_slide5_content = 2131231259;

    public static int za_sdk_shape_black_btn_bg = 2131231263;

    private drawable() {}
  }

  public static final class font {
    public static int lato = 2131296256;

    public static int lato_bold = 2131296257;

    private font() {}
  }

  public static final class id {
    public static int alertBtn = 2131361878;

    public static int alert_content = 2131361880;

    public static int alertboxone_layout = 2131361882;

    public static int alertboxtwo_layout = 2131361883;

    public static int auto = 2131361897;

    public static int back = 2131361906;

    public static int backBtn = 2131361907;

    public static int backToPreviousSrcBtn = 2131361908;

    public static int bottom_view_bg = 2131361916;

    public static int camera1 = 2131361935;

    public static int cameraPreview = 2131361936;

    public static int cancelBtn = 2131361937;

    public static int cardId_bottom_layout = 2131361940;

    public static int cardId_layout = 2131361941;

    public static int container = 2131361981;

    public static int crossBtn = 2131361990;

    public static int dialog_img = 2131362009;

    public static int dialog_layout = 2131362010;

    public static int dotCircularProgressView = 2131362020;

    public static int error_alertbox_confirm_btn = 2131362045;

    public static int error_alertbox_messagetxt = 2131362046;

    public static int error_alertbox_titletxt = 2131362047;

    public static int error_alertboxtwo_backbtn = 2131362048;

    public static int error_alertboxtwo_confirmbtn = 2131362049;

    public static int error_alertboxtwo_messagetxt = 2131362050;

    public static int error_alertboxtwo_titletxt = 2131362051;

    public static int faceFinderView = 2131362110;

    public static int faceOverlayView = 2131362111;

    public static int front = 2131362138;

    public static int goHome = 2131362144;

    public static int heading_dialogue = 2131362153;

    public static int hint = 2131362156;

    public static int hollowedOutDetectingView = 2131362157;

    public static int invalid_text = 2131362175;

    public static int layoutCopyright = 2131362191;

    public static int layout_motions_hint = 2131362192;

    public static int layout_silent_liveness = 2131362193;

    public static int lottieView = 2131362204;

    public static int lottieViewFacial = 2131362205;

    public static int message = 2131362235;

    public static int message_dialogue = 2131362236;

    public static int motionBox = 2131362247;

    public static int motionName = 2131362248;

    public static int off = 2131362293;

    public static int on = 2131362294;

    public static int postingView = 2131362333;

    public static int progress = 2131362335;

    public static int progress_circular = 2131362337;

    public static int progress_wrapper = 2131362339;

    public static int rectView = 2131362344;

    public static int redEye = 2131362346;

    public static int resultIcon = 2131362349;

    public static int resultMessage = 2131362350;

    public static int resultPreview = 2131362351;

    public static int rounded_top = 2131362369;

    public static int senseCameraPreview = 2131362397;

    public static int showCrop = 2131362413;

    public static int skipIdvLottie = 2131362419;

    public static int stage = 2131362441;

    public static int stageLayer = 2131362442;

    public static int step_text = 2131362451;

    public static int success_layout = 2131362456;

    public static int success_tips_text = 2131362457;

    public static int tabLayout = 2131362461;

    public static int tips_text = 2131362497;

    public static int title = 2131362498;

    public static int torch = 2131362504;

    public static int txt_version = 2131362523;

    public static int verifyView = 2131362531;

    public static int viewPager = 2131362534;

    public static int za_hk_2003_direction_img = 2131362560;

    public static int za_hk_direction_img = 2131362561;

    private id() {}
  }

  public static final class integer {
    public static int react_native_dev_server_port = 2131427397;

    private integer() {}
  }

  public static final class layout {
    public static int activity_hand_newid = 2131558428;

    public static int activity_liveness = 2131558429;

    public static int activity_liveness_color = 2131558430;

    public static int activity_result = 2131558431;

    public static int activity_settings = 2131558432;

    public static int common_activity_liveness_motion = 2131558445;

    public static int dialog_progress = 2131558463;

    public static int error_alertbox_onebtn = 2131558465;

    public static int error_alertbox_twobtns = 2131558466;

    public static int errordialog = 2131558467;

    public static int layout_copyright = 2131558485;

    public static int layout_face_finder = 2131558486;

    private layout() {}
  }

  public static final class mipmap {
    public static int en_2003_id_pop_icon = 2131689472;

    public static int en_2018_id_pop_icon = 2131689473;

    public static int ic_launcher = 2131689474;

    public static int ic_launcher_round = 2131689475;

    public static int qa_ic_launcher = 2131689476;

    public static int rec_card_bk = 2131689477;

    public static int rec_card_un_bk = 2131689478;

    public static int rec_rotation_direction_down = 2131689479;

    public static int rec_rotation_direction_left = 2131689480;

    public static int rec_rotation_direction_right = 2131689481;

    public static int rec_rotation_direction_up = 2131689482;

    public static int rounded_top = 2131689483;

    public static int staging1_ic_launcher = 2131689484;

    public static int staging2_ic_launcher = 2131689485;

    public static int tc_2003_id_pop_icon = 2131689486;

    public static int tc_2018_id_pop_icon = 2131689487;

    public static int uat_ic_launcher = 2131689488;

    private mipmap() {}
  }

  public static final class raw {
    public static int face_blink = 2131820544;

    public static int face_nod = 2131820545;

    public static int face_open_mouth = 2131820546;

    public static int face_shake_head = 2131820547;

    public static int hk_sdkconfig = 2131820549;

    public static int hongkong_post_root_ca_3 = 2131820550;

    public static int keep = 2131820551;

    public static int new_card_with_hand_turn_left = 2131820552;

    public static int new_card_with_hand_turn_right = 2131820553;

    public static int old_card_with_hand_move_downward = 2131820554;

    public static int old_card_with_hand_move_upward = 2131820555;

    public static int op_success = 2131820556;

    public static int skip_idv_animation = 2131820557;

    public static int src_assets_videos_hkid_2018_en = 2131820558;

    public static int src_assets_videos_hkid_2018_tc = 2131820559;

    public static int src_assets_videos_selfie_en = 2131820560;

    public static int src_assets_videos_selfie_tc = 2131820561;

    private raw() {}
  }

  public static final class string {
    public static int AIR_BRIDGE_APP_API_TOKEN = 2131886080;

    public static int AIR_BRIDGE_APP_NAME = 2131886081;

    public static int AIR_BRIDGE_APP_SDK_TOKEN = 2131886082;

    public static int AIR_BRIDGE_FALLBACK_REGEX = 2131886083;

    public static int AIR_BRIDGE_SHORTLINK_REGEX = 2131886084;

    public static int CLARITY_PROJECT_ID = 2131886085;

    public static int DEBUG_MODE = 2131886086;

    public static int DSLHKIDCardOperation_BEGIN = 2131886087;

    public static int DSLHKIDCardOperation_BLUR = 2131886088;

    public static int DSLHKIDCardOperation_FAR = 2131886089;

    public static int DSLHKIDCardOperation_INVALID = 2131886090;

    public static int DSLHKIDCardOperation_NEAR = 2131886091;

    public static int DSLHKIDCardOperation_NO_PARALLEL_TO_MOBILEPHONE = 2131886092;

    public static int DSLHKIDCardOperation_OCCLUSION = 2131886093;

    public static int DSLHKIDCardOperation_OUT_OF_RANGE = 2131886094;

    public static int DSLHKIDCardResultStatus_Exposure = 2131886095;

    public static int DSLHKIDCardResultStatus_FirstActionOver = 2131886096;

    public static int DSLHKIDCardResultStatus_Lost = 2131886097;

    public static int DSLHKIDCardResultStatus_Success = 2131886098;

    public static int ENABLE_INSTANT_IDV_CHECKS = 2131886099;

    public static int GOOGLE_MAPS_KEY_ANDROID = 2131886100;

    public static int GOOGLE_MAPS_KEY_IOS = 2131886101;

    public static int IAMSMART_CLIENT_REDIRECT_URI = 2131886102;

    public static int IAMSMART_PACKAGE_NAME = 2131886103;

    public static int IAMSMART_URL_SCHEME = 2131886104;

    public static int RECAPTCHA_BASE_URL = 2131886105;

    public static int RECAPTCHA_SITE_KEY = 2131886106;

    public static int RESUME_HASH_APPEND_VALUE = 2131886107;

    public static int RESUME_HASH_SECRET = 2131886108;

    public static int SENTRY_DSN = 2131886109;

    public static int SENTRY_ENVIRONMENT = 2131886110;

    public static int ST_PHASE_STATUS_ANGLE_FAIL = 2131886111;

    public static int ST_PHASE_STATUS_EYES_CLOSED = 2131886112;

    public static int ST_PHASE_STATUS_LIGHT_OVER_EXPOSURE = 2131886113;

    public static int ST_PHASE_STATUS_LIGHT_TOO_DIM = 2131886114;

    public static int ST_PHASE_STATUS_LOCATION_INVALID = 2131886115;

    public static int ST_PHASE_STATUS_MULTIPLE_FACE = 2131886116;

    public static int ST_PHASE_STATUS_OCCLUSION_BROW = 2131886117;

    public static int ST_PHASE_STATUS_OCCLUSION_EYE = 2131886118;

    public static int ST_PHASE_STATUS_OCCLUSION_MOUTH = 2131886119;

    public static int ST_PHASE_STATUS_OCCLUSION_NOSE = 2131886120;

    public static int ST_PHASE_STATUS_OUT_OF_ROI = 2131886121;

    public static int ST_PHASE_STATUS_TARGET_TOOLARGE = 2131886122;

    public static int ST_PHASE_STATUS_TARGET_TOOSMALL = 2131886123;

    public static int ST_PHASE_STATUS_TOO_BLUR = 2131886124;

    public static int ST_RESULT_CODE_FACE_CHANGE = 2131886125;

    public static int ST_RESULT_CODE_FACE_LOST = 2131886126;

    public static int ST_RESULT_CODE_HACK = 2131886127;

    public static int ST_RESULT_CODE_READY_TIME_OUT = 2131886128;

    public static int ST_RESULT_CODE_READY_TIME_OUT_TITLE = 2131886129;

    public static int ST_RESULT_CODE_TIME_OUT = 2131886130;

    public static int ST_RESULT_CODE_TIME_OUT_TITLE = 2131886131;

    public static int ST_RESULT_LIVENESS_TIME_OUT = 2131886132;

    public static int WEBSITE_HOST = 2131886133;

    public static int YESUA_PACKAGE_NAME = 2131886134;

    public static int app_name = 2131886166;

    public static int backBtn = 2131886168;

    public static int back_to_center = 2131886169;

    public static int build_config_package = 2131886176;

    public static int card_hold = 2131886184;

    public static int card_hold_message = 2131886185;

    public static int card_move_down = 2131886186;

    public static int card_move_left = 2131886187;

    public static int card_move_right = 2131886188;

    public static int card_move_up = 2131886189;

    public static int card_reset = 2131886190;

    public static int closePopUpMessage = 2131886226;

    public static int closePopUpTitle = 2131886227;

    public static int common_blink_description = 2131886252;

    public static int common_blink_tag = 2131886253;

    public static int common_error_system_risk = 2131886254;

    public static int common_load_error = 2131886270;

    public static int common_mouth_description = 2131886271;

    public static int common_mouth_tag = 2131886272;

    public static int common_nod_description = 2131886273;

    public static int common_nod_tag = 2131886274;

    public static int common_ready = 2131886276;

    public static int common_unknown_tag = 2131886279;

    public static int common_yaw_description = 2131886280;

    public static int common_yaw_tag = 2131886281;

    public static int confirmBtn = 2131886282;

    public static int default_web_client_id = 2131886287;

    public static int dialog_heading_alignment = 2131886288;

    public static int dialog_heading_capture = 2131886289;

    public static int dialog_heading_overspeed = 2131886290;

    public static int dialog_heading_timeout = 2131886291;

    public static int dialog_timeout = 2131886292;

    public static int dialog_title_unsuccessful = 2131886293;

    public static int dialog_unsuccessful = 2131886294;

    public static int dismiss = 2131886295;

    public static int error_status_out_bound = 2131886323;

    public static int face_count_cheek = 2131886379;

    public static int face_status_angle = 2131886380;

    public static int face_status_blur = 2131886381;

    public static int face_status_close_eye = 2131886382;

    public static int face_status_color = 2131886383;

    public static int face_status_eye_closed = 2131886384;

    public static int face_status_motion_end = 2131886385;

    public static int face_status_mouth_open = 2131886386;

    public static int face_status_mouth_open_large = 2131886387;

    public static int face_status_normal = 2131886388;

    public static int face_status_not_found = 2131886389;

    public static int face_status_occlusion_brow = 2131886390;

    public static int face_status_occlusion_cheek = 2131886391;

    public static int face_status_occlusion_eye = 2131886392;

    public static int face_status_occlusion_mouth = 2131886393;

    public static int face_status_occlusion_nose = 2131886394;

    public static int face_status_out_bound = 2131886395;

    public static int face_status_overexposure = 2131886396;

    public static int face_status_too_close = 2131886397;

    public static int face_status_too_dark = 2131886398;

    public static int face_status_too_far = 2131886399;

    public static int gcm_defaultSenderId = 2131886415;

    public static int goHome = 2131886419;

    public static int google_api_key = 2131886420;

    public static int google_app_id = 2131886421;

    public static int google_crash_reporting_api_key = 2131886422;

    public static int google_maps_key = 2131886423;

    public static int google_storage_bucket = 2131886424;

    public static int host = 2131886427;

    public static int idcard_operation_title23 = 2131886429;

    public static int notSupportTabletConfirmBtn = 2131886547;

    public static int notSupportTabletMessage = 2131886548;

    public static int notSupportTabletTitle = 2131886549;

    public static int prefixSignature = 2131886556;

    public static int project_id = 2131886558;

    public static int react_native_dev_server_ip = 2131886560;

    public static int resultCancel = 2131886561;

    public static int resultFail = 2131886562;

    public static int resultFailColor = 2131886563;

    public static int resultFailColorLightCaptcha = 2131886564;

    public static int resultFailColorLightCaptchaSample = 2131886565;

    public static int resultFailColorLivenessAgnostic = 2131886566;

    public static int resultFailColorSample = 2131886567;

    public static int resultFailColorTimeOut = 2131886568;

    public static int resultFailColorWeakLight = 2131886569;

    public static int resultFailDefake = 2131886570;

    public static int resultFailDefakeFrames = 2131886571;

    public static int resultFailLicense = 2131886572;

    public static int resultFailLicenseDisable = 2131886573;

    public static int resultFailLost = 2131886574;

    public static int resultFailOnlineTimeOut = 2131886575;

    public static int resultFailTimeOut = 2131886576;

    public static int resultSuccess = 2131886577;

    public static int setting = 2131886585;

    public static int status_check = 2131886598;

    public static int step_1 = 2131886599;

    public static int step_2 = 2131886600;

    public static int step_3 = 2131886601;

    public static int step_4 = 2131886602;

    public static int txt_hint_null = 2131886608;

    public static int za_hk_one_success = 2131886610;

    public static int za_hk_overspeed = 2131886611;

    public static int za_hk_scan_exceed = 2131886612;

    public static int za_hk_video_fail = 2131886613;

    public static int za_step_1 = 2131886614;

    public static int za_step_2 = 2131886615;

    public static int za_step_3 = 2131886616;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 2131951629;

    public static int Dialog_Progress = 2131951913;

    public static int PrivateAnim = 2131952004;

    public static int privatedialog = 2131952848;

    private style() {}
  }

  public static final class styleable {
    public static int CameraView_android_adjustViewBounds = 0;

    public static int CameraView_aspectRatio = 1;

    public static int CameraView_autoFocus = 2;

    public static int CameraView_facing = 3;

    public static int CameraView_flash = 4;

    public static int gifView_delay = 0;

    public static int gifView_src = 1;

    public static int gifView_stop = 2;

    public static int monindicator_circleRadius = 0;

    public static int monindicator_circleSpacing = 1;

    public static int monindicator_cycle = 2;

    public static int[] CameraView;

    public static int[] gifView;

    public static int[] monindicator;

    static {
      CameraView = new int[] {
        16843038, 2130968643, 2130968648, 2130969092, 2130969103
      };
      gifView = new int[] {
        2130968997, 2130969720, 2130969743
      };
      monindicator = new int[] {
        2130968816, 2130968817, 2130968986
      };
    }

    private styleable() {}
  }

  public static final class xml {
    public static int network_security_config = 2132082693;

    private xml() {}
  }
}
