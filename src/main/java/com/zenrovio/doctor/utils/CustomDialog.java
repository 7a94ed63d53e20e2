/*
 * Builds a progress dialog entirely in code: a rounded, translucent black panel with a sync icon
 * above the message text. The given animation starts on the icon when the dialog is shown and is
 * cleared when it is dismissed. Dismissal can be requested from any thread and always completes on
 * the main thread.
 */
package com.zenrovio.doctor.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A waiting dialog: a spinning image (turned by the given animation) above the message.
 */
public class CustomDialog extends Dialog {

    private final ImageView image;
    /**
     * Animation resource id, loaded again on every show.
     */
    private final int animation;

    public CustomDialog(Context context, int theme, String message, int animation) {
        super(context, theme);
        this.animation = animation;
        // Converts dp sizes to pixels: at density 2, pad is 40 px and the icon is 80 by 80 px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        // Black at alpha 0xCC, about 80 percent opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        image = new ImageView(context);
        image.setImageResource(android.R.drawable.ic_popup_sync);
        layout.addView(image, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, pad / 2, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }

    @Override
    public void show() {
        super.show();
        image.startAnimation(AnimationUtils.loadAnimation(getContext(), animation));
    }

    @Override
    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The screens' upload threads dismiss it too: done on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Runs again on the main thread, where the looper check passes and the
                    // dismissal completes.
                    dismiss();
                }
            });
            return;
        }
        // Stops the spin started in show before the window goes away.
        image.clearAnimation();
        super.dismiss();
    }
}
