/*
 * Maps resource names to int identifiers, with one nested holder class for each kind of resource:
 * theme attributes, booleans, colors, dimensions, drawables, view ids, integers and strings. Every
 * entry is a public static final int set from a literal and tagged with the matching
 * android.support.annotation marker, so lint can flag an identifier of one kind passed where
 * another kind is expected, such as a color id given to a parameter marked @StringRes. Nothing
 * here runs logic or holds changing state, and callers read the constants directly. Each entry is
 * a compile-time constant, so it may appear in annotation arguments and switch case labels, and
 * javac copies its value into every class that reads it; a changed value reaches those classes
 * only when they are recompiled.
 */
package com.zenreren.cpbase.userinfo;

import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

/**
 * Declared final, and it holds only nested classes and an empty constructor, so all data is
 * reached statically as R2.kind.name; for example, R2.id.toolbar yields 2131493014. The eight
 * groups hold 228 + 5 + 110 + 120 + 141 + 184 + 4 + 188 = 980 constants. Their value ranges rise
 * from group to group without overlap, from attr (2130968577 to 2130968804) up to string
 * (2132082689 to 2132082876), so no two entries anywhere here share a value.
 */
public final class R2 {
    public static final class attr {
        /**
         * Lowest value in the attr group. Any later entry's value is this one plus its zero-based
         * position, so actionBarTheme, the tenth entry, is 2130968577 + 9 = 2130968586.
         */
        @AttrRes
        public static final int actionBarDivider = 2130968577;
        @AttrRes
        public static final int actionBarItemBackground = 2130968578;
        @AttrRes
        public static final int actionBarPopupTheme = 2130968579;
        @AttrRes
        public static final int actionBarSize = 2130968580;
        @AttrRes
        public static final int actionBarSplitStyle = 2130968581;
        @AttrRes
        public static final int actionBarStyle = 2130968582;
        @AttrRes
        public static final int actionBarTabBarStyle = 2130968583;
        @AttrRes
        public static final int actionBarTabStyle = 2130968584;
        @AttrRes
        public static final int actionBarTabTextStyle = 2130968585;
        @AttrRes
        public static final int actionBarTheme = 2130968586;
        @AttrRes
        public static final int actionBarWidgetTheme = 2130968587;
        @AttrRes
        public static final int actionButtonStyle = 2130968588;
        @AttrRes
        public static final int actionDropDownStyle = 2130968589;
        @AttrRes
        public static final int actionLayout = 2130968590;
        @AttrRes
        public static final int actionMenuTextAppearance = 2130968591;
        @AttrRes
        public static final int actionMenuTextColor = 2130968592;
        @AttrRes
        public static final int actionModeBackground = 2130968593;
        @AttrRes
        public static final int actionModeCloseButtonStyle = 2130968594;
        @AttrRes
        public static final int actionModeCloseDrawable = 2130968595;
        @AttrRes
        public static final int actionModeCopyDrawable = 2130968596;
        @AttrRes
        public static final int actionModeCutDrawable = 2130968597;
        @AttrRes
        public static final int actionModeFindDrawable = 2130968598;
        @AttrRes
        public static final int actionModePasteDrawable = 2130968599;
        @AttrRes
        public static final int actionModePopupWindowStyle = 2130968600;
        @AttrRes
        public static final int actionModeSelectAllDrawable = 2130968601;
        @AttrRes
        public static final int actionModeShareDrawable = 2130968602;
        @AttrRes
        public static final int actionModeSplitBackground = 2130968603;
        @AttrRes
        public static final int actionModeStyle = 2130968604;
        @AttrRes
        public static final int actionModeWebSearchDrawable = 2130968605;
        @AttrRes
        public static final int actionOverflowButtonStyle = 2130968606;
        @AttrRes
        public static final int actionOverflowMenuStyle = 2130968607;
        @AttrRes
        public static final int actionProviderClass = 2130968608;
        @AttrRes
        public static final int actionViewClass = 2130968609;
        @AttrRes
        public static final int activityChooserViewStyle = 2130968610;
        @AttrRes
        public static final int alertDialogButtonGroupStyle = 2130968611;
        @AttrRes
        public static final int alertDialogCenterButtons = 2130968612;
        @AttrRes
        public static final int alertDialogStyle = 2130968613;
        @AttrRes
        public static final int alertDialogTheme = 2130968614;
        @AttrRes
        public static final int allowStacking = 2130968615;
        @AttrRes
        public static final int alpha = 2130968616;
        @AttrRes
        public static final int arrowHeadLength = 2130968617;
        @AttrRes
        public static final int arrowShaftLength = 2130968618;
        @AttrRes
        public static final int autoCompleteTextViewStyle = 2130968619;
        /**
         * The same name also exists in the color group as R2.color.background (2131099680). The
         * nested classes keep the two apart, so callers must qualify the group to choose between
         * this attribute id (2130968620) and the color id. With a static import, the class the
         * name was imported from decides which value is meant.
         */
        @AttrRes
        public static final int background = 2130968620;
        @AttrRes
        public static final int backgroundSplit = 2130968621;
        @AttrRes
        public static final int backgroundStacked = 2130968622;
        @AttrRes
        public static final int backgroundTint = 2130968623;
        @AttrRes
        public static final int backgroundTintMode = 2130968624;
        @AttrRes
        public static final int barLength = 2130968625;
        @AttrRes
        public static final int borderlessButtonStyle = 2130968626;
        @AttrRes
        public static final int buttonBarButtonStyle = 2130968627;
        @AttrRes
        public static final int buttonBarNegativeButtonStyle = 2130968628;
        @AttrRes
        public static final int buttonBarNeutralButtonStyle = 2130968629;
        @AttrRes
        public static final int buttonBarPositiveButtonStyle = 2130968630;
        @AttrRes
        public static final int buttonBarStyle = 2130968631;
        @AttrRes
        public static final int buttonGravity = 2130968632;
        @AttrRes
        public static final int buttonPanelSideLayout = 2130968633;
        @AttrRes
        public static final int buttonStyle = 2130968634;
        @AttrRes
        public static final int buttonStyleSmall = 2130968635;
        @AttrRes
        public static final int buttonTint = 2130968636;
        @AttrRes
        public static final int buttonTintMode = 2130968637;
        @AttrRes
        public static final int checkboxStyle = 2130968638;
        @AttrRes
        public static final int checkedTextViewStyle = 2130968639;
        @AttrRes
        public static final int closeIcon = 2130968640;
        @AttrRes
        public static final int closeItemLayout = 2130968641;
        @AttrRes
        public static final int collapseContentDescription = 2130968642;
        @AttrRes
        public static final int collapseIcon = 2130968643;
        /**
         * The field is named color, like its sibling nested class. Java keeps field names and type
         * names in separate namespaces, so R2.attr.color is the int 2130968644 while R2.color
         * names the holder of color ids, and both compile.
         */
        @AttrRes
        public static final int color = 2130968644;
        @AttrRes
        public static final int colorAccent = 2130968645;
        @AttrRes
        public static final int colorBackgroundFloating = 2130968646;
        @AttrRes
        public static final int colorButtonNormal = 2130968647;
        @AttrRes
        public static final int colorControlActivated = 2130968648;
        @AttrRes
        public static final int colorControlHighlight = 2130968649;
        @AttrRes
        public static final int colorControlNormal = 2130968650;
        @AttrRes
        public static final int colorPrimary = 2130968651;
        @AttrRes
        public static final int colorPrimaryDark = 2130968652;
        @AttrRes
        public static final int colorSwitchThumbNormal = 2130968653;
        @AttrRes
        public static final int commitIcon = 2130968654;
        @AttrRes
        public static final int contentInsetEnd = 2130968655;
        @AttrRes
        public static final int contentInsetEndWithActions = 2130968656;
        @AttrRes
        public static final int contentInsetLeft = 2130968657;
        @AttrRes
        public static final int contentInsetRight = 2130968658;
        @AttrRes
        public static final int contentInsetStart = 2130968659;
        @AttrRes
        public static final int contentInsetStartWithNavigation = 2130968660;
        @AttrRes
        public static final int controlBackground = 2130968661;
        @AttrRes
        public static final int customNavigationLayout = 2130968662;
        @AttrRes
        public static final int defaultQueryHint = 2130968663;
        @AttrRes
        public static final int dialogPreferredPadding = 2130968664;
        @AttrRes
        public static final int dialogTheme = 2130968665;
        @AttrRes
        public static final int displayOptions = 2130968666;
        @AttrRes
        public static final int divider = 2130968667;
        @AttrRes
        public static final int dividerHorizontal = 2130968668;
        @AttrRes
        public static final int dividerPadding = 2130968669;
        @AttrRes
        public static final int dividerVertical = 2130968670;
        @AttrRes
        public static final int drawableSize = 2130968671;
        @AttrRes
        public static final int drawerArrowStyle = 2130968672;
        @AttrRes
        public static final int dropDownListViewStyle = 2130968673;
        @AttrRes
        public static final int dropdownListPreferredItemHeight = 2130968674;
        @AttrRes
        public static final int editTextBackground = 2130968675;
        @AttrRes
        public static final int editTextColor = 2130968676;
        @AttrRes
        public static final int editTextStyle = 2130968677;
        @AttrRes
        public static final int elevation = 2130968678;
        @AttrRes
        public static final int expandActivityOverflowButtonDrawable = 2130968679;
        @AttrRes
        public static final int gapBetweenBars = 2130968680;
        @AttrRes
        public static final int goIcon = 2130968681;
        @AttrRes
        public static final int height = 2130968682;
        @AttrRes
        public static final int hideOnContentScroll = 2130968683;
        @AttrRes
        public static final int homeAsUpIndicator = 2130968684;
        @AttrRes
        public static final int homeLayout = 2130968685;
        @AttrRes
        public static final int icon = 2130968686;
        @AttrRes
        public static final int iconifiedByDefault = 2130968687;
        @AttrRes
        public static final int imageButtonStyle = 2130968688;
        @AttrRes
        public static final int indeterminateProgressStyle = 2130968689;
        @AttrRes
        public static final int initialActivityCount = 2130968690;
        @AttrRes
        public static final int isLightTheme = 2130968691;
        @AttrRes
        public static final int itemPadding = 2130968692;
        @AttrRes
        public static final int layout = 2130968693;
        @AttrRes
        public static final int listChoiceBackgroundIndicator = 2130968694;
        @AttrRes
        public static final int listDividerAlertDialog = 2130968695;
        @AttrRes
        public static final int listItemLayout = 2130968696;
        @AttrRes
        public static final int listLayout = 2130968697;
        @AttrRes
        public static final int listMenuViewStyle = 2130968698;
        @AttrRes
        public static final int listPopupWindowStyle = 2130968699;
        @AttrRes
        public static final int listPreferredItemHeight = 2130968700;
        @AttrRes
        public static final int listPreferredItemHeightLarge = 2130968701;
        @AttrRes
        public static final int listPreferredItemHeightSmall = 2130968702;
        @AttrRes
        public static final int listPreferredItemPaddingLeft = 2130968703;
        @AttrRes
        public static final int listPreferredItemPaddingRight = 2130968704;
        @AttrRes
        public static final int logo = 2130968705;
        @AttrRes
        public static final int logoDescription = 2130968706;
        @AttrRes
        public static final int maxButtonHeight = 2130968707;
        @AttrRes
        public static final int measureWithLargestChild = 2130968708;
        @AttrRes
        public static final int multiChoiceItemLayout = 2130968709;
        @AttrRes
        public static final int navigationContentDescription = 2130968710;
        @AttrRes
        public static final int navigationIcon = 2130968711;
        @AttrRes
        public static final int navigationMode = 2130968712;
        @AttrRes
        public static final int overlapAnchor = 2130968713;
        @AttrRes
        public static final int paddingBottomNoButtons = 2130968714;
        @AttrRes
        public static final int paddingEnd = 2130968715;
        @AttrRes
        public static final int paddingStart = 2130968716;
        @AttrRes
        public static final int paddingTopNoTitle = 2130968717;
        @AttrRes
        public static final int panelBackground = 2130968718;
        @AttrRes
        public static final int panelMenuListTheme = 2130968719;
        @AttrRes
        public static final int panelMenuListWidth = 2130968720;
        @AttrRes
        public static final int popupMenuStyle = 2130968721;
        @AttrRes
        public static final int popupTheme = 2130968722;
        @AttrRes
        public static final int popupWindowStyle = 2130968723;
        @AttrRes
        public static final int preserveIconSpacing = 2130968724;
        @AttrRes
        public static final int progressBarPadding = 2130968725;
        @AttrRes
        public static final int progressBarStyle = 2130968726;
        @AttrRes
        public static final int queryBackground = 2130968727;
        @AttrRes
        public static final int queryHint = 2130968728;
        @AttrRes
        public static final int radioButtonStyle = 2130968729;
        @AttrRes
        public static final int ratingBarStyle = 2130968730;
        @AttrRes
        public static final int ratingBarStyleIndicator = 2130968731;
        @AttrRes
        public static final int ratingBarStyleSmall = 2130968732;
        @AttrRes
        public static final int searchHintIcon = 2130968733;
        @AttrRes
        public static final int searchIcon = 2130968734;
        @AttrRes
        public static final int searchViewStyle = 2130968735;
        @AttrRes
        public static final int seekBarStyle = 2130968736;
        @AttrRes
        public static final int selectableItemBackground = 2130968737;
        @AttrRes
        public static final int selectableItemBackgroundBorderless = 2130968738;
        @AttrRes
        public static final int showAsAction = 2130968739;
        @AttrRes
        public static final int showDividers = 2130968740;
        @AttrRes
        public static final int showText = 2130968741;
        /**
         * showTitle is also declared as a view id (R2.id.showTitle = 2131492992). The two values
         * differ, so the group qualifier decides which lookup a caller performs.
         */
        @AttrRes
        public static final int showTitle = 2130968742;
        @AttrRes
        public static final int singleChoiceItemLayout = 2130968743;
        @AttrRes
        public static final int spinBars = 2130968744;
        @AttrRes
        public static final int spinnerDropDownItemStyle = 2130968745;
        @AttrRes
        public static final int spinnerStyle = 2130968746;
        @AttrRes
        public static final int splitTrack = 2130968747;
        @AttrRes
        public static final int srcCompat = 2130968748;
        @AttrRes
        public static final int state_above_anchor = 2130968749;
        @AttrRes
        public static final int subMenuArrow = 2130968750;
        @AttrRes
        public static final int submitBackground = 2130968751;
        @AttrRes
        public static final int subtitle = 2130968752;
        @AttrRes
        public static final int subtitleTextAppearance = 2130968753;
        @AttrRes
        public static final int subtitleTextColor = 2130968754;
        @AttrRes
        public static final int subtitleTextStyle = 2130968755;
        @AttrRes
        public static final int suggestionRowLayout = 2130968756;
        @AttrRes
        public static final int switchMinWidth = 2130968757;
        @AttrRes
        public static final int switchPadding = 2130968758;
        @AttrRes
        public static final int switchStyle = 2130968759;
        @AttrRes
        public static final int switchTextAppearance = 2130968760;
        @AttrRes
        public static final int textAllCaps = 2130968761;
        @AttrRes
        public static final int textAppearanceLargePopupMenu = 2130968762;
        @AttrRes
        public static final int textAppearanceListItem = 2130968763;
        @AttrRes
        public static final int textAppearanceListItemSmall = 2130968764;
        @AttrRes
        public static final int textAppearancePopupMenuHeader = 2130968765;
        @AttrRes
        public static final int textAppearanceSearchResultSubtitle = 2130968766;
        @AttrRes
        public static final int textAppearanceSearchResultTitle = 2130968767;
        @AttrRes
        public static final int textAppearanceSmallPopupMenu = 2130968768;
        @AttrRes
        public static final int textColorAlertDialogListItem = 2130968769;
        @AttrRes
        public static final int textColorSearchUrl = 2130968770;
        /**
         * Worked position check: 2130968771 - 2130968577 = 194, so theme is entry 195 of the
         * group. The same subtraction works for any attr entry because the run has no gaps.
         */
        @AttrRes
        public static final int theme = 2130968771;
        @AttrRes
        public static final int thickness = 2130968772;
        @AttrRes
        public static final int thumbTextPadding = 2130968773;
        @AttrRes
        public static final int thumbTint = 2130968774;
        @AttrRes
        public static final int thumbTintMode = 2130968775;
        @AttrRes
        public static final int tickMark = 2130968776;
        @AttrRes
        public static final int tickMarkTint = 2130968777;
        @AttrRes
        public static final int tickMarkTintMode = 2130968778;
        /**
         * title also exists as R2.id.title (2131493008). A theme lookup with the id value, or a
         * findViewById with this attribute value, still compiles but finds nothing meaningful.
         */
        @AttrRes
        public static final int title = 2130968779;
        @AttrRes
        public static final int titleMargin = 2130968780;
        @AttrRes
        public static final int titleMarginBottom = 2130968781;
        @AttrRes
        public static final int titleMarginEnd = 2130968782;
        @AttrRes
        public static final int titleMarginStart = 2130968783;
        @AttrRes
        public static final int titleMarginTop = 2130968784;
        @AttrRes
        public static final int titleMargins = 2130968785;
        @AttrRes
        public static final int titleTextAppearance = 2130968786;
        @AttrRes
        public static final int titleTextColor = 2130968787;
        @AttrRes
        public static final int titleTextStyle = 2130968788;
        @AttrRes
        public static final int toolbarNavigationButtonStyle = 2130968789;
        @AttrRes
        public static final int toolbarStyle = 2130968790;
        @AttrRes
        public static final int track = 2130968791;
        @AttrRes
        public static final int trackTint = 2130968792;
        @AttrRes
        public static final int trackTintMode = 2130968793;
        @AttrRes
        public static final int voiceIcon = 2130968794;
        @AttrRes
        public static final int windowActionBar = 2130968795;
        @AttrRes
        public static final int windowActionBarOverlay = 2130968796;
        @AttrRes
        public static final int windowActionModeOverlay = 2130968797;
        @AttrRes
        public static final int windowFixedHeightMajor = 2130968798;
        @AttrRes
        public static final int windowFixedHeightMinor = 2130968799;
        @AttrRes
        public static final int windowFixedWidthMajor = 2130968800;
        @AttrRes
        public static final int windowFixedWidthMinor = 2130968801;
        @AttrRes
        public static final int windowMinWidthMajor = 2130968802;
        @AttrRes
        public static final int windowMinWidthMinor = 2130968803;
        /**
         * Highest value in the attr group. 2130968804 - 2130968577 + 1 = 228 entries, which
         * matches the count of fields declared above, so the run is contiguous from start to end.
         */
        @AttrRes
        public static final int windowNoTitle = 2130968804;
    }

