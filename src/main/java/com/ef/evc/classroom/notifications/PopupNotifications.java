/*
 * Draws notifications from NotificationManager in one of two ways: an inline view inside the
 * caller's root view or, after create, the content of a PopupWindow dropped below an anchor view.
 * showNotification picks one of two panels: a Wi-Fi-only panel for cellular warnings, or the
 * general panel styled by level. In the general panel, the button text, the close buttons and a
 * touch-blocking background all come from the notification. The buttons report back through
 * Listener: close and cellular dismiss first, while OK and Settings dismiss only when no
 * notification is set. usePopupWindow decides everywhere whether to hide the view or dismiss the
 * window.
 */
package com.ef.evc.classroom.notifications;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ef.evc.classroom.R;
import com.ef.evc.classroom.common.Utils;
import com.ef.evc.classroom.language.LanguageService;
import com.ef.evc.classroom.localization.BlurbEnum;
import com.ef.evc.classroom.localization.TextProvider;
import com.ef.evc.classroom.logs.Logger;

import java.util.ArrayList;

public class PopupNotifications implements NotificationControllerListener {

    private static final String TAG = PopupNotifications.class.getSimpleName();
    private Notification notification;

    /**
     * These carry the same numbers as Notification.NotificationLevel, so a notification's level
     * can be passed straight to applyLevelStyle.
     */
    public static final int NOTIFICATIONS_INFO = 0;
    public static final int NOTIFICATIONS_WARNING = 1;
    public static final int NOTIFICATIONS_ERROR = 2;

    public interface Listener {
        void onDismiss();

        void onClickOK(View view);

        void onUseCellular();
    }

    PopupWindow popupWindow;
    TextView okButton;

    TextView settingButton;

    View closeButton;
    View closeButtonWhite;
    TextView messageText;
    View notificationLayout;

    View wifiOnlyLayout;

    View backgroundView;
    Activity activity;

    private Listener listener;

    /**
     * False for the inline constructor and set to true by create; showBlockingLayout,
     * hideBlockingLayout, dismissNotification and show all branch on it.
     */
    private boolean usePopupWindow = false;

    private View rootView;

    private Context context;

    /**
     * Must be set through setAnchor before show in popup mode.
     */
    View anchorView;
    View cellularButton;

    /**
     * Inline mode: rootView must already contain the notification views, since bindViews looks
     * them up at once. The application context is kept for the keyboard service.
     */
    public PopupNotifications(Context context, View rootView) {
        this.rootView = rootView;
        this.usePopupWindow = false;
        this.context = context.getApplicationContext();
        bindViews();
    }

    /**
     * Shared by both close buttons: it hides the view first, then tells the listener.
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            dismissNotification();
            if (listener != null) {
                listener.onDismiss();
            }
        }
    };

    /**
     * Used by both OK and Settings. Once a notification has been shown, the view stays up and the
     * listener decides what the action means; this listener dismisses only when no notification
     * was ever shown.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (notification == null) {
                dismissNotification();

            }
            if (listener != null) {
                listener.onClickOK(view);
            }
        }
    };

    /**
     * Popup mode starts here, and create must be called before any other method, because every
     * view field is still null.
     */
    public PopupNotifications() {

    }


