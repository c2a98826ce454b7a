/*
 * Pairs each custom-view attribute set with int indexes into it: every int[] holds the attribute
 * resource IDs of one set, and each Name_attr constant gives that attribute's position in the
 * array called Name, the layout Android expects when an array goes to obtainStyledAttributes and
 * the resulting TypedArray is read by index. The class holds only static constants and an empty
 * constructor. An index and its array must change together, or reads return another attribute's
 * value.
 */
package com.neusoft.iln;

public final class R$styleable
{

    /**
     * Example: CircleButton_src is 0, so it selects CircleButton[0], 2130771998; toAlpha 1 selects
     * 2130771999, fromAlpha 2 selects 2130772000 and status 3 selects 2130772001, whatever order
     * the names appear in.
     */
    public static final int CircleButton_fromAlpha = 2;
    public static final int CircleButton_src = 0;
    public static final int CircleButton_status = 3;
    public static final int CircleButton_toAlpha = 1;
    public static final int CircleFlowIndicator_activeColor = 0;
    /**
     * Each index stays below its array's length: activeRadius is 8, the last slot of the
     * nine-entry CircleFlowIndicator array; an index of 9 would throw
     * ArrayIndexOutOfBoundsException on direct array access.
     */
    public static final int CircleFlowIndicator_activeRadius = 8;
    public static final int CircleFlowIndicator_activeType = 6;
    public static final int CircleFlowIndicator_centered = 3;
    public static final int CircleFlowIndicator_circleSeparation = 7;
    public static final int CircleFlowIndicator_fadeOut = 4;
    public static final int CircleFlowIndicator_inactiveColor = 1;
    public static final int CircleFlowIndicator_inactiveType = 5;
    public static final int CircleFlowIndicator_radius = 2;
    /**
     * All ten CircleProgressBar_layout_* indexes, 0 through 9, point into the ten-entry
     * CircleProgressBar array.
     */
    public static final int CircleProgressBar_layout_downTextCircleSize = 6;
    public static final int CircleProgressBar_layout_mTextCircleSize = 5;
    public static final int CircleProgressBar_layout_max = 7;
    public static final int CircleProgressBar_layout_roundColor = 0;
    public static final int CircleProgressBar_layout_roundProgressColor = 1;
    public static final int CircleProgressBar_layout_roundWidth = 2;
    public static final int CircleProgressBar_layout_style = 9;
    public static final int CircleProgressBar_layout_textCircleColor = 3;
    public static final int CircleProgressBar_layout_textCircleSize = 4;
    public static final int CircleProgressBar_layout_textIsDisplayable = 8;
    public static final int CircularImageButton_lightWidth = 0;
    public static final int CircularImageButton_lineStatus = 1;
    public static final int DraggableFlagView_color = 0;
    public static final int MaskImage_image = 0;
    public static final int MaskImage_mask = 1;
    public static final int NaviCircle_itemPadding = 2;
    public static final int NaviCircle_linkTargetTo = 3;
    public static final int NaviCircle_nColor = 1;
    public static final int NaviCircle_sColor = 0;
    public static final int SVCircleProgressBar_max = 3;
    public static final int SVCircleProgressBar_roundColor = 0;
    public static final int SVCircleProgressBar_roundProgressColor = 1;
    public static final int SVCircleProgressBar_roundTextColor = 4;
    public static final int SVCircleProgressBar_roundTextSize = 5;
    public static final int SVCircleProgressBar_roundWidth = 2;
    public static final int SVCircleProgressBar_style = 7;
    public static final int SVCircleProgressBar_textIsDisplayable = 6;
    public static final int SwitchButton_frameDrawable = 0;
    public static final int SwitchButton_sliderDrawable = 3;
    public static final int SwitchButton_stateDrawable = 1;
    public static final int SwitchButton_stateMaskDrawable = 2;
    public static final int SwitchButton_withTextInterval = 4;
    /**
     * TitleFlowIndicator indexes run 0 to 11, matching the twelve IDs, 2130771978 to 2130771989,
     * in its array.
     */
    public static final int TitleFlowIndicator_clipPadding = 1;
    public static final int TitleFlowIndicator_customTypeface = 10;
    public static final int TitleFlowIndicator_footerColor = 8;
    public static final int TitleFlowIndicator_footerLineHeight = 7;
    public static final int TitleFlowIndicator_footerTriangleHeight = 9;
    public static final int TitleFlowIndicator_selectedBold = 3;
    public static final int TitleFlowIndicator_selectedColor = 2;
    public static final int TitleFlowIndicator_selectedSize = 4;
    public static final int TitleFlowIndicator_separatorColor = 11;
    public static final int TitleFlowIndicator_textColor = 5;
    public static final int TitleFlowIndicator_textSize = 6;
    public static final int TitleFlowIndicator_titlePadding = 0;
    public static final int ViewFlow_sidebuffer = 0;
    /**
     * The lowercase circle_* indexes belong to the lowercase circle array, separate from
     * CircleButton; circle_border_thickness, 0, selects 2130771990.
     */
    public static final int circle_border_color = 1;
    public static final int circle_border_thickness = 0;
    public static final int circle_is_measure = 2;
    /**
     * Each array lists its IDs in ascending order and the indexes follow that order, so inserting
     * an ID mid-array shifts every later index.
     */
    public static final int CircleButton[] = {
        2130771998, 2130771999, 2130772000, 2130772001
    };
    public static final int CircleFlowIndicator[] = {
        2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977
    };
    public static final int CircleProgressBar[] = {
        2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017
    };
    public static final int CircularImageButton[] = {
        2130772002, 2130772003
    };
    public static final int DraggableFlagView[] = {
        2130772028
    };
    public static final int MaskImage[] = {
        2130772018, 2130772019
    };
    public static final int NaviCircle[] = {
        2130772004, 2130772005, 2130772006, 2130772007
    };
    public static final int SVCircleProgressBar[] = {
        2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027
    };
    public static final int SwitchButton[] = {
        2130771993, 2130771994, 2130771995, 2130771996, 2130771997
    };
    public static final int TitleFlowIndicator[] = {
        2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 
        2130771988, 2130771989
    };
    public static final int ViewFlow[] = {
        2130771968
    };
    public static final int circle[] = {
        2130771990, 2130771991, 2130771992
    };

    /**
     * Empty public constructor; all data lives in the static fields.
     */
    public R$styleable()
    {
    }
}