    public static final class bool {
        /**
         * First boolean id, 2131034113. Each entry below adds one.
         */
        @BoolRes
        public static final int abc_action_bar_embed_tabs = 2131034113;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 2131034114;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 2131034115;
        @BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside = 2131034116;
        /**
         * Last boolean id: 2131034117 - 2131034113 + 1 = 5 entries.
         */
        @BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034117;
    }

    public static final class color {
        /**
         * First color id, 2131099649. Later entries follow one apart, so accent_material_dark, the
         * 26th entry, is 2131099649 + 25 = 2131099674.
         */
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 2131099650;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 2131099651;
        @ColorRes
        public static final int abc_btn_colored_text_material = 2131099652;
        @ColorRes
        public static final int abc_color_highlight_material = 2131099653;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 2131099654;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 2131099655;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 2131099656;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 2131099657;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 2131099658;
        @ColorRes
        public static final int abc_primary_text_material_dark = 2131099659;
        @ColorRes
        public static final int abc_primary_text_material_light = 2131099660;
        @ColorRes
        public static final int abc_search_url_text = 2131099661;
        @ColorRes
        public static final int abc_search_url_text_normal = 2131099662;
        @ColorRes
        public static final int abc_search_url_text_pressed = 2131099663;
        @ColorRes
        public static final int abc_search_url_text_selected = 2131099664;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 2131099665;
        @ColorRes
        public static final int abc_secondary_text_material_light = 2131099666;
        @ColorRes
        public static final int abc_tint_btn_checkable = 2131099667;
        @ColorRes
        public static final int abc_tint_default = 2131099668;
        @ColorRes
        public static final int abc_tint_edittext = 2131099669;
        @ColorRes
        public static final int abc_tint_seek_thumb = 2131099670;
        @ColorRes
        public static final int abc_tint_spinner = 2131099671;
        @ColorRes
        public static final int abc_tint_switch_thumb = 2131099672;
        @ColorRes
        public static final int abc_tint_switch_track = 2131099673;
        @ColorRes
        public static final int accent_material_dark = 2131099674;
        @ColorRes
        public static final int accent_material_light = 2131099675;
        @ColorRes
        public static final int as_base_color = 2131099676;
        @ColorRes
        public static final int as_base_focus_color = 2131099677;
        @ColorRes
        public static final int as_white = 2131099678;
        @ColorRes
        public static final int as_white_focus = 2131099679;
        /**
         * Color counterpart of R2.attr.background. The attribute form is resolved through the
         * current theme, while this one names a fixed color resource.
         */
        @ColorRes
        public static final int background = 2131099680;
        @ColorRes
        public static final int background_floating_material_dark = 2131099681;
        @ColorRes
        public static final int background_floating_material_light = 2131099682;
        @ColorRes
        public static final int background_material_dark = 2131099683;
        @ColorRes
        public static final int background_material_light = 2131099684;
        @ColorRes
        public static final int base_btn_color = 2131099685;
        @ColorRes
        public static final int base_btn_focus_color = 2131099686;
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 2131099687;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 2131099688;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 2131099689;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 2131099690;
        @ColorRes
        public static final int bright_foreground_material_dark = 2131099691;
        @ColorRes
        public static final int bright_foreground_material_light = 2131099692;
        @ColorRes
        public static final int button_material_dark = 2131099693;
        @ColorRes
        public static final int button_material_light = 2131099694;
        /**
         * Like every entry in this group, the value 2131099695 is an identifier. Any color must be
         * read by resolving it through Resources, never taken from the field or its name.
         */
        @ColorRes
        public static final int color_0AA967 = 2131099695;
        @ColorRes
        public static final int color_2884ec = 2131099696;
        @ColorRes
        public static final int color_45A1CF = 2131099697;
        @ColorRes
        public static final int color_4E95D2 = 2131099698;
        @ColorRes
        public static final int color_65afd5 = 2131099699;
        @ColorRes
        public static final int color_767676 = 2131099700;
        @ColorRes
        public static final int color_8C8C8C = 2131099701;
        @ColorRes
        public static final int color_949494 = 2131099702;
        @ColorRes
        public static final int color_9C9C9C = 2131099703;
        @ColorRes
        public static final int color_a1a1a1 = 2131099704;
        @ColorRes
        public static final int dim_foreground_disabled_material_dark = 2131099705;
        @ColorRes
        public static final int dim_foreground_disabled_material_light = 2131099706;
        @ColorRes
        public static final int dim_foreground_material_dark = 2131099707;
        @ColorRes
        public static final int dim_foreground_material_light = 2131099708;
        @ColorRes
        public static final int foreground_material_dark = 2131099709;
        @ColorRes
        public static final int foreground_material_light = 2131099710;
        @ColorRes
        public static final int green = 2131099711;
        @ColorRes
        public static final int highlighted_text_material_dark = 2131099712;
        @ColorRes
        public static final int highlighted_text_material_light = 2131099713;
        @ColorRes
        public static final int manager_bg_gray = 2131099714;
        @ColorRes
        public static final int manager_dialog_add_bg = 2131099715;
        @ColorRes
        public static final int manager_dialog_edit_color = 2131099716;
        @ColorRes
        public static final int manager_dialog_operate_color = 2131099717;
        @ColorRes
        public static final int manager_liner = 2131099718;
        @ColorRes
        public static final int manager_person_picchoose_focus = 2131099719;
        @ColorRes
        public static final int manager_safe_email_text_gray = 2131099720;
        @ColorRes
        public static final int manager_safe_third_item_color = 2131099721;
        @ColorRes
        public static final int material_blue_grey_800 = 2131099722;
        @ColorRes
        public static final int material_blue_grey_900 = 2131099723;
        @ColorRes
        public static final int material_blue_grey_950 = 2131099724;
        @ColorRes
        public static final int material_deep_teal_200 = 2131099725;
        @ColorRes
        public static final int material_deep_teal_500 = 2131099726;
        @ColorRes
        public static final int material_grey_100 = 2131099727;
        @ColorRes
        public static final int material_grey_300 = 2131099728;
        @ColorRes
        public static final int material_grey_50 = 2131099729;
        @ColorRes
        public static final int material_grey_600 = 2131099730;
        @ColorRes
        public static final int material_grey_800 = 2131099731;
        @ColorRes
        public static final int material_grey_850 = 2131099732;
        @ColorRes
        public static final int material_grey_900 = 2131099733;
        @ColorRes
        public static final int notification_action_color_filter = 2131099734;
        @ColorRes
        public static final int notification_icon_bg_color = 2131099735;
        @ColorRes
        public static final int notification_material_background_media_default_color = 2131099736;
        @ColorRes
        public static final int primary_dark_material_dark = 2131099737;
        @ColorRes
        public static final int primary_dark_material_light = 2131099738;
        @ColorRes
        public static final int primary_material_dark = 2131099739;
        @ColorRes
        public static final int primary_material_light = 2131099740;
        @ColorRes
        public static final int primary_text_default_material_dark = 2131099741;
        @ColorRes
        public static final int primary_text_default_material_light = 2131099742;
        @ColorRes
        public static final int primary_text_disabled_material_dark = 2131099743;
        @ColorRes
        public static final int primary_text_disabled_material_light = 2131099744;
        @ColorRes
        public static final int ripple_material_dark = 2131099745;
        @ColorRes
        public static final int ripple_material_light = 2131099746;
        @ColorRes
        public static final int secondary_text_default_material_dark = 2131099747;
        @ColorRes
        public static final int secondary_text_default_material_light = 2131099748;
        @ColorRes
        public static final int secondary_text_disabled_material_dark = 2131099749;
        @ColorRes
        public static final int secondary_text_disabled_material_light = 2131099750;
        @ColorRes
        public static final int switch_thumb_disabled_material_dark = 2131099751;
        @ColorRes
        public static final int switch_thumb_disabled_material_light = 2131099752;
        @ColorRes
        public static final int switch_thumb_material_dark = 2131099753;
        @ColorRes
        public static final int switch_thumb_material_light = 2131099754;
        @ColorRes
        public static final int switch_thumb_normal_material_dark = 2131099755;
        @ColorRes
        public static final int switch_thumb_normal_material_light = 2131099756;
        @ColorRes
        public static final int transparent = 2131099757;
        /**
         * Last color id: 2131099758 - 2131099649 + 1 = 110 entries.
         */
        @ColorRes
        public static final int white = 2131099758;
    }