    /**
     * Wires every button, then applies the info style centred. notification is still null at this
     * point, so the blocking background ends up hidden.
     */
    private void bindViews() {
        okButton = (TextView) rootView.findViewById(R.id.notificationOKButton);
        backgroundView = rootView.findViewById(R.id.notification_background);
        notificationLayout = rootView.findViewById(R.id.notification_layout);
        wifiOnlyLayout = rootView.findViewById(R.id.wifionly_layout);
        messageText = (TextView) rootView.findViewById(R.id.notificationText);
        closeButton = (View) rootView.findViewById(R.id.close_button);
        settingButton = (TextView) rootView.findViewById(R.id.setting);
        cellularButton = rootView.findViewById(R.id.use_cellular);
        closeButtonWhite = (View) rootView.findViewById(R.id.close_button_white);
        closeButtonWhite.setOnClickListener(dismissClickListener);
        okButton.setOnClickListener(okClickListener);
        settingButton.setOnClickListener(okClickListener);
        closeButton.setOnClickListener(dismissClickListener);

        // Dismisses before telling the listener that the user chose cellular.
        cellularButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissNotification();
                if(listener != null){
                    listener.onUseCellular();
                }
            }
        });

        applyLevelStyle(NOTIFICATIONS_INFO, View.TEXT_ALIGNMENT_CENTER);
    }

    /**
     * Colours come from the level; any other level keeps the previous colours but still gets the
     * alignment and the button setup below.
     */
    private void applyLevelStyle(int notificationLevel, int textAlignment) {
        if (notificationLevel == PopupNotifications.NOTIFICATIONS_INFO) {
            messageText.setTextColor(messageText.getResources().getColor(R.color.notification_color_info));
            notificationLayout.setBackgroundColor(rootView.getResources().getColor(R.color.notification_color_info_background));
            okButton.setTextColor(okButton.getResources().getColor(R.color.notification_color_info_ok_button_text));
            okButton.setBackgroundResource(R.drawable.notification_button_info_background);
        } else if (notificationLevel == PopupNotifications.NOTIFICATIONS_WARNING) {
            messageText.setTextColor(messageText.getResources().getColor(R.color.notification_color_warning));
            notificationLayout.setBackgroundColor(rootView.getResources().getColor(R.color.notification_color_warning_background));
            okButton.setTextColor(okButton.getResources().getColor(R.color.notification_color_warning_ok_button_text));
            okButton.setBackgroundResource(R.drawable.notification_button_warning_background);
        } else if (notificationLevel == PopupNotifications.NOTIFICATIONS_ERROR) {
            messageText.setTextColor(messageText.getResources().getColor(R.color.notification_color_error));
            notificationLayout.setBackgroundColor(rootView.getResources().getColor(R.color.notification_color_error_background));
            okButton.setTextColor(okButton.getResources().getColor(R.color.notification_color_error_ok_button_text));
            okButton.setBackgroundResource(R.drawable.notification_button_error_background);
        }
        messageText.setTextAlignment(textAlignment);

        // The rest depends on the notification set by showNotification; without one, only the
        // blocking background is hidden.
        if (notification != null) {
            if (notification.block) {
                showBlockingLayout();
            } else {
                hideBlockingLayout();
            }
            if (notification.actions != null && notification.actions.size() > 0) {
                okButton.setVisibility(View.VISIBLE);
                // Only the first action sets the button text, checked in this order: the settings
                // label, reload, exit, then the retry and microphone codes. A code that matches
                // none of these keeps the previous text.
                Notification.NotificationAction action = (Notification.NotificationAction) notification.actions.get(0);
                if (action != null) {
                    if (action.isLabelSetting()) {
                        okButton.setText(LanguageService.getInstance().getString("SETTINGS"));
                    } else if (action.isReloadApp()) {
                        okButton.setText(LanguageService.getInstance().getString("REFRESH"));
                    } else if (action.isExitApp()) {
                        okButton.setText(LanguageService.getInstance().getString("EXIT"));
                    } else if (action.code != null && action.code.equalsIgnoreCase("UPDATE_WEBCONTAINER_RETRY")) {
                        okButton.setText(TextProvider.getInstance().getString(BlurbEnum.DIALOG_UPDATE_BUTTON_RETRY.toString()));
                    } else if (action.code != null && action.code.equalsIgnoreCase("RTC_LINKDOWN")) {
                        okButton.setText(TextProvider.getInstance().getString(BlurbEnum.DIALOG_UPDATE_BUTTON_RETRY.toString()));
                    } else if (action.code != null && action.code.equalsIgnoreCase("MIC_IN_USE")) {
                        okButton.setText(LanguageService.getInstance().getString("OK"));
                    }
                }
            } else {
                okButton.setVisibility(View.GONE);
            }
            // Both close buttons, the dark one and the white one, follow dismissible.
            if (notification.dismissible) {
                closeButton.setVisibility(View.VISIBLE);
                closeButtonWhite.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
                closeButtonWhite.setVisibility(View.GONE);
            }
        } else {
            hideBlockingLayout();
        }
    }

    /**
     * Blocking means a full-height layer: the inline root grows to match its parent, or the window
     * switches to full size. The soft keyboard is also hidden so it does not sit above the layer.
     */
    private void showBlockingLayout() {
        backgroundView.setVisibility(View.VISIBLE);
        backgroundView.setBackgroundResource(R.color.evc_fix_notification_background);
        if (!usePopupWindow) {
            rootView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /**
     * Shrinks back to content height so the screen below stays reachable.
     */
    private void hideBlockingLayout() {
        backgroundView.setVisibility(View.GONE);
        if (!usePopupWindow) {
            rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Builds a one-element action list, the form that Notification.actions holds.
     */
    public static ArrayList getActions(String label, String code) {
        ArrayList actions = new ArrayList<Notification.NotificationAction>();
        Notification.NotificationAction action = new Notification.NotificationAction();
        action.label = label;
        action.code = code;
        actions.add(action);
        return actions;
    }

    /**
     * Uses the localized SETTINGS text as both label and code, so isLabelSetting matches it.
     */
    public static ArrayList getSettingAction(){
        return getActions(LanguageService.getInstance().getString("SETTINGS"), LanguageService.getInstance().getString("SETTINGS"));
    }

    /**
     * Runs dismissNotification once after timeout milliseconds, posted on rootView's message
     * queue, whatever is on screen at that moment.
     */
    public void autoDismiss(long timeout) {
        rootView.postDelayed(new Runnable() {
            public void run() {
                dismissNotification();
            }
        }, timeout);
    }

    /**
     * Switches to popup mode with a freshly inflated layout; the activity's application context is
     * kept for system services.
     */
    public PopupNotifications create(Activity activity) {
        usePopupWindow = true;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        rootView = LayoutInflater.from(activity).inflate(R.layout.evc_classroom_popup_notification_view, null);

        // create popup window
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // bindViews styles the views, which sizes the popup window: it must exist first.
        bindViews();
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        // Every window dismissal is passed on to the listener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ShapeDrawable());
        // Outside touches are consumed here, so the window's own outside-touch handling never
        // closes it.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        return this;
    }

    @Override
    public void dismissNotification() {
        // Does nothing when the view is neither shown nor visible.
        if (rootView.isShown() || rootView.getVisibility() == View.VISIBLE) {
            if (!usePopupWindow) {
                rootView.setVisibility(View.GONE);
            } else {
                popupWindow.dismiss();
            }
        }
    }

    public PopupNotifications setAnchor(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public PopupNotifications setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public PopupNotifications setNotificationText(String messageText) {
        this.messageText.setText(messageText);
        return this;
    }

    /**
     * Inline mode brings the root to the front of its parent and asks for a new layout; popup mode
     * needs setAnchor first, or it throws.
     */
    public PopupNotifications show() throws Exception {
        if (!usePopupWindow) {
            rootView.bringToFront();
            if (rootView.getParent() != null) {
                rootView.getParent().requestLayout();
            }
            rootView.setVisibility(View.VISIBLE);
        } else {
            if (anchorView == null) {
                throw new Exception("The anchor view is null, should call setAnchor first.");
            }
            popupWindow.showAsDropDown(anchorView);
            // Applies full-screen through Utils after the window appears.
            Utils.setFullScreen(anchorView);
        }
        return this;
    }


    @Override
    public void showNotification(Notification notification) {
        try {
            this.notification = notification;
            // The cellular-only notice uses its own panel with a black blocking background and
            // skips level styling. notificationType must be set, or the equals call throws and is
            // caught below.
            if (notification.notificationType.equals(Notification.NotificationType.NotificationTypeNativeCellularOnly)) {
                notificationLayout.setVisibility(View.GONE);
                wifiOnlyLayout.setVisibility(View.VISIBLE);
                if(notification.dismissible){
                    closeButtonWhite.setVisibility(View.VISIBLE);
                }else{
                    closeButtonWhite.setVisibility(View.GONE);
                }
                showBlockingLayout();
                // Set after showBlockingLayout, which applies the standard colour, so black
                // replaces it.
                backgroundView.setBackgroundColor(Color.BLACK);
            } else {
                notificationLayout.setVisibility(View.VISIBLE);
                wifiOnlyLayout.setVisibility(View.GONE);
                applyLevelStyle(notification.level, notification.textAlignment);
                Logger.d(TAG, "showNotification, isShown = " + messageText.isShown());
            }

            // The text is set last and the view is shown in whichever mode is active; the message
            // goes into messageText even when the Wi-Fi panel is visible.
            this.setNotificationText(notification.message).show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void onDestroy() {
    }
}
