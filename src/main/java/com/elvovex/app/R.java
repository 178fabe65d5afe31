package com.elvovex.app;

public final class R {
    private R() {
    }
    public static final class color {
        private color() {
        }
        
        public static int accent = 0x7f050019;
        public static int accent_light = 0x7f05001a;
        public static int bg_card = 0x7f050023;
        public static int bg_input = 0x7f050024;
        public static int bg_primary = 0x7f050025;
        public static int black = 0x7f050026;
        public static int border = 0x7f050027;
        public static int bottom_nav_color = 0x7f050028;
        public static int dark_section = 0x7f050035;
        public static int dark_section_alt = 0x7f050036;
        public static int green_bg = 0x7f050065;
        public static int green_text = 0x7f050066;
        public static int neon_cyan = 0x7f0502f4;
        public static int neon_purple = 0x7f0502f5;
        public static int price_green = 0x7f0502f8;
        public static int price_red = 0x7f0502f9;
        public static int primary = 0x7f0502fa;
        public static int primary_dark = 0x7f0502fb;
        public static int primary_light = 0x7f0502fe;
        public static int skill_bg = 0x7f05030b;
        public static int skill_text = 0x7f05030c;
        public static int star_yellow = 0x7f05030d;
        public static int text_muted = 0x7f050314;
        public static int text_primary = 0x7f050315;
        public static int text_secondary = 0x7f050316;
        public static int urgent_bg = 0x7f050319;
        public static int urgent_text = 0x7f05031a;
        public static int white = 0x7f05031b;
    }
    public static final class drawable {
        private drawable() {
        }
        
        public static int bg_avatar_circle = 0x7f070079;
        public static int bg_btn_cart = 0x7f07007a;
        public static int bg_card_white = 0x7f07007b;
        public static int bg_gradient_primary = 0x7f07007c;
        public static int bg_input = 0x7f07007d;
        public static int bg_search_bar = 0x7f07007e;
        public static int bg_tag_green = 0x7f07007f;
        public static int bg_tag_skill = 0x7f070080;
        public static int bg_tag_urgent = 0x7f070081;
        public static int ic_home = 0x7f070092;
        public static int ic_labor = 0x7f070094;
        public static int ic_launcher_background = 0x7f070095;
        public static int ic_launcher_foreground = 0x7f070096;
        public static int ic_mine = 0x7f07009a;
        public static int ic_shop = 0x7f0700a0;
        public static int splash_bg_gradient = 0x7f0700e8;
        public static int splash_circle = 0x7f0700e9;
        public static int splash_circle_outline = 0x7f0700ea;
        public static int splash_logo_bg = 0x7f0700eb;
    }
    public static final class id {
        private id() {
        }
        