    public static final class dimen {
        /**
         * First dimension id, 2131230721. abc_action_bar_elevation_material, the sixth entry, is
         * 2131230721 + 5 = 2131230726.
         */
        @DimenRes
        public static final int abc_action_bar_content_inset_material = 2131230721;
        @DimenRes
        public static final int abc_action_bar_content_inset_with_nav = 2131230722;
        @DimenRes
        public static final int abc_action_bar_default_height_material = 2131230723;
        @DimenRes
        public static final int abc_action_bar_default_padding_end_material = 2131230724;
        @DimenRes
        public static final int abc_action_bar_default_padding_start_material = 2131230725;
        @DimenRes
        public static final int abc_action_bar_elevation_material = 2131230726;
        @DimenRes
        public static final int abc_action_bar_icon_vertical_padding_material = 2131230727;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_end_material = 2131230728;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_start_material = 2131230729;
        @DimenRes
        public static final int abc_action_bar_progress_bar_size = 2131230730;
        @DimenRes
        public static final int abc_action_bar_stacked_max_height = 2131230731;
        @DimenRes
        public static final int abc_action_bar_stacked_tab_max_width = 2131230732;
        @DimenRes
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131230733;
        @DimenRes
        public static final int abc_action_bar_subtitle_top_margin_material = 2131230734;
        @DimenRes
        public static final int abc_action_button_min_height_material = 2131230735;
        @DimenRes
        public static final int abc_action_button_min_width_material = 2131230736;
        @DimenRes
        public static final int abc_action_button_min_width_overflow_material = 2131230737;
        @DimenRes
        public static final int abc_alert_dialog_button_bar_height = 2131230738;
        @DimenRes
        public static final int abc_button_inset_horizontal_material = 2131230739;
        @DimenRes
        public static final int abc_button_inset_vertical_material = 2131230740;
        @DimenRes
        public static final int abc_button_padding_horizontal_material = 2131230741;
        @DimenRes
        public static final int abc_button_padding_vertical_material = 2131230742;
        @DimenRes
        public static final int abc_cascading_menus_min_smallest_width = 2131230743;
        @DimenRes
        public static final int abc_config_prefDialogWidth = 2131230744;
        @DimenRes
        public static final int abc_control_corner_material = 2131230745;
        @DimenRes
        public static final int abc_control_inset_material = 2131230746;
        @DimenRes
        public static final int abc_control_padding_material = 2131230747;
        @DimenRes
        public static final int abc_dialog_fixed_height_major = 2131230748;
        @DimenRes
        public static final int abc_dialog_fixed_height_minor = 2131230749;
        @DimenRes
        public static final int abc_dialog_fixed_width_major = 2131230750;
        @DimenRes
        public static final int abc_dialog_fixed_width_minor = 2131230751;
        @DimenRes
        public static final int abc_dialog_list_padding_bottom_no_buttons = 2131230752;
        @DimenRes
        public static final int abc_dialog_list_padding_top_no_title = 2131230753;
        @DimenRes
        public static final int abc_dialog_min_width_major = 2131230754;
        @DimenRes
        public static final int abc_dialog_min_width_minor = 2131230755;
        @DimenRes
        public static final int abc_dialog_padding_material = 2131230756;
        @DimenRes
        public static final int abc_dialog_padding_top_material = 2131230757;
        @DimenRes
        public static final int abc_dialog_title_divider_material = 2131230758;
        @DimenRes
        public static final int abc_disabled_alpha_material_dark = 2131230759;
        @DimenRes
        public static final int abc_disabled_alpha_material_light = 2131230760;
        @DimenRes
        public static final int abc_dropdownitem_icon_width = 2131230761;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_left = 2131230762;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_right = 2131230763;
        @DimenRes
        public static final int abc_edit_text_inset_bottom_material = 2131230764;
        @DimenRes
        public static final int abc_edit_text_inset_horizontal_material = 2131230765;
        @DimenRes
        public static final int abc_edit_text_inset_top_material = 2131230766;
        @DimenRes
        public static final int abc_floating_window_z = 2131230767;
        @DimenRes
        public static final int abc_list_item_padding_horizontal_material = 2131230768;
        @DimenRes
        public static final int abc_panel_menu_list_width = 2131230769;
        @DimenRes
        public static final int abc_progress_bar_height_material = 2131230770;
        @DimenRes
        public static final int abc_search_view_preferred_height = 2131230771;
        @DimenRes
        public static final int abc_search_view_preferred_width = 2131230772;
        @DimenRes
        public static final int abc_seekbar_track_background_height_material = 2131230773;
        @DimenRes
        public static final int abc_seekbar_track_progress_height_material = 2131230774;
        @DimenRes
        public static final int abc_select_dialog_padding_start_material = 2131230775;
        @DimenRes
        public static final int abc_switch_padding = 2131230776;
        @DimenRes
        public static final int abc_text_size_body_1_material = 2131230777;
        @DimenRes
        public static final int abc_text_size_body_2_material = 2131230778;
        @DimenRes
        public static final int abc_text_size_button_material = 2131230779;
        @DimenRes
        public static final int abc_text_size_caption_material = 2131230780;
        @DimenRes
        public static final int abc_text_size_display_1_material = 2131230781;
        @DimenRes
        public static final int abc_text_size_display_2_material = 2131230782;
        @DimenRes
        public static final int abc_text_size_display_3_material = 2131230783;
        @DimenRes
        public static final int abc_text_size_display_4_material = 2131230784;
        @DimenRes
        public static final int abc_text_size_headline_material = 2131230785;
        @DimenRes
        public static final int abc_text_size_large_material = 2131230786;
        @DimenRes
        public static final int abc_text_size_medium_material = 2131230787;
        @DimenRes
        public static final int abc_text_size_menu_header_material = 2131230788;
        @DimenRes
        public static final int abc_text_size_menu_material = 2131230789;
        @DimenRes
        public static final int abc_text_size_small_material = 2131230790;
        @DimenRes
        public static final int abc_text_size_subhead_material = 2131230791;
        @DimenRes
        public static final int abc_text_size_subtitle_material_toolbar = 2131230792;
        @DimenRes
        public static final int abc_text_size_title_material = 2131230793;
        @DimenRes
        public static final int abc_text_size_title_material_toolbar = 2131230794;
        @DimenRes
        public static final int activity_horizontal_margin = 2131230795;
        @DimenRes
        public static final int activity_vertical_margin = 2131230796;
        @DimenRes
        public static final int disabled_alpha_material_dark = 2131230797;
        @DimenRes
        public static final int disabled_alpha_material_light = 2131230798;
        @DimenRes
        public static final int highlight_alpha_material_colored = 2131230799;
        @DimenRes
        public static final int highlight_alpha_material_dark = 2131230800;
        @DimenRes
        public static final int highlight_alpha_material_light = 2131230801;
        @DimenRes
        public static final int hint_alpha_material_dark = 2131230802;
        @DimenRes
        public static final int hint_alpha_material_light = 2131230803;
        @DimenRes
        public static final int hint_pressed_alpha_material_dark = 2131230804;
        @DimenRes
        public static final int hint_pressed_alpha_material_light = 2131230805;
        @DimenRes
        public static final int list_item_hei = 2131230806;
        @DimenRes
        public static final int manager_dialog_edit_hei = 2131230807;
        @DimenRes
        public static final int manager_dialog_operate_hei = 2131230808;
        @DimenRes
        public static final int manager_dialog_padding = 2131230809;
        @DimenRes
        public static final int manager_dialog_padding_left = 2131230810;
        @DimenRes
        public static final int manager_list_head_wid = 2131230811;
        @DimenRes
        public static final int manager_list_item_hei = 2131230812;
        @DimenRes
        public static final int manager_list_item_paddingleft = 2131230813;
        @DimenRes
        public static final int manager_operate_edit_hei = 2131230814;
        @DimenRes
        public static final int manager_safe_text_size = 2131230815;
        @DimenRes
        public static final int notification_action_icon_size = 2131230816;
        @DimenRes
        public static final int notification_action_text_size = 2131230817;
        @DimenRes
        public static final int notification_big_circle_margin = 2131230818;
        @DimenRes
        public static final int notification_content_margin_start = 2131230819;
        @DimenRes
        public static final int notification_large_icon_height = 2131230820;
        @DimenRes
        public static final int notification_large_icon_width = 2131230821;
        @DimenRes
        public static final int notification_main_column_padding_top = 2131230822;
        @DimenRes
        public static final int notification_media_narrow_margin = 2131230823;
        @DimenRes
        public static final int notification_right_icon_size = 2131230824;
        @DimenRes
        public static final int notification_right_side_padding_top = 2131230825;
        @DimenRes
        public static final int notification_small_icon_background_padding = 2131230826;
        @DimenRes
        public static final int notification_small_icon_size_as_large = 2131230827;
        @DimenRes
        public static final int notification_subtext_size = 2131230828;
        @DimenRes
        public static final int notification_top_pad = 2131230829;
        @DimenRes
        public static final int notification_top_pad_large_text = 2131230830;
        /**
         * The five text_size_* entries take consecutive values from 2131230831 to 2131230835. As
         * elsewhere, each field holds an identifier, so a size in pixels comes only from a
         * Resources call with that id.
         */
        @DimenRes
        public static final int text_size_10 = 2131230831;
        @DimenRes
        public static final int text_size_12 = 2131230832;
        @DimenRes
        public static final int text_size_14 = 2131230833;
        @DimenRes
        public static final int text_size_16 = 2131230834;
        @DimenRes
        public static final int text_size_18 = 2131230835;
        @DimenRes
        public static final int toolbar_padding_top = 2131230836;
        @DimenRes
        public static final int yellow_btn_hei = 2131230837;
        @DimenRes
        public static final int yellow_btn_margin = 2131230838;
        @DimenRes
        public static final int yellow_btn_margin_top = 2131230839;
        /**
         * Last dimension id: 2131230840 - 2131230721 + 1 = 120 entries.
         */
        @DimenRes
        public static final int yellow_btn_text = 2131230840;
    }

