/*
 * Shows a bottom-anchored action sheet over an activity's whole window: a translucent backdrop
 * plus a vertical stack made of an optional title, option buttons and a cancel button. Builder
 * collects the settings, creates the sheet and calls its package-private setters in a fixed order.
 * The option and cancel setters append their views to buttonContainer right away; Builder then
 * styles the container and shows it. show attaches rootView to the window's decor view and
 * animates it in. Taps on the backdrop, the options or the cancel button all go through onClick,
 * which informs the listener and calls dismiss. dismiss animates out, notifies the listener at
 * once and removes rootView once the fade has finished.
 */
package com.privelio.client.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privelio.client.R;

import java.util.List;

/**
 * 仿IPhone ActionSheet
 */
public class CommonActionSheet extends FrameLayout implements View.OnClickListener{

    /**
     * Id of the backdrop view. onClick checks it to treat a tap outside the buttons as a cancel.
     */
    private static final int BACKGROUND_VIEW_ID = 10;
    private static final int TRANSLATE_IN_DURATION = 200;
    /**
     * Fade length in ms. It is also the delay before dismiss removes rootView; it outlasts the 200
     * ms slide, so both exit animations finish first.
     */
    private static final int ALPHA_DURATION = 300;
    /**
     * Id of the cancel button. Option button i gets CANCEL_BUTTON_ID + i + 1 (101, 102, and so
     * on), which onClick reverses to recover i.
     */
    private static final int CANCEL_BUTTON_ID = 100;

    /**
     * onOtherButtonClick receives the zero-based option index. onDismiss receives the current
     * cancelledByOutsideTouch flag as byCancel.
     */
    public interface  CommonActionSheetListener {
        void onDismiss(CommonActionSheet actionSheet ,boolean byCancel);
        void onOtherButtonClick(CommonActionSheet actionSheet , int index);
    }

    private CommonActionSheetListener listener;
    /**
     * Decor view the overlay was added to in show. It is kept so the delayed removal in dismiss
     * detaches the overlay from that same parent.
     */
    private ViewGroup decorView;

    /**
     * Full-window overlay added to the decor view. The CommonActionSheet instance itself is never
     * attached; its FrameLayout base supplies getContext and setTag.
     */
    private View rootView; // contentView
    private View backgroundView; // 背景View
    private LinearLayout buttonContainer; // 按钮容器

    private CharSequence actionSheetTitle;
    private CharSequence cancelButtonTitle;
    private CharSequence[] otherButtonTitles;
    private ActionSheetStyle style;
    /**
     * True while the sheet is not on screen. It guards show and dismiss, so repeated calls to
     * either do nothing.
     */
    private boolean dismissed = true;
    /**
     * An accepted backdrop tap sets this to true and an option tap sets it to false. The cancel
     * button leaves it unchanged, so it stays true unless an option was tapped earlier.
     */
    private boolean cancelledByOutsideTouch = true;
    /**
     * Defaults to true, but Builder always overwrites it with its own field. That field is false
     * unless setCancelableOnTouchOutside(true) was called.
     */
    private boolean cancelableOnTouchOutside = true;

    /**
     * The constructor is private, so sheets are created only through Builder. init loads the style
     * and builds the empty overlay; the rows are added later by the setters.
     */
    private CommonActionSheet(Context context) {
        super(context);
        init();
    }
    private void init() {
        this.style = loadStyle();
        this.rootView = createContentView();
    }

    /**
     * 显示 dialog
     */
    public void show(Activity activity) {

        // Acts only while dismissed, so a second show call does not add rootView to the decor view
        // twice.
        if (dismissed) {
            dismissed = false;
            // 隐藏输入软键盘
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                View view = activity.getCurrentFocus();
                if (view != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // 将rootView添加到DecorView
            decorView = ((ViewGroup)activity.getWindow().getDecorView());
            // Adding the overlay to the decor view lays it over the whole activity window without
            // opening a separate dialog window.
            decorView.addView(rootView);
            // 弹出dialog的动画
            backgroundView.startAnimation(createFadeInAnimation());
            // Both animations start together: the backdrop fades in over 300 ms while the buttons
            // slide up over 200 ms.
            buttonContainer.startAnimation(createSlideInAnimation());
        }
    }

    /**
     * 取消 dialog
     */
    public void dismiss() {
        // Acts only while shown, so a second dismiss call does nothing.
        if (!dismissed) {
            // 添加消失的动画效果
            buttonContainer.startAnimation(createSlideOutAnimation());
            // Both exit animations fill after, which holds the buttons below the edge and the
            // backdrop clear until the delayed removal runs.
            backgroundView.startAnimation(createFadeOutAnimation());
            // 移除rootView
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    decorView.removeView(rootView);
                }
            }, ALPHA_DURATION);

