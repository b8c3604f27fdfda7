package com.melmeria;

public  final class R {

    public static final class array {

        public static final int play_ctrl_type_match_input_arr = 0x7f030005;

        public static final int replace_words_l = 0x7f030007;
        public static final int replace_words_r = 0x7f030008;

        public static final int text_type_show_name_arr = 0x7f03000c;

        public static final int igore_first_letter_words = 0x7f030001;
        public static final int igore_words  = 0x7f030002;

        //特殊处理的单词
        public static final int special_handle_words = 0x7f030009;
        public static final int special_handle_words_first_letters = 0x7f03000a;
        public static final int special_handle_words_pinyin = 0x7f03000b;


    }

    public static final class string {

        public static final int category_suffix = 0x7f0e002b;

        public static final int speech_app_type = 0x7f0e0060;

        public static final int speech_chal_bad  = 0x7f0e0061;

        public static final int speech_ctrl_no_support = 0x7f0e0062;

        public static final int speech_final_page_result = 0x7f0e0063;

        public static final int speech_final_speak = 0x7f0e0064;

        public static final int speech_initing_datas = 0x7f0e0065;

        public static final int speech_initing_datas_over = 0x7f0e0066;

        public static final int speech_jump_app_name = 0x7f0e0067;

        public static final int speech_jump_chal_fmt = 0x7f0e0068;

        public static final int speech_jump_chal_ok = 0x7f0e0069;

        public static final int speech_jump_pck = 0x7f0e006a;

        public static final int speech_make_datas_result = 0x7f0e006b;

        public static final int speech_mean_parser = 0x7f0e006c;

        public static final int speech_no_app = 0x7f0e006d;

        public static final int speech_no_chal = 0x7f0e006e;

        public static final int speech_nono_chal = 0x7f0e006f;

        public static final int speech_not_work_no_init_over = 0x7f0e0070;

        public static final int speech_num_switch_no_chal = 0x7f0e0071;

        public static final int speech_num_switch_too_no_chal = 0x7f0e0072;

        public static final int speech_num_switch_too_no_ji = 0x7f0e0073;

        public static final int speech_num_switch_too_no_jiemu_name = 0x7f0e0074;

        public static final int speech_op_wait_play = 0x7f0e0075;

        public static final int speech_open_chal_fmt = 0x7f0e0076;

        public static final int speech_oth_app_search_text = 0x7f0e0077;

        public static final int speech_oth_app_submit_titledata = 0x7f0e0078;

        public static final int speech_query_con = 0x7f0e0079;

        public static final int speech_recom_igore = 0x7f0e007a;

        public static final int speech_relate_result = 0x7f0e007b;

        public static final int speech_search_result = 0x7f0e007c;

        public static final int speech_search_result_jm = 0x7f0e007d;

        public static final int speech_searching = 0x7f0e007e;

        public static final int speech_sel_movie = 0x7f0e007f;

        public static final int speech_switch_di_ji_ji_tips = 0x7f0e0080;

        public static final int speech_switch_down_ji_tips = 0x7f0e0081;

        public static final int speech_switch_full_screen = 0x7f0e0082;

        public static final int speech_switch_small_screen = 0x7f0e0083;

        public static final int speech_switch_up_ji_tips = 0x7f0e0084;

        public static final int speech_tips = 0x7f0e0085;

        public static final int speech_unknow = 0x7f0e0086;

        public static final int speech_using_app_fmt = 0x7f0e0087;

        public static final int speech_wait_get_cur_data_tips = 0x7f0e0088;

        public static final int title_suffix = 0x7f0e008e;

    }

}