        public static int bottom_nav = 0x7f08005e;
        public static int btn_add_to_cart = 0x7f080063;
        public static int btn_buy = 0x7f080064;
        public static int btn_cart = 0x7f080065;
        public static int btn_checkout = 0x7f080066;
        public static int btn_delete = 0x7f080067;
        public static int btn_login = 0x7f080068;
        public static int btn_logout = 0x7f080069;
        public static int btn_minus = 0x7f08006a;
        public static int btn_plus = 0x7f08006b;
        public static int btn_register = 0x7f08006c;
        public static int btn_submit = 0x7f08006d;
        public static int center_content = 0x7f080076;
        public static int chip_all = 0x7f08007e;
        public static int chip_green = 0x7f08007f;
        public static int chip_group_category = 0x7f080080;
        public static int chip_group_filter = 0x7f080081;
        public static int chip_group_skills = 0x7f080082;
        public static int chip_normal = 0x7f080083;
        public static int chip_urgent = 0x7f080084;
        public static int circle1 = 0x7f080086;
        public static int circle2 = 0x7f080087;
        public static int et_bio = 0x7f0800c8;
        public static int et_budget = 0x7f0800c9;
        public static int et_category = 0x7f0800ca;
        public static int et_certificates = 0x7f0800cb;
        public static int et_company = 0x7f0800cc;
        public static int et_desc = 0x7f0800cd;
        public static int et_duration = 0x7f0800ce;
        public static int et_experience = 0x7f0800cf;
        public static int et_location = 0x7f0800d0;
        public static int et_password = 0x7f0800d1;
        public static int et_phone = 0x7f0800d2;
        public static int et_realname = 0x7f0800d3;
        public static int et_search = 0x7f0800d4;
        public static int et_skill_name = 0x7f0800d5;
        public static int et_skills = 0x7f0800d6;
        public static int et_title = 0x7f0800d7;
        public static int et_username = 0x7f0800d8;
        public static int fragment_container = 0x7f0800ea;
        public static int iv_product = 0x7f08010c;
        public static int layout_bottom_buttons = 0x7f080111;
        public static int layout_checkout = 0x7f080112;
        public static int layout_company = 0x7f080113;
        public static int layout_empty = 0x7f080114;
        public static int layout_worker = 0x7f080115;
        public static int loading_bar = 0x7f08011e;
        public static int logo_container = 0x7f08011f;
        public static int menu_about = 0x7f08013a;
        public static int menu_datacenter = 0x7f08013b;
        public static int menu_green = 0x7f08013c;
        public static int menu_labor = 0x7f08013d;
        public static int menu_orders = 0x7f08013e;
        public static int menu_post = 0x7f08013f;
        public static int menu_post_demand = 0x7f080140;
        public static int menu_service = 0x7f080141;
        public static int menu_shop = 0x7f080142;
        public static int menu_skill = 0x7f080143;
        public static int menu_urgent = 0x7f080144;
        public static int nav_home = 0x7f080167;
        public static int nav_labor = 0x7f080168;
        public static int nav_mine = 0x7f080169;
        public static int nav_shop = 0x7f08016a;
        public static int progress = 0x7f0801a1;
        public static int rb_company = 0x7f0801a6;
        public static int rb_worker = 0x7f0801a7;
        public static int rg_role = 0x7f0801ab;
        public static int rv_cart = 0x7f0801b2;
        public static int rv_demands = 0x7f0801b3;
        public static int rv_products = 0x7f0801b4;
        public static int sort_price_asc = 0x7f0801da;
        public static int sort_price_desc = 0x7f0801db;
        public static int sort_rating = 0x7f0801dc;
        public static int sort_sales = 0x7f0801dd;
        public static int swipe_refresh = 0x7f0801f6;
        public static int toolbar = 0x7f08021a;
        public static int tv_app_name = 0x7f080226;
        public static int tv_avatar = 0x7f080227;
        public static int tv_budget = 0x7f080228;
        public static int tv_carbon = 0x7f080229;
        public static int tv_cart_badge = 0x7f08022a;
        public static int tv_category = 0x7f08022b;
        public static int tv_company = 0x7f08022c;
        public static int tv_desc = 0x7f08022d;
        public static int tv_discount = 0x7f08022e;
        public static int tv_duration = 0x7f08022f;
        public static int tv_empty = 0x7f080230;
        public static int tv_go_login = 0x7f080231;
        public static int tv_go_register = 0x7f080232;
        public static int tv_green_badge = 0x7f080233;
        public static int tv_icon = 0x7f080234;
        public static int tv_item_count = 0x7f080235;
        public static int tv_label = 0x7f080236;
        public static int tv_location = 0x7f080237;
        public static int tv_more_demands = 0x7f080238;
        public static int tv_more_products = 0x7f080239;
        public static int tv_name = 0x7f08023a;
        public static int tv_original_price = 0x7f08023b;
        public static int tv_price = 0x7f08023c;
        public static int tv_quantity = 0x7f08023d;
        public static int tv_rating = 0x7f08023e;
        public static int tv_role = 0x7f08023f;
        public static int tv_sales = 0x7f080240;
        public static int tv_skills_val = 0x7f080241;
        public static int tv_stat_demands = 0x7f080242;
        public static int tv_stat_green = 0x7f080243;
        public static int tv_stat_orders = 0x7f080244;
        public static int tv_stat_products = 0x7f080245;
        public static int tv_stat_views = 0x7f080246;
        public static int tv_stat_workers = 0x7f080247;
        public static int tv_stock = 0x7f080248;
        public static int tv_subtitle = 0x7f080249;
        public static int tv_supplier = 0x7f08024a;
        public static int tv_title = 0x7f08024b;
        public static int tv_total_price = 0x7f08024c;
        public static int tv_username = 0x7f08024d;
        public static int tv_views = 0x7f08024e;
    }
    public static final class layout {
        private layout() {
        }
        
