package com.valdevia.pages.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import unnamed.AlertDialogPresenter;
import unnamed.DialogApi;
import unnamed.PageDefine;
import unnamed.PagePresenterApi;

/**
 * A dialog shown as a page over the current one (PageDialogManager.showAlertDialog, params "builder"): a title,
 * a message and up to three buttons; a button runs its listener and closes the page.
 */
public class NodeAlertDialogPage extends AbstractBasePage {
    public static class Builder implements DialogApi.DialogBuilder {
        public CharSequence title;
        public CharSequence message;
        public final CharSequence[] buttonTexts = new CharSequence[3];
        public final View.OnClickListener[] buttonListeners = new View.OnClickListener[3];
        /** Released when the page is destroyed. */
        public DestroyCallback destroyCallback;
    }

    public interface DestroyCallback {
        void release();
    }

    public Builder builder;
    /** The orientation the dialog was last laid out for; -1 lays it out again. */
    public int cachedOrientation = -1;
    public ScrollView scrollView;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;

    @Override
    protected PagePresenterApi createPresenter() {
        return new AlertDialogPresenter(this);
    }

    @Override
    public void onCreate(Context context) {
        builder = getPageParams() == null ? null : (Builder) getPageParams().getObject("builder");
        if (builder == null) {
            builder = new Builder();
        }
        setContentView(R.layout.view_alert);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ((TextView) findViewById(R.id.alertTitle)).setText(builder.title);
        ((TextView) findViewById(R.id.message)).setText(builder.message);
        firstButton = button(R.id.button1, 0);
        secondButton = button(R.id.button2, 1);
        thirdButton = button(R.id.button3, 2);
        updateDecorView();
    }

    private Button button(int id, final int index) {
        Button button = (Button) findViewById(id);
        button.setText(builder.buttonTexts[index]);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.buttonListeners[index] != null) {
                    builder.buttonListeners[index].onClick(v);
                }
                finish();
            }
        });
        return button;
    }

    /** Shows the title, message and buttons that have a text. */
    public void refreshShowController() {
        findViewById(R.id.alertTitle).setVisibility(builder.title == null ? View.GONE : View.VISIBLE);
        scrollView.setVisibility(builder.message == null ? View.GONE : View.VISIBLE);
        Button[] buttons = {firstButton, secondButton, thirdButton};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setVisibility(builder.buttonTexts[i] == null ? View.GONE : View.VISIBLE);
        }
    }

    /** Lays the dialog out again when the orientation changed: at most 360 dp wide in landscape. */
    public void updateDecorView() {
        Configuration configuration = getContext().getResources().getConfiguration();
        if (cachedOrientation == configuration.orientation) {
            return;
        }
        cachedOrientation = configuration.orientation;
        float density = getContext().getResources().getDisplayMetrics().density;
        int width = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? (int) (360 * density) : -1;
        getContentView().getLayoutParams().width = width;
        getContentView().requestLayout();
    }

    public int getPageType() {
        return PageDefine.Type.TRANSPARENT;
    }
}
