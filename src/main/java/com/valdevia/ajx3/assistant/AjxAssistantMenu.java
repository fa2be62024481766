/*
 * Builds a semi-transparent "AJX" label and adds it over the activity's content, at the vertical
 * middle of the end edge. Each tap opens a DebugSettings panel for whichever page is current at
 * that moment.
 */
package com.valdevia.ajx3.assistant;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import unnamed.DebugSettings;
import unnamed.Page;
import unnamed.PageDialogManager;

/** The AJX assistant: a small button over a debuggable app's pages that opens the debug panel for the top page. */
public class AjxAssistantMenu {
    public final TextView button;

    public AjxAssistantMenu(final Activity activity) {
        button = new TextView(activity);
        button.setText("AJX");
        button.setTextColor(Color.WHITE);
        // ARGB colour: alpha 0x99 (153 of 255) over black.
        button.setBackgroundColor(0x99000000);
        button.setPadding(16, 8, 16, 8);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top page is looked up on every click, not at construction. When there is no
                // page, or it isn't an AbstractBasePage, DebugSettings gets null.
                Page top = PageDialogManager.getCurrentPage();
                new DebugSettings(activity, top instanceof AbstractBasePage ? (AbstractBasePage) top : null).show();
            }
        });
        activity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
