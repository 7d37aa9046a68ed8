package com.ralravex.sounddrop;

public final class R {
  private R() {}

  public static final class color {
    public static int bottom_nav_color = 2131034145;
    public static int free_badge = 2131034217;
    public static int ic_launcher_background = 2131034220;
    public static int md_error = 2131034817;
    public static int md_on_error = 2131034818;
    public static int md_on_primary = 2131034819;
    public static int md_on_primary_container = 2131034820;
    public static int md_on_secondary = 2131034821;
    public static int md_on_secondary_container = 2131034822;
    public static int md_on_tertiary = 2131034823;
    public static int md_on_tertiary_container = 2131034824;
    public static int md_primary = 2131034825;
    public static int md_primary_container = 2131034826;
    public static int md_secondary = 2131034827;
    public static int md_secondary_container = 2131034828;
    public static int md_tertiary = 2131034829;
    public static int md_tertiary_container = 2131034830;
    public static int neon_cyan = 2131034886;
    public static int neon_green = 2131034887;
    public static int neon_pink = 2131034888;
    public static int neon_purple = 2131034889;
    public static int neon_yellow = 2131034890;
    public static int pe_background = 2131034894;
    public static int pe_on_background = 2131034895;
    public static int pe_on_surface = 2131034896;
    public static int pe_surface = 2131034897;
    public static int pe_surface_variant = 2131034898;
    public static int premium_gold = 2131034899;
    public static int sd_cyan = 2131034910;
    public static int sd_cyan_dark = 2131034911;
    public static int sd_cyan_light = 2131034912;
    public static int toolbar_active = 2131034923;
    public static int toolbar_inactive = 2131034924;
    public static int waveform_active = 2131034927;
    public static int waveform_inactive = 2131034928;
    public static int waveform_recording = 2131034929;

    private color() {}
  }

  public static final class dimen {
    public static int chip_height = 2131099733;
    public static int chip_margin = 2131099734;
    public static int editor_section_margin = 2131099794;
    public static int record_button_margin = 2131100439;
    public static int record_button_size = 2131100440;
    public static int slider_height = 2131100441;
    public static int sound_card_corner = 2131100443;
    public static int sound_card_margin = 2131100444;
    public static int sound_card_size = 2131100445;
    public static int spacing_lg = 2131100446;
    public static int spacing_md = 2131100447;
    public static int spacing_sm = 2131100448;
    public static int spacing_xl = 2131100449;
    public static int spacing_xs = 2131100450;
    public static int store_card_margin = 2131100451;
    public static int store_card_padding = 2131100452;
    public static int waveform_height = 2131100461;
    public static int waveform_trim_handle = 2131100462;

    private dimen() {}
  }

  public static final class drawable {
    public static int ic_launcher = 2131165349;

    private drawable() {}
  }

  public static final class id {
    public static int action_buttons = 2131230779;
    public static int bottom_navigation = 2131230819;
    public static int btn_buy = 2131230824;
    public static int btn_discard = 2131230825;
    public static int btn_favorite = 2131230826;
    public static int btn_record = 2131230827;
    public static int btn_reset = 2131230828;
    public static int btn_restore = 2131230829;
    public static int btn_save = 2131230830;
    public static int btn_save_as_new = 2131230831;
    public static int category_chips = 2131230838;
    public static int category_scroll = 2131230839;
    public static int controls_scroll = 2131230866;
    public static int editor_actions = 2131230912;
    public static int editor_title = 2131230913;
    public static int empty_state = 2131230916;
    public static int main_container = 2131230989;
    public static int nav_editor = 2131231052;
    public static int nav_graph = 2131231053;
    public static int nav_host_fragment = 2131231054;
    public static int nav_recorder = 2131231056;
    public static int nav_sounds = 2131231057;
    public static int nav_store = 2131231058;
    public static int no_sound_text = 2131231071;
    public static int pack_description = 2131231098;
    public static int pack_name = 2131231099;
    public static int pack_sound_count = 2131231100;
    public static int pitch_slider = 2131231113;
    public static int premium_badge = 2131231117;
    public static int record_hint = 2131231123;
    public static int recorder_title = 2131231124;
    public static int reverb_switch = 2131231127;
    public static int search_input = 2131231152;
    public static int search_layout = 2131231153;
    public static int sound_color_bar = 2131231177;
    public static int sound_duration = 2131231178;
    public static int sound_name = 2131231179;
    public static int sounds_grid = 2131231180;
    public static int sounds_title = 2131231181;
    public static int speed_slider = 2131231185;
    public static int store_recycler = 2131231204;
    public static int store_title = 2131231205;
    public static int timer_text = 2131231241;
    public static int trim_slider = 2131231257;
    public static int waveform_container = 2131231272;
    public static int waveform_frame = 2131231273;

    private id() {}
  }

