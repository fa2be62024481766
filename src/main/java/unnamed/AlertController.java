/*
 * Holds the state behind one AlertView: texts, icon, layout resource ids, button views and the
 * list, plus the wiring for the three dialog buttons. setButton stores each button's text and a
 * Message. When one of the button views is clicked, buttonHandler sends a copy of that button's
 * Message. For messages built from a listener, the target is ButtonHandler, which calls the
 * listener with the AlertView and the button code. Button codes are -1 positive, -2 negative and
 * -3 neutral everywhere here. AlertParams is a separate holder for the same kinds of values plus
 * list and choice options.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.widget.ui.AlertView;

import java.lang.ref.WeakReference;

public final class AlertController {

    public final Context context;
    public AlertView alertView;

    public CharSequence title;
    public CharSequence message;
    
    /**
     * Built in the constructor; it is the target of every message setButton creates from a
     * listener.
     */
    Handler handler;
    public Drawable icon;

    public View customView;
    public boolean customViewEnabled = false;

    /**
     * Last id given to setIconResource; 0 until then.
     */
    public int iconResourceId = 0;

    /**
     * These three layout ids get their defaults in the constructor: the alert, select-list and
     * select-item layouts.
     */
    public int layoutId;
    public int listLayoutId;
    public int listItemLayoutId;
    public ListView listView;
    public View view;

    public int paddingTop;
    public int paddingLeft;
    public int paddingRight;
    public int paddingBottom;

    public Button positiveButton;
    public CharSequence positiveButtonText;
    /**
     * Template sent on each positive click; null means a click sends nothing for this button.
     */
    Message positiveButtonMessage;

    public Button negativeButton;
    public CharSequence negativeButtonText;
    Message negativeButtonMessage;

    public Button neutralButton;
    public CharSequence neutralButtonText;
    Message neutralButtonMessage;
    public ScrollView scrollView;

    public ListAdapter listAdapter;

    /**
     * The constructor sets themeId to 0 and the three flags to false, and fetches a LayoutInflater
     * from the context, so context must not be null.
     */
    public static final class AlertParams {
        public boolean cancelable;
        public CharSequence[] items;
        public final Context context;
        public ListAdapter adapter;
        /**
         * AlertItemClickListener calls this with the clicked row index as which.
         */
        public DialogButtons.OnButtonClickListener itemListener;
        
        public boolean checkedItem;
        public Drawable icon;
        public boolean singleChoice;
        public AdapterView.OnItemSelectedListener itemSelectedListener;
        public int themeId;
        public View view;
        public CharSequence message;
        public CharSequence title;
        public View customTitleView;
        public final LayoutInflater inflater;
        public CharSequence negativeButtonText;
        public DialogButtons.OnButtonClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogButtons.OnButtonClickListener neutralButtonListener;
        public CharSequence positiveButtonText;
        public DialogButtons.OnButtonClickListener positiveButtonListener;
        public int viewSpacingBottom;
        public int viewSpacingLeft;
        public int viewSpacingRight;
        public int viewSpacingTop;

        public int iconId = 0;
        
        public AlertParams(Context context) {
            this.themeId = 0;
            this.cancelable = false;
            this.checkedItem = false;
            this.singleChoice = false;
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

    }
    
    public AlertController(Context context, AlertView alertView) {
        this.context = context;
        this.alertView = alertView;

        // new Handler() without a Looper binds to the calling thread's Looper. The controller must
        // therefore be built on a thread that has one, and button callbacks run on that thread.
        handler = new ButtonHandler(alertView);
        
        layoutId = R.layout.view_alert;
        listLayoutId = R.layout.alert_select_list;
        listItemLayoutId = R.layout.alert_select_item;
    }

    /**
     * Keeps the AlertView only through a WeakReference, so queued messages do not keep it
     * reachable; once it is collected, listeners receive null as the view.
     */
    static final class ButtonHandler extends Handler {
        
        private WeakReference<AlertView> alertViewRef;
        
        public ButtonHandler(AlertView alertView) {
            this.alertViewRef = new WeakReference<AlertView>(alertView);
        }
        
        @Override
        public final void handleMessage(Message msg) {
            // Only the three button codes are dispatched. For them, msg.obj must be the
            // OnButtonClickListener that setButton put there, or the cast fails.
            switch (msg.what) {
                case -3:
                case -2:
                case -1:
                    ((DialogButtons.OnButtonClickListener) msg.obj).onClick(alertViewRef.get(), msg.what);
                    break;
                default:
                    break;
            }
        }
    }
    
    /*
     * handle events
     */
    public View.OnClickListener buttonHandler = new View.OnClickListener() {

        // Matches the clicked view by identity against the three button fields. It then sends a
        // new copy of that button's stored message, because a sent Message is recycled and cannot
        // be sent again; the template stays reusable for every later click.
        @Override
        public void onClick(View v) {
            Message m = null;
            if (v == AlertController.this.positiveButton && AlertController.this.positiveButtonMessage != null) {
                m = Message.obtain(AlertController.this.positiveButtonMessage);
            } else if (v == AlertController.this.negativeButton && AlertController.this.negativeButtonMessage != null) {
                m = Message.obtain(AlertController.this.negativeButtonMessage);
            } else if (v == AlertController.this.neutralButton && AlertController.this.neutralButtonMessage != null) {
                m = Message.obtain(AlertController.this.neutralButtonMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }
            handler.obtainMessage(1, alertView).sendToTarget();
        }

    };

    /**
     * A non-null listener replaces msg with a handler message whose what is the button code and
     * obj the listener. With a null listener, the given msg is kept as is, and a null msg leaves
     * the button with nothing to send. Codes other than -1, -2 and -3 throw
     * IllegalArgumentException.
     */
    public final void setButton(int whichButton, CharSequence text, DialogButtons.OnButtonClickListener listener, Message msg) {
        if (listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }
        switch (whichButton) {
            case -3:
                neutralButtonText = text;
                neutralButtonMessage = msg;
                break;
            case -2:
                negativeButtonText = text;
                negativeButtonMessage = msg;
                break;
            case -1:
                positiveButtonText = text;
                positiveButtonMessage = msg;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }
    
    /**
     * Records the id even while iconView is null, and then no view changes. With a view, a
     * positive id sets the image, 0 hides the view, and a negative id leaves the view as it was.
     */
    public final void setIconResource(int resId) {
        iconResourceId = resId;
        if (iconView != null) {
            if (resId > 0) {
                iconView.setImageResource(iconResourceId);
            } else if (resId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    public TextView titleView;

    public TextView messageView;

    public ImageView iconView;

    public LinearLayout buttonLayout;

    public View customTitleView;

}
