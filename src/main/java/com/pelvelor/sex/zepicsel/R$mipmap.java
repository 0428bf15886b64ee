/*
 * Maps each mipmap image resource name to its fixed Android resource ID, so code can pass the int
 * to calls such as setImageResource or getDrawable instead of a name string. Every value packs
 * three fields. The top byte 0x7f marks the app's own package, the next byte 0x0d is the type
 * shared by all entries here, and the low 16 bits are the entry index. The constants hold no state
 * and need no call order, and as compile-time constants Java inlines them into the code that uses
 * them.
 */
package com.pelvelor.sex.zepicsel;

/**
 * Final with a private constructor, so it serves only as a namespace of constants and can be
 * neither subclassed nor instantiated.
 */
public final class R$mipmap {

    /**
     * Entry indexes start at zero and rise by one per line in name order, so the last entry's low
     * 16 bits, 0x00bb, equal 187 and the table holds 188 IDs. Adding, removing or renaming an
     * image shifts every later index. An ID stored outside the app, for example in preferences or
     * a database, can therefore point at a different image after a rebuild, so store the name and
     * resolve it at run time where it must persist.
     */
    public static final int check_line   =  0x7f0d0000;
  public static final int cleam_cen  =  0x7f0d0001;
  public static final int cleam_sure  =  0x7f0d0002;
  public static final int ic_album_add  =  0x7f0d0003;
  public static final int ic_album_delete  =  0x7f0d0004;
  public static final int ic_album_empty  =  0x7f0d0005;
  public static final int ic_album_item_bg  =  0x7f0d0006;
  public static final int ic_album_more  =  0x7f0d0007;
  public static final int ic_album_more_bg  =  0x7f0d0008;
  public static final int ic_album_more_check  =  0x7f0d0009;
  public static final int ic_album_more_line  =  0x7f0d000a;
  public static final int ic_album_music  =  0x7f0d000b;
  public static final int ic_album_music_add  =  0x7f0d000c;
  public static final int ic_album_music_filter  =  0x7f0d000d;
  public static final int ic_album_music_filter_check  =  0x7f0d000e;
  public static final int ic_album_music_ratio  =  0x7f0d000f;
  public static final int ic_album_music_start  =  0x7f0d0010;
  public static final int ic_album_music_tab_bg  =  0x7f0d0011;
  public static final int ic_album_music_turn  =  0x7f0d0012;
  /**
   * The turn01 to turn07 entries sit on consecutive indexes 0x13 to 0x19, so ic_album_music_turn01
   * + n gives frame n+1 for n from 0 to 6. That holds only while no new name sorts between them.
   */
  public static final int ic_album_music_turn01  =  0x7f0d0013;
  public static final int ic_album_music_turn02  =  0x7f0d0014;
  public static final int ic_album_music_turn03  =  0x7f0d0015;
  public static final int ic_album_music_turn04  =  0x7f0d0016;
  public static final int ic_album_music_turn05  =  0x7f0d0017;
  public static final int ic_album_music_turn06  =  0x7f0d0018;
  public static final int ic_album_music_turn07  =  0x7f0d0019;
  public static final int ic_album_op_bg  =  0x7f0d001a;
  public static final int ic_album_op_delete  =  0x7f0d001b;
  public static final int ic_album_op_share  =  0x7f0d001c;
  /**
   * The hide and show states of the password icon are two adjacent, independent IDs, 0x1d and
   * 0x1e.
   */
  public static final int ic_album_password_hide  =  0x7f0d001d;
  public static final int ic_album_password_show  =  0x7f0d001e;
  public static final int ic_album_picker_nor  =  0x7f0d001f;
  public static final int ic_album_picker_sel  =  0x7f0d0020;
  public static final int ic_bg  =  0x7f0d0021;
  public static final int ic_clear_resemble  =  0x7f0d0022;
  public static final int ic_clear_size  =  0x7f0d0023;
  public static final int ic_clear_size_big_nor  =  0x7f0d0024;
  public static final int ic_clear_size_big_sel  =  0x7f0d0025;
  public static final int ic_clear_size_item  =  0x7f0d0026;
  public static final int ic_clear_size_small_nor  =  0x7f0d0027;
  public static final int ic_clear_size_small_sel  =  0x7f0d0028;
  public static final int ic_create_album  =  0x7f0d0029;
  public static final int ic_create_album_bg  =  0x7f0d002a;
  public static final int ic_create_album_close  =  0x7f0d002b;
  public static final int ic_create_album_edit  =  0x7f0d002c;
  public static final int ic_create_album_save  =  0x7f0d002d;
  /**
   * Crop icons come in pairs, each plain name followed by its _t form on the next index, for
   * example ic_crop03 = 0x32 and ic_crop03_t = 0x33, so within this table a pair differs by
   * exactly one.
   */
  public static final int ic_crop01  =  0x7f0d002e;
  public static final int ic_crop01_t  =  0x7f0d002f;
  public static final int ic_crop02  =  0x7f0d0030;
  public static final int ic_crop02_t  =  0x7f0d0031;
  public static final int ic_crop03  =  0x7f0d0032;
  public static final int ic_crop03_t  =  0x7f0d0033;
  public static final int ic_crop04  =  0x7f0d0034;
  public static final int ic_crop04_t  =  0x7f0d0035;
  public static final int ic_crop05  =  0x7f0d0036;
  public static final int ic_crop05_t  =  0x7f0d0037;
  public static final int ic_crop06  =  0x7f0d0038;
  public static final int ic_crop06_t  =  0x7f0d0039;
  public static final int ic_delete_album_bg  =  0x7f0d003a;
  public static final int ic_delete_icon  =  0x7f0d003b;
  public static final int ic_delete_text  =  0x7f0d003c;
  public static final int ic_filter_item_bg  =  0x7f0d003d;
  public static final int ic_filter_item_bg1  =  0x7f0d003e;
  public static final int ic_image_compress  =  0x7f0d003f;
  public static final int ic_img_compress_add  =  0x7f0d0040;
  public static final int ic_img_compress_resolution_bg  =  0x7f0d0041;
  public static final int ic_img_compress_resolution_thumb  =  0x7f0d0042;
  public static final int ic_img_delete  =  0x7f0d0043;
  public static final int ic_img_edit_crop  =  0x7f0d0044;
  public static final int ic_img_edit_filter  =  0x7f0d0045;
  public static final int ic_img_edit_splicing  =  0x7f0d0046;
  public static final int ic_img_edit_sticker  =  0x7f0d0047;
  public static final int ic_img_edit_title  =  0x7f0d0048;
  public static final int ic_img_picker_nor  =  0x7f0d0049;
  public static final int ic_img_picker_sel  =  0x7f0d004a;
  public static final int ic_img_share  =  0x7f0d004b;
  /**
   * Worked example: ic_launcher is 0x7f0d004c, which splits into package 0x7f, type 0x0d and entry
   * 0x004c, that is entry 76 of this type.
   */
  public static final int ic_launcher  =  0x7f0d004c;
  public static final int ic_launcher_logo  =  0x7f0d004d;
  public static final int ic_menu_order_bg  =  0x7f0d004e;
  public static final int ic_music_album  =  0x7f0d004f;
  public static final int ic_order  =  0x7f0d0050;
  public static final int ic_picture_error  =  0x7f0d0051;
  public static final int ic_private_album  =  0x7f0d0052;
  public static final int ic_splash  =  0x7f0d0053;
  public static final int ic_sticker_item_bg  =  0x7f0d0054;
  public static final int ic_stop  =  0x7f0d0055;
  public static final int ic_sure  =  0x7f0d0056;
  public static final int ic_type_nor  =  0x7f0d0057;
  public static final int ic_type_sel  =  0x7f0d0058;
  public static final int ic_vid_compress_play_b  =  0x7f0d0059;
  public static final int ic_vid_compress_play_s  =  0x7f0d005a;
  public static final int ic_video_compress  =  0x7f0d005b;
  public static final int ic_vip_need  =  0x7f0d005c;
  public static final int icon_back  =  0x7f0d005d;
  public static final int icon_dislike  =  0x7f0d005e;
  /**
   * Variants such as icon_privacy_bg and icon_privacy_bg1 are separate resources with their own
   * IDs, and nothing here links one to the other.
   */
  public static final int icon_privacy_bg  =  0x7f0d005f;
  public static final int icon_privacy_bg1  =  0x7f0d0060;
  public static final int icon_privacy_btn_agree  =  0x7f0d0061;
  public static final int icon_privacy_btn_agree1  =  0x7f0d0062;
  public static final int icon_set_about_us  =  0x7f0d0063;
  public static final int icon_set_notice_close  =  0x7f0d0064;
  public static final int icon_set_notice_open  =  0x7f0d0065;
  public static final int icon_set_online_server  =  0x7f0d0066;
  public static final int icon_set_privacy_policy  =  0x7f0d0067;
  public static final int icon_set_user_agreement  =  0x7f0d0068;
  public static final int iv_start  =  0x7f0d0069;
  public static final int jd_cebg  =  0x7f0d006a;
  /**
   * live_loading and live_loading_cancel are two unrelated IDs even though one name extends the
   * other, so a lookup by name must use the full name.
   */
  public static final int live_loading  =  0x7f0d006b;
  public static final int live_loading_cancel  =  0x7f0d006c;
  public static final int loading  =  0x7f0d006d;
  public static final int login_back  =  0x7f0d006e;
  public static final int login_btn  =  0x7f0d006f;
  public static final int login_btn_change  =  0x7f0d0070;
  public static final int login_btn_login  =  0x7f0d0071;
  public static final int login_btn_login_disable  =  0x7f0d0072;
  public static final int login_btn_register  =  0x7f0d0073;
  public static final int login_btn_wechat  =  0x7f0d0074;
  public static final int login_checkbox_nor  =  0x7f0d0075;
  public static final int login_checkbox_sel  =  0x7f0d0076;
  public static final int login_default_head  =  0x7f0d0077;
  public static final int login_edit  =  0x7f0d0078;
  public static final int login_edit_bg  =  0x7f0d0079;
  public static final int login_icon_account  =  0x7f0d007a;
  public static final int login_icon_code  =  0x7f0d007b;
  public static final int login_icon_mobile  =  0x7f0d007c;
  public static final int login_icon_password  =  0x7f0d007d;
  public static final int login_icon_wechat  =  0x7f0d007e;
  public static final int login_info_bg  =  0x7f0d007f;
  public static final int login_logo  =  0x7f0d0080;
  public static final int login_mine_personal  =  0x7f0d0081;
  public static final int login_mine_vip  =  0x7f0d0082;
  public static final int login_other_tip  =  0x7f0d0083;
  public static final int login_password_hide  =  0x7f0d0084;
  public static final int login_password_show  =  0x7f0d0085;
  /**
   * Selected and unselected states, as in the _nor and _sel pairs, are two independent IDs.
   * Switching between them is left to the code that reads these constants, not to this table.
   */
  public static final int login_vip_ali_pay_nor  =  0x7f0d0086;
  public static final int login_vip_ali_pay_sel  =  0x7f0d0087;
  public static final int login_vip_bg  =  0x7f0d0088;
  public static final int login_vip_dialog_bg  =  0x7f0d0089;
  public static final int login_vip_dialog_close  =  0x7f0d008a;
  public static final int login_vip_dialog_free  =  0x7f0d008b;
  public static final int login_vip_dialog_open  =  0x7f0d008c;
  public static final int login_vip_feedback_add  =  0x7f0d008d;
  public static final int login_vip_feedback_back  =  0x7f0d008e;
  public static final int login_vip_feedback_btn  =  0x7f0d008f;
  public static final int login_vip_feedback_del  =  0x7f0d0090;
  public static final int login_vip_feedback_send  =  0x7f0d0091;
  public static final int login_vip_price_check  =  0x7f0d0092;
  public static final int login_vip_price_check1  =  0x7f0d0093;
  public static final int login_vip_price_normal  =  0x7f0d0094;
  public static final int login_vip_price_normal1  =  0x7f0d0095;
  public static final int login_vip_privilege  =  0x7f0d0096;
  public static final int login_vip_submit  =  0x7f0d0097;
  public static final int login_vip_top_bg  =  0x7f0d0098;
  public static final int login_vip_wechat_pay_nor  =  0x7f0d0099;
  public static final int login_vip_wechat_pay_sel  =  0x7f0d009a;
  public static final int media_picker_back  =  0x7f0d009b;
  /**
   * music00 through music12 fill thirteen consecutive indexes, 0x9c to 0xa8, so subtracting
   * music00 gives 0 to 12. music_start follows at 0xa9 because an underscore sorts after the
   * digits.
   */
  public static final int music00  =  0x7f0d009c;
  public static final int music01  =  0x7f0d009d;
  public static final int music02  =  0x7f0d009e;
  public static final int music03  =  0x7f0d009f;
  public static final int music04  =  0x7f0d00a0;
  public static final int music05  =  0x7f0d00a1;
  public static final int music06  =  0x7f0d00a2;
  public static final int music07  =  0x7f0d00a3;
  public static final int music08  =  0x7f0d00a4;
  public static final int music09  =  0x7f0d00a5;
  public static final int music10  =  0x7f0d00a6;
  public static final int music11  =  0x7f0d00a7;
  public static final int music12  =  0x7f0d00a8;
  public static final int music_start  =  0x7f0d00a9;
  public static final int music_stop  =  0x7f0d00aa;
  public static final int pic_nor  =  0x7f0d00ab;
  public static final int pic_sel  =  0x7f0d00ac;
  /**
   * ratio1 to ratio5 run from 0x7f0d00ad to 0x7f0d00b1, five IDs, each one above the previous.
   */
  public static final int ratio1  =  0x7f0d00ad;
  public static final int ratio2  =  0x7f0d00ae;
  public static final int ratio3  =  0x7f0d00af;
  public static final int ratio4  =  0x7f0d00b0;
  public static final int ratio5  =  0x7f0d00b1;
  public static final int seekbarth  =  0x7f0d00b2;
  public static final int stickerline  =  0x7f0d00b3;
  /**
   * Each tab has a _nor and a _sel ID on adjacent indexes with _nor first, for example tab2_nor =
   * 0xb6 and tab2_sel = 0xb7.
   */
  public static final int tab1_nor  =  0x7f0d00b4;
  public static final int tab1_sel  =  0x7f0d00b5;
  public static final int tab2_nor  =  0x7f0d00b6;
  public static final int tab2_sel  =  0x7f0d00b7;
  public static final int tab3_nor  =  0x7f0d00b8;
  public static final int tab3_sel  =  0x7f0d00b9;
  /**
   * The last entry, vedio_sel at index 0xbb, is the highest ID of this type. The name is used as
   * spelled and must match the image's resource name exactly.
   */
  public static final int vedio_nor  =  0x7f0d00ba;
  public static final int vedio_sel  =  0x7f0d00bb;

  /**
   * Private and empty, so no instance can be made and all access goes through the static fields.
   */
  private R$mipmap() {}
}
