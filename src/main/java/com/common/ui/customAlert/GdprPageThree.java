/*
 * Third consent page with two tick boxes, an SDK grid, an optional coin tip and a bottom text
 * whose HTML links report code 1000. The constructor uses views found by onInflateContent, so it
 * needs that call to have run inside super(...). It stores the box states, wires the boxes to the
 * StateChangeListener and fills the grid adapter from listItems. It also makes the confirm button
 * report a code summed from the two states.
 */
package com.common.ui.customAlert;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.gdpr.R;

import java.util.List;

public class GdprPageThree extends BasePageView {

    private TextView checkBottomMsg, sdkList, check1Msg, check2Msg, privacyDesc, coinTips;
    private CustomImageView checkBox1, checkBox2;
    private boolean checked1, checked2;
    private GridView gridView;
    /**
     * Boxed so that null means onLayoutApplied has supplied no density. Because the field has no
     * initializer, a value set while super(...) runs is kept.
     */
    private Float density;
    private List<SdkGridHelper.AdapterHolder.SdkAdapter.SdkItem> sdkItems;

    public GdprPageThree(Context context, boolean check1, boolean check2, String coinTipsText
            , List<SdkGridHelper.AdapterHolder.SdkAdapter.SdkItem> listItems, PageCallback callback, GdprPageOne.StateChangeListener stateChangeListener, ItemClickListener listener) {
        super(context, callback);
        // checked1 holds check2 and checked2 holds check1. checkBox2, found under R.id.check1,
        // shows check2, reports type 2 and updates checked1. checkBox1, found under R.id.check2,
        // shows check1, reports type 1 and updates checked2.
        this.checked1 = check2;
        this.checked2 = check1;
        this.sdkItems = listItems;
        checkBox1.setChecked(check1);
        checkBox2.setChecked(this.checked1);
        checkBox2.setOnCheckStateChange(new CustomImageView.CheckStateListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                // If stateChangeListener is null, the image still toggles, but the field is not
                // updated, so the confirm code keeps the initial state.
                if (stateChangeListener != null) {
                    checked1 = checked;
                    stateChangeListener.stateChange(2, checked);
                }
            }
        });
        checkBox1.setOnCheckStateChange(new CustomImageView.CheckStateListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                if (stateChangeListener != null) {
                    checked2 = checked;
                    stateChangeListener.stateChange(1, checked);
                }
            }
        });
        // coinTips is shown only when text is given; otherwise it keeps the visibility set by the
        // layout.
        if (!TextUtils.isEmpty(coinTipsText)) {
            coinTips.setVisibility(View.VISIBLE);
            coinTips.setText(coinTipsText);
        }
        SdkGridHelper.AdapterHolder.SdkAdapter adapter = new SdkGridHelper.AdapterHolder.SdkAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the clicked position in sdkItems, the same list handed to the adapter.
                SdkGridHelper.AdapterHolder.SdkAdapter.SdkItem item = sdkItems.get(position);
                listener.itemClick(item, position);
            }
        });
        // density is non-null only if onLayoutApplied ran during super(...). In that case the
        // scale is set before setData.
        if (density != null) {
            adapter.setScale(density);
        }
        adapter.setData(sdkItems, getActivity());
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is 10 when checked1 is set plus 100 when checked2 is set. With check1
                // true and check2 false it is 100, with both ticked 110, and with neither 0.
                int code = 0;
                if (checked1) {
                    code += 10;
                }
                if (checked2) {
                    code += 100;
                }
                notifyResult(v, code);
            }
        });
        // In landscape, the title gets a 5 dp bottom margin and the subtitle is hidden.
        if (!isPortrait()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            params.bottomMargin = dpToPx(getActivity(), 5.0F);
            titleView.setLayoutParams(params);
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the string as HTML and puts a ClickableSpan in place of each URLSpan, with the same
     * flags. Its click reports code 1000.
     */
    private CharSequence buildLinkText(String apply) {
        Spanned text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(apply, Html.FROM_HTML_MODE_COMPACT);
        } else {
            //noinspection deprecation
            text = Html.fromHtml(apply);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // The spans are collected once before the loop, so replacing them inside addClickable does
        // not disturb the iteration.
        URLSpan[] spans = ssb.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            addClickable(ssb, span);
        }
        return ssb;
    }

    private void addClickable(SpannableStringBuilder ssb, URLSpan span) {
        // Start, end and flags are read before removeSpan, because a removed span has no position
        // in the builder. The ClickableSpan then covers exactly the old link text with the same
        // flags.
        int start = ssb.getSpanStart(span);
        int end = ssb.getSpanEnd(span);
        int flags = ssb.getSpanFlags(span);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                notifyResult(widget, 1000);
            }
        };
        ssb.removeSpan(span);
        ssb.setSpan(clickableSpan, start, end, flags);
    }


    @Override
    protected void onInflateContent() {
        super.onInflateContent();
        Activity activity = getActivity();
        activity.getLayoutInflater().inflate(isPortrait() ? R.layout.gdpr_page3 : R.layout.gdpr_page3_l, contentContainer);
        checkBox1 = contentContainer.findViewById(R.id.check2);
        checkBox2 = contentContainer.findViewById(R.id.check1);
        checkBottomMsg = contentContainer.findViewById(R.id.checkBottomMsg);
        privacyDesc = contentContainer.findViewById(R.id.privacyDesc);
        sdkList = contentContainer.findViewById(R.id.sdkList);
        gridView = contentContainer.findViewById(R.id.gridView);
        coinTips = contentContainer.findViewById(R.id.coinTips);
        check1Msg = contentContainer.findViewById(R.id.check1Msg);
        check2Msg = contentContainer.findViewById(R.id.check2Msg);
        titleView.setText(R.string.COM_GDPR_PAGE3_1);
        privacyDesc.setText(R.string.COM_GDPR_PAGE3_2);
        check1Msg.setText(R.string.COM_GDPR_PAGE3_3);
        check2Msg.setText(R.string.COM_GDPR_PAGE3_4);
        String con = activity.getResources().getString(R.string.COM_GDPR_PAGE3_5);
        checkBottomMsg.setText(buildLinkText(con));
        // LinkMovementMethod is needed for the ClickableSpan to receive clicks.
        checkBottomMsg.setMovementMethod(LinkMovementMethod.getInstance());
        sdkList.setText(R.string.COM_GDPR_PAGE3_6);
        confirmButton.setText(R.string.COM_GDPR_PAGE3_7);
        cancelText.setText(R.string.COM_GDPR_PAGE3_8);
        // When the second message is longer than the first and the layout uses RelativeLayout
        // params, coinTips is moved to the right of rl2.
        if (check2Msg.getText().length() > check1Msg.getText().length() && coinTips.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coinTips.getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, R.id.rl2);
            coinTips.setLayoutParams(params);
        }
    }

    @Override
    protected void onLayoutApplied(float density, View parentView) {
        super.onLayoutApplied(density, parentView);
        // Stored for the constructor, which reads it after super(...) returns.
        this.density = density;
        View el = parentView.findViewById(R.id.rl1);
        View no_el = parentView.findViewById(R.id.rl2);
        scaleViews(density, sdkList, checkBottomMsg, coinTips, check2Msg, check1Msg, el, no_el, privacyDesc, checkBox1, checkBox2);
    }

    public interface ItemClickListener {
        void itemClick(SdkGridHelper.AdapterHolder.SdkAdapter.SdkItem item, int position);
    }
}
