/*
 * ImageView that acts as a checkbox: a click flips the checked flag, passes the new value to the
 * optional listener, then swaps the image. When BasePageView.themeColor is non-empty, the checked
 * image is tinted with that colour and the unchecked image has its filter cleared. When the colour
 * is empty, the colour filter is left as it is.
 */
package com.common.ui.customAlert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.common.gdpr.R;

public class CustomImageView extends ImageView {

    private boolean checked = false;

    public CustomImageView(Context context) {
        super(context);
        updateImage();
        // Installs the click handler with no listener, so clicks toggle the box even before a
        // listener is set; a later call replaces this handler.
        setOnCheckStateChange(null);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        updateImage();
        setOnCheckStateChange(null);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateImage();
        setOnCheckStateChange(null);
    }

    /**
     * Does not call the listener; only clicks do.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateImage();
    }

    private void updateImage() {
        String str = BasePageView.themeColor;
        if (checked) {
            setImageResource(R.mipmap.gdpr_pic_002);
            if (!TextUtils.isEmpty(str)) {
                // Color.parseColor throws IllegalArgumentException on an unparsable colour string,
                // and SRC_ATOP tints only the opaque pixels of the image.
                setColorFilter(Color.parseColor(str), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            setImageResource(R.mipmap.gdpr_pic_003);
            if (!TextUtils.isEmpty(str)) {
                clearColorFilter();
            }
        }
    }

    public void setOnCheckStateChange(CheckStateListener listener) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = !checked;
                if (listener != null) {
                    listener.onCheckChanged(checked);
                }
                updateImage();
            }
        });
    }

    interface CheckStateListener {
        void onCheckChanged(boolean checked);
    }
}
