/*
 * Extends the app's web view for booking pages and turns the custom URIs those pages load into
 * command objects. A nested factory reads the URI authority (gotoapp, gotoweb or error) and the
 * first query parameter to choose a command. Each command is bound to whichever booking, classroom
 * or evc view was set through the setters when the URI arrives. After each page load it injects
 * CSS that hides elements with the app-install class. refresh updates the fragment, query
 * parameters and language cookie before delegating.
 */
package com.ef.core.engage.ui.screens.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.activity.interfaces.IBookingView;
import com.ef.core.engage.ui.screens.activity.interfaces.IClassroomView;
import com.ef.core.engage.ui.screens.activity.interfaces.IEVCView;
import com.ef.core.engage.ui.screens.widget.webview.commands.BaseWebViewCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.BookingFinishedCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.ClassExpiredErrorCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.ClassNotSupportedErrorCommad;
import com.ef.core.engage.ui.screens.widget.webview.commands.CloseCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.ClosePageCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.CloseRefreshCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.GoToBookingDetailCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.HideProgressCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.IWebViewCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.InstallEVCCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.NetworkErrorCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.SetTitleCommand;
import com.ef.core.engage.ui.screens.widget.webview.commands.ShowProgressCommand;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.classroom.core.ClassroomLessonSelection;

import java.net.URI;

public class BookingWebView extends EngageWebView {

    /**
     * Compared with the first query parameter of a gotoapp URI after "action=" is removed.
     */
    protected static final String ACTION_ENTER_CLASSS   = "enterclass";
    protected static final String ACTION_EVC_START      = "getefevc";
    protected static final String ACTION_LOADING_FINISHED = "loading_finished";
    protected static final String ACTION_LOADING_STARTED = "loading_started";
    protected static final String ACTION_BOOKING_FINISHED = "booking_finished";
    protected static final String ACTION_UPDATE_TITLE     = "update_title";
    protected static final String ACTION_CLOSE_INVALIDATE = "close_and_invalidate";
    protected static final String ACTION_CLOSE_DISPLAY    = "close_and_display";
    protected static final String ACTION_CLOSE_ROOT       = "close_to_root";
    protected static final String ACTION_CLOSE            = "close";

    /**
     * Compared with the first query parameter of an error URI after "type=" is removed.
     */
    protected static final String ERROR_NETWORKING      = "networking_error";
    protected static final String ERROR_CLASS_EXPIRED   = "class_expired";
    protected static final String ERROR_NOT_SUPPORT     = "unsupported_class_error";

    /**
     * Removed from the decoded parameters of the getefevc action before Base64 decoding.
     */
    protected static final String DOWNLOAD_URL_PREFIX = "downloadUrl=";
    protected static final String ENTER_URL_PREFIX    = "enterUrl=";
    /**
     * Passed to commands when they are created, so a view set later is not seen by commands
     * already built.
     */
    protected IClassroomView classroomView;
    protected IEVCView evcView;
    protected IBookingView bookingView;

    public BookingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BookingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingWebView(Context context) {
        super(context);
    }

    @Override
    protected void onPageFinished() {
        // Appends a style element to the document head that sets display:none on every element
        // with class app-install.
        final String styleLoading = "javascript:(function() {" +
                "var parent = document.getElementsByTagName('head').item(0);" +
                "var style = document.createElement('style');" +
                "style.type = 'text/css';" +
                "style.innerHTML = '.app-install {display: none;}';" +
                "parent.appendChild(style)" +
                "})()";

        loadUrl(styleLoading);
        // The style is queued before the superclass's page-finished handling runs.
        super.onPageFinished();
    }

    @Override
    protected AbstractCommandFactory getFactory(URI uri) {
        // A new factory is created for each URI, bound to that URI.
        AbstractCommandFactory factory = new BookingCommandFactory(uri);
        return factory;
    }

    @Override
    public void refresh() {
        if (EFDroidApp.get().getDomainProvider().getUser().isNewHouse()) {
            // The authentication fragment is set only when the current user's isNewHouse flag is
            // true.
            setFragment(Utils.getAuthenticationURLFragment(false));
        }
        // queryParameters is updated in place before the superclass reloads with it.
        Utils.updateParameter(getContext(), queryParameters);
        setCookie(Utils.updateCookieContentLanguage(getContext()));
        super.refresh();
    }

    public void setBookingCommands (IBookingView commands)  {
        this.bookingView = commands;
    }

    public void setClassroomView (IClassroomView view)  {
        this.classroomView = view;
    }

    public void setEVCCommands (IEVCView evcView) {
        this.evcView = evcView;
    }

    private class BookingCommandFactory extends AbstractCommandFactory {

        public BookingCommandFactory(URI uri) {
            super(uri);
        }

