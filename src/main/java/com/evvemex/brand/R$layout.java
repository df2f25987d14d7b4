/*
 * Holds one public static final int per layout, with no methods or state, so code can pass these
 * numbers wherever a layout is wanted by id. As compile-time constants they are copied into each
 * reading class, so a changed value takes effect in callers only after they are recompiled.
 */
package com.evvemex.brand;

public final class R$layout {
    /**
     * The values run from 2130903040 to 2130903086 and rise by exactly one per line down the list,
     * 47 fields in all. For example, newhand_item1 to newhand_item3 are 2130903061, 062 and 063.
     */
    public static final int brandselect_item = 2130903040;
    public static final int brandselect_layout = 2130903041;
    public static final int brandselsec_bottom = 2130903042;
    public static final int brandsubscibe_layout = 2130903043;
    public static final int brandsubsibe_item = 2130903044;
    public static final int collect_item = 2130903045;
    public static final int collect_layout = 2130903046;
    public static final int detail_layout = 2130903047;
    public static final int detailhead_layout = 2130903048;
    public static final int details_item = 2130903049;
    public static final int film_item = 2130903050;
    public static final int left_drawe_layout = 2130903051;
    public static final int load_layout = 2130903052;
    public static final int main_group_layout = 2130903053;
    public static final int maintitle_layout = 2130903054;
    public static final int mybrand_bottom_layout = 2130903055;
    public static final int mybrand_fragment = 2130903056;
    public static final int mybrand_head_layout = 2130903057;
    public static final int mybrand_item = 2130903058;
    public static final int mybrand_layout = 2130903059;
    public static final int networkerror_layout = 2130903060;
    public static final int newhand_item1 = 2130903061;
    public static final int newhand_item2 = 2130903062;
    public static final int newhand_item3 = 2130903063;
    public static final int newhand_layout = 2130903064;
    public static final int newhandbanner_top = 2130903065;
    public static final int newmybrand_item = 2130903066;
    public static final int newmybrand_layout = 2130903067;
    public static final int notification_layout = 2130903068;
    public static final int progressbar_layout = 2130903069;
    /**
     * pull_to_refresh here is 2130903070, a different number from the string pull_to_refresh at
     * 2131230738. Both are plain ints, so a call expecting a layout number accepts either and
     * still compiles.
     */
    public static final int pull_to_refresh = 2130903070;
    public static final int search_layout = 2130903071;
    public static final int searchhistory_item = 2130903072;
    public static final int set_layout = 2130903073;
    public static final int smallprogressbar_layout = 2130903074;
    public static final int suspension_layout = 2130903075;
    public static final int tag_rel = 2130903076;
    public static final int taglist_item = 2130903077;
    public static final int title_layout = 2130903078;
    public static final int umeng_common_download_notification = 2130903079;
    public static final int umeng_fb_activity_contact = 2130903080;
    public static final int umeng_fb_activity_conversation = 2130903081;
    public static final int umeng_fb_list_header = 2130903082;
    public static final int umeng_fb_list_item = 2130903083;
    public static final int umeng_fb_new_reply_alert_dialog = 2130903084;
    public static final int umeng_update_dialog = 2130903085;
    public static final int webview_layout = 2130903086;
}
