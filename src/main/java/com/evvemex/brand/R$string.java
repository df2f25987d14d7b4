/*
 * Holds one public static final int per named text resource, with no methods or state. The fields
 * are compile-time constants, so their numbers are copied into every reading class, and a changed
 * value reaches callers only after they are recompiled.
 */
package com.evvemex.brand;

public final class R$string {
    /**
     * Each value is one above the line before it, from UMAppUpdate at 2131230720 to
     * updated_just_now at 2131230785, 66 fields in all. The UM* names, listed first, take the
     * fourteen lowest numbers, 2131230720 to 2131230733.
     */
    public static final int UMAppUpdate = 2131230720;
    public static final int UMBreak_Network = 2131230721;
    public static final int UMDialog_InstallAPK = 2131230722;
    public static final int UMGprsCondition = 2131230723;
    public static final int UMIgnore = 2131230724;
    public static final int UMNewVersion = 2131230725;
    public static final int UMNotNow = 2131230726;
    public static final int UMTargetSize = 2131230727;
    public static final int UMToast_IsUpdating = 2131230728;
    public static final int UMUpdateCheck = 2131230729;
    public static final int UMUpdateContent = 2131230730;
    public static final int UMUpdateNow = 2131230731;
    public static final int UMUpdateSize = 2131230732;
    public static final int UMUpdateTitle = 2131230733;
    /**
     * app_name at 2131230734 is the first lower-case name. The list follows character-code order,
     * upper-case before lower-case, and the numbers follow the list.
     */
    public static final int app_name = 2131230734;
    public static final int navigation_drawer_close = 2131230735;
    public static final int navigation_drawer_open = 2131230736;
    public static final int not_updated_yet = 2131230737;
    public static final int pull_to_refresh = 2131230738;
    public static final int recv_message = 2131230739;
    public static final int refreshing = 2131230740;
    /**
     * Results come in fail/success pairs numbered fail first: register_fail 741 and
     * register_success 742. The same holds for set_accept_time, set_alias, subscribe_topic,
     * unset_alias and unsubscribe_topic.
     */
    public static final int register_fail = 2131230741;
    public static final int register_success = 2131230742;
    public static final int release_to_refresh = 2131230743;
    public static final int set_accept_time_fail = 2131230744;
    public static final int set_accept_time_success = 2131230745;
    public static final int set_alias_fail = 2131230746;
    public static final int set_alias_success = 2131230747;
    public static final int subscribe_topic_fail = 2131230748;
    public static final int subscribe_topic_success = 2131230749;
    public static final int time_error = 2131230750;
    public static final int umeng_common_action_cancel = 2131230751;
    public static final int umeng_common_action_continue = 2131230752;
    public static final int umeng_common_action_info_exist = 2131230753;
    public static final int umeng_common_action_pause = 2131230754;
    public static final int umeng_common_download_failed = 2131230755;
    public static final int umeng_common_download_finish = 2131230756;
    public static final int umeng_common_download_notification_prefix = 2131230757;
    public static final int umeng_common_icon = 2131230758;
    public static final int umeng_common_info_interrupt = 2131230759;
    public static final int umeng_common_network_break_alert = 2131230760;
    public static final int umeng_common_patch_finish = 2131230761;
    public static final int umeng_common_pause_notification_prefix = 2131230762;
    public static final int umeng_common_silent_download_finish = 2131230763;
    public static final int umeng_common_start_download_notification = 2131230764;
    public static final int umeng_common_start_patch_notification = 2131230765;
    /**
     * umeng_fb_back, umeng_fb_contact_info and umeng_fb_send exist both here and in R$id with
     * different numbers. For example, umeng_fb_send is 2131230778 here and 2131099863 as an id,
     * and only the class qualifier tells them apart.
     */
    public static final int umeng_fb_back = 2131230766;
    public static final int umeng_fb_contact_info = 2131230767;
    public static final int umeng_fb_contact_info_hint = 2131230768;
    public static final int umeng_fb_contact_title = 2131230769;
    public static final int umeng_fb_contact_update_at = 2131230770;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131230771;
    public static final int umeng_fb_notification_content_formatter_single_msg = 2131230772;
    public static final int umeng_fb_notification_ticker_text = 2131230773;
    public static final int umeng_fb_powered_by = 2131230774;
    public static final int umeng_fb_reply_content_default = 2131230775;
    public static final int umeng_fb_reply_content_hint = 2131230776;
    public static final int umeng_fb_reply_date_default = 2131230777;
    public static final int umeng_fb_send = 2131230778;
    public static final int umeng_fb_title = 2131230779;
    public static final int unset_alias_fail = 2131230780;
    public static final int unset_alias_success = 2131230781;
    public static final int unsubscribe_topic_fail = 2131230782;
    public static final int unsubscribe_topic_success = 2131230783;
    /**
     * updated_at 2131230784 and updated_just_now 2131230785 close the list as its two highest
     * values.
     */
    public static final int updated_at = 2131230784;
    public static final int updated_just_now = 2131230785;
}