        @Override
        protected IWebViewCommand processURI(URI uri) {

            String category = uri.getAuthority();

            if (category.equals("gotoapp")) {
                return processGoToApp(uri);
            }
            else if (category.equals("gotoweb")) {
                return processGoToWeb(uri);
            }
            else if (category.equals("error")) {
                return processError(uri);
            }
            else {
                throw new RuntimeException("Action category " + category + " isn't defined.");
            }
        }

        private void launchClassroom(Context context) {
            // When the context does not resolve to an Activity, nothing is launched.
            Activity activity = Utils.getActivity(context);
            if (activity != null) {
                EFDroidApp.get().launchEVCActivity(activity, ClassroomLessonSelection.PL);
            }
        }

        protected IWebViewCommand processError(URI uri) {
            // getQuery returns the decoded query, and only the first parameter is read. Example:
            // type=class_expired gives a ClassExpiredErrorCommand for classroomView.
            String query = uri.getQuery();

            String[] params = query.split("&");
            String type = params[0].replace("type=", "");

            if (type.equals(ERROR_NETWORKING)) {
                return new NetworkErrorCommand(webCommonProcessView);
            }
            else if (type.equals(ERROR_CLASS_EXPIRED)) {
                return new ClassExpiredErrorCommand(classroomView);
            }
            else if (type.equals(ERROR_NOT_SUPPORT)) {
                return new ClassNotSupportedErrorCommad(classroomView);
            }

            // Unknown error types produce a BaseWebViewCommand with a null target.
            return new BaseWebViewCommand(null);
        }

        protected  IWebViewCommand processGoToApp(URI uri) {
            // The raw query is split on '&' before any decoding, so encoded ampersands inside a
            // value do not split it.
            String rawQuery = uri.getRawQuery();

            String[] params = rawQuery.split("&");
            String action = params[0].replace("action=", "");

            if (action.equals(ACTION_UPDATE_TITLE)) {
                // Requires a second parameter. Example: parameters=title%3DMy%2520Class decodes to
                // "title=My%20Class", loses "title=", then decodes to "My Class"; the third decode
                // leaves it unchanged.
                String parameters = params[1].replace("parameters=", "");
                parameters = Utils.urlDecode(parameters);
                parameters = parameters.replace("title=", "");
                parameters = Utils.urlDecode(parameters);

                return new SetTitleCommand(bookingView, Utils.urlDecode(parameters));
            }
            else if (action.equals(ACTION_BOOKING_FINISHED)) {
                return new BookingFinishedCommand(bookingView);
            }
            else if (action.equals(ACTION_EVC_START)) {
                String parameters = params[1].replace("parameters=", "");
                parameters = Utils.urlDecode(parameters);
                parameters = parameters.replace(DOWNLOAD_URL_PREFIX, "");

                // The value is URL-decoded twice, with "downloadUrl=" removed in between, then
                // Base64-decoded; the bytes become a String in the platform default charset.
                String downloadUrl = new String(Base64.decode(Utils.urlDecode(parameters), Base64.DEFAULT));

                return new InstallEVCCommand(evcView, downloadUrl);
            }
            else if (action.equals(ACTION_CLOSE)) {
                return new CloseCommand (bookingView);
            }
            else if (action.equals(ACTION_CLOSE_INVALIDATE)) {
                return new CloseRefreshCommand (bookingView);
            }
            else if (action.equals(ACTION_CLOSE_DISPLAY)) {
                // close_and_display and close_to_root both produce the same ClosePageCommand.
                return new ClosePageCommand(bookingView);
            }
            else if (action.equals(ACTION_CLOSE_ROOT)) {
                return new ClosePageCommand(bookingView);
            }
            else if (action.equals(ACTION_ENTER_CLASSS)) {
                // The classroom is launched now, while the command is being built; the returned
                // command only hides progress.
                launchClassroom(context);

                return new HideProgressCommand(webCommonProcessView);
            }
            else if (action.equals(ACTION_LOADING_STARTED)) {
                return new ShowProgressCommand(webCommonProcessView);
            }
            else if (action.equals(ACTION_LOADING_FINISHED)) {
                return new HideProgressCommand(webCommonProcessView);
            }

            // Unknown actions produce a BaseWebViewCommand with a null target.
            return new BaseWebViewCommand(null);
        }

        /**
         * The path is taken raw, while the optional parameters are URL-decoded once. Example:
         * path=detail&parameters=id%3D5 gives path "detail" and parameters "id=5"; without a
         * second parameter, parameters is empty.
         */
        protected  IWebViewCommand processGoToWeb(URI uri) {
            String rawQuery = uri.getRawQuery();

            String[] params = rawQuery.split("&");
            String path = params[0].replace("path=", "");

            String parameters = "";
            if (params.length > 1) {
                parameters = params[1].replace("parameters=", "");
            }

            return new GoToBookingDetailCommand(classroomView, path, Utils.urlDecode(parameters));
        }
    }
}
