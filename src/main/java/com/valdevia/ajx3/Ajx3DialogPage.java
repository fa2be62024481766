package com.valdevia.ajx3;

import android.graphics.Color;
import android.content.Context;

/** An AJX page drawn as a dialog over the page below (its script asked for "isDialogPage"). */
public class Ajx3DialogPage extends Ajx3Page {
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        ajxView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean hasCustomPageType() {
        return true;
    }
}