        public static int activity_cart = 0x7f0b001c;
        public static int activity_demand_detail = 0x7f0b001d;
        public static int activity_login = 0x7f0b001e;
        public static int activity_main = 0x7f0b001f;
        public static int activity_orders = 0x7f0b0020;
        public static int activity_post_demand = 0x7f0b0021;
        public static int activity_product_detail = 0x7f0b0022;
        public static int activity_register = 0x7f0b0023;
        public static int activity_splash = 0x7f0b0024;
        public static int dialog_skill_profile = 0x7f0b0035;
        public static int fragment_home = 0x7f0b0036;
        public static int fragment_labor = 0x7f0b0037;
        public static int fragment_mine = 0x7f0b0038;
        public static int fragment_procurement = 0x7f0b0039;
        public static int item_cart = 0x7f0b003a;
        public static int item_demand = 0x7f0b003b;
        public static int item_menu_icon = 0x7f0b003c;
        public static int item_product = 0x7f0b003d;
    }
    public static final class mipmap {
        private mipmap() {
        }
        
        public static int ic_launcher = 0x7f0e0000;
    }
    public static final class menu {
        private menu() {
        }
        
        public static int bottom_nav = 0x7f0d0000;
    }
    public static final class string {
        private string() {
        }
        
        public static int app_name = 0x7f10001c;
        public static int cancel = 0x7f100024;
        public static int confirm = 0x7f100029;
        public static int default_company = 0x7f10002a;
        public static int demand_detail_load_failed = 0x7f10002b;
        public static int demand_detail_title = 0x7f10002c;
        public static int duration_prefix = 0x7f10002d;
        public static int error_default = 0x7f10002f;
        public static int error_network = 0x7f100031;
        public static int error_server_format = 0x7f100032;
        public static int filter_all = 0x7f100036;
        public static int filter_green_only = 0x7f100037;
        public static int filter_normal = 0x7f100038;
        public static int filter_urgent = 0x7f100039;
        public static int go_register = 0x7f10003a;
        public static int home_demands = 0x7f10003c;
        public static int home_more = 0x7f10003d;
        public static int home_products = 0x7f10003e;
        public static int labor_empty = 0x7f100041;
        public static int labor_title = 0x7f100042;
        public static int load_empty = 0x7f100043;
        public static int load_failed = 0x7f100044;
        public static int loading = 0x7f100045;
        public static int location_prefix = 0x7f100046;
        public static int login_btn = 0x7f100047;
        public static int login_failed = 0x7f100048;
        public static int login_ing = 0x7f100049;
        public static int login_success = 0x7f10004a;
        public static int login_title = 0x7f10004b;
        public static int logout_btn = 0x7f10004c;
        public static int logout_message = 0x7f10004d;
        public static int logout_success = 0x7f10004e;
        public static int logout_title = 0x7f10004f;
        public static int menu_green = 0x7f100076;
        public static int menu_labor = 0x7f100077;
        public static int menu_orders = 0x7f100078;
        public static int menu_post = 0x7f100079;
        public static int menu_shop = 0x7f10007a;
        public static int menu_urgent = 0x7f10007b;
        public static int mine_about_version = 0x7f10007c;
        public static int mine_active_demands = 0x7f10007d;
        public static int mine_click_login = 0x7f10007e;
        public static int mine_completed_orders = 0x7f10007f;
        public static int mine_data_format_error = 0x7f100080;
        public static int mine_edit_profile = 0x7f100081;
        public static int mine_edit_profile_dev = 0x7f100082;
        public static int mine_my_demands = 0x7f100083;
        public static int mine_my_orders = 0x7f100084;
        public static int mine_my_skill = 0x7f100085;
        public static int mine_not_login = 0x7f100086;
        public static int mine_please_login = 0x7f100087;
        public static int mine_profile_views = 0x7f100088;
        public static int mine_service_contact = 0x7f100089;
        public static int mine_skill_name_empty = 0x7f10008a;
        public static int mine_skill_rating = 0x7f10008b;
        public static int mine_skill_save_failed = 0x7f10008c;
        public static int mine_skill_saved = 0x7f10008d;
        public static int mine_title = 0x7f10008e;
        public static int network_error = 0x7f1000cd;
        public static int orders_empty = 0x7f1000ce;
        public static int orders_title = 0x7f1000cf;
        public static int parse_error = 0x7f1000d0;
        public static int password_empty = 0x7f1000d1;
        public static int password_hint = 0x7f1000d2;
        public static int post_demand_budget_hint = 0x7f1000d8;
        public static int post_demand_check_input = 0x7f1000d9;
        public static int post_demand_desc_hint = 0x7f1000da;
        public static int post_demand_duration_hint = 0x7f1000db;
        public static int post_demand_failed = 0x7f1000dc;
        public static int post_demand_incomplete = 0x7f1000dd;
        public static int post_demand_location_hint = 0x7f1000de;
        public static int post_demand_skills_hint = 0x7f1000df;
        public static int post_demand_submitting = 0x7f1000e0;
        public static int post_demand_success = 0x7f1000e1;
        public static int post_demand_title = 0x7f1000e2;
        public static int post_demand_title_hint = 0x7f1000e3;
        public static int price_prefix = 0x7f1000e4;
        public static int procurement_empty = 0x7f1000e5;
        public static int procurement_title = 0x7f1000e6;
        public static int product_detail_buy = 0x7f1000e7;
        public static int product_detail_order_success = 0x7f1000e8;
        public static int product_detail_title = 0x7f1000e9;
        public static int product_green_badge = 0x7f1000ea;
        public static int product_price_unit = 0x7f1000eb;
        public static int rating_prefix = 0x7f1000ec;
        public static int register_web_only = 0x7f1000ed;
        public static int retry = 0x7f1000ee;
        public static int role_company = 0x7f1000ef;
        public static int role_worker = 0x7f1000f0;
        public static int sales_prefix = 0x7f1000f1;
        public static int save = 0x7f1000f2;
        public static int search_hint = 0x7f1000f3;
        public static int server_error = 0x7f1000f8;
        public static int skill_bio_hint = 0x7f1000fb;
        public static int skill_category_hint = 0x7f1000fc;
        public static int skill_certs_hint = 0x7f1000fd;
        public static int skill_dialog_title = 0x7f1000fe;
        public static int skill_experience_hint = 0x7f1000ff;
        public static int skill_name_hint = 0x7f100100;
        public static int sort_price_asc = 0x7f100101;
        public static int sort_price_desc = 0x7f100102;
        public static int sort_rating = 0x7f100103;
        public static int sort_sales = 0x7f100104;
        public static int stat_demands = 0x7f100105;
        public static int stat_green = 0x7f100106;
        public static int stat_products = 0x7f100107;
        public static int stat_workers = 0x7f100108;
        public static int submit = 0x7f10010a;
        public static int urgent_label = 0x7f10010b;
        public static int username_empty = 0x7f10010c;
        public static int username_hint = 0x7f10010d;
        public static int views_prefix = 0x7f10010e;
    }
    public static final class style {
        private style() {
        }
        
        public static int Theme_ElvoVex = 0x7f110271;
        public static int Theme_ElvoVex_Splash = 0x7f110272;
    }
}
