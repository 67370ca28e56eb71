/*
 * Second consent page. It inflates the portrait or landscape page2 layout into the shared content
 * container and fills the title, subtitle, data description, three description lines, button and
 * cancel text from string resources. isAppVersion switches the title, subtitle and first
 * description to their _app variants. onLayoutApplied adds the groups, sub-groups, images and text
 * views to the density scaling.
 */
package com.common.ui.customAlert;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.gdpr.R;

public class GdprPageTwo extends BasePageView {
    private TextView dataDesc, desc1Msg, desc3Msg, desc2Msg;

    public GdprPageTwo(Context context, PageCallback pageCallback) {
        super(context, pageCallback);
    }

    @Override
    protected void onInflateContent() {
        super.onInflateContent();
        Activity activity = getActivity();
        activity.getLayoutInflater().inflate(isPortrait() ? R.layout.gdpr_page2 : R.layout.gdpr_page2_l, contentContainer);
        dataDesc = contentContainer.findViewById(R.id.dataDesc);
        desc1Msg = contentContainer.findViewById(R.id.desc1Msg);
        desc2Msg = contentContainer.findViewById(R.id.desc2Msg);
        desc3Msg = contentContainer.findViewById(R.id.desc3Msg);
        titleView.setText(isAppVersion ? R.string.COM_GDPR_PAGE2_1_app : R.string.COM_GDPR_PAGE2_1);
        subtitleView.setText(isAppVersion ? R.string.COM_GDPR_PAGE2_2_app : R.string.COM_GDPR_PAGE2_2);
        dataDesc.setText(R.string.COM_GDPR_PAGE2_3);
        desc1Msg.setText(isAppVersion ? R.string.COM_GDPR_PAGE2_4_app : R.string.COM_GDPR_PAGE2_4);
        desc2Msg.setText(R.string.COM_GDPR_PAGE2_5);
        desc3Msg.setText(R.string.COM_GDPR_PAGE2_6);
        confirmButton.setText(R.string.COM_GDPR_PAGE2_7);
        cancelText.setText(R.string.COM_GDPR_PAGE2_8);
    }

    @Override
    protected void onLayoutApplied(float density, View parentView) {
        super.onLayoutApplied(density, parentView);
        // Each ID is looked up in parentView, so a view absent from the current orientation's
        // layout is passed to scaleViews as null.
        scaleViews(density, parentView.findViewById(R.id.group1), parentView.findViewById(R.id.group2),
                parentView.findViewById(R.id.group3), parentView.findViewById(R.id.group_sub1),
                parentView.findViewById(R.id.group_sub2), parentView.findViewById(R.id.group_sub3),
                parentView.findViewById(R.id.imageV1), parentView.findViewById(R.id.imageV2), parentView.findViewById(R.id.imageV3),
                desc1Msg, desc2Msg, desc3Msg, dataDesc);
    }
}