    public static final class drawable {
        /**
         * First drawable id, 2131296257. ic_launcher sits at 2131296353, which is 96 steps further
         * and so entry 97.
         */
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 2131296257;
        @DrawableRes
        public static final int abc_action_bar_item_background_material = 2131296258;
        @DrawableRes
        public static final int abc_btn_borderless_material = 2131296259;
        @DrawableRes
        public static final int abc_btn_check_material = 2131296260;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_000 = 2131296261;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_015 = 2131296262;
        @DrawableRes
        public static final int abc_btn_colored_material = 2131296263;
        @DrawableRes
        public static final int abc_btn_default_mtrl_shape = 2131296264;
        @DrawableRes
        public static final int abc_btn_radio_material = 2131296265;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131296266;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131296267;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131296268;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131296269;
        @DrawableRes
        public static final int abc_cab_background_internal_bg = 2131296270;
        @DrawableRes
        public static final int abc_cab_background_top_material = 2131296271;
        @DrawableRes
        public static final int abc_cab_background_top_mtrl_alpha = 2131296272;
        @DrawableRes
        public static final int abc_control_background_material = 2131296273;
        @DrawableRes
        public static final int abc_dialog_material_background = 2131296274;
        @DrawableRes
        public static final int abc_edit_text_material = 2131296275;
        @DrawableRes
        public static final int abc_ic_ab_back_material = 2131296276;
        @DrawableRes
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131296277;
        @DrawableRes
        public static final int abc_ic_clear_material = 2131296278;
        @DrawableRes
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131296279;
        @DrawableRes
        public static final int abc_ic_go_search_api_material = 2131296280;
        @DrawableRes
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131296281;
        @DrawableRes
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131296282;
        @DrawableRes
        public static final int abc_ic_menu_overflow_material = 2131296283;
        @DrawableRes
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131296284;
        @DrawableRes
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131296285;
        @DrawableRes
        public static final int abc_ic_menu_share_mtrl_alpha = 2131296286;
        @DrawableRes
        public static final int abc_ic_search_api_material = 2131296287;
        @DrawableRes
        public static final int abc_ic_star_black_16dp = 2131296288;
        @DrawableRes
        public static final int abc_ic_star_black_36dp = 2131296289;
        @DrawableRes
        public static final int abc_ic_star_black_48dp = 2131296290;
        @DrawableRes
        public static final int abc_ic_star_half_black_16dp = 2131296291;
        @DrawableRes
        public static final int abc_ic_star_half_black_36dp = 2131296292;
        @DrawableRes
        public static final int abc_ic_star_half_black_48dp = 2131296293;
        @DrawableRes
        public static final int abc_ic_voice_search_api_material = 2131296294;
        @DrawableRes
        public static final int abc_item_background_holo_dark = 2131296295;
        @DrawableRes
        public static final int abc_item_background_holo_light = 2131296296;
        @DrawableRes
        public static final int abc_list_divider_mtrl_alpha = 2131296297;
        @DrawableRes
        public static final int abc_list_focused_holo = 2131296298;
        @DrawableRes
        public static final int abc_list_longpressed_holo = 2131296299;
        @DrawableRes
        public static final int abc_list_pressed_holo_dark = 2131296300;
        @DrawableRes
        public static final int abc_list_pressed_holo_light = 2131296301;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_dark = 2131296302;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_light = 2131296303;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_dark = 2131296304;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_light = 2131296305;
        @DrawableRes
        public static final int abc_list_selector_holo_dark = 2131296306;
        @DrawableRes
        public static final int abc_list_selector_holo_light = 2131296307;
        @DrawableRes
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131296308;
        @DrawableRes
        public static final int abc_popup_background_mtrl_mult = 2131296309;
        @DrawableRes
        public static final int abc_ratingbar_indicator_material = 2131296310;
        @DrawableRes
        public static final int abc_ratingbar_material = 2131296311;
        @DrawableRes
        public static final int abc_ratingbar_small_material = 2131296312;
        @DrawableRes
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131296313;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131296314;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131296315;
        @DrawableRes
        public static final int abc_scrubber_primary_mtrl_alpha = 2131296316;
        @DrawableRes
        public static final int abc_scrubber_track_mtrl_alpha = 2131296317;
        @DrawableRes
        public static final int abc_seekbar_thumb_material = 2131296318;
        @DrawableRes
        public static final int abc_seekbar_tick_mark_material = 2131296319;
        @DrawableRes
        public static final int abc_seekbar_track_material = 2131296320;
        @DrawableRes
        public static final int abc_spinner_mtrl_am_alpha = 2131296321;
        @DrawableRes
        public static final int abc_spinner_textfield_background_material = 2131296322;
        @DrawableRes
        public static final int abc_switch_thumb_material = 2131296323;
        @DrawableRes
        public static final int abc_switch_track_mtrl_alpha = 2131296324;
        @DrawableRes
        public static final int abc_tab_indicator_material = 2131296325;
        @DrawableRes
        public static final int abc_tab_indicator_mtrl_alpha = 2131296326;
        @DrawableRes
        public static final int abc_text_cursor_material = 2131296327;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_dark = 2131296328;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_light = 2131296329;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131296330;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_light = 2131296331;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_dark = 2131296332;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_light = 2131296333;
        @DrawableRes
        public static final int abc_textfield_activated_mtrl_alpha = 2131296334;
        @DrawableRes
        public static final int abc_textfield_default_mtrl_alpha = 2131296335;
        @DrawableRes
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131296336;
        @DrawableRes
        public static final int abc_textfield_search_default_mtrl_alpha = 2131296337;
        @DrawableRes
        public static final int abc_textfield_search_material = 2131296338;
        @DrawableRes
        public static final int abc_vector_test = 2131296339;
        @DrawableRes
        public static final int arrow_right_black = 2131296340;
        @DrawableRes
        public static final int as_base_selector = 2131296341;
        @DrawableRes
        public static final int back = 2131296342;
        @DrawableRes
        public static final int base_btn_corner_selector = 2131296343;
        @DrawableRes
        public static final int base_loading = 2131296344;
        @DrawableRes
        public static final int base_white_selector = 2131296345;
        @DrawableRes
        public static final int blue_rectange = 2131296346;
        @DrawableRes
        public static final int default_head = 2131296347;
        @DrawableRes
        public static final int default_otherinfo_head = 2131296348;
        @DrawableRes
        public static final int delete = 2131296349;
        @DrawableRes
        public static final int deletesecque = 2131296350;
        @DrawableRes
        public static final int dialog_bg_shape = 2131296351;
        @DrawableRes
        public static final int global_nodata_image = 2131296352;
        @DrawableRes
        public static final int ic_launcher = 2131296353;
        @DrawableRes
        public static final int loading4 = 2131296354;
        @DrawableRes
        public static final int manager_person_picchoose_selector = 2131296355;
        @DrawableRes
        public static final int manager_person_picchoose_text_selector = 2131296356;
        @DrawableRes
        public static final int manager_que_add = 2131296357;
        @DrawableRes
        public static final int manager_que_add_focus = 2131296358;
        @DrawableRes
        public static final int manager_que_add_selector = 2131296359;
        @DrawableRes
        public static final int manager_que_modify = 2131296360;
        @DrawableRes
        public static final int manager_que_modify_focus = 2131296361;
        @DrawableRes
        public static final int manager_que_modify_selector = 2131296362;
        @DrawableRes
        public static final int manager_safe_dialog_shape = 2131296363;
        @DrawableRes
        public static final int manager_safe_queadd_down = 2131296364;
        @DrawableRes
        public static final int manager_safe_third_add = 2131296365;
        @DrawableRes
        public static final int manager_safe_third_add_focus = 2131296366;
        @DrawableRes
        public static final int manager_safe_third_expand = 2131296367;
        @DrawableRes
        public static final int manager_safe_third_sub = 2131296368;
        @DrawableRes
        public static final int nonetwork_image_view = 2131296369;
        @DrawableRes
        public static final int notification_action_background = 2131296370;
        @DrawableRes
        public static final int notification_bg = 2131296371;
        @DrawableRes
        public static final int notification_bg_low = 2131296372;
        @DrawableRes
        public static final int notification_bg_low_normal = 2131296373;
        @DrawableRes
        public static final int notification_bg_low_pressed = 2131296374;
        @DrawableRes
        public static final int notification_bg_normal = 2131296375;
        @DrawableRes
        public static final int notification_bg_normal_pressed = 2131296376;
        @DrawableRes
        public static final int notification_icon_background = 2131296377;
        @DrawableRes
        public static final int notification_template_icon_bg = 2131296378;
        @DrawableRes
        public static final int notification_template_icon_low_bg = 2131296379;
        @DrawableRes
        public static final int notification_tile_bg = 2131296380;
        @DrawableRes
        public static final int notify_panel_notification_icon_bg = 2131296381;
        @DrawableRes
        public static final int person_center = 2131296382;
        @DrawableRes
        public static final int pop_textview_selector = 2131296383;
        @DrawableRes
        public static final int progressbar = 2131296384;
        @DrawableRes
        public static final int qq = 2131296385;
        @DrawableRes
        public static final int qq2 = 2131296386;
        @DrawableRes
        public static final int qq3 = 2131296387;
        @DrawableRes
        public static final int retry_btn_default = 2131296388;
        @DrawableRes
        public static final int retry_btn_press = 2131296389;
        @DrawableRes
        public static final int retry_btn_selector = 2131296390;
        @DrawableRes
        public static final int revisesecque = 2131296391;
        @DrawableRes
        public static final int toolbar_bg = 2131296392;
        @DrawableRes
        public static final int wechat = 2131296393;
        @DrawableRes
        public static final int wechat2 = 2131296394;
        @DrawableRes
        public static final int weibo = 2131296395;
        @DrawableRes
        public static final int weibosdk_common_shadow_top = 2131296396;
        /**
         * Last drawable id: 2131296397 - 2131296257 + 1 = 141 entries.
         */
        @DrawableRes
        public static final int weibosdk_empty_failed = 2131296397;
    }