            //回调
            if (listener != null) {
                // Runs immediately, about 300 ms before the overlay is removed from the decor
                // view.
                listener.onDismiss(this, cancelledByOutsideTouch);
            }

            dismissed = true;
        }
    }

    /**
     * 弹出dialog 时buttonContainer向上平移的动画
     */
    private Animation createSlideInAnimation() {
        // fromY of 1.0 of its own height moves to 0, so the container starts one full height below
        // its resting place, just off the bottom edge, and slides up.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(TRANSLATE_IN_DURATION);
        return translateAnimation;
    }

    /**
     * 弹出dialog 时背景从透明到半透明的动画
     */
    private Animation createFadeInAnimation() {
        // The alpha animation scales the backdrop's own 136/255 black tint. The fade therefore
        // runs from clear to that tint, not to opaque black.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(ALPHA_DURATION);
        return alphaAnimation;
    }

    /**
     * 取消dialog时buttonContainer向下平移的动画
     */
    private Animation createSlideOutAnimation() {
        // Mirror of the slide-in: moves from 0 down to 1.0 of its own height.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(TRANSLATE_IN_DURATION);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * 取消dialog时背景从半透明变透明的动画
     */
    private Animation createFadeOutAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(ALPHA_DURATION);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    /**
     * 创建主View
     */
    private View createContentView() {
        // The root fills the decor view and has two children, the backdrop and the button
        // container, with the container drawn on top.
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        backgroundView = new View(getContext());
        backgroundView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An alpha of 136 out of 255 gives roughly 53 % black.
        backgroundView.setBackgroundColor(Color.argb(136, 0, 0, 0));
        backgroundView.setId(BACKGROUND_VIEW_ID);
        // The backdrop is clickable and lies behind the container, so any tap that no row consumes
        // lands here.
        backgroundView.setOnClickListener(this);
        buttonContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity BOTTOM pins the wrap-content container to the bottom of the overlay.
        layoutParams.gravity = Gravity.BOTTOM;
        buttonContainer.setLayoutParams(layoutParams);
        buttonContainer.setOrientation(LinearLayout.VERTICAL);

        frameLayout.addView(backgroundView);
        frameLayout.addView(buttonContainer);
        return frameLayout;
    }

    /**
     * 添加标题和其它按钮
     */
    private void addOtherButtons() {
        // Builds the title row and the option rows in order. It must run after the title is set,
        // because it reads actionSheetTitle, and before the cancel button is added, so that cancel
        // ends up last.
        boolean hasTitle = false;
        final CharSequence[] otherButtons = getOtherButtonTitles();

        //1.添加标题
        if (getActionSheetTitle() != null) {
            hasTitle = true;
            TextView titleTv = new TextView(getContext());
            // Making the title clickable lets it consume taps, so a tap on it does not fall
            // through to the backdrop and dismiss the sheet.
            titleTv.setFocusable(true);
            titleTv.setFocusableInTouchMode(true);
            titleTv.setClickable(true);
            // These padding values are raw pixels, not dp.
            titleTv.setPadding(16, 8, 16, 8);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setTextColor(style.titleTextColor);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.titleTextSize);
            // A title with no options below it uses titleOnlyBackground; otherwise it uses
            // titleBackground.
            titleTv.setBackgroundDrawable(otherButtons == null || otherButtons.length == 0 ?
                    style.titleOnlyBackground : style.titleBackground);
            titleTv.setText(getActionSheetTitle());
            buttonContainer.addView(titleTv);
        }

        //2.添加其它按钮
        if (otherButtons != null) {
            // A null array, as when the builder never set any options, adds no buttons.
            for (int i = 0; i < otherButtons.length; ++i) {
                TextView buttonTv = new TextView(getContext());
                buttonTv.setGravity(Gravity.CENTER);
                buttonTv.setPadding(16, 8, 16, 8);
                // The id encodes the index: i = 2 gives 103, and onClick recovers 103 - 100 - 1 =
                // 2.
                buttonTv.setId(CANCEL_BUTTON_ID + i + 1);
                buttonTv.setOnClickListener(this);
                buttonTv.setBackgroundDrawable(getOtherButtonBackground(otherButtons, i, hasTitle));
                buttonTv.setTextColor(style.buttonTextColor);
                buttonTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.buttonTextSize);
                buttonTv.setText(otherButtons[i]);
                // Only the very first row, an option with no title above it, gets default params.
                // Every later row gets buttonTopMargin as a gap.
                if (!(hasTitle || (i > 0))) {
                    buttonContainer.addView(buttonTv);
                } else {
                    //添加按钮间隔
                    LinearLayout.LayoutParams layoutParams = createButtonLayoutParams();
                    layoutParams.topMargin = this.style.buttonTopMargin;
                    buttonContainer.addView(buttonTv, layoutParams);
                }
            }
        }
    }

    /**
     * 添加取消按钮
     */
    private void addCancelButton() {

        // The button is added even when no cancel title was given; in that case it shows no text.
        Button button = new Button(getContext());
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.buttonTextSize);
        button.setId(CANCEL_BUTTON_ID);
        button.setBackgroundDrawable(style.cancelButtonBackground);
        button.setText(getCancelButtonTitle());
        button.setTextColor(style.cancelTextColor);
        button.setOnClickListener(this);

        LinearLayout.LayoutParams layoutParams = createButtonLayoutParams();
        // cancelTopMargin, 10 dp by default, separates the cancel button from the rows above it.
        layoutParams.topMargin = style.cancelTopMargin;
        buttonContainer.addView(button, layoutParams);
    }

    /**
     * 加载样式
     */
    private void styleContainer() {
        // Runs after all rows exist. contentPadding insets all four sides of the container.
        buttonContainer.setBackgroundDrawable(this.style.containerBackground);
        buttonContainer.setPadding(style.contentPadding, style.contentPadding, style.contentPadding, style.contentPadding);
    }

    public LinearLayout.LayoutParams createButtonLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Chooses a row background by position. With a title: 1 option gets last; 2 options get
     * firstWithTitle, then last; 3 or more get middle for every row except the final one, which
     * gets last. Without a title: 1 gets last; 2 get first, then last; 3 or more get first, then
     * middle, then last. Null is returned only for an empty array, which the caller's loop never
     * passes.
     */
    private Drawable getOtherButtonBackground(CharSequence[] buttonTitles, int index, boolean hasTitle) {
        if (hasTitle) {
            //有标题
            if (buttonTitles.length == 1) {
                return style.lastButtonBackground;
            } else if (buttonTitles.length == 2){
                switch (index) {
                    case 0: return style.firstButtonWithTitleBackground;
                    case 1: return style.lastButtonBackground;
                }
            } else if (buttonTitles.length > 2) {
                if (index == (buttonTitles.length - 1)) {
                    return style.lastButtonBackground;
                } else {
                    return style.getMiddleButtonBackground();
                }
            }
        } else {
            //无标题
            if (buttonTitles.length == 1) {
                return style.lastButtonBackground;
            } else if (buttonTitles.length == 2){
                switch (index) {
                    case 0: return style.firstButtonBackground;
                    case 1: return style.lastButtonBackground;
                }
            } else if (buttonTitles.length > 2) {
                if (index == 0) {
                    return style.firstButtonBackground;
                } else if (index == (buttonTitles.length - 1)) {
                    return style.lastButtonBackground;
                } else {
                    return style.getMiddleButtonBackground();
                }
            }
        }

        return null;
    }

    /**
     * 加载样式
     */
    private ActionSheetStyle loadStyle() {
        // Starts from the ActionSheetStyle defaults and lets the theme's commonActionSheetStyle
        // attributes override them. Each drawable is replaced only when the theme supplies one,
        // and each colour or size falls back to its current default.
        ActionSheetStyle style = new ActionSheetStyle(getContext());
        TypedArray a = getContext().getTheme().obtainStyledAttributes(null, R.styleable.CommonActionSheet, R.attr.commonActionSheetStyle, 0);
        Drawable background;

        background = a.getDrawable(R.styleable.CommonActionSheet_casContainerBackground);
        if (background != null) {
            style.containerBackground = background;
        }

        background = a.getDrawable(R.styleable.CommonActionSheet_casTitleBackground);
        if (background != null) {
            style.titleBackground = background;
        }

        background = a.getDrawable(R.styleable.CommonActionSheet_casCancelButtonBackground);
        if (background != null) {
            style.cancelButtonBackground = background;
        }

        background = a.getDrawable(R.styleable.CommonActionSheet_casFirstButtonBackground);
        if (background != null) {
            style.firstButtonBackground = background;
        }

        // The middle-button attribute is stored in firstButtonWithTitleBackground, so one drawable
        // serves both the first row under a title and the middle rows.
        background = a.getDrawable(R.styleable.CommonActionSheet_casMiddleButtonBackground);
        if (background != null) {
            style.firstButtonWithTitleBackground = background;
        }

        background = a.getDrawable(R.styleable.CommonActionSheet_casLastButtonBackground);
        if (background != null) {
            style.lastButtonBackground = background;
        }

        background = a.getDrawable(R.styleable.CommonActionSheet_casTitleOnlyBackground);
        if (background != null) {
            style.titleOnlyBackground = background;
        }

        style.titleTextColor = a.getColor(R.styleable.CommonActionSheet_casTitleTextColor,
                style.titleTextColor);

        style.cancelTextColor = a.getColor(R.styleable.CommonActionSheet_casCancelTextColor,
                style.cancelTextColor);

        style.buttonTextColor = a.getColor(R.styleable.CommonActionSheet_casButtonTextColor,
                style.buttonTextColor);

        // getDimension returns float pixels, which the int cast truncates.
        style.contentPadding = (int)a.getDimension(R.styleable.CommonActionSheet_casContentPadding,
                style.contentPadding);

        style.buttonTopMargin = (int)a.getDimension(R.styleable.CommonActionSheet_casButtonTopMargin,
                style.buttonTopMargin);

        style.cancelTopMargin = (int)a.getDimension(R.styleable.CommonActionSheet_casCancelTopMargin,
                style.cancelTopMargin);

        // Only the button text size is read from the theme; the title text size keeps its 16 dp
        // default.
        style.buttonTextSize = a.getDimensionPixelSize(R.styleable.CommonActionSheet_casButtonTextSize,
                (int) style.buttonTextSize);

        // After recycle the TypedArray belongs to the framework again, so it must not be read
        // after this line.
        a.recycle();
        return style;
    }

    private CharSequence getActionSheetTitle() {
        return actionSheetTitle;
    }

    private CharSequence getCancelButtonTitle() {
        return cancelButtonTitle;
    }

    private CharSequence[] getOtherButtonTitles() {
        return otherButtonTitles;
    }

    private boolean getCancelableOnTouchOutside() {
        return cancelableOnTouchOutside;
    }

    public void setActionSheetListener(CommonActionSheetListener listener) {
        this.listener = listener;
    }

    void setActionSheetTitle(CharSequence actionSheetTitle) {
        this.actionSheetTitle = actionSheetTitle;
    }

    /**
     * Also appends the cancel button straight away, so each call adds another button.
     */
    void setCancelButtonTitle(CharSequence cancelButtonTitle) {
        this.cancelButtonTitle = cancelButtonTitle;
        addCancelButton();
    }

    /**
     * Appends the title and option rows straight away, using whatever title is set at that moment.
     */
    void setOtherButtonTitles(CharSequence... otherButtonTitles) {
        this.otherButtonTitles = otherButtonTitles;
        addOtherButtons();
    }

    void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    @Override
    public void onClick(View view) {
        // When touch-outside cancel is off, a backdrop tap is ignored entirely; otherwise it
        // counts as a cancel.
        if (view.getId() == BACKGROUND_VIEW_ID) {
            if (!getCancelableOnTouchOutside()) {
                return;
            }
            cancelledByOutsideTouch = true;
        }

        // Any id other than the backdrop's or the cancel button's belongs to an option. Its index
        // is decoded from the id for the listener, and then the byCancel flag is cleared.
        if ((view.getId() != CANCEL_BUTTON_ID) && (view.getId() != BACKGROUND_VIEW_ID)) {
            if (listener != null) {
                listener.onOtherButtonClick(this, view.getId() - CANCEL_BUTTON_ID - 1);
            }
            cancelledByOutsideTouch = false;
        }
        // Every click that gets this far closes the sheet, whether it came from the backdrop, the
        // cancel button or an option.
        dismiss();
    }

    /**
     * 创建 Builder
     */
    public static Builder createBuilder(Context context) {
        // Entry point for callers, since the constructor is private.
        return new Builder(context);
    }

    /**
     * 外部调用时的创建者
     */
    public static class Builder{

        /**
         * Holds the settings until show; no views are built before then. cancelableOnTouchOutside
         * starts as false.
         */
        private Context context;
        private CharSequence title;
        private CharSequence cancelButtonTitle;
        private CharSequence[] otherButtonTitles;
        private CommonActionSheetListener listener;
        private boolean cancelableOnTouchOutside;
        private Object tag;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setActionSheetTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setActionSheetTitle(int resId) {
            return setActionSheetTitle(context.getString(resId));
        }

        public Builder setCancelButtonTitle(CharSequence cancelButtonTitle) {
            this.cancelButtonTitle = cancelButtonTitle;
            return this;
        }

        public Builder setCancelButtonTitle(int resId) {
            return setCancelButtonTitle(context.getString(resId));
        }

        public Builder setOtherButtonTitles(CharSequence... otherButtonTitles) {
            this.otherButtonTitles = otherButtonTitles;
            return this;
        }

        /**
         * Converts the list to an array of the same size and passes it to the varargs setter.
         */
        public Builder setOtherButtonTitles(List<CharSequence> otherButtonTitles) {
            return setOtherButtonTitles(otherButtonTitles.toArray(new CharSequence[otherButtonTitles.size()]));
        }

        public Builder setListener(CommonActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        /**
         * Creates a new sheet on every call. The order matters: touch flag and title first, then
         * the options, which read the title, then cancel so that it is appended last, then
         * container styling, listener and showing. The tag is set on the sheet object after it is
         * shown.
         */
        public CommonActionSheet show(Activity activity) {
            CommonActionSheet actionSheet = new CommonActionSheet(context);
            //设置点击外部样式
            actionSheet.setCancelableOnTouchOutside(this.cancelableOnTouchOutside);
            //设置标题
            actionSheet.setActionSheetTitle(this.title);
            //设置其它按钮
            actionSheet.setOtherButtonTitles(this.otherButtonTitles);
            //设置取消按钮
            actionSheet.setCancelButtonTitle(this.cancelButtonTitle);
            //设置主View样式
            actionSheet.styleContainer();
            //设置回调
            actionSheet.setActionSheetListener(this.listener);
            //展示dialog
            actionSheet.show(activity);
            //设置tag
            actionSheet.setTag(this.tag);
            return actionSheet;
        }
    }

    /**
     * Visual settings for one sheet. The constructor seeds them with plain colour defaults, and
     * loadStyle then overrides them from the theme.
     */
    private static class ActionSheetStyle {
        float buttonTextSize;
        Drawable cancelButtonBackground;
        int cancelTextColor;
        int cancelTopMargin;
        Drawable containerBackground;
        int contentPadding;
        Drawable firstButtonBackground;
        Drawable firstButtonWithTitleBackground;
        Drawable lastButtonBackground;
        int buttonTextColor;
        int buttonTopMargin;
        Drawable titleBackground;
        Drawable titleOnlyBackground;
        int titleTextColor;
        float titleTextSize;
        private Context context;

        public ActionSheetStyle(Context context){
            this.context = context;
            // Each of these three colour drawables is shared by several fields, so by default the
            // title and option rows use the same white instance.
            Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
            Drawable blackDrawable = new ColorDrawable(Color.BLACK);
            Drawable whiteDrawable = new ColorDrawable(Color.WHITE);

            this.containerBackground = transparentDrawable;
            this.cancelButtonBackground = blackDrawable;
            this.titleBackground = whiteDrawable;
            this.firstButtonBackground = whiteDrawable;
            this.firstButtonWithTitleBackground = whiteDrawable;
            this.lastButtonBackground = whiteDrawable;
            this.titleOnlyBackground = whiteDrawable;
            this.titleTextColor = Color.BLACK;
            this.cancelTextColor = Color.WHITE;
            this.buttonTextColor = Color.BLACK;
            // Sizes are stored in pixels, converted from dp at the current screen density.
            this.contentPadding = toPx(20);
            this.buttonTopMargin = toPx(1);
            this.cancelTopMargin = toPx(10);
            this.buttonTextSize = toPx(16);
            this.titleTextSize = toPx(16);
        }

        private int toPx(int dp)
        {
            // 20 dp at density 2.0 gives 40 px, truncated to an int.
            return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.context.getResources().getDisplayMetrics());
        }

        /**
         * When the stored middle background is a StateListDrawable, it is read again from the
         * theme on every call, giving each middle row its own instance rather than one
         * state-tracking drawable shared across views. The field is overwritten with the newest
         * copy. Other drawable types are returned as they are.
         */
        public Drawable getMiddleButtonBackground() {
            if ((this.firstButtonWithTitleBackground instanceof StateListDrawable)) {
                TypedArray typedArray = this.context.getTheme().obtainStyledAttributes(null, R.styleable.CommonActionSheet, R.attr.commonActionSheetStyle, 0);
                this.firstButtonWithTitleBackground = typedArray.getDrawable(R.styleable.CommonActionSheet_casMiddleButtonBackground);
                typedArray.recycle();
            }
            return this.firstButtonWithTitleBackground;
        }
    }
}
