package com.CalvoNia.imagetopdfconvertor;

public final class R {
    public static final class anim {
        public static final int fade_in = 2130968576;
        public static final int fade_out = 2130968577;
    }

    public static final class array {
        public static final int SettingMenuItems = 2131034112;
        public static final int menuItems = 2131034113;
        public static final int menuItems1 = 2131034114;
        public static final int menuItems2 = 2131034115;
        public static final int menuItemsCharacterWidth = 2131034116;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int add_button_effect = 2130837504;
        public static final int addfinal = 2130837505;
        public static final int addfinaleff = 2130837506;
        public static final int arrow_left_disabled = 2130837507;
        public static final int arrow_left_enabled = 2130837508;
        public static final int arrow_right_disabled = 2130837509;
        public static final int arrow_right_enabled = 2130837510;
        public static final int asdfg = 2130837511;
        public static final int attac = 2130837512;
        public static final int b = 2130837513;
        public static final int big = 2130837514;
        public static final int blur = 2130837515;
        public static final int btn_alpha_normal = 2130837516;
        public static final int btn_alpha_pressed = 2130837517;
        public static final int btn_deletefiles = 2130837518;
        public static final int btn_edit = 2130837519;
        public static final int btn_exit = 2130837520;
        public static final int btn_large = 2130837521;
        public static final int btn_mail = 2130837522;
        public static final int btn_new = 2130837523;
        public static final int btn_scale_normal = 2130837524;
        public static final int btn_sync = 2130837525;
        public static final int btn_translate_normal = 2130837526;
        public static final int btn_translate_pressed = 2130837527;
        public static final int btn_translate_pressed_try = 2130837528;
        public static final int cancel_button_effect = 2130837529;
        public static final int cancfinal = 2130837530;
        public static final int cancfinaleff = 2130837531;
        public static final int charstroke = 2130837532;
        public static final int clearbtn = 2130837533;
        public static final int color = 2130837534;
        public static final int cross = 2130837535;
        public static final int crtfile = 2130837536;
        public static final int delete1 = 2130837537;
        public static final int delete3 = 2130837538;
        public static final int delfile = 2130837539;
        public static final int dfil = 2130837540;
        public static final int edit1 = 2130837541;
        public static final int edit2 = 2130837542;
        public static final int edite = 2130837543;
        public static final int editfile = 2130837544;
        public static final int effect_alpha_btn = 2130837545;
        public static final int effect_translate_btn = 2130837546;
        public static final int eraser = 2130837547;
        public static final int exir = 2130837548;
        public static final int ic_launcher = 2130837549;
        public static final int icmpmove = 2130837550;
        public static final int image_border = 2130837551;
        public static final int info = 2130837552;
        public static final int insertimage = 2130837553;
        public static final int mail = 2130837554;
        public static final int mail2 = 2130837555;
        public static final int maile = 2130837556;
        public static final int mainicon = 2130837557;
        public static final int new1 = 2130837558;
        public static final int new2 = 2130837559;
        public static final int no_button_effect = 2130837560;
        public static final int noeff = 2130837561;
        public static final int not = 2130837562;
        public static final int pdf3 = 2130837563;
        public static final int pdficn = 2130837564;
        public static final int pencil = 2130837565;
        public static final int printer1 = 2130837566;
        public static final int recyclebin1 = 2130837567;
        public static final int recyclebin2 = 2130837568;
        public static final int recyclebine = 2130837569;
        public static final int renamefile = 2130837570;
        public static final int save = 2130837571;
        public static final int save_button_effect = 2130837572;
        public static final int savefile = 2130837573;
        public static final int savefinal = 2130837574;
        public static final int savefinaleff = 2130837575;
        public static final int saveimg = 2130837576;
        public static final int selected_image_border = 2130837577;
        public static final int sync = 2130837578;
        public static final int synch = 2130837579;
        public static final int synch2 = 2130837580;
        public static final int synche = 2130837581;
        public static final int theme = 2130837582;
        public static final int wall3 = 2130837583;
        public static final int war = 2130837584;
        public static final int yes = 2130837585;
        public static final int yes_button_effect = 2130837586;
        public static final int yeseff = 2130837587;
    }

