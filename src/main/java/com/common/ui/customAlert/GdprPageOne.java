/*
 * First consent page with two tick boxes, both of which must be checked before the agree button is
 * enabled. The constructor applies the initial states from its arguments. It then wires each box
 * to record its new state, forward that state to the StateChangeListener and recompute the button.
 * updateAgreeButton also calls the onAgreeEnabled or onAgreeDisabled hook along with setEnabled.
 */
package com.common.ui.customAlert;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.gdpr.R;

public class GdprPageOne extends BasePageView {
    private CustomImageView checkBox1, checkBox2;
    private boolean checked2, checked1;
    private TextView check1Msg, check2Msg;

    /**
     * checkBox1 and checkBox2 are only assigned in onInflateContent, so that must already have run
     * inside super(...) before they are used here.
     */
    public GdprPageOne(Context context, boolean checked1, boolean checked2, PageCallback pageCallback, StateChangeListener stateChangeListener) {
        super(context, pageCallback);
        this.checked2 = checked2;
        this.checked1 = checked1;
        // checkBox1 carries checked1 and reports type 1; checkBox2 carries checked2 and reports
        // type 2.
        checkBox1.setChecked(checked1);
        checkBox2.setChecked(this.checked2);
        checkBox2.setOnCheckStateChange(new CustomImageView.CheckStateListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                // If stateChangeListener is null, the box image still toggles, but checked2 is not
                // updated, so the button keeps the state set from the constructor arguments.
                if (stateChangeListener != null) {
                    GdprPageOne.this.checked2 = checked;
                    stateChangeListener.stateChange(2, checked);
                    updateAgreeButton();
                }
            }
        });
        checkBox1.setOnCheckStateChange(new CustomImageView.CheckStateListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                if (stateChangeListener != null) {
                    GdprPageOne.this.checked1 = checked;
                    stateChangeListener.stateChange(1, checked);
                    updateAgreeButton();
                }
            }
        });
        // Sets the button from the constructor arguments. For example, checked1 true and checked2
        // false leaves it disabled until the second box is ticked.
        updateAgreeButton();
    }

    @Override
    protected void onInflateContent() {
        super.onInflateContent();
        Activity activity = getActivity();
        activity.getLayoutInflater().inflate(isPortrait() ? R.layout.gdpr_page1 : R.layout.gdpr_page1_l, contentContainer);
        checkBox1 = contentContainer.findViewById(R.id.check1);
        checkBox2 = contentContainer.findViewById(R.id.check2);
        check1Msg = contentContainer.findViewById(R.id.check1Msg);
        check2Msg = contentContainer.findViewById(R.id.check2Msg);
        // isAppVersion selects the _app string variants for the title, subtitle, second message
        // and button. check1Msg and cancelText use the same string either way.
        titleView.setText(isAppVersion ? R.string.COM_GDPR_PAGE1_1_app : R.string.COM_GDPR_PAGE1_1);
        subtitleView.setText(isAppVersion ? R.string.COM_GDPR_PAGE1_2_app : R.string.COM_GDPR_PAGE1_2);
        check1Msg.setText(R.string.COM_GDPR_PAGE1_3);
        check2Msg.setText(isAppVersion ? R.string.COM_GDPR_PAGE1_4_app : R.string.COM_GDPR_PAGE1_4);
        confirmButton.setText(isAppVersion ? R.string.COM_GDPR_PAGE1_5_app : R.string.COM_GDPR_PAGE1_5);
        cancelText.setText(R.string.COM_GDPR_PAGE1_6);
    }

    @Override
    protected void onLayoutApplied(float density, View parentView) {
        super.onLayoutApplied(density, parentView);
        LinearLayout el = parentView.findViewById(R.id.group_l);
        LinearLayout no_el = parentView.findViewById(R.id.group_ll);
        LinearLayout el2 = parentView.findViewById(R.id.group2_l);
        // Scales both tick boxes and their messages together with the three groups.
        scaleViews(density, check1Msg, check2Msg, checkBox2, checkBox1, el, no_el, el2);
    }

    void updateAgreeButton() {
        if (checked1 && checked2) {
            confirmButton.setEnabled(true);
            onAgreeEnabled();
        } else {
            confirmButton.setEnabled(false);
            onAgreeDisabled();
        }
    }

    public interface StateChangeListener {
        void stateChange(int type, boolean checked);
    }
}
