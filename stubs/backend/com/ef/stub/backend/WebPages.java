// Stands in for the back end's web pages that the app opens in its WebViews (sign-up, forgotten
// password, enrollment, private-lesson booking and bookings, class details, help centre): plain HTML
// built from the server's data, carrying the engage:// and efengage:// commands the app handles.
package com.ef.stub.backend;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Pages:
 * <pre>
 *   GET  /                          index of the pages
 *   POST /signup/member             a member's name and password, handed to the app the same way
 *   GET  /signup, POST /signup      new EF ID account (level 1 of the course); ends with
 *                                   engage://gotoapp?action=signup_finished&parameters=username%3D..%26password%3D..
 *   GET  /forgotpassword, POST      mails a reset link; ends with engage://gotoapp?action=close
 *   GET  /resetpassword, POST       sets the new password
 *   GET  /enrollment, POST          redeem a product key for the course; ends with efengage://enrollment
 *                                   or efengage://enrollment_error?reason=already_enrolled|networking_error
 *   GET  /evc-mobile/listing        private lessons: ?unitid= shows free times to book, ?classid= the
 *   GET  /evc/mybookingsmobile      class details, neither the list of bookings (enter, details, survey)
 *                                   and the units to book (not in the hub's list)
 *   POST /evc-mobile/book           books a time; ends with engage://gotoapp?action=booking_finished
 *   POST /evc-mobile/cancel         cancels a booking; ends with engage://gotoapp?action=close_and_invalidate
 *   GET  /helpcenter, POST /helpcenter/contact   help centre and its contact form (a contact-us case)
 *   GET  /evc/topic                 group-lesson topic preview
 *   GET  /mailbox                   the e-mails the server "sent" (?to= one address), with their links
 *   GET  /.well-known/openid-configuration       sign-in discovery document
 * </pre>
 * A page learns who is visiting from the session cookies (CMus, et_sid), an Authorization header,
 * or an access_token in the query; the app passes the EF ID token in the URL fragment, which the
 * page script moves into the query.
 */
final class WebPages {

    private final BackendData data;
    private int nextClassId = 30001;

    WebPages(BackendData data) {
        this.data = data;
    }

    BackendServer.Response handle(BackendServer.Request request) {
        String path = request.path;
        boolean post = "POST".equals(request.method);
        switch (path) {
            case "/":
                return BackendServer.Response.html(page("Back-end stand-in", "<ul>"
                        + "<li><a href=\"/signup\">Sign up</a></li><li><a href=\"/forgotpassword\">Forgotten password</a></li>"
                        + "<li><a href=\"/enrollment\">Enrollment</a></li><li><a href=\"/evc/mybookingsmobile\">My bookings</a></li>"
                        + "<li><a href=\"/helpcenter\">Help centre</a></li></ul>"));
            case "/.well-known/openid-configuration":
                return OAuthApi.discovery(data.baseUrl);
            case "/signup":
                return post ? signUp(request) : signUpPage(null, request.query);
            case "/signup/member": // hands a member's name and password to the app, whose login checks them
                return BackendServer.Response.html(commandPage("Welcome back", "Signing you in.",
                        "engage://gotoapp?action=signup_finished&parameters="
                        + encode("username=" + encode(request.form().getOrDefault("member", ""))
                        + "&password=" + encode(request.form().getOrDefault("memberPassword", "")))));
            case "/forgotpassword":
                return post ? forgotPassword(request) : forgotPasswordPage(null);
            case "/resetpassword":
                return post ? resetPassword(request) : resetPasswordPage(request.query.get("key"), null);
            case "/enrollment":
                return post ? enroll(request) : enrollmentPage(request, null);
            case "/evc-mobile/listing":
            case "/evc/mybookingsmobile":
                return bookingPages(request);
            case "/evc-mobile/book":
                return book(request);
            case "/evc-mobile/cancel":
                return cancel(request);
            case "/helpcenter":
                return helpCenter(request, null);
            case "/helpcenter/contact":
                return contact(request);
            case "/evc/topic":
                return BackendServer.Response.html(page("Topic preview", "<p>Topic of day "
                        + escape(request.query.getOrDefault("day", "1")) + ": practise speaking with other learners.</p>"));
            case "/mailbox":
                return mailbox(request.query.get("to"));
            default:
                return null;
        }
    }

    // ---- helpers ----------------------------------------------------------------------------------

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title><style>body{font-family:sans-serif;margin:16px}"
                + "label{display:block;margin:8px 0}.error{color:#b00020}a.command{display:inline-block;margin:8px 0}"
                + "</style></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
    }

    /** A page that follows an in-app command link at once (and shows it as a link too). */
    static String commandPage(String title, String message, String command) {
        return page(title, "<p>" + escape(message) + "</p><p><a class=\"command\" id=\"command\" href=\"" + escape(command)
                + "\">Continue</a></p><script>window.location.href = " + jsString(command) + ";</script>");
    }

    static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String jsString(String s) {
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    /** The visiting account, or null. */
    private BackendData.Account visitor(BackendServer.Request request) {
        String token = request.param("access_token");
        BackendData.Account account = Auth.bearerAccount(data, token);
        if (account != null) {
            return account;
        }
        Auth.Caller caller = Auth.check(data, request, null);
        if (caller.ok()) {
            return caller.account;
        }
        String bearer = Auth.bearer(request);
        return bearer == null ? null : Auth.bearerAccount(data, bearer);
    }

    /** Sent when the visitor is unknown: moves an access_token from the fragment into the query. */
    private static BackendServer.Response signInNeeded(String errorCommand) {
        String script = "<script>var h = window.location.hash.substring(1);"
                + "if (h.indexOf('access_token=') >= 0 && window.location.search.indexOf('access_token=') < 0) {"
                + " window.location.replace(window.location.pathname + (window.location.search ? window.location.search + '&' : '?') + h);"
                + "} else { window.location.href = " + jsString(errorCommand) + "; }</script>";
        return new BackendServer.Response(401, "text/html; charset=utf-8",
                page("Sign in needed", "<p>Please sign in in the app first.</p>"
                        + "<p><a class=\"command\" href=\"" + escape(errorCommand) + "\">Back</a></p>" + script)
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String hidden(String name, String value) {
        return value == null ? "" : "<input type=\"hidden\" name=\"" + name + "\" value=\"" + escape(value) + "\">";
    }

    /** The e-mails the server "sent" (to one address with ?to=), newest first, with their links. */
    private BackendServer.Response mailbox(String to) {
        StringBuilder list = new StringBuilder("<ul>");
        for (int i = data.mailbox.size() - 1; i >= 0; i--) {
            BackendData.Mail mail = data.mailbox.get(i);
            if (to == null || mail.to.equalsIgnoreCase(to)) {
                list.append("<li>").append(escape(mail.to)).append(": <a href=\"")
                        .append(escape(mail.link)).append("\">").append(escape(mail.subject)).append("</a></li>");
            }
        }
        return BackendServer.Response.html(page("Mailbox", list + "</ul>"));
    }

    // ---- sign up and password ------------------------------------------------------------------------

    private BackendServer.Response signUpPage(String error, Map<String, String> values) {
        String body = (error == null ? "" : "<p class=\"error\" id=\"error\">" + escape(error) + "</p>")
                + "<form method=\"post\" action=\"/signup\">"
                + "<label>First name <input name=\"firstName\" value=\"" + escape(values.getOrDefault("firstName", "")) + "\"></label>"
                + "<label>Last name <input name=\"lastName\" value=\"" + escape(values.getOrDefault("lastName", "")) + "\"></label>"
                + "<label>E-mail <input name=\"email\" value=\"" + escape(values.getOrDefault("email", "")) + "\"></label>"
                + "<label>Password (6 characters or more) <input type=\"password\" name=\"password\"></label>"
                + "<button type=\"submit\">Create account</button></form>"
                + "<p>Already a member? Sign in with your member name.</p><form method=\"post\" action=\"/signup/member\">"
                + "<label>Member name <input name=\"member\"></label>"
                + "<label>Password <input type=\"password\" name=\"memberPassword\"></label>"
                + "<button type=\"submit\">Sign in as a member</button></form>"
                + "<p><a class=\"command\" href=\"engage://gotoapp?action=close\">Cancel</a></p>";
        return BackendServer.Response.html(page("Create your account", body));
    }

    private BackendServer.Response signUp(BackendServer.Request request) {
        Map<String, String> form = request.form();
        String email = form.getOrDefault("email", "").trim();
        String password = form.getOrDefault("password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return signUpPage("Please enter a valid e-mail address.", form);
        }
        if (data.findAccount(email) != null) {
            return signUpPage("There is already an account for this e-mail address.", form);
        }
        if (password.length() < 6) {
            return signUpPage("The password needs 6 characters or more.", form);
        }
        String first = form.getOrDefault("firstName", "").trim();
        String last = form.getOrDefault("lastName", "").trim();
        if (first.isEmpty() || last.isEmpty()) {
            return signUpPage("Please enter your first and last name.", form);
        }
        data.createAccount(email, first, last, password);
        String command = "engage://gotoapp?action=signup_finished&parameters="
                + encode("username=" + encode(email) + "&password=" + encode(password));
        return BackendServer.Response.html(commandPage("Welcome", "Your account is ready.", command));
    }

    private BackendServer.Response forgotPasswordPage(String message) {
        String body = (message == null ? "" : "<p id=\"message\">" + escape(message) + "</p>")
                + "<form method=\"post\" action=\"/forgotpassword\"><label>E-mail <input name=\"email\"></label>"
                + "<button type=\"submit\">Send reset link</button></form>"
                + "<p><a class=\"command\" href=\"engage://gotoapp?action=close\">Back to sign in</a></p>";
        return BackendServer.Response.html(page("Forgotten your password?", body));
    }

    private BackendServer.Response forgotPassword(BackendServer.Request request) {
        String email = request.form().getOrDefault("email", "").trim();
        BackendData.Account account = data.findAccount(email);
        if (account != null) {
            String key = data.newId(12);
            data.resetKeys.put(key, account.memberId);
            data.mailbox.add(new BackendData.Mail(account.email, "Reset your password", data.baseUrl + "/resetpassword?key=" + key));
        }
        // the same answer either way, so the page does not tell which addresses have accounts
        return BackendServer.Response.html(commandPage("Check your inbox",
                "If there is an account for " + email + ", we have sent it a link to reset the password.",
                "engage://gotoapp?action=close"));
    }

    private BackendServer.Response resetPasswordPage(String key, String error) {
        if (key == null || !data.resetKeys.containsKey(key)) {
            return BackendServer.Response.html(page("Reset password", "<p class=\"error\">This link is not valid any more.</p>"));
        }
        String body = (error == null ? "" : "<p class=\"error\" id=\"error\">" + escape(error) + "</p>")
                + "<form method=\"post\" action=\"/resetpassword\">" + hidden("key", key)
                + "<label>New password <input type=\"password\" name=\"password\"></label>"
                + "<button type=\"submit\">Save</button></form>";
        return BackendServer.Response.html(page("Reset password", body));
    }

    private BackendServer.Response resetPassword(BackendServer.Request request) {
        Map<String, String> form = request.form();
        String key = form.get("key");
        Long memberId = key == null ? null : data.resetKeys.get(key);
        if (memberId == null) {
            return resetPasswordPage(null, null);
        }
        String password = form.getOrDefault("password", "");
        if (password.length() < 6) {
            return resetPasswordPage(key, "The password needs 6 characters or more.");
        }
        data.resetKeys.remove(key);
        data.accountById(memberId).password = password;
        return BackendServer.Response.html(page("Password saved", "<p>You can sign in with your new password.</p>"));
    }

    // ---- enrollment ---------------------------------------------------------------------------------

    private BackendServer.Response enrollmentPage(BackendServer.Request request, String error) {
        BackendData.Account account = visitor(request);
        if (account == null) {
            return signInNeeded("efengage://enrollment_error?reason=networking_error");
        }
        if (account.isEnrolled() && error == null) {
            return BackendServer.Response.html(commandPage("Enrollment", "You are already enrolled in "
                    + data.course.translation(data.course.courseNameBlurb) + ".", "efengage://enrollment_error?reason=already_enrolled"));
        }
        StringBuilder levels = new StringBuilder();
        for (CourseContent.Level level : data.course.levels) {
            levels.append("<label><input type=\"radio\" name=\"level\" value=\"").append(level.id).append("\"")
                    .append(level.orderId == 1 ? " checked" : "").append("> ").append(escape(data.course.translation(level.titleBlurb)))
                    .append("</label>");
        }
        String body = (error == null ? "" : "<p class=\"error\" id=\"error\">" + escape(error) + "</p>")
                + "<p>Enter your product key to start " + escape(data.course.translation(data.course.courseNameBlurb)) + ".</p>"
                + "<form method=\"post\" action=\"/enrollment\">" + hidden("access_token", request.param("access_token"))
                + "<label>Product key <input name=\"productKey\"></label>" + levels
                + "<button type=\"submit\">Start the course</button></form>";
        return BackendServer.Response.html(page("Choose your course", body));
    }

    private BackendServer.Response enroll(BackendServer.Request request) {
        BackendData.Account account = visitor(request);
        if (account == null) {
            return signInNeeded("efengage://enrollment_error?reason=networking_error");
        }
        Map<String, String> form = request.form();
        int level;
        try {
            level = Integer.parseInt(form.getOrDefault("level", "0"));
        } catch (NumberFormatException e) {
            level = 0;
        }
        String refused = data.redeemProductKey(account, form.get("productKey"), level);
        if ("already_enrolled".equals(refused)) {
            return BackendServer.Response.html(commandPage("Enrollment", "You are already enrolled.",
                    "efengage://enrollment_error?reason=already_enrolled"));
        }
        if (refused != null) {
            return enrollmentPage(request, "This product key is not valid.");
        }
        return BackendServer.Response.html(commandPage("Enrollment", "You are enrolled. Enjoy the course!", "efengage://enrollment"));
    }

    // ---- private lessons ----------------------------------------------------------------------------

    private BackendServer.Response bookingPages(BackendServer.Request request) {
        BackendData.Account account = visitor(request);
        if (account == null) {
            return signInNeeded("engage://error?type=auth_error");
        }
        String classId = request.query.containsKey("classid") ? request.query.get("classid") : request.query.get("classId");
        if (classId != null) {
            return classDetails(account, classId, request);
        }
        String unitId = request.query.get("unitid");
        if (unitId != null) {
            return slots(account, unitId, request);
        }
        return myBookings(account, request);
    }

    private String title(String title) {
        return "<script>window.location.href = " + jsString("engage://gotoapp?action=update_title&parameters="
                + encode("title=" + title)) + ";</script>";
    }

    private BackendServer.Response myBookings(BackendData.Account account, BackendServer.Request request) {
        StringBuilder list = new StringBuilder("<ul id=\"bookings\">");
        long now = System.currentTimeMillis();
        int shown = 0;
        synchronized (account) {
            for (BackendData.Booking b : account.bookings.values()) {
                if (b.unitId == 0) {
                    continue; // group lessons are not booked
                }
                shown++;
                boolean over = now > b.startMillis + b.durationMinutes * 60000L;
                list.append("<li>").append(escape(b.topic)).append(", ").append(escape(ClassroomApi.describe(b.startMillis)))
                        .append(" with ").append(escape(b.teacherName)).append(" ");
                String details = "engage://gotoapp?action=info&parameters=" + encode("classId=" + b.classId);
                list.append("<a class=\"command\" href=\"").append(escape(details)).append("\">Details</a> ");
                if (!over && !b.attended) {
                    list.append("<a class=\"command\" href=\"").append(escape(ClassroomApi.enterClassLink(b))).append("\">Enter class</a>");
                } else if (b.attended && !b.surveyDone) {
                    String survey = "engage://gotoapp?action=entersurvey&parameters=" + encode("classId=" + b.classId
                            + "&teacherMemberId=" + b.teacherId + "&teacherName=" + encode(b.teacherName) + "&surveyName=ClassSurvey");
                    list.append("<a class=\"command\" href=\"").append(escape(survey)).append("\">Rate your class</a>");
                }
                list.append("</li>");
            }
        }
        list.append("</ul>");
        if (shown == 0) {
            list.append("<p id=\"empty\">You have no private lessons booked.</p>");
        }
        StringBuilder units = new StringBuilder("<h2>Book a private lesson</h2><ul>");
        for (CourseContent.Level level : data.course.levels) {
            for (CourseContent.Unit unit : level.units) {
                units.append("<li><a href=\"?unitid=").append(unit.id).append(token(request)).append("\">")
                        .append(escape(data.course.translation(unit.titleBlurb))).append("</a></li>");
            }
        }
        units.append("</ul>");
        // the hub's list (loaded with product=oneapp) offers no booking: its web view takes no booking commands
        return BackendServer.Response.html(page("My bookings", list + (request.query.containsKey("product") ? "" : units.toString()) + title("My bookings")
                + "<script>window.location.href = 'engage://gotoapp?action=loading_finished';</script>"));
    }

    private static String token(BackendServer.Request request) {
        String t = request.param("access_token");
        return t == null ? "" : "&access_token=" + encode(t);
    }

    /** Free times: in 2 minutes (to try the class at once), and the next three full hours. */
    private BackendServer.Response slots(BackendData.Account account, String unitIdText, BackendServer.Request request) {
        CourseContent.Unit unit;
        try {
            unit = data.course.units.get(Integer.parseInt(unitIdText));
        } catch (NumberFormatException e) {
            unit = null;
        }
        if (unit == null) {
            return BackendServer.Response.html(commandPage("Booking", "This unit has no private lessons.",
                    "engage://error?type=unsupported_class_error"));
        }
        if (!account.isEnrolled()) {
            return BackendServer.Response.html(commandPage("Booking", "Enrol in the course to book lessons.",
                    "engage://gotoapp?action=close"));
        }
        long now = System.currentTimeMillis();
        long hour = 3600 * 1000L;
        long[] starts = {now + 2 * 60000L, (now / hour + 1) * hour, (now / hour + 2) * hour, (now / hour + 3) * hour};
        StringBuilder body = new StringBuilder("<p>Private lesson: ").append(escape(data.course.translation(unit.titleBlurb)))
                .append(" with ").append(ClassroomApi.TEACHER_NAME).append("</p>");
        for (long start : starts) {
            body.append("<form method=\"post\" action=\"/evc-mobile/book\">").append(hidden("unitid", String.valueOf(unit.id)))
                    .append(hidden("start", String.valueOf(start))).append(hidden("access_token", request.param("access_token")))
                    .append("<button type=\"submit\">").append(escape(ClassroomApi.describe(start))).append("</button></form>");
        }
        body.append("<p><a class=\"command\" href=\"engage://gotoapp?action=close\">Close</a></p>");
        return BackendServer.Response.html(page("Book a private lesson", body + title("Book a private lesson")));
    }

    private synchronized BackendServer.Response book(BackendServer.Request request) {
        BackendData.Account account = visitor(request);
        if (account == null) {
            return signInNeeded("engage://error?type=auth_error");
        }
        Map<String, String> form = request.form();
        CourseContent.Unit unit;
        long start;
        try {
            unit = data.course.units.get(Integer.parseInt(form.getOrDefault("unitid", "0")));
            start = Long.parseLong(form.getOrDefault("start", "0"));
        } catch (NumberFormatException e) {
            return BackendServer.Response.text(400, "unitid and start are required");
        }
        if (unit == null || start < System.currentTimeMillis() || !account.isEnrolled()) {
            return BackendServer.Response.html(commandPage("Booking", "This time can no longer be booked.",
                    "engage://error?type=class_expired"));
        }
        BackendData.Booking booking = new BackendData.Booking(nextClassId++, unit.id, start, 20, ClassroomApi.TEACHER_ID,
                ClassroomApi.TEACHER_NAME, unit.id, data.course.translation(unit.titleBlurb));
        synchronized (account) {
            account.bookings.put(booking.classId, booking);
        }
        return BackendServer.Response.html(commandPage("Booked", "Your lesson is booked for "
                + ClassroomApi.describe(start) + ".", "engage://gotoapp?action=booking_finished"));
    }

    private BackendServer.Response classDetails(BackendData.Account account, String classIdText, BackendServer.Request request) {
        BackendData.Booking booking;
        synchronized (account) {
            try {
                booking = account.bookings.get(Integer.parseInt(classIdText));
            } catch (NumberFormatException e) {
                booking = null;
            }
        }
        if (booking == null) {
            return BackendServer.Response.html(commandPage("Class details", "This class is not in your bookings.",
                    "engage://gotoapp?action=close_and_invalidate"));
        }
        boolean over = System.currentTimeMillis() > booking.startMillis + booking.durationMinutes * 60000L;
        String body = "<p id=\"details\">" + escape(booking.topic) + "<br>" + escape(ClassroomApi.describe(booking.startMillis))
                + ", " + booking.durationMinutes + " minutes<br>Teacher: " + escape(booking.teacherName) + "</p>"
                + (over || booking.attended ? "" : "<form method=\"post\" action=\"/evc-mobile/cancel\">"
                + hidden("classid", String.valueOf(booking.classId)) + hidden("access_token", request.param("access_token"))
                + "<button type=\"submit\">Cancel this lesson</button></form>");
        return BackendServer.Response.html(page("Class details", body + title("Class details")
                + "<script>window.location.href = 'engage://gotoapp?action=loading_finished';</script>"));
    }

    private BackendServer.Response cancel(BackendServer.Request request) {
        BackendData.Account account = visitor(request);
        if (account == null) {
            return signInNeeded("engage://error?type=auth_error");
        }
        int classId;
        try {
            classId = Integer.parseInt(request.form().getOrDefault("classid", "0"));
        } catch (NumberFormatException e) {
            classId = 0;
        }
        BackendData.Booking removed;
        synchronized (account) {
            BackendData.Booking b = account.bookings.get(classId);
            removed = b != null && !b.attended && System.currentTimeMillis() < b.startMillis ? account.bookings.remove(classId) : null;
        }
        return BackendServer.Response.html(commandPage("Class details", removed != null ? "Your lesson is cancelled."
                : "This lesson can no longer be cancelled.", "engage://gotoapp?action=close_and_invalidate"));
    }

    // ---- help centre ----------------------------------------------------------------------------------

    private BackendServer.Response helpCenter(BackendServer.Request request, String message) {
        String body = (message == null ? "" : "<p id=\"message\">" + escape(message) + "</p>")
                + "<h2>Questions</h2><dl>"
                + "<dt>How do I change my level?</dt><dd>Open the course menu and choose another level.</dd>"
                + "<dt>Can I study offline?</dt><dd>Yes. Download a unit first; your progress is sent when you are online again.</dd>"
                + "<dt>How do I book a private lesson?</dt><dd>Open a unit and choose the private lesson at its end.</dd></dl>"
                + "<h2>Contact us</h2><form method=\"post\" action=\"/helpcenter/contact\">"
                + hidden("access_token", request.param("access_token"))
                + "<label>Your message <textarea name=\"comments\"></textarea></label>"
                + "<button type=\"submit\">Send</button></form>"
                + "<p>Phone: <a href=\"tel:+10000000000\">+1 000 000 0000</a></p>";
        return BackendServer.Response.html(page("Help centre", body));
    }

    private BackendServer.Response contact(BackendServer.Request request) {
        BackendData.Account account = visitor(request);
        String comments = request.form().getOrDefault("comments", "").trim();
        if (comments.isEmpty()) {
            return helpCenter(request, "Please write a message.");
        }
        synchronized (data.contactCases) {
            data.contactCases.add(new BackendData.ContactCase(8000 + data.contactCases.size(),
                    account == null ? 0 : account.memberId, "help", "web", account == null ? "" : account.divisionCode,
                    "false", comments, 0));
        }
        return helpCenter(request, "Thank you. We will answer by e-mail.");
    }
}
