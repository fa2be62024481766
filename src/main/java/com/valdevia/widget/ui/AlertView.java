package com.valdevia.widget.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.autonavi.map.fragmentcontainer.IViewLayer;
import com.autonavi.minimap.common.R;

import unnamed.AlertItemClickListener;
import unnamed.AlertController;
import unnamed.DialogButtons;

/**
 * An alert shown as a layer over a page (Page.showAlertView, then show()): title, message, up to three buttons
 * or a list, and a view of its own (the builder's params.view). A button calls its listener with -1 (positive),
 * -2 (negative) or -3 (neutral); the listener closes the alert. Back closes a cancelable alert (calling the
 * cancel listener) and is ignored otherwise.
 */
public class AlertView extends FrameLayout implements IViewLayer {
    public final AlertController controller;
    boolean cancelable;
    DialogButtons.OnButtonClickListener dismissListener;
    DialogButtons.OnButtonClickListener cancelListener;

    public AlertView(Context context) {
        super(context);
        controller = new AlertController(context, this);
        // Starts hidden and is shown only by show(), after install has filled it.
        setVisibility(GONE);
    }

    /**
     * dismissListener and cancelListener are set as fields, not through params; build copies them
     * onto the view.
     */
    public static class Builder {
        public final AlertController.AlertParams params;
        public DialogButtons.OnButtonClickListener dismissListener;
        public DialogButtons.OnButtonClickListener cancelListener;

        public Builder(Context context) {
            params = new AlertController.AlertParams(context);
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            // Resource ids are resolved through the params' context.
            return setTitle(params.context.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogButtons.OnButtonClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogButtons.OnButtonClickListener listener) {
            return setPositiveButton(params.context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogButtons.OnButtonClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogButtons.OnButtonClickListener listener) {
            return setNegativeButton(params.context.getText(textId), listener);
        }

        /** A list in place of the message: a tap calls the listener with the item's index. */
        public Builder setItems(CharSequence[] items, DialogButtons.OnButtonClickListener listener) {
            params.items = items;
            params.itemListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Same as build().
         */
        public AlertView create() {
            return build();
        }

        public AlertView build() {
            AlertView alertView = new AlertView(params.context);
            // Copied at build time, so later changes to the builder do not reach an alert already
            // built.
            alertView.cancelable = params.cancelable;
            alertView.dismissListener = dismissListener;
            alertView.cancelListener = cancelListener;
            alertView.install(params);
            return alertView;
        }
    }

    private void install(AlertController.AlertParams p) {
        AlertController c = controller;
        c.title = p.title;
        c.message = p.message;
        // Inflated against this view for its layout params but not attached; addView below
        // attaches it once, centered, full width and wrapping its height.
        c.view = LayoutInflater.from(getContext()).inflate(c.layoutId, this, false);
        addView(c.view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        c.titleView = (TextView) c.view.findViewById(R.id.alertTitle);
        c.messageView = (TextView) c.view.findViewById(R.id.message);
        c.scrollView = (ScrollView) c.view.findViewById(R.id.scrollView);
        // A null title or message hides its view. The message sits in a scroll view so long text
        // scrolls.
        c.titleView.setText(c.title);
        c.titleView.setVisibility(c.title == null ? GONE : VISIBLE);
        c.messageView.setText(c.message);
        c.scrollView.setVisibility(c.message == null ? GONE : VISIBLE);
        // -1, -2 and -3 match DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL;
        // they are the codes each listener receives.
        c.positiveButton = button(-1, R.id.button1, p.positiveButtonText, p.positiveButtonListener);
        c.negativeButton = button(-2, R.id.button2, p.negativeButtonText, p.negativeButtonListener);
        // The builder has no neutral setter, so this button shows only when
        // params.neutralButtonText is set directly.
        c.neutralButton = button(-3, R.id.button3, p.neutralButtonText, p.neutralButtonListener);
        if (p.view != null) {
            ((ViewGroup) c.view.findViewById(R.id.customPanel)).addView(p.view);
        }
        // The list goes into the same panel as a custom view; with both set, the list comes after
        // the view.
        if (p.items != null) {
            ViewGroup customPanel = (ViewGroup) c.view.findViewById(R.id.customPanel);
            c.listView = (ListView) LayoutInflater.from(getContext()).inflate(c.listLayoutId, customPanel, false);
            c.listAdapter = new ArrayAdapter<>(getContext(), c.listItemLayoutId, p.items);
            c.listView.setAdapter(c.listAdapter);
            // A tap passes the item's position, 0 and up, so list taps never collide with the
            // negative button codes.
            c.listView.setOnItemClickListener(new AlertItemClickListener(p, c));
            customPanel.addView(c.listView);
        }
    }

    /**
     * A null text hides the button. Otherwise the controller records text and listener, and its
     * shared buttonHandler routes the click to the listener with which.
     */
    private Button button(int which, int id, CharSequence text, DialogButtons.OnButtonClickListener listener) {
        Button button = (Button) controller.view.findViewById(id);
        if (text == null) {
            button.setVisibility(GONE);
        } else {
            controller.setButton(which, text, listener, null);
            button.setText(text);
            button.setOnClickListener(controller.buttonHandler);
        }
        return button;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showBackground(boolean show) {
        // Half-transparent black behind the alert when asked to, none otherwise.
        setBackgroundColor(show ? 0x80000000 : 0);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes back, so a non-cancelable alert stays and no listener is called.
        if (!cancelable) {
            return true;
        }
        if (cancelListener != null) {
            // The cancel listener gets 0, not a button code. Returning false then lets the alert
            // close.
            cancelListener.onClick(this, 0);
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Runs whenever the view leaves its window, whatever closed it. A back close that detaches
        // the alert therefore reaches this after the cancel listener.
        super.onDetachedFromWindow();
        if (dismissListener != null) {
            dismissListener.onClick(this, 0);
        }
    }
}