    /**
     * Holds 184 view identifiers, 2131492865 to 2131493048. They are passed to findViewById or
     * compared with View.getId. The values are compile-time constants, so they are legal case
     * labels in a switch over a view's id, for example when one click listener serves several
     * views.
     */
    public static final class id {
        /**
         * First view id, 2131492865. Each following entry adds one.
         */
        @IdRes
        public static final int action0 = 2131492865;
        @IdRes
        public static final int action_bar = 2131492866;
        @IdRes
        public static final int action_bar_activity_content = 2131492867;
        @IdRes
        public static final int action_bar_container = 2131492868;
        @IdRes
        public static final int action_bar_root = 2131492869;
        @IdRes
        public static final int action_bar_spinner = 2131492870;
        @IdRes
        public static final int action_bar_subtitle = 2131492871;
        @IdRes
        public static final int action_bar_title = 2131492872;
        @IdRes
        public static final int action_container = 2131492873;
        @IdRes
        public static final int action_context_bar = 2131492874;
        @IdRes
        public static final int action_divider = 2131492875;
        @IdRes
        public static final int action_image = 2131492876;
        @IdRes
        public static final int action_menu_divider = 2131492877;
        @IdRes
        public static final int action_menu_presenter = 2131492878;
        @IdRes
        public static final int action_mode_bar = 2131492879;
        @IdRes
        public static final int action_mode_bar_stub = 2131492880;
        @IdRes
        public static final int action_mode_close_button = 2131492881;
        /**
         * action_settings also exists as R2.string.action_settings (2132082720), while this view
         * id is 2131492882. Using the string entry to find a view compiles but returns no match,
         * because the two numbers differ.
         */
        @IdRes
        public static final int action_settings = 2131492882;
        @IdRes
        public static final int action_text = 2131492883;
        @IdRes
        public static final int actions = 2131492884;
        @IdRes
        public static final int activity_chooser_view_content = 2131492885;
        @IdRes
        public static final int add = 2131492886;
        @IdRes
        public static final int alertTitle = 2131492887;
        @IdRes
        public static final int always = 2131492888;
        @IdRes
        public static final int arrow = 2131492889;
        @IdRes
        public static final int beginning = 2131492890;
        @IdRes
        public static final int bottom = 2131492891;
        @IdRes
        public static final int buttonPanel = 2131492892;
        @IdRes
        public static final int cancel_action = 2131492893;
        @IdRes
        public static final int checkbox = 2131492894;
        @IdRes
        public static final int chronometer = 2131492895;
        @IdRes
        public static final int civ_accountset_otheruserinfo = 2131492896;
        @IdRes
        public static final int collapseActionView = 2131492897;
        @IdRes
        public static final int contentPanel = 2131492898;
        @IdRes
        public static final int custom = 2131492899;
        @IdRes
        public static final int customPanel = 2131492900;
        @IdRes
        public static final int decor_content_parent = 2131492901;
        @IdRes
        public static final int default_activity_button = 2131492902;
        @IdRes
        public static final int disableHome = 2131492903;
        @IdRes
        public static final int editText = 2131492904;
        @IdRes
        public static final int edit_query = 2131492905;
        @IdRes
        public static final int end = 2131492906;
        @IdRes
        public static final int end_padder = 2131492907;
        @IdRes
        public static final int etFirst = 2131492908;
        @IdRes
        public static final int etNewEmail = 2131492909;
        @IdRes
        public static final int etOldEmail = 2131492910;
        @IdRes
        public static final int etSecond = 2131492911;
        @IdRes
        public static final int expandListview = 2131492912;
        @IdRes
        public static final int expand_activities_button = 2131492913;
        @IdRes
        public static final int expanded_menu = 2131492914;
        @IdRes
        public static final int home = 2131492915;
        @IdRes
        public static final int homeAsUp = 2131492916;
        @IdRes
        public static final int icon = 2131492917;
        @IdRes
        public static final int icon_group = 2131492918;
        @IdRes
        public static final int ifRoom = 2131492919;
        @IdRes
        public static final int image = 2131492920;
        @IdRes
        public static final int info = 2131492921;
        @IdRes
        public static final int ivActionBarLeft = 2131492922;
        @IdRes
        public static final int ivActionBarRight = 2131492923;
        @IdRes
        public static final int ivChoice = 2131492924;
        @IdRes
        public static final int ivDelete = 2131492925;
        @IdRes
        public static final int ivFlag = 2131492926;
        @IdRes
        public static final int ivHead = 2131492927;
        @IdRes
        public static final int ivThirdHead = 2131492928;
        @IdRes
        public static final int ivThirdType = 2131492929;
        @IdRes
        public static final int line1 = 2131492930;
        @IdRes
        public static final int line3 = 2131492931;
        @IdRes
        public static final int linearlayout = 2131492932;
        @IdRes
        public static final int listMode = 2131492933;
        @IdRes
        public static final int list_item = 2131492934;
        @IdRes
        public static final int llContent = 2131492935;
        @IdRes
        public static final int llEmail = 2131492936;
        @IdRes
        public static final int llNewEmail = 2131492937;
        @IdRes
        public static final int llParent = 2131492938;
        @IdRes
        public static final int llPics = 2131492939;
        @IdRes
        public static final int llPwd = 2131492940;
        @IdRes
        public static final int llQue = 2131492941;
        @IdRes
        public static final int llQueList = 2131492942;
        @IdRes
        public static final int llSecond = 2131492943;
        @IdRes
        public static final int llThird = 2131492944;
        @IdRes
        public static final int ll_userinfo_otheruserinfo_top = 2131492945;
        @IdRes
        public static final int load_bar = 2131492946;
        @IdRes
        public static final int lv_otherperson_info = 2131492947;
        @IdRes
        public static final int lv_userinfo_userinfosetting = 2131492948;
        @IdRes
        public static final int media_actions = 2131492949;
        @IdRes
        public static final int middle = 2131492950;
        @IdRes
        public static final int multiply = 2131492951;
        @IdRes
        public static final int never = 2131492952;
        @IdRes
        public static final int none = 2131492953;
        @IdRes
        public static final int normal = 2131492954;
        @IdRes
        public static final int notification_background = 2131492955;
        @IdRes
        public static final int notification_main_column = 2131492956;
        @IdRes
        public static final int notification_main_column_container = 2131492957;
        @IdRes
        public static final int parentPanel = 2131492958;
        @IdRes
        public static final int progress_circular = 2131492959;
        @IdRes
        public static final int progress_horizontal = 2131492960;
        @IdRes
        public static final int pv_manager_safe_dialog_choosequestion = 2131492961;
        @IdRes
        public static final int pwdAffaim = 2131492962;
        @IdRes
        public static final int pwdNew = 2131492963;
        @IdRes
        public static final int pwdOld = 2131492964;
        @IdRes
        public static final int radio = 2131492965;
        @IdRes
        public static final int retry_btn = 2131492966;
        @IdRes
        public static final int retry_layout = 2131492967;
        @IdRes
        public static final int retry_title = 2131492968;
        @IdRes
        public static final int right_icon = 2131492969;
        @IdRes
        public static final int right_side = 2131492970;
        @IdRes
        public static final int rlAdd = 2131492971;
        @IdRes
        public static final int rl_userinfo_top_hint = 2131492972;
        @IdRes
        public static final int root_layout = 2131492973;
        @IdRes
        public static final int screen = 2131492974;
        @IdRes
        public static final int scrollIndicatorDown = 2131492975;
        @IdRes
        public static final int scrollIndicatorUp = 2131492976;
        @IdRes
        public static final int scrollView = 2131492977;
        @IdRes
        public static final int search_badge = 2131492978;
        @IdRes
        public static final int search_bar = 2131492979;
        @IdRes
        public static final int search_button = 2131492980;
        @IdRes
        public static final int search_close_btn = 2131492981;
        @IdRes
        public static final int search_edit_frame = 2131492982;
        @IdRes
        public static final int search_go_btn = 2131492983;
        @IdRes
        public static final int search_mag_icon = 2131492984;
        @IdRes
        public static final int search_plate = 2131492985;
        @IdRes
        public static final int search_src_text = 2131492986;
        @IdRes
        public static final int search_voice_btn = 2131492987;
        @IdRes
        public static final int select_dialog_listview = 2131492988;
        @IdRes
        public static final int shortcut = 2131492989;
        @IdRes
        public static final int showCustom = 2131492990;
        @IdRes
        public static final int showHome = 2131492991;
        @IdRes
        public static final int showTitle = 2131492992;
        @IdRes
        public static final int spacer = 2131492993;
        @IdRes
        public static final int split_action_bar = 2131492994;
        @IdRes
        public static final int src_atop = 2131492995;
        @IdRes
        public static final int src_in = 2131492996;
        @IdRes
        public static final int src_over = 2131492997;
        @IdRes
        public static final int status_bar_latest_event_content = 2131492998;
        @IdRes
        public static final int submenuarrow = 2131492999;
        @IdRes
        public static final int submit_area = 2131493000;
        @IdRes
        public static final int tHint = 2131493001;
        @IdRes
        public static final int tabMode = 2131493002;
        @IdRes
        public static final int text = 2131493003;
        @IdRes
        public static final int text2 = 2131493004;
        @IdRes
        public static final int textSpacerNoButtons = 2131493005;
        @IdRes
        public static final int textSpacerNoTitle = 2131493006;
        @IdRes
        public static final int time = 2131493007;
        @IdRes
        public static final int title = 2131493008;
        @IdRes
        public static final int titleDividerNoCustom = 2131493009;
        @IdRes
        public static final int title_layout = 2131493010;
        @IdRes
        public static final int title_left_btn = 2131493011;
        @IdRes
        public static final int title_template = 2131493012;
        @IdRes
        public static final int title_text = 2131493013;
        /**
         * Worked lookup: 2131493014 - 2131492865 = 149, so toolbar is entry 150 of the id group.
         */
        @IdRes
        public static final int toolbar = 2131493014;
        @IdRes
        public static final int top = 2131493015;
        @IdRes
        public static final int topPanel = 2131493016;
        @IdRes
        public static final int tvActionBarCenter = 2131493017;
        @IdRes
        public static final int tvActionBarRight = 2131493018;
        @IdRes
        public static final int tvCancel = 2131493019;
        @IdRes
        public static final int tvCenter = 2131493020;
        @IdRes
        public static final int tvDesc = 2131493021;
        @IdRes
        public static final int tvEmail = 2131493022;
        @IdRes
        public static final int tvFinish = 2131493023;
        @IdRes
        public static final int tvLeftNew = 2131493024;
        @IdRes
        public static final int tvLeftOld = 2131493025;
        @IdRes
        public static final int tvName = 2131493026;
        @IdRes
        public static final int tvPicChoose = 2131493027;
        @IdRes
        public static final int tvPicTake = 2131493028;
        @IdRes
        public static final int tvQueAdd = 2131493029;
        @IdRes
        public static final int tvQueCon = 2131493030;
        @IdRes
        public static final int tvQueDelete = 2131493031;
        @IdRes
        public static final int tvQueModify = 2131493032;
        @IdRes
        public static final int tvSure = 2131493033;
        @IdRes
        public static final int tvThirdName = 2131493034;
        @IdRes
        public static final int tvThirdNick = 2131493035;
        @IdRes
        public static final int tvTitle = 2131493036;
        @IdRes
        public static final int tv_accountset_otheruserinfoClassName = 2131493037;
        @IdRes
        public static final int tv_accountset_otheruserinfoID = 2131493038;
        @IdRes
        public static final int tv_accountset_otheruserinfo_content = 2131493039;
        @IdRes
        public static final int tv_accountset_otheruserinfo_desc = 2131493040;
        @IdRes
        public static final int tv_accountset_otheruserinfo_name = 2131493041;
        @IdRes
        public static final int tv_userinfo_top_hint = 2131493042;
        @IdRes
        public static final int up = 2131493043;
        @IdRes
        public static final int useLogo = 2131493044;
        @IdRes
        public static final int viewNull = 2131493045;
        @IdRes
        public static final int web_view = 2131493046;
        @IdRes
        public static final int withText = 2131493047;
        /**
         * Last view id: 2131493048 - 2131492865 + 1 = 184 entries.
         */
        @IdRes
        public static final int wrap_content = 2131493048;
    }

