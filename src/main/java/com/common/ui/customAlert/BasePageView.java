package com.common.ui.customAlert;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.gdpr.R;

/**
 * A GDPR page: the frame (title, subtitle, content, body text, confirm and cancel) that each page
 * fills in. onInflateContent and onLayoutApplied run inside the super(...) call, while
 * BaseAlertDialog builds the content view, so the fields here have no initializers.
 */
public abstract class BasePageView extends BasePageDialog {
    /** Confirm, cancel and a link tap, as PageCallback.itemClick's type. */
    public static final int TYPE_CONFIRM = 1;
    public static final int TYPE_CANCEL = 2;
    public static final int TYPE_LINK = 3;
    /** The layouts are drawn for this short side; smaller screens scale them down. */
    private static final float DESIGN_SHORT_SIDE_DP = 360F;
    /** A colour for Color.parseColor that tints a checked box; none when empty. */
    public static String themeColor;
    /** Set by an app, as opposed to a game: the pages show the app's texts. */
    public static boolean isAppVersion;

    protected TextView titleView, subtitleView, confirmButton, cancelText, bodyText;
    protected ViewGroup contentContainer;

    public BasePageView(Context context, PageCallback pageCallback) {
        super(context, pageCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gdpr_page_frame;
    }

    @Override
    protected View createContentView(Context context) {
        View parentView = super.createContentView(context);
        titleView = parentView.findViewById(R.id.title);
        subtitleView = parentView.findViewById(R.id.subtitle);
        contentContainer = parentView.findViewById(R.id.contentContainer);
        bodyText = parentView.findViewById(R.id.bodyText);
        confirmButton = parentView.findViewById(R.id.confirm);
        cancelText = parentView.findViewById(R.id.cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyResult(v, 1);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyResult(v, 0);
            }
        });
        onInflateContent();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float shortSideDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
        onLayoutApplied(Math.min(1F, shortSideDp / DESIGN_SHORT_SIDE_DP), parentView);
        return parentView;
    }

    protected void onInflateContent() {
    }

    protected void onLayoutApplied(float density, View parentView) {
        scaleViews(density, titleView, subtitleView, bodyText, confirmButton, cancelText);
    }

    /**
     * Scales the views' fixed sizes, margins and text sizes by the factor.
     */
    protected void scaleViews(float density, View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                if (params.width > 0) {
                    params.width = Math.round(params.width * density);
                }
                if (params.height > 0) {
                    params.height = Math.round(params.height * density);
                }
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                    margins.setMargins(Math.round(margins.leftMargin * density), Math.round(margins.topMargin * density),
                            Math.round(margins.rightMargin * density), Math.round(margins.bottomMargin * density));
                }
                view.setLayoutParams(params);
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * density);
            }
        }
    }

    protected boolean isPortrait() {
        return getOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    protected static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Hands the result to the PageCallback; the page closes when the callback returns true.
     */
    protected void notifyResult(View view, int code) {
        int type = view == confirmButton ? TYPE_CONFIRM : view == cancelText ? TYPE_CANCEL : TYPE_LINK;
        if (pageCallback.itemClick(code, type)) {
            dismiss();
        }
    }

    protected void onAgreeEnabled() {
        confirmButton.setAlpha(1F);
    }

    protected void onAgreeDisabled() {
        confirmButton.setAlpha(0.4F);
    }

    @Override
    public boolean isWindowValid() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    protected DialogState createDialogState() {
        return new DialogState();
    }
}
