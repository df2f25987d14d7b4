/*
 * Holds one public static final int per style or theme, with no methods or state. As compile-time
 * constants, the numbers are copied into reading classes and change there only on recompilation.
 */
package com.evvemex.brand;

public final class R$style {
    /**
     * Values rise by one per line from AppBaseTheme 2131296256 to
     * top_category_scroll_view_item_text 2131296270, fifteen fields.
     */
    public static final int AppBaseTheme = 2131296256;
    public static final int AppTheme = 2131296257;
    public static final int CustomCirclePageIndicator = 2131296258;
    public static final int CustomLinePageIndicator = 2131296259;
    public static final int CustomTabPageIndicator = 2131296260;
    public static final int CustomTabPageIndicator_Text = 2131296261;
    public static final int CustomTitlePageIndicator = 2131296262;
    public static final int CustomUnderlinePageIndicator = 2131296263;
    public static final int StyledIndicators = 2131296264;
    public static final int TextAppearance_TabPageIndicator = 2131296265;
    public static final int Theme_PageIndicatorDefaults = 2131296266;
    public static final int Widget = 2131296267;
    public static final int Widget_IconPageIndicator = 2131296268;
    public static final int Widget_TabPageIndicator = 2131296269;
    public static final int top_category_scroll_view_item_text = 2131296270;
}
