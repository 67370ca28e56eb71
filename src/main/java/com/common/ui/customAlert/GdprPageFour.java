/*
 * Fourth consent page. It inflates the portrait or landscape page4 layout into the shared content
 * container. It reuses page-one strings for the title, subtitle and button. It hides the cancel
 * text and shows a body text made by joining two page-one strings.
 */
package com.common.ui.customAlert;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.common.gdpr.R;

public class GdprPageFour extends BasePageView {
    public GdprPageFour(Context context, PageCallback pageCallback) {
        super(context, pageCallback);
    }

    @Override
    protected void onInflateContent() {
        super.onInflateContent();
        Activity activity = getActivity();
        activity.getLayoutInflater().inflate(isPortrait() ? R.layout.gdpr_page4 : R.layout.gdpr_page4_l, contentContainer);
        titleView.setText(R.string.COM_GDPR_PAGE1_1);
        subtitleView.setText(R.string.COM_GDPR_PAGE1_2);
        confirmButton.setText(R.string.COM_GDPR_PAGE1_5);
        cancelText.setVisibility(View.GONE);
        bodyText.setVisibility(View.VISIBLE);
        String con1 = activity.getResources().getString(R.string.COM_GDPR_PAGE1_3);
        String con2 = activity.getResources().getString(R.string.COM_GDPR_PAGE1_4);
        bodyText.setText(con1 + con2);
    }

    @Override
    protected void onLayoutApplied(float density, View parentView) {
        // Besides whatever the super call does, scales the xx LinearLayout by density.
        super.onLayoutApplied(density, parentView);
        LinearLayout el = parentView.findViewById(R.id.xx);
        scaleViews(density, el);
    }
}