    /**
     * Holds four integer resource ids, 2131558401 to 2131558404, which are read with
     * Resources.getInteger. The field is the id, not the integer; the number comes only from that
     * lookup.
     */
    public static final class integer {
        @IntegerRes
        public static final int abc_config_activityDefaultDur = 2131558401;
        @IntegerRes
        public static final int abc_config_activityShortDur = 2131558402;
        @IntegerRes
        public static final int cancel_button_image_alpha = 2131558403;
        /**
         * Last integer id: 2131558404 - 2131558401 + 1 = 4 entries.
         */
        @IntegerRes
        public static final int status_bar_notification_info_maxnum = 2131558404;
    }

    /**
     * Holds 188 string resource ids, 2132082689 to 2132082876. Context.getString or
     * Resources.getString turns an id into text, and the overload with extra arguments formats it.
     * TextView.setText(int) treats its argument as one of these ids, so a plain number passed to
     * it instead fails at the resource lookup.
     */
    public static final class string {
        /**
         * First string id, 2132082689. app_name, the 33rd entry, is 2132082689 + 32 = 2132082721.
         */
        @StringRes
        public static final int abc_action_bar_home_description = 2132082689;
        @StringRes
        public static final int abc_action_bar_home_description_format = 2132082690;
        @StringRes
        public static final int abc_action_bar_home_subtitle_description_format = 2132082691;
        @StringRes
        public static final int abc_action_bar_up_description = 2132082692;
        @StringRes
        public static final int abc_action_menu_overflow_description = 2132082693;
        @StringRes
        public static final int abc_action_mode_done = 2132082694;
        @StringRes
        public static final int abc_activity_chooser_view_see_all = 2132082695;
        @StringRes
        public static final int abc_activitychooserview_choose_application = 2132082696;
        @StringRes
        public static final int abc_capital_off = 2132082697;
        @StringRes
        public static final int abc_capital_on = 2132082698;
        @StringRes
        public static final int abc_font_family_body_1_material = 2132082699;
        @StringRes
        public static final int abc_font_family_body_2_material = 2132082700;
        @StringRes
        public static final int abc_font_family_button_material = 2132082701;
        @StringRes
        public static final int abc_font_family_caption_material = 2132082702;
        @StringRes
        public static final int abc_font_family_display_1_material = 2132082703;
        @StringRes
        public static final int abc_font_family_display_2_material = 2132082704;
        @StringRes
        public static final int abc_font_family_display_3_material = 2132082705;
        @StringRes
        public static final int abc_font_family_display_4_material = 2132082706;
        @StringRes
        public static final int abc_font_family_headline_material = 2132082707;
        @StringRes
        public static final int abc_font_family_menu_material = 2132082708;
        @StringRes
        public static final int abc_font_family_subhead_material = 2132082709;
        @StringRes
        public static final int abc_font_family_title_material = 2132082710;
        @StringRes
        public static final int abc_search_hint = 2132082711;
        @StringRes
        public static final int abc_searchview_description_clear = 2132082712;
        @StringRes
        public static final int abc_searchview_description_query = 2132082713;
        @StringRes
        public static final int abc_searchview_description_search = 2132082714;
        @StringRes
        public static final int abc_searchview_description_submit = 2132082715;
        @StringRes
        public static final int abc_searchview_description_voice = 2132082716;
        @StringRes
        public static final int abc_shareactionprovider_share_with = 2132082717;
        @StringRes
        public static final int abc_shareactionprovider_share_with_application = 2132082718;
        @StringRes
        public static final int abc_toolbar_collapse_description = 2132082719;
        @StringRes
        public static final int action_settings = 2132082720;
        @StringRes
        public static final int app_name = 2132082721;
        @StringRes
        public static final int cancel = 2132082722;
        @StringRes
        public static final int data_parse_error = 2132082723;
        @StringRes
        public static final int finish = 2132082724;
        @StringRes
        public static final int hello_world = 2132082725;
        @StringRes
        public static final int hint = 2132082726;
        @StringRes
        public static final int login_input_password_newpwd_notpattern = 2132082727;
        @StringRes
        public static final int login_input_password_oldpwd_notpattern = 2132082728;
        @StringRes
        public static final int login_input_password_pattern = 2132082729;
        @StringRes
        public static final int manage_person_toast_modify_email_fail = 2132082730;
        @StringRes
        public static final int manage_person_toast_modify_phonenum_fail = 2132082731;
        @StringRes
        public static final int manage_person_toast_modify_qq_fail = 2132082732;
        @StringRes
        public static final int manage_person_toast_modify_renren_fail = 2132082733;
        @StringRes
        public static final int manage_person_toast_modify_shortname_fail = 2132082734;
        @StringRes
        public static final int manage_person_toast_modify_weixin_fail = 2132082735;
        @StringRes
        public static final int manager_click_to_getrefreshdata = 2132082736;
        @StringRes
        public static final int manager_get_safeuserinfo_failed = 2132082737;
        @StringRes
        public static final int manager_get_userinfo_failed = 2132082738;
        @StringRes
        public static final int manager_person_actionbar_title = 2132082739;
        @StringRes
        public static final int manager_person_authority = 2132082740;
        @StringRes
        public static final int manager_person_email = 2132082741;
        @StringRes
        public static final int manager_person_experts = 2132082742;
        @StringRes
        public static final int manager_person_experts_subject = 2132082743;
        @StringRes
        public static final int manager_person_gender = 2132082744;
        @StringRes
        public static final int manager_person_grade = 2132082745;
        @StringRes
        public static final int manager_person_group = 2132082746;
        @StringRes
        public static final int manager_person_group_monitor = 2132082747;
        @StringRes
        public static final int manager_person_group_normalstudent = 2132082748;
        @StringRes
        public static final int manager_person_group_studentid = 2132082749;
        @StringRes
        public static final int manager_person_group_studentname = 2132082750;
        @StringRes
        public static final int manager_person_group_teacher = 2132082751;
        @StringRes
        public static final int manager_person_group_teacher_leader = 2132082752;
        @StringRes
        public static final int manager_person_head = 2132082753;
        @StringRes
        public static final int manager_person_hint_shortname = 2132082754;
        @StringRes
        public static final int manager_person_hint_shortname_rejust = 2132082755;
        @StringRes
        public static final int manager_person_id = 2132082756;
        @StringRes
        public static final int manager_person_idNum = 2132082757;
        @StringRes
        public static final int manager_person_id_patriarch = 2132082758;
        @StringRes
        public static final int manager_person_id_teacher = 2132082759;
        @StringRes
        public static final int manager_person_identity = 2132082760;
        @StringRes
        public static final int manager_person_identity_teacher_bzr = 2132082761;
        @StringRes
        public static final int manager_person_identity_teacher_jxz = 2132082762;
        @StringRes
        public static final int manager_person_identity_teacher_jyz = 2132082763;
        @StringRes
        public static final int manager_person_identity_teacher_ld = 2132082764;
        @StringRes
        public static final int manager_person_identity_teacher_ptjs = 2132082765;
        @StringRes
        public static final int manager_person_identity_teacher_xkzg = 2132082766;
        @StringRes
        public static final int manager_person_name = 2132082767;
        @StringRes
        public static final int manager_person_pic_choose = 2132082768;
        @StringRes
        public static final int manager_person_pic_sysPic = 2132082769;
        @StringRes
        public static final int manager_person_pic_take = 2132082770;
        @StringRes
        public static final int manager_person_qq = 2132082771;
        @StringRes
        public static final int manager_person_renren = 2132082772;
        @StringRes
        public static final int manager_person_shortName = 2132082773;
        @StringRes
        public static final int manager_person_sign = 2132082774;
        @StringRes
        public static final int manager_person_taost_sign = 2132082775;
        @StringRes
        public static final int manager_person_telephone = 2132082776;
        @StringRes
        public static final int manager_person_toast_email = 2132082777;
        @StringRes
        public static final int manager_person_toast_get_fail = 2132082778;
        @StringRes
        public static final int manager_person_toast_idNum = 2132082779;
        @StringRes
        public static final int manager_person_toast_modify = 2132082780;
        @StringRes
        public static final int manager_person_toast_modify_fail = 2132082781;
        @StringRes
        public static final int manager_person_toast_nomodify = 2132082782;
        @StringRes
        public static final int manager_person_toast_pre_clip = 2132082783;
        @StringRes
        public static final int manager_person_toast_qq = 2132082784;
        @StringRes
        public static final int manager_person_toast_renren = 2132082785;
        @StringRes
        public static final int manager_person_toast_shortname = 2132082786;
        @StringRes
        public static final int manager_person_toast_shortname_error = 2132082787;
        @StringRes
        public static final int manager_person_toast_telephone = 2132082788;
        @StringRes
        public static final int manager_person_toast_tokeninvalid = 2132082789;
        @StringRes
        public static final int manager_person_toast_weibo = 2132082790;
        @StringRes
        public static final int manager_person_toast_weixin = 2132082791;
        @StringRes
        public static final int manager_person_weibo = 2132082792;
        @StringRes
        public static final int manager_person_weixin = 2132082793;
        @StringRes
        public static final int manager_person_zhicehng = 2132082794;
        @StringRes
        public static final int manager_pwd_again = 2132082795;
        @StringRes
        public static final int manager_pwd_failed_old_new_same = 2132082796;
        @StringRes
        public static final int manager_pwd_new = 2132082797;
        @StringRes
        public static final int manager_pwd_old = 2132082798;
        @StringRes
        public static final int manager_safe_actionbar_title = 2132082799;
        @StringRes
        public static final int manager_safe_email = 2132082800;
        @StringRes
        public static final int manager_safe_email_bindemail = 2132082801;
        @StringRes
        public static final int manager_safe_email_hintoldnomemail = 2132082802;
        @StringRes
        public static final int manager_safe_email_input = 2132082803;
        @StringRes
        public static final int manager_safe_email_input_new = 2132082804;
        @StringRes
        public static final int manager_safe_email_new = 2132082805;
        @StringRes
        public static final int manager_safe_email_nor = 2132082806;
        @StringRes
        public static final int manager_safe_email_old = 2132082807;
        @StringRes
        public static final int manager_safe_email_set = 2132082808;
        @StringRes
        public static final int manager_safe_email_toast_exit = 2132082809;
        @StringRes
        public static final int manager_safe_email_toast_fail = 2132082810;
        @StringRes
        public static final int manager_safe_email_toast_lasrerror = 2132082811;
        @StringRes
        public static final int manager_safe_email_toast_null = 2132082812;
        @StringRes
        public static final int manager_safe_email_toast_success = 2132082813;
        @StringRes
        public static final int manager_safe_email_toast_success_del = 2132082814;
        @StringRes
        public static final int manager_safe_email_toast_type = 2132082815;
        @StringRes
        public static final int manager_safe_originalpassword = 2132082816;
        @StringRes
        public static final int manager_safe_pwd = 2132082817;
        @StringRes
        public static final int manager_safe_pwd_toast_confirmpwd_null = 2132082818;
        @StringRes
        public static final int manager_safe_pwd_toast_fail = 2132082819;
        @StringRes
        public static final int manager_safe_pwd_toast_newpwd_null = 2132082820;
        @StringRes
        public static final int manager_safe_pwd_toast_notequals = 2132082821;
        @StringRes
        public static final int manager_safe_pwd_toast_null = 2132082822;
        @StringRes
        public static final int manager_safe_pwd_toast_originpwd_null = 2132082823;
        @StringRes
        public static final int manager_safe_pwd_toast_pwderror = 2132082824;
        @StringRes
        public static final int manager_safe_pwd_toast_success = 2132082825;
        @StringRes
        public static final int manager_safe_que = 2132082826;
        @StringRes
        public static final int manager_safe_que_add = 2132082827;
        @StringRes
        public static final int manager_safe_que_close_dialog = 2132082828;
        @StringRes
        public static final int manager_safe_que_delete = 2132082829;
        @StringRes
        public static final int manager_safe_que_dialog_add = 2132082830;
        @StringRes
        public static final int manager_safe_que_dialog_delete = 2132082831;
        @StringRes
        public static final int manager_safe_que_dialog_modify = 2132082832;
        @StringRes
        public static final int manager_safe_que_getlocalphoto_failed = 2132082833;
        @StringRes
        public static final int manager_safe_que_hint_add = 2132082834;
        @StringRes
        public static final int manager_safe_que_hint_ans = 2132082835;
        @StringRes
        public static final int manager_safe_que_hint_ans2 = 2132082836;
        @StringRes
        public static final int manager_safe_que_hint_modify = 2132082837;
        @StringRes
        public static final int manager_safe_que_modify = 2132082838;
        @StringRes
        public static final int manager_safe_que_operate_fail = 2132082839;
        @StringRes
        public static final int manager_safe_que_takephoto_failed = 2132082840;
        @StringRes
        public static final int manager_safe_que_toast_add_fail = 2132082841;
        @StringRes
        public static final int manager_safe_que_toast_add_success = 2132082842;
        @StringRes
        public static final int manager_safe_que_toast_ans_null = 2132082843;
        @StringRes
        public static final int manager_safe_que_toast_delete_fail = 2132082844;
        @StringRes
        public static final int manager_safe_que_toast_delete_success = 2132082845;
        @StringRes
        public static final int manager_safe_que_toast_modify_fail = 2132082846;
        @StringRes
        public static final int manager_safe_que_toast_modify_success = 2132082847;
        @StringRes
        public static final int manager_safe_que_toast_que_formaterror = 2132082848;
        @StringRes
        public static final int manager_safe_que_toast_que_null = 2132082849;
        @StringRes
        public static final int manager_safe_que_toast_sysque_fail = 2132082850;
        @StringRes
        public static final int manager_safe_que_toast_sysque_no = 2132082851;
        @StringRes
        public static final int manager_safe_que_toast_verify = 2132082852;
        @StringRes
        public static final int manager_safe_que_update_failed = 2132082853;
        @StringRes
        public static final int manager_safe_que_update_headimg_failed = 2132082854;
        @StringRes
        public static final int manager_safe_que_update_headimg_success = 2132082855;
        @StringRes
        public static final int manager_safe_third = 2132082856;
        @StringRes
        public static final int manager_safe_third_delete = 2132082857;
        @StringRes
        public static final int manager_safe_third_get_fail = 2132082858;
        @StringRes
        public static final int manager_safe_third_toast_bind_fail = 2132082859;
        @StringRes
        public static final int manager_safe_third_toast_bind_success = 2132082860;
        @StringRes
        public static final int manager_safe_third_toast_cantuse = 2132082861;
        @StringRes
        public static final int manager_safe_third_toast_fail = 2132082862;
        @StringRes
        public static final int manager_safe_third_toast_success = 2132082863;
        @StringRes
        public static final int manager_safe_thirdaccountadd = 2132082864;
        @StringRes
        public static final int manager_safe_thirdlogin = 2132082865;
        @StringRes
        public static final int manager_token_invalid = 2132082866;
        @StringRes
        public static final int network_error = 2132082867;
        @StringRes
        public static final int network_no_network = 2132082868;
        @StringRes
        public static final int network_timeout = 2132082869;
        @StringRes
        public static final int no_address = 2132082870;
        @StringRes
        public static final int no_data = 2132082871;
        @StringRes
        public static final int pass_params_failed = 2132082872;
        @StringRes
        public static final int search_menu_title = 2132082873;
        @StringRes
        public static final int status_bar_notification_info_overflow = 2132082874;
        @StringRes
        public static final int sure = 2132082875;
        /**
         * Last string id and highest value anywhere here: 2132082876 - 2132082689 + 1 = 188
         * entries.
         */
        @StringRes
        public static final int userinfo_module_digits = 2132082876;
    }

    /**
     * Public and empty. Every member is static, so an instance carries no data. The nested classes
     * declare no constructor, so each gets Java's default public no-argument one.
     */
    public R2() {
    }
}
