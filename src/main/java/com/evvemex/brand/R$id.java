/*
 * Holds one public static final int per view identifier, with no methods, no state and no calls
 * between members, so code can name a view by a field such as search_layout_editText instead of a
 * bare number. Each field is a compile-time constant, so Java copies its number into every class
 * that reads it. A changed value therefore reaches a caller only once that caller is recompiled.
 * As with Android's R classes, the numbers are lookup keys for views and must agree with the ids
 * the app's resources were built with.
 */
package com.evvemex.brand;

/**
 * Final with no declared constructor, so Java supplies a default one; every member is static, so
 * nothing here needs an instance.
 */
public final class R$id {
    /**
     * Values span 2131099648 (none) to 2131099876 (webview_layout_webViewRel), which is 229
     * numbers for the 229 fields. Their order is not the listing order: brandselec_bottom_rootRel,
     * listed first, is 2131099667, nineteen above the lowest.
     */
    public static final int brandselec_bottom_rootRel = 2131099667;
    /**
     * Within a prefix the numbers follow an order of their own, not the names:
     * brandselect_item_detailRel is 2131099653, icon 654, btn 655, name 656, newImage 657,
     * description 658. Reordering these declarations changes no value.
     */
    public static final int brandselect_item_btn = 2131099655;
    public static final int brandselect_item_description = 2131099658;
    public static final int brandselect_item_detailRel = 2131099653;
    public static final int brandselect_item_icon = 2131099654;
    public static final int brandselect_item_name = 2131099656;
    public static final int brandselect_item_newImage = 2131099657;
    public static final int brandselect_layout_rel1 = 2131099660;
    public static final int brandselect_layout_rel1_line = 2131099661;
    public static final int brandselect_layout_rel2 = 2131099662;
    public static final int brandselect_layout_rel2_line = 2131099663;
    public static final int brandselect_layout_rel3 = 2131099664;
    public static final int brandselect_layout_rel3_line = 2131099665;
    public static final int brandselect_layout_title = 2131099659;
    public static final int brandselect_layout_viewPage = 2131099666;
    /**
     * brandsubscibe_ and brandsubsibe_ are separate prefixes with separate numbers, 2131099668 to
     * 2131099670 for the first and 2131099671 to 2131099679 for the second. References must use
     * each name exactly as spelled, since an unknown field name fails to compile.
     */
    public static final int brandsubscibe_layout_ListView = 2131099668;
    public static final int brandsubscibe_layout_netwokerror = 2131099670;
    public static final int brandsubscibe_layout_progress = 2131099669;
    public static final int brandsubsibe_item_btn = 2131099676;
    public static final int brandsubsibe_item_description = 2131099679;
    public static final int brandsubsibe_item_detailRel = 2131099674;
    public static final int brandsubsibe_item_icon = 2131099675;
    public static final int brandsubsibe_item_name = 2131099677;
    public static final int brandsubsibe_item_newImage = 2131099678;
    public static final int brandsubsibe_item_titleImage = 2131099672;
    public static final int brandsubsibe_item_titleLinear = 2131099671;
    public static final int brandsubsibe_item_titleText = 2131099673;
    /**
     * bottom and top, together with none, triangle and underline, carry no screen prefix and hold
     * the five lowest values: none 2131099648, triangle 649, underline 650, bottom 651, top 652.
     */
    public static final int bottom = 2131099651;
    /**
     * collect_item_* runs from shade 2131099680 to collectBtn 2131099690, eleven consecutive
     * values. mybrand_item_* repeats most of these suffixes with other numbers, so the prefix, not
     * the suffix, picks which view is found.
     */
    public static final int collect_item_PricelineText = 2131099687;
    public static final int collect_item_collectBtn = 2131099690;
    public static final int collect_item_collectLinear = 2131099689;
    public static final int collect_item_commentText = 2131099684;
    public static final int collect_item_image = 2131099681;
    public static final int collect_item_infoRel = 2131099683;
    public static final int collect_item_orgPriceText = 2131099688;
    public static final int collect_item_priceText = 2131099686;
    public static final int collect_item_rebateImage = 2131099685;
    public static final int collect_item_rebateText = 2131099682;
    public static final int collect_item_shade = 2131099680;
    /**
     * collect_layout_listview 2131099691, progress 692, netwokerror 693 and empty 694 follow the
     * item ids. The progress/netwokerror pair recurs under brandsubscibe_layout_, detail_layout_,
     * mybrand_fragment_ and newmybrand_layout_, each with its own value.
     */
    public static final int collect_layout_empty = 2131099694;
    public static final int collect_layout_listview = 2131099691;
    public static final int collect_layout_netwokerror = 2131099693;
    public static final int collect_layout_progress = 2131099692;
    /**
     * container 2131099736 lies between drawer_layout 2131099735 and left_drawer 2131099737, so
     * these three form one consecutive run though they are listed far apart.
     */
    public static final int container = 2131099736;
    /**
     * detail_item_image 2131099710 and details_item_image 2131099709 differ by one letter but are
     * distinct fields with adjacent values. Swapping them still compiles and selects the
     * neighbouring id.
     */
    public static final int detail_item_image = 2131099710;
    public static final int detail_layout_list = 2131099696;
    public static final int detail_layout_netwokerror = 2131099698;
    public static final int detail_layout_progress = 2131099697;
    public static final int detail_layout_suspension = 2131099699;
    public static final int detail_layout_suspension_include = 2131099700;
    public static final int detail_layout_title = 2131099695;
    public static final int detailhead_layout_image = 2131099701;
    public static final int detailhead_layout_priceTrend = 2131099707;
    public static final int detailhead_layout_priceTrendRel = 2131099705;
    public static final int detailhead_layout_priceTrendText = 2131099706;
    public static final int detailhead_layout_sharedBottom = 2131099703;
    public static final int detailhead_layout_sharedTop = 2131099704;
    public static final int detailhead_layout_suspension = 2131099702;
    public static final int details_item_bottomImage = 2131099711;
    public static final int details_item_image = 2131099709;
    public static final int details_item_text = 2131099708;
    public static final int drawer_layout = 2131099735;
    public static final int film_item_image = 2131099712;
    /**
     * imag1 to imag7 take consecutive values in suffix order, imagN being 2131099724 + N, so imag4
     * is 2131099724 + 4 = 2131099728. That pattern belongs to these numbers as they stand; nothing
     * in the constants promises it.
     */
    public static final int imag1 = 2131099725;
    public static final int imag2 = 2131099726;
    public static final int imag3 = 2131099727;
    public static final int imag4 = 2131099728;
    public static final int imag5 = 2131099729;
    public static final int imag6 = 2131099730;
    public static final int imag7 = 2131099731;
    /**
     * left_drawe_layout_topimage 2131099713 opens this group, and each Rel is followed by its
     * image: brandRel 714/715, subscibeRel 716/717, collectRel 718/719, setRel 720/721. setRel
     * adds setRel_text 722 and setRel_updateImage 723.
     */
    public static final int left_drawe_layout_brandRel = 2131099714;
    public static final int left_drawe_layout_brandRel_image = 2131099715;
    public static final int left_drawe_layout_collectRel = 2131099718;
    public static final int left_drawe_layout_collectRel_image = 2131099719;
    public static final int left_drawe_layout_setRel = 2131099720;
    public static final int left_drawe_layout_setRel_image = 2131099721;
    public static final int left_drawe_layout_setRel_text = 2131099722;
    public static final int left_drawe_layout_setRel_updateImage = 2131099723;
    public static final int left_drawe_layout_subscibeRel = 2131099716;
    public static final int left_drawe_layout_subscibeRel_image = 2131099717;
    public static final int left_drawe_layout_topimage = 2131099713;
    public static final int left_drawer = 2131099737;
    public static final int loding_layout_progessBar = 2131099809;
    public static final int main_group_layout_title = 2131099734;
    public static final int main_layout_bottomRel = 2131099732;
    public static final int main_layout_camerabtn = 2131099733;
    public static final int main_layout_groupRel = 2131099724;
    public static final int maintitle_layout_completeBtn = 2131099744;
    public static final int maintitle_layout_leftLinear = 2131099738;
    public static final int maintitle_layout_searchBtn = 2131099745;
    public static final int maintitle_layout_setImage_rel = 2131099743;
    public static final int maintitle_layout_tagImage = 2131099742;
    public static final int maintitle_layout_tagRel = 2131099740;
    public static final int maintitle_layout_titleText = 2131099741;
    public static final int maintitle_layout_title_drawer = 2131099739;
    /**
     * All mybrand_ ids form one run, 2131099746 to 2131099775, split into bottom, fragment, head,
     * item and layout in that numeric order.
     */
    public static final int mybrand_bottom_loadDataLinear = 2131099748;
    public static final int mybrand_bottom_notDataText = 2131099747;
    public static final int mybrand_bottom_topimage = 2131099746;
    public static final int mybrand_fragment_ListView = 2131099751;
    public static final int mybrand_fragment_dataUpdateBtn = 2131099754;
    public static final int mybrand_fragment_netwokerror = 2131099756;
    public static final int mybrand_fragment_progress = 2131099755;
    public static final int mybrand_fragment_refreshableView = 2131099750;
    public static final int mybrand_fragment_title = 2131099749;
    public static final int mybrand_fragment_updataTimeLinear = 2131099752;
    public static final int mybrand_fragment_updataTimeText = 2131099753;
    public static final int mybrand_head_layout_backimage = 2131099757;
    public static final int mybrand_head_layout_logoimage = 2131099758;
    /**
     * mybrand_item_* matches the collect_item_* suffixes and adds brandInfoImage at 2131099762.
     * Because of that extra entry, matching names differ by 79 before it (image 760 against 681)
     * and by 80 after it (collectBtn 770 against 690).
     */
    public static final int mybrand_item_PricelineText = 2131099767;
    public static final int mybrand_item_brandInfoImage = 2131099762;
    public static final int mybrand_item_collectBtn = 2131099770;
    public static final int mybrand_item_collectLinear = 2131099769;
    public static final int mybrand_item_commentText = 2131099764;
    public static final int mybrand_item_image = 2131099760;
    public static final int mybrand_item_infoRel = 2131099763;
    public static final int mybrand_item_orgPriceText = 2131099768;
    public static final int mybrand_item_priceText = 2131099766;
    public static final int mybrand_item_rebateImage = 2131099765;
    public static final int mybrand_item_rebateText = 2131099761;
    public static final int mybrand_item_shade_topimage = 2131099759;
    public static final int mybrand_layout_btn = 2131099772;
    public static final int mybrand_layout_emptyIage = 2131099775;
    public static final int mybrand_layout_indicator = 2131099773;
    public static final int mybrand_layout_mViewPager = 2131099774;
    public static final int mybrand_layout_topRel = 2131099771;
    public static final int netwokError_layout_rel_btn = 2131099777;
    public static final int netwokError_layout_rel_img = 2131099776;
    public static final int newhand_item3_btn = 2131099779;
    public static final int newhand_item3_image = 2131099778;
    public static final int newhand_layout_mViewPager = 2131099780;
    public static final int newhandbanner_item_image = 2131099781;
    /**
     * Left and right ids form mirror blocks of seven, 2131099782 to 2131099788 and 2131099789 to
     * 2131099795, so each right id is its left partner plus 7: newmyhrand_item_leftpriceText 786 +
     * 7 = newmyhrand_item_rightpriceText 793. newmybrand_ and newmyhrand_ are different prefixes
     * and must be written as spelled.
     */
    public static final int newmybrand_item_leftRel = 2131099782;
    public static final int newmybrand_item_rightRel = 2131099789;
    public static final int newmybrand_layout_ListRel = 2131099796;
    public static final int newmybrand_layout_ListView = 2131099797;
    public static final int newmybrand_layout_dataUpdateBtn = 2131099798;
    public static final int newmybrand_layout_emptyIage = 2131099802;
    public static final int newmybrand_layout_frame = 2131099799;
    public static final int newmybrand_layout_layout_tagBtn = 2131099804;
    public static final int newmybrand_layout_layout_tagListRel = 2131099803;
    public static final int newmybrand_layout_layout_tagListView = 2131099805;
    public static final int newmybrand_layout_netwokerror = 2131099801;
    public static final int newmybrand_layout_progress = 2131099800;
    public static final int newmyhrand_item_imageleft = 2131099783;
    public static final int newmyhrand_item_imageright = 2131099790;
    public static final int newmyhrand_item_leftPricelineText = 2131099787;
    public static final int newmyhrand_item_leftcommentText = 2131099784;
    public static final int newmyhrand_item_leftorgPriceText = 2131099788;
    public static final int newmyhrand_item_leftpriceText = 2131099786;
    public static final int newmyhrand_item_leftrebateImage = 2131099785;
    public static final int newmyhrand_item_rightPricelineText = 2131099794;
    public static final int newmyhrand_item_rightcommentText = 2131099791;
    public static final int newmyhrand_item_rightorgPriceText = 2131099795;
    public static final int newmyhrand_item_rightpriceText = 2131099793;
    public static final int newmyhrand_item_rightrebateImage = 2131099792;
    public static final int none = 2131099648;
    public static final int notification_layout_content = 2131099808;
    public static final int notification_layout_image = 2131099806;
    public static final int notification_layout_name = 2131099807;
    /**
     * pull_to_refresh_* takes 2131099810 to 2131099814, with updated_at 813 before text 814. The
     * bare name pull_to_refresh is also a layout and a string, each a separate field with its own
     * number in its own class.
     */
    public static final int pull_to_refresh_head = 2131099810;
    public static final int pull_to_refresh_image = 2131099811;
    public static final int pull_to_refresh_progress = 2131099812;
    public static final int pull_to_refresh_text = 2131099814;
    public static final int pull_to_refresh_updated_at = 2131099813;
    public static final int search_layout_editText = 2131099818;
    public static final int search_layout_linear = 2131099816;
    public static final int search_layout_list = 2131099819;
    public static final int search_layout_searchBtn = 2131099817;
    public static final int search_layout_title = 2131099815;
    public static final int searchhistory_item_name = 2131099821;
    public static final int searchhistory_item_rootLinear = 2131099820;
    public static final int set_layout_cleandataRel = 2131099826;
    public static final int set_layout_cleandata_fileText = 2131099828;
    public static final int set_layout_cleandata_icon = 2131099827;
    public static final int set_layout_feedbackRel = 2131099822;
    public static final int set_layout_feedback_icon = 2131099823;
    public static final int set_layout_feedback_text = 2131099824;
    public static final int set_layout_feedback_updateImage = 2131099825;
    public static final int set_layout_updateRel = 2131099829;
    public static final int set_layout_update_fileText = 2131099831;
    public static final int set_layout_update_icon = 2131099830;
    public static final int suspension_layout_btn = 2131099832;
    public static final int suspension_layout_collectImage = 2131099836;
    public static final int suspension_layout_collectRel = 2131099835;
    public static final int suspension_layout_priceText = 2131099834;
    public static final int suspension_layout_text = 2131099833;
    /**
     * The id tag_rel is 2131099837 while the layout tag_rel is 2130903076; the class qualifier
     * alone decides which number a reference gets.
     */
    public static final int tag_rel = 2131099837;
    public static final int tag_rel_text = 2131099838;
    public static final int taglist_item_rootRel = 2131099839;
    public static final int taglist_item_text = 2131099840;
    public static final int title_layout_centtext = 2131099843;
    public static final int title_layout_leftLinear = 2131099841;
    public static final int title_layout_text = 2131099842;
    public static final int top = 2131099652;
    public static final int triangle = 2131099649;
    /**
     * The umeng_ ids run from 2131099844 to 2131099874 beside the app's own ids. umeng_fb_back,
     * umeng_fb_contact_info and umeng_fb_send also exist as strings with different numbers.
     */
    public static final int umeng_common_icon_view = 2131099844;
    public static final int umeng_common_notification = 2131099848;
    public static final int umeng_common_notification_controller = 2131099845;
    public static final int umeng_common_progress_bar = 2131099851;
    public static final int umeng_common_progress_text = 2131099850;
    public static final int umeng_common_rich_notification_cancel = 2131099847;
    public static final int umeng_common_rich_notification_continue = 2131099846;
    public static final int umeng_common_title = 2131099849;
    public static final int umeng_fb_activity_conversation_title = 2131099857;
    public static final int umeng_fb_back = 2131099853;
    public static final int umeng_fb_contact_header = 2131099852;
    public static final int umeng_fb_contact_info = 2131099855;
    public static final int umeng_fb_contact_update_at = 2131099856;
    public static final int umeng_fb_conversation_contact_entry = 2131099859;
    public static final int umeng_fb_conversation_header = 2131099858;
    public static final int umeng_fb_conversation_list_wrapper = 2131099860;
    public static final int umeng_fb_conversation_umeng_logo = 2131099865;
    public static final int umeng_fb_list_reply_header = 2131099866;
    public static final int umeng_fb_reply_content = 2131099864;
    public static final int umeng_fb_reply_content_wrapper = 2131099862;
    public static final int umeng_fb_reply_date = 2131099867;
    public static final int umeng_fb_reply_list = 2131099861;
    public static final int umeng_fb_save = 2131099854;
    public static final int umeng_fb_send = 2131099863;
    public static final int umeng_update_content = 2131099870;
    public static final int umeng_update_id_cancel = 2131099873;
    public static final int umeng_update_id_check = 2131099871;
    public static final int umeng_update_id_close = 2131099869;
    public static final int umeng_update_id_ignore = 2131099874;
    public static final int umeng_update_id_ok = 2131099872;
    public static final int umeng_update_wifi_indicator = 2131099868;
    public static final int underline = 2131099650;
    /**
     * webview_layout_title 2131099875 and webViewRel 2131099876 are the two highest id values.
     */
    public static final int webview_layout_title = 2131099875;
    public static final int webview_layout_webViewRel = 2131099876;
}