    public static final class id {
        public static final int btnSearch1 = 2131296265;
        public static final int btn_blur = 2131296310;
        public static final int btn_characterstroke = 2131296309;
        public static final int btn_clean = 2131296313;
        public static final int btn_color = 2131296306;
        public static final int btn_emboss = 2131296311;
        public static final int btn_eraser = 2131296312;
        public static final int btn_insert_image = 2131296307;
        public static final int btn_save = 2131296314;
        public static final int btn_sketchpen = 2131296305;
        public static final int btn_theme = 2131296308;
        public static final int btnaddpages = 2131296287;
        public static final int btnaddtopdfsave = 2131296269;
        public static final int btncanceldialog = 2131296276;
        public static final int btnclick = 2131296268;
        public static final int btncontinue = 2131296288;
        public static final int btncreatepdf = 2131296275;
        public static final int btnrestoredefault = 2131296301;
        public static final int buttonSetImageQuality = 2131296300;
        public static final int buttondeletefiles = 2131296282;
        public static final int buttonmailfiles = 2131296283;
        public static final int checkBoxselectpdf = 2131296274;
        public static final int deleteAllImages = 2131296329;
        public static final int editTextHeight = 2131296297;
        public static final int editTextQuality = 2131296299;
        public static final int editTextWidth = 2131296298;
        public static final int frameLayout = 2131296303;
        public static final int gallery = 2131296294;
        public static final int gallery_relative_layout = 2131296292;
        public static final int gridView1 = 2131296263;
        public static final int gridViewGallery = 2131296290;
        public static final int horizontalScrollView1 = 2131296304;
        public static final int imagePage = 2131296318;
        public static final int imagePreviewImage = 2131296323;
        public static final int imageView01 = 2131296316;
        public static final int imageView1 = 2131296270;
        public static final int imageViewGalleryImages = 2131296296;
        public static final int imageViewPDFSymbol = 2131296322;
        public static final int imageViewcancel = 2131296278;
        public static final int imageViewpdfsymbol = 2131296271;
        public static final int img = 2131296302;
        public static final int imgcreatenew = 2131296257;
        public static final int imgdeletefile = 2131296261;
        public static final int imgedit = 2131296258;
        public static final int imgexit = 2131296262;
        public static final int imgmail = 2131296259;
        public static final int imgprint = 2131296260;
        public static final int lWEBImages = 2131296266;
        public static final int left_arrow_imageview = 2131296293;
        public static final int linearLayout1 = 2131296277;
        public static final int listdeletepdfs = 2131296281;
        public static final int listpdfitems = 2131296289;
        public static final int listpdfs = 2131296285;
        public static final int menu_settings = 2131296327;
        public static final int radioGroup1 = 2131296324;
        public static final int radiomultiple = 2131296326;
        public static final int radiosingle = 2131296325;
        public static final int relativeLayout1 = 2131296315;
        public static final int right_arrow_imageview = 2131296295;
        public static final int scrollView1 = 2131296267;
        public static final int selected_imageview = 2131296291;
        public static final int sorting = 2131296328;
        public static final int textDate = 2131296320;
        public static final int textImageName = 2131296321;
        public static final int textPageNo = 2131296319;
        public static final int textView1 = 2131296256;
        public static final int textView2 = 2131296279;
        public static final int textViewdeleteform = 2131296280;
        public static final int textVieweditform = 2131296284;
        public static final int textViewheight = 2131296317;
        public static final int txtViewSearch1 = 2131296264;
        public static final int txtcreationdate = 2131296273;
        public static final int txtfilename = 2131296286;
        public static final int txtpdfname = 2131296272;
    }

    public static final class layout {
        public static final int activity_image_to_pdf_convertor = 2130903040;
        public static final int activity_main_activitygrid = 2130903041;
        public static final int activity_trying_google_api = 2130903042;
        public static final int camerautility = 2130903043;
        public static final int checked_pdflist = 2130903044;
        public static final int customdeletedailog = 2130903045;
        public static final int customexitdialog = 2130903046;
        public static final int customrenamedailog = 2130903047;
        public static final int customsavedailog = 2130903048;
        public static final int delete_form = 2130903049;
        public static final int edit_form = 2130903050;
        public static final int edit_pdf = 2130903051;
        public static final int gallery_images_list = 2130903052;
        public static final int gallery_pdf_images = 2130903053;
        public static final int grid = 2130903054;
        public static final int image_grid = 2130903055;
        public static final int image_settings = 2130903056;
        public static final int imagefromwebaddtopdf = 2130903057;
        public static final int layout_canvas = 2130903058;
        public static final int listview_row = 2130903059;
        public static final int mainpageimageview = 2130903060;
        public static final int opengallary = 2130903061;
        public static final int pdf_pages = 2130903062;
        public static final int pdflist = 2130903063;
        public static final int pdfname = 2130903064;
        public static final int pdfnameforsave = 2130903065;
        public static final int preview_image = 2130903066;
        public static final int require_images = 2130903067;
        public static final int saveimgcustomdailog = 2130903068;
        public static final int slash_screen = 2130903069;
    }

    public static final class menu {
        public static final int activity_image_to_pdf_convertor = 2131230720;
        public static final int edit_form = 2131230721;
        public static final int edit_pdf = 2131230722;
    }

    public static final class string {
        public static final int Date_assending = 2131099648;
        public static final int Date_desending = 2131099649;
        public static final int Medium = 2131099650;
        public static final int Name_assending = 2131099651;
        public static final int Name_desending = 2131099652;
        public static final int Remove_all_pdfs = 2131099653;
        public static final int Small = 2131099654;
        public static final int app_name = 2131099655;
        public static final int browse_from_folder = 2131099656;
        public static final int btn_label_emboss = 2131099657;
        public static final int btn_label_exit = 2131099658;
        public static final int btn_label_start = 2131099659;
        public static final int cache_dirname = 2131099660;
        public static final int camera = 2131099661;
        public static final int capture_drawing = 2131099662;
        public static final int hello_world = 2131099663;
        public static final int menu_settings = 2131099664;
        public static final int msg_welcome = 2131099665;
        public static final int pdf_delete = 2131099666;
        public static final int pdf_delete_image = 2131099667;
        public static final int pdf_edit = 2131099668;
        public static final int pdf_gallery_image = 2131099669;
        public static final int pdf_info = 2131099670;
        public static final int pdf_preview_image = 2131099671;
        public static final int pdf_rename = 2131099672;
        public static final int pdf_replace_image = 2131099673;
        public static final int picture_gallary = 2131099674;
        public static final int select_folder = 2131099675;
        public static final int w_large = 2131099676;
        public static final int w_xlarge = 2131099677;
        public static final int w_xsmall = 2131099678;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int NewDialog = 2131165186;
        public static final int Theme_Transparent = 2131165187;
    }
}