  public static final class layout {
    public static int activity_main = 2131427356;
    public static int fragment_editor = 2131427373;
    public static int fragment_recorder = 2131427374;
    public static int fragment_sounds = 2131427375;
    public static int fragment_store = 2131427376;
    public static int item_sfx_pack = 2131427379;
    public static int item_sound = 2131427380;

    private layout() {}
  }

  public static final class menu {
    public static int bottom_nav_menu = 2131558400;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;
    public static int ic_launcher_round = 2131623937;

    private mipmap() {}
  }

  public static final class navigation {
    public static int nav_graph = 2131689472;

    private navigation() {}
  }

  public static final class string {
    public static int app_name = 2131886108;
    public static int app_tagline = 2131886109;
    public static int category_all = 2131886124;
    public static int category_anime = 2131886125;
    public static int category_custom = 2131886126;
    public static int category_favorites = 2131886127;
    public static int category_gaming = 2131886128;
    public static int category_horror = 2131886129;
    public static int category_meme = 2131886130;
    public static int category_mlg = 2131886131;
    public static int category_nature = 2131886132;
    public static int category_trending = 2131886133;
    public static int cd_premium_badge = 2131886134;
    public static int cd_record_button = 2131886135;
    public static int cd_sound_favorite = 2131886136;
    public static int cd_sound_play = 2131886137;
    public static int cd_waveform = 2131886138;
    public static int dialog_cancel = 2131886162;
    public static int dialog_no = 2131886163;
    public static int dialog_ok = 2131886164;
    public static int dialog_yes = 2131886165;
    public static int editor_no_sound = 2131886166;
    public static int editor_pitch = 2131886167;
    public static int editor_reset = 2131886168;
    public static int editor_reverb = 2131886169;
    public static int editor_save = 2131886170;
    public static int editor_save_as_new = 2131886171;
    public static int editor_saved = 2131886172;
    public static int editor_speed = 2131886173;
    public static int editor_title = 2131886174;
    public static int editor_trim = 2131886175;
    public static int nav_editor = 2131886286;
    public static int nav_recorder = 2131886287;
    public static int nav_sounds = 2131886288;
    public static int nav_store = 2131886289;
    public static int recorder_discard = 2131886295;
    public static int recorder_error = 2131886296;
    public static int recorder_name_hint = 2131886297;
    public static int recorder_permission_required = 2131886298;
    public static int recorder_recording = 2131886299;
    public static int recorder_save = 2131886300;
    public static int recorder_saved = 2131886301;
    public static int recorder_tap_to_record = 2131886302;
    public static int recorder_title = 2131886303;
    public static int sounds_all = 2131886310;
    public static int sounds_empty = 2131886311;
    public static int sounds_favorite_added = 2131886312;
    public static int sounds_favorite_removed = 2131886313;
    public static int sounds_free = 2131886314;
    public static int sounds_premium = 2131886315;
    public static int sounds_search_hint = 2131886316;
    public static int sounds_title = 2131886317;
    public static int store_all_access = 2131886319;
    public static int store_all_access_desc = 2131886320;
    public static int store_all_access_price = 2131886321;
    public static int store_anime_pack = 2131886322;
    public static int store_anime_pack_desc = 2131886323;
    public static int store_anime_pack_price = 2131886324;
    public static int store_billing_unavailable = 2131886325;
    public static int store_buy = 2131886326;
    public static int store_horror_pack = 2131886327;
    public static int store_horror_pack_desc = 2131886328;
    public static int store_horror_pack_price = 2131886329;
    public static int store_mlg_pack = 2131886330;
    public static int store_mlg_pack_desc = 2131886331;
    public static int store_mlg_pack_price = 2131886332;
    public static int store_purchase_success = 2131886333;
    public static int store_purchased = 2131886334;
    public static int store_restore = 2131886335;
    public static int store_restoring = 2131886336;
    public static int store_streamer_pack = 2131886337;
    public static int store_streamer_pack_desc = 2131886338;
    public static int store_streamer_pack_price = 2131886339;
    public static int store_title = 2131886340;

    private string() {}
  }

  public static final class style {
    public static int TextAppearance_SoundDrop_Body = 2131952141;
    public static int TextAppearance_SoundDrop_CategoryChip = 2131952142;
    public static int TextAppearance_SoundDrop_Headline = 2131952143;
    public static int TextAppearance_SoundDrop_Title = 2131952144;
    public static int Theme_SoundDrop = 2131952250;
    public static int Widget_SoundDrop_BottomNavIndicator = 2131952741;
    public static int Widget_SoundDrop_BottomNavigation = 2131952742;
    public static int Widget_SoundDrop_Button = 2131952743;
    public static int Widget_SoundDrop_Button_Outlined = 2131952744;
    public static int Widget_SoundDrop_Card = 2131952745;

    private style() {}
  }

  public static final class xml {
    public static int file_paths = 2132082689;

    private xml() {}
  }
}
