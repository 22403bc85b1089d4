/*
 * Holds string keys as compile-time constants. Each value is lowercase and hyphen-separated, and
 * starts with an area word such as main, book, class, setting, profile, permission or apk. Every
 * entry is a const val inside one companion object, so there is no state, no setup order and
 * nothing to call; a use site just gets the literal string. Because const values are inlined where
 * they are used, callers hold the string itself, not a link to the constant. A changed value
 * reaches only code that is compiled again against it. A constant's name and its value often
 * differ in prefix or spelling, so trace a key by its value.
 */
package com.ef.core.basecomponent

/**
 * The class declares nothing but its companion, so an instance holds no data. The keys are reached
 * through the class name, for example LanguageConstantKeys.MAIN_OK.
 */
class LanguageConstantKeys {
    /**
     * Kotlin turns const properties of a companion object into static final fields on the
     * enclosing class, so Java code also reads LanguageConstantKeys.MAIN_OK, with no Companion
     * qualifier. Only String and primitive values may be const, which is why every entry here is a
     * plain string literal.
     */
    companion object{
        /**
         * Most values follow one pattern: the area word, then the rest of the name in lowercase
         * joined by hyphens. For example, MAIN_NO_AVAILABLE_BROWSER becomes
         * "main-no-available-browser". Nothing enforces this pattern, and several entries below
         * break it.
         */
        const val MAIN_NO_AVAILABLE_BROWSER = "main-no-available-browser"
        const val MAIN_OK = "main-ok"
        const val MAIN_YES = "main-yes"
        const val MAIN_NO = "main-no"
        const val MAIN_CANCEL = "main-cancel"
        const val MAIN_RESET = "main-reset"
        const val MAIN_DONE = "main-done"
        /**
         * Seven short day keys sit here out of calendar order: SAT, FRI, THUR, WED, TUE, MON, SUN.
         * Order inside the companion has no effect, so entries can be moved or regrouped freely.
         * THUR uses four letters where the others use three.
         */
        const val MAIN_SAT = "main-sat"
        const val MAIN_FRI = "main-fri"
        const val MAIN_THUR = "main-thur"
        /**
         * This full Thursday key stands apart from the other six full day names, which appear
         * further down beside MAIN_DAY_OF_THE_WEEK.
         */
        const val MAIN_THURSDAY = "main-thursday"
        const val MAIN_TOMORROW = "main-tomorrow"
        const val MAIN_TODAY = "main-today"
        const val MAIN_WED = "main-wed"
        const val MAIN_TUE = "main-tue"
        const val MAIN_MON = "main-mon"
        const val MAIN_SUN = "main-sun"
        /**
         * Eleven month keys follow out of calendar order, from SEP to FEB. The twelfth, MAIN_DEC,
         * sits after MAIN_DOUBLE_CLICK_EXIT, so gathering all months means checking both places.
         */
        const val MAIN_SEP = "main-sep"
        const val MAIN_NOV = "main-nov"
        const val MAIN_OCT = "main-oct"
        const val MAIN_AUG = "main-aug"
        const val MAIN_JUL = "main-jul"
        const val MAIN_JUN = "main-jun"
        const val MAIN_JAN = "main-jan"
        const val MAIN_MAY = "main-may"
        const val MAIN_APR = "main-apr"
        const val MAIN_MAR = "main-mar"
        const val MAIN_FEB = "main-feb"
        const val MAIN_TEACHER = "main-teacher"
        const val MAIN_STUDENT = "main-student"
        const val MAIN_SUCCEED = "main-succeed"
        const val MAIN_DOUBLE_CLICK_EXIT = "main-double-click-exit"
        /**
         * December's key, apart from the other eleven month keys above.
         */
        const val MAIN_DEC = "main-dec"
        const val MAIN_REFRESH = "main-refresh"
        const val MAIN_BOOKING = "main-booking"
        const val MAIN_CLASS = "main-class"
        const val MAIN_LATER_THIS_WEEK = "main-later-this-week"
        const val MAIN_LATER_THIS_MONTH = "main-later-this-month"
        /**
         * This key, the two error keys just below it and MAIN_ERROR_INTERNET in the message group
         * all have values starting with "main-error-". A search on that prefix finds all four.
         */
        const val MAIN_ERROR_TOKEN_EXPIRED = "main-error-token-expired"
        const val MAIN_PLEASE_WAIT = "main-please-wait"
        const val MAIN_ERROR_FAILED = "main-error-failed"
        const val MAIN_ERROR_HTTP_TIMEOUT = "main-error-http-timeout"
        const val MAIN_COUPON = "main-coupon"
        const val MAIN_LOADING = "main-loading"
        /**
         * Six full day-name keys, which together with MAIN_THURSDAY above make seven.
         * MAIN_DAY_OF_THE_WEEK sits among them but is not itself a day.
         */
        const val MAIN_TUESDAY = "main-tuesday"
        const val MAIN_MONDAY = "main-monday"
        const val MAIN_SATURDAY = "main-saturday"
        const val MAIN_DAY_OF_THE_WEEK = "main-day-of-the-week"
        const val MAIN_SUNDAY = "main-sunday"
        const val MAIN_FRIDAY = "main-friday"
        const val MAIN_WEDNESDAY = "main-wednesday"

        /**
         * Four button-like keys placed after the day names. They keep the usual "main-" value
         * pattern.
         */
        const val MAIN_EDIT = "main-edit"
        const val MAIN_NOT_NOW = "main-not-now"
        const val MAIN_CLOSE = "main-close"
        const val MAIN_SUBMIT = "main-submit"

        /**
         * These tab keys have names starting with MAIN_TAB_, but their values start with
         * "oneapp-tabbar-". The TABBAR_ keys further down use plain "tabbar-" values. So
         * "oneapp-tabbar-book" and "tabbar-book" are two different strings.
         */
        const val MAIN_TAB_ATTEND = "oneapp-tabbar-attend"
        const val MAIN_TAB_BOOK = "oneapp-tabbar-book"
        const val MAIN_TAB_ME = "oneapp-tabbar-me"

        //message
        const val MAIN_ERROR_INTERNET = "main-error-internet"
        /**
         * MAIN_ERROR_INTERNET, MAIN_CHECK_NETWORK and MAIN_NO_INTERNET are three different values
         * even though their names overlap in meaning. Comparing against one never matches another.
         */
        const val MAIN_CHECK_NETWORK = "main-check-network"
        const val MAIN_YOU_HAVE_LOGGED_OUT = "main-you-have-logged-out"
        /**
         * The cache confirmation key and the clear-cache key are separate strings, one value for
         * the question and one for the action.
         */
        const val MAIN_SURE_TO_EMPTY_THE_CACHE = "main-sure-to-empty-the-cache"
        const val MAIN_CLEAR_CACHE = "main-clear-cache"
        const val MAIN_NO_INTERNET = "main-no-internet"


        /**
         * The name starts with TITLE_, but the value starts with "attend-" and ends with "-title".
         * A search on the name prefix or on a value prefix of "title" does not find it.
         */
        const val TITLE_MY_CENTER_CLASSES = "attend-center-classes-title"
        /**
         * Two distance unit keys. Nothing in this class links them to a number or picks one over
         * the other.
         */
        const val UNIT_METER = "unit-meter"
        const val UNIT_KILOMETER = "unit-kilometer"

        /**
         * The only "guide-" key in the companion; SETTING_ABOUT_GUIDE further down uses a
         * "setting-about-" value instead.
         */
        const val GUIDE_START = "guide-start"

        /**
         * The two play-video keys share the "play-video-" value prefix, but they are separate
         * strings for the mobile-network case and the error case.
         */
        const val PLAY_VIDEO_UNDER_MOBILE_NETWORK = "play-video-under-mobile-network"

        const val PLAY_VIDEO_ERROR = "play-video-error"

        /**
         * Login keys. LOGIN_PW and LOGIN_UN keep the same short forms in both name and value.
         */
        const val LOGIN_PW = "login-pw"
        const val LOGIN_UN = "login-un"
        const val LOGIN_LOGIN_ERROR = "login-login-error"
        const val LOGIN_LOGIN = "login-login"
        const val LOGIN_TAKE_TRIAL_CLASS = "login-take-trial-class"

        /**
         * Five map keys with the "map-" prefix. Three end in the name of a particular map, and two
         * cover opening a map and having no map available.
         */
        const val MAP_AMAP = "map-amap"
        const val MAP_BAIDU_MAP = "map-baidu-map"
        const val MAP_GOOGLE_MAP = "map-google-map"
        const val MAP_NO_AVAILABLE_MAP = "map-no-available-map"
        const val MAP_OPEN_MAP = "map-open-map"

        const val BOOK_LOCATION = "book-location"
        const val BOOK_ONLINE_TEACHER = "book-online-teacher"
        const val BOOK_ONLINE_TOPIC = "book-online-topic"
        const val BOOK_ONLINE_CLASSES = "book-online-classes"
        /**
         * In this book block, this is the one value starting with "oneapp-attend-". Its name
         * starts with TITLE_ATTEND_, so it belongs with the attend keys by value, not by position.
         */
        const val TITLE_ATTEND_ONLINE_CLASSES  = "oneapp-attend-online-classes"
        const val BOOK_OFFLINE_CLASSES = "book-offline-classes"
        const val BOOK_ONLINE_COURSE = "book-online-course"
        /**
         * The value spells "checkedin" without a hyphen. CLASS_STATUS_CHECKED_IN uses
         * "class-status-checked-in", so the two never match each other.
         */
        const val BOOK_STATUS_CHECKEDIN = "book-status-checkedin"
        /**
         * Three cancel keys exist under three prefixes: "book-cancel", "main-cancel" and
         * "apk-cancel". Each is its own string.
         */
        const val BOOK_CANCEL = "book-cancel"
        const val BOOK_CANCEL_CONFIRMATION_ALERT_CONTENT = "book-cancel-confirmation-alert-content"
        const val BOOK_WAIT = "book-wait"
        const val BOOK_STANDBY = "book-standby"
        const val BOOK_STATUS_WAITING = "book-status-waiting"
        /**
         * "timeend" and "timestart" are single words in both names and values. "book-noresult"
         * below follows the same joined style.
         */
        const val BOOK_TIMEEND = "book-timeend"
        const val BOOK_TIMESTART = "book-timestart"
        const val BOOK_RESCHEDULE = "book-reschedule"
        /**
         * This value extends "book-reschedule" with "-no-chance-tips". A prefix match on
         * "book-reschedule" therefore finds both keys.
         */
        const val BOOK_RESCHEDULE_NO_CHANCE_TIPS = "book-reschedule-no-chance-tips"
        const val BOOK_PREPARE = "book-prepare"
        const val BOOK_SCHEDULE = "book-schedule"
        const val BOOK_TIMES = "book-times"
        const val BOOK_INVITE = "book-invite"
        const val BOOK_NORESULT = "book-noresult"
        const val BOOK_BOOK = "book-book"
        const val BOOK_ONLINE_TIME = "book-online-time"
        const val BOOK_MINE = "book-mine"
        const val BOOK_TENTATIVELY = "book-tentatively"
        const val BOOK_BILINGUAL = "book-bilingual"
        const val BOOK_INVITE_FRIEND = "book-invite-friend"
        /**
         * The friend-invite input keys come in pairs: a hint and an invalid message for the friend
         * name and for the phone number. An invalid message for QR codes sits between them.
         */
        const val BOOK_HINT_FRIEND_NAME = "book-hint-friend-name"
        const val BOOK_HINT_PHONE_NUMBER = "book-hint-phone-number"
        const val BOOK_INVALID_FRIEND_NAME = "book-invalid-friend-name"
        const val BOOK_INVALID_QR_CODE = "book-invalid-qr-code"
        const val BOOK_INVALID_PHONE_NUMBER = "book-invalid-phone-number"

        /**
         * Edit, delete and enter-info keys for a friend entry. Each has its own "book-" value.
         */
        const val BOOK_EDIT_FRIEND = "book-edit-friend"
        const val BOOK_DELETE_FRIEND = "book-delete-friend"
        const val BOOK_ENTER_FRIEND_INFO = "book-enter-friend-info"


        //class
        const val CLASS_STATUS_BOOKED = "class-status-booked"
        /**
         * Class-status values use "class-status-", while BOOK_STATUS_ values use "book-status-".
         * Booked, waiting and checked-in each appear under both prefixes as different strings.
         */
        const val CLASS_STATUS_STANDBY = "class-status-standby"
        const val CLASS_STATUS_WAITING = "class-status-waiting"
        const val CLASS_STATUS_CHECKED_IN = "class-status-checked-in"
        const val CLASS_STATUS_LOCKED = "class-status-locked"
        const val CLASS_STATUS_CHECK_IN_AVAILABLE = "class-status-check-in-available"
        const val CLASS_STATUS_RECOMMEND = "class-status-recommend"
        const val CLASS_STATUS_WAITING_AVAILABLE = "class-status-waiting-available"
        const val CLASS_STATUS_STANDBY_AVAILABLE = "class-status-standby-available"
        const val CLASS_STATUS_HAS_REMINDER = "class-status-has-reminder"
        /**
         * This value and the two locked variants below extend a base value with a suffix. For
         * example, "class-status-locked" plus "-late" gives "class-status-locked-late". A prefix
         * match on a base status value also matches its longer variants.
         */
        const val CLASS_STATUS_BOOKED_NEED_PAY = "class-status-booked-need-pay"
        const val CLASS_STATUS_LOCKED_NO_SHOW = "class-status-locked-no-show"
        const val CLASS_STATUS_LOCKED_LATE = "class-status-locked-late"
        /**
         * This value uses "standingby". CLASS_STATUS_STANDBY and BOOK_STANDBY use "standby", so
         * the three values are all different.
         */
        const val BOOK_STATUS_STANDINGBY = "book-status-standingby"
        const val BOOK_STATUS_BOOKED = "book-status-booked"
        const val BOOK_FILTER = "book-filter"
        const val BOOK_FILTER_ENTER_TEACHER_NAME = "book-filter-enter-teacher-name"
        const val BOOK_FILTER_SET = "book-filter-set"
        const val BOOK_QR_CODE = "book-qr-code"
        /**
         * The two QR tip keys differ only in the numeric suffix, -1 and -2.
         */
        const val BOOK_QR_CODE_TIP_1 = "book-qr-code-tip-1"
        const val BOOK_QR_CODE_TIP_2 = "book-qr-code-tip-2"
        const val BOOK_ONLINE_ACCESS_WARNING = "book-online-access-warning"
        const val BOOK_PL_ACCESS_WARNING = "book-pl-access-warning"
        const val BOOK_CLASS_TOKEN = "book-class-token"
        const val BOOK_CLASS_SHOW_TOKEN_TIP = "book-class-show-token-tip"
        const val BOOK_CLASS_VIEW_TOKEN_TIP = "book-class-view-token-tip"
        const val BOOK_VIEW_CLASS_TOKEN = "book-view-class-token"
        const val BOOK_PREPARATION = "book-preparation"
        const val BOOK_GO_TO_CLASS = "book-go-to-class"
        const val BOOK_CUT_OFF_TIME = "book-cut-off-time"
        /**
         * The base topic key and its "-hint" and "-tip" variants share one prefix, so a prefix
         * search returns all three.
         */
        const val BOOK_PL_ENTER_TOPIC = "book-pl-enter-topic"
        const val BOOK_PL_ENTER_TOPIC_HINT = "book-pl-enter-topic-hint"
        const val BOOK_PL_ENTER_TOPIC_TIP = "book-pl-enter-topic-tip"
        const val BOOK_PL_TERMS_AND_CONDITIONS = "book-pl-terms-and-conditions"
        const val BOOK_PL_TERMS_AND_CONDITIONS_TITLE = "book-pl-terms-and-conditions-title"
        const val BOOK_FEE_REQUIRED = "book-fee-required"
        const val BOOK_PL_EDIT_TOPIC = "book-pl-edit-topic"
        const val BOOK_CLASS_START_TIME = "book-class-start-time"
        const val BOOK_AVAILABLE = "book-available"
        const val BOOK_CHECK_IN = "book-check-in"
        const val BOOK_CHECKIN_SUCCEED_MSG = "book-checkin-succeed-msg"
        const val BOOK_PL_CANCEL_CONFIRMATION = "book-pl-cancel-confirmation"
        const val BOOK_PL_CANCEL_TIP = "book-pl-cancel-tip"
        const val BOOK_PL_NO_TOPIC_MSG = "book-pl-no-topic-msg"
        const val BOOK_PL_SELECT_TOPIC = "book-pl-select-topic"
        const val BOOK_PL_BILINGUAL_TEACHER = "book-pl-bilingual-teacher"
        const val BOOK_PL_VIDEO_LESSON = "book-pl-video-lesson"
        const val BOOK_DETAIL_ROOM = "book-detail-room"
        const val BOOK_OTHER_LESSONS_IN = "book-other-lessons-in"
        const val BOOK_PL_BOOK_TIP = "book-pl-book-tip"
        const val BOOK_DETAIL_STANDBY_COUNT = "book-detail-standby-count"
        const val BOOK_DETAIL_STANDBY_NO = "book-detail-standby-no"
        const val BOOK_LESSONS_YOU_RESCHEDULE = "book-lessons-you-reschedule"
        const val BOOK_EC_DETAIL_DESCRIPTION = "book-ec-detail-description"
        const val BOOK_EC_DETAIL_NOT_BOOKABLE = "book-ec-detail-not-bookable"
        /**
         * A "mypage-" value in the middle of the book keys. Its position does not matter, since
         * only the value reaches callers.
         */
        const val MYPAGE_LIBRARY = "mypage-library"
        const val BOOK_EC_DETAIL_SEAT = "book-ec-detail-seat"
        const val BOOK_MY_BOOKING_CARD = "book-my-booking-card"
        const val BOOK_PL_OSC_STAGE = "book-pl-osc-stage"
        const val BOOK_PL_OSC_SELECT_STAGE_TOPIC = "book-pl-osc-select-stage-topic"
        const val BOOK_NON_HOME_CENTER = "book-non-home-center"
        const val BOOK_TIME_ERROR = "book-time-error"
        const val BOOK_TODAYS_CLASSES = "book-todays-classes"
        const val BOOK_SELECT_DATE_TIME = "book-select-date-time"
        const val BOOK_SELECT_BILINGUAL_TEACHER = "book-select-bilingual-teacher"
        const val BOOK_SAY_SOMETHING_GOOD = "book-say-something-good"
        /**
         * The name starts with BOOKMARK_, but the value starts with "mypage-". The two bookmark
         * keys below start with "bookmark-".
         */
        const val BOOKMARK_LIST = "mypage-bookmark-list"
        const val BOOKMARK_EMPTY_TITLE = "bookmark-empty-title"
        const val BOOKMARK_EMPTY_DESCRIPTION = "bookmark-empty-description"
        const val LIBRARY_EMPTY_TITLE = "library-empty-title"
        const val LIBRARY_EMPTY_DESCRIPTION = "library-empty-description"
        /**
         * "deleteall" is one word here and in the two alert values below. The next alert value
         * starts with "material-" even though its name starts with LIBRARY_.
         */
        const val LIBRARY_DELETE_ALL = "library-deleteall"
        const val BOOKMARK_DELETE_ALL_ALERT = "bookmark-deleteall-alert-description"
        const val LIBRARY_DELETE_ALL_ALERT = "material-deleteall-alert-description"
        /**
         * The name starts with DELETE_, but the value shares the "material-deleteall-alert-"
         * prefix with the key above, ending in "approve" instead of "description".
         */
        const val DELETE_MATERIAL = "material-deleteall-alert-approve"
        const val PRACTICE_MATERIAL = "material-practice"
        const val BOOKING_HISTORY = "booking-history"
        const val BOOKING_DIFFERENT_TIMEZONE_CENTERS_TIP = "booking-different-timezone-centers-tip"
        const val BOOK_NO_BOOKED_CLASS_TITLE = "book-no-booked-class-title"
        const val BOOK_NO_BOOKED_CLASS_DESCRIPTION = "book-no-booked-class-description"
        /**
         * These two values use "bookinghistory-" with no hyphen. BOOKING_HISTORY and the filter
         * keys use "booking-history-", so a search for the hyphenated form misses these two.
         */
        const val BOOKING_HISTORY_EMPTY_TITLE = "bookinghistory-empty-title"
        const val BOOKING_HISTORY_EMPTY_DESCRIPTION = "bookinghistory-empty-description"
        const val BOOKING_HISTORY_FILTER_CLASS_HAS = "booking-history-filter-class-has"
        const val BOOKING_HISTORY_FILTER_DATES = "booking-history-filter-dates"
        /**
         * The name is plural, MATERIALS, but the value ends in the singular "learning-material".
         */
        const val BOOKING_HISTORY_FILTER_LEARNING_MATERIALS = "booking-history-filter-learning-material"
        const val BOOKING_HISTORY_FILTER_CLASS_START_FROM = "booking-history-filter-class-start-from"
        const val BOOKING_HISTORY_FILTER_DATE_PICKER_SELECT_START_DATE = "booking-history-filter-date-picker-select-start-date"
        /**
         * The name ends in WRONG, but the value ends in "invalid".
         */
        const val BOOKING_HISTORY_FILTER_START_END_DATE_WRONG = "booking-history-filter-start-end-date-invalid"
        const val BOOKING_HISTORY_FILTER_DATE_PICKER_SELECT_END_DATE = "booking-history-filter-date-picker-select-end-date"
        /**
         * The wait number and count keys match the standby number and count keys in book-detail,
         * with "wait" in place of "standby".
         */
        const val BOOK_DETAIL_WAIT_NO = "book-detail-wait-no"
        const val BOOK_DETAIL_WAIT_COUNT = "book-detail-wait-count"
        const val BOOK_LOAD_PREVIEW_FUNNEL = "book-load-preview-funnel"
        const val BOOK_VIEW_PREVIEW_CLASS = "book-view-preview-class"
        /**
         * The name splits BOOK_MARK, but the value is the single word "me-bookmark".
         */
        const val ME_BOOK_MARK = "me-bookmark"
        const val BOOK_FILTER_SELECT_AT_LEAST_ONE_SCHOOL = "book-filter-select-at-least-one-school"
        const val BOOK_FILTER_SELECT_ALL = "book-filter-select-all"
        const val ME_NOTIFICATION = "me-notification"
        /**
         * The value "me-monthly-sr" ends differently from the name. Search for it by its value.
         */
        const val ME_MONTHLY_STUDY_REPORT = "me-monthly-sr"
        const val ME_COURSEWARE = "me-courseware"
        /**
         * The name starts with ME_, but the value has no "me-" prefix.
         */
        const val ME_ENGLISH_FIRST_ALL_RIGHTS_RESERVED = "english-first-all-rights-reserved"
        const val PERMISSIONS_NOT_GRANTED = "permissions-not-granted"
        const val MYPAGE_TEACHER_FEEDBACK = "mypage-teacher-feedback"
        /**
         * Plain "tabbar-" values; TABBAR_SETTING joins this set further down.
         */
        const val TABBAR_HOME = "tabbar-home"
        const val TABBAR_BOOK = "tabbar-book"
        const val TABBAR_MYPAGE = "tabbar-mypage"
        const val GRAB_SEAT_GRAB_TIP_CONTENT = "grab-seat-grab-tip-content"
        const val GRAB_SEAT_BTN = "grab-seat-btn"
        const val CONFIRM_GRANT_PERMISSIONS_AGAIN = "confirm-grant-permissions-again"
        const val SETTING_APP_VERSION = "setting-app-version"
        /**
         * The value is just "setting", the area word itself. A prefix match on "setting" finds
         * this key and every "setting-" key.
         */
        const val SETTING = "setting"
        const val TABBAR_SETTING = "tabbar-setting"
        const val BOOK_DETAIL_SEAT = "book-detail-seat"
        const val BOOK_FILTER_CHOOSE_TEACHER_PL = "book-filter-choose-teacher-pl"
        const val BOOK_FILTER_TEACHER_RECENTLY_TAKEN = "book-filter-teacher-recently-taken"
        const val BOOK_SCHEDULE_ACTION = "book-schedule-action"
        /**
         * Grab-seat result keys: three titles (failed, almost, succeed) and one content key, which
         * exists only for succeed.
         */
        const val GRAB_SEAT_RESULT_TITLE_FAILED = "grab-seat-result-title-failed"
        const val GRAB_SEAT_RESULT_CONTENT_SUCCEED = "grab-seat-result-content-succeed"
        const val GRAB_SEAT_RESULT_TITLE_ALMOST = "grab-seat-result-title-almost"
        const val GRAB_SEAT_RESULT_TITLE_SUCCEED = "grab-seat-result-title-succeed"
        /**
         * Four keys share "book-pl-osa-unbookable-reason". The base value is also a prefix of the
         * link, detail-title and detail-content values.
         */
        const val BOOK_PL_OSA_UNBOOKABLE_REASON_LINK = "book-pl-osa-unbookable-reason-link"
        const val BOOK_PL_OSA_UNBOOKABLE_REASON = "book-pl-osa-unbookable-reason"
        const val BOOK_PL_OSA_UNBOOKABLE_REASON_DETAIL_TITLE = "book-pl-osa-unbookable-reason-detail-title"
        const val BOOK_PL_OSA_UNBOOKABLE_REASON_DETAIL_CONTENT = "book-pl-osa-unbookable-reason-detail-content"
        const val BOOK_GL_CLASS_DETAIL_STATUS_TIP = "book-gl-class-detail-status-tip"
        const val BOOK_GL_CANCEL_REMIND_BUTTON = "book-gl-cancel-remind-button"
        const val BOOK_GL_SET_REMIND_BUTTON = "book-gl-set-remind-button"

        /**
         * These two PDF keys share the "book-pdf-" value prefix but hold separate messages.
         */
        const val BOOK_PDF_URL_UNSUPPORTED = "book-pdf-url-unsupported"
        const val BOOK_PDF_TRY_AGAIN = "book-pdf-try-again"
        const val BOOK_ACCESS_CONTACTS_TIPS = "book-access-contacts-tips"
        /**
         * Adds "-android" to the general contacts tip value. The two are separate strings.
         */
        const val BOOK_ACCESS_CONTACTS_TIPS_ANDROID = "book-access-contacts-tips-android"

        /**
         * A "main-" key placed among the book and setting keys. Its position has no effect.
         */
        const val MAIN_PLEASE_IN_ENGLISH = "main-please-in-english"
        const val BOOK_CATE = "book-cate"
        /**
         * SETTING_ELITE_CODE is "setting-elite-code", while SETTING_PROFILE_ELITE_CODE below is
         * "profile-elite-code". They are two separate values.
         */
        const val SETTING_ELITE_CODE = "setting-elite-code"
        /**
         * SETTING_PROFILE_ names drop "setting" from their values and start with "profile-".
         */
        const val SETTING_PROFILE_USERNAME = "profile-username"
        const val SETTING_PROFILE_STATUS = "profile-status"
        const val SETTING_PROFILE_STATUS_ACTIVE = "profile-status-active"
        const val SETTING_PROFILE_START_DATE = "profile-start-date"
        const val SETTING_PROFILE_CONTRACT_END_DATE = "profile-contract-end-date"
        const val SETTING_PROFILE_ELITE_CODE = "profile-elite-code"
        const val SETTING_PROFILE_LEVEL = "profile-level"
        const val SETTING_PROFILE_STARTING_LEVEL = "profile-starting-level"
        const val PROFILE_ACCOUNT = "profile-account"
        const val PROFILE_ELITE_CARD_NO = "profile-elite-card-no"
        const val PROFILE_END_DATE = "profile-end-date"
        /**
         * The name says IMAGE, but the value says "photo".
         */
        const val PROFILE_IMAGE = "profile-photo"
        const val PROFILE_LOGOUT = "profile-logout"
        /**
         * The value repeats "profile" twice, unlike the name.
         */
        const val PROFILE_MSG = "profile-profile-msg"
        const val PROFILE_STAGE_AND_LEVEL = "profile-stage-level"
        const val PROFILE_USER_ID = "profile-user-id"
        const val PROFILE_USER_STATUS = "profile-user-status"
        const val SETTING_CHOOSE_PHOTO = "setting-choose-photo"
        const val SETTING_TAKE_PHOTO = "setting-take-photo"
        const val SETTING_AVATAR_SETTING = "setting-avatar-setting"
        const val SETTING_AVATAR_UPLOADED_SUCCESS = "setting-avatar-uploaded-success"
        const val SETTING_BOOKING_STATUS_INSTRUCTION_TITLE = "setting-booking-status-instruction-title"
        const val SETTING_BOOKING_STATUS_INSTRUCTION_CONTENT = "setting-booking-status-instruction-content"
        const val SETTING_BOOK_NOW = "setting-book-now"
        const val SETTING_DELETE_COURSE_CONTENT = "setting-delete-course-content"
        const val SETTING_SCHOOL_DISTANCE = "setting-school-distance"
        /**
         * The value ends in "sf". Search for it by that form, not by the name.
         */
        const val SETTING_HEADER_SYSTEM_FUNCTIONS = "setting-header-sf"
        const val SETTING_NO_NOTIFICATION = "setting-no-notification"
        const val BOOK_INVITED_FRIENDS_LIST_TITLE = "book-invited-friends-list-title"
        const val BOOK_INVITED_FRIENDS_LIST_SUBTITLE = "book-invited-friends-list-subtitle"
        const val BOOK_INVITED_FRIENDS_LIST_NAME = "book-invited-friends-list-name"
        const val BOOK_INVITED_FRIENDS_LIST_PHONE = "book-invited-friends-list-phone"
        const val BOOK_INVITE_A_FRIEND = "book-invite-a-friend"
        /**
         * SETTING_SETTING_LANGUAGE gives "setting-setting-language", and SETTING_LANGUAGE below
         * gives "setting-language". They are two separate keys.
         */
        const val SETTING_SETTING_LANGUAGE = "setting-setting-language"


        /**
         * Home keys, all with the "home-" prefix.
         */
        const val HOME_RECOMMENDED_CLASSES = "home-recommended-classes"

        const val HOME_NO_RECOMMENDED_CLASSES_TITLE = "home-no-recommended-classes-title"
        const val HOME_NO_RECOMMENDED_CLASSES_DESCRIPTION = "home-no-recommended-classes-description"
        const val HOME_DISMISS = "home-dismiss"
        const val HOME_NEXT = "home-next"
        const val HOME_NO_MORE = "home-no-more"

        /**
         * The value ends in "sg", unlike the name. The study-group header and enable keys below
         * use the same "sg" form.
         */
        const val SETTING_PRIVACY_STUDYGROUP= "setting-privacy-sg"

        const val ONLINE_BOOK_RECORD_VIDEO_TITLE = "online-book-record-video-title"
        const val ONLINE_BOOK_RECORD_VIDEO_SUBTITLE = "online-book-record-video-subtitle"

        const val ATTEND_CLASSES_TITLE = "attend-classes-title"
        /**
         * These two ATTEND_ names have values starting with "center-" and "online-", not
         * "attend-".
         */
        const val ATTEND_CENTER_CHECK_IN = "center-class-check-in-button"
        const val ATTEND_INIT_STUDY_PLAN = "online-class-study-plan"

        const val SETTING_NOTIFICATION = "setting-notification"
        const val SETTING_ACCOUNT = "setting-account"
        /**
         * SETTING_PROFILE_PAGE_TITLE follows the profile rule above: its value starts with
         * "profile-", not "setting-".
         */
        const val SETTING_PROFILE_PAGE_TITLE = "profile-page-title"
        const val SETTING_LANGUAGE = "setting-language"
        const val SETTING_ABOUT = "setting-about"
        const val SETTING_LOGOUT = "setting-logout"
        const val SETTING_READ_ALL = "setting-read-all"
        const val SETTING_SAVE = "setting-save"
        const val SETTING_ARE_YOU_SURE_LOG_OUT = "setting-are-you-sure-log-out"

        /**
         * Rationale keys exist for contacts, photo, scan and microphone. Denied keys exist for
         * contacts, photo, scan and location. So microphone has no denied key here, and location
         * has no rationale key.
         */
        const val PERMISSION_CONTACTS_RATIONALE = "permission-contacts-rationale"
        const val PERMISSION_PHOTO_RATIONALE = "permission-photo-rationale"
        const val PERMISSION_SCAN_RATIONALE = "permission-scan-rationale"
        const val PERMISSION_MICROPHONE_RATIONALE = "permission-microphone-rationale"
        const val PERMISSION_CONTACTS_DENIED = "permission-contacts-denied"
        const val PERMISSION_PHOTO_DENIED = "permission-photo-denied"
        const val PERMISSION_SCAN_DENIED = "permission-scan-denied"
        const val PERMISSION_REQUEST = "permission-request"
        const val PERMISSION_LOCATION_DENIED = "permission-location-denied"

        const val DUMMY = "dummy"

        /**
         * APK keys. The four download status values share "apk-download-status-" and differ only
         * in the final word.
         */
        const val APK_RETRY = "apk-retry"
        const val APK_DOWNLOAD_STATUS_PROCESSING = "apk-download-status-processing"
        const val APK_DOWNLOAD_STATUS_FAILED = "apk-download-status-failed"
        const val APK_DOWNLOAD_STATUS_CANCELLED = "apk-download-status-cancelled"
        const val APK_DOWNLOAD_STATUS_SUCCESSFUL = "apk-download-status-successful"
        const val APK_INSTALL = "apk-install"
        const val APK_CANCEL = "apk-cancel"
        const val APK_DOWNLOAD = "apk-download"

        /**
         * Optional upgrade keys share the "optional-apk-upgrade-" prefix. The re-download value is
         * also a prefix of its "-tips" variant.
         */
        const val OPTIONAL_APK_UPGRADE_CHECK_NEW_VERSION = "optional-apk-upgrade-check-new-version"
        const val OPTIONAL_APK_UPGRADE_DOWNLOAD_PUT_IN_BACKGROUND = "optional-apk-upgrade-download-put-in-background"
        const val OPTIONAL_APK_UPGRADE_APK_DOWNLOAD_SUCCESSFUL = "optional-apk-upgrade-apk-download-successful"
        const val OPTIONAL_APK_UPGRADE_APK_DOWNLOAD_FAILED = "optional-apk-upgrade-apk-download-failed"
        const val OPTIONAL_APK_UPGRADE_NEW_VERSION_FOUND = "optional-apk-upgrade-new-version-found"
        const val OPTIONAL_APK_UPGRADE_YOUR_APP_LATEST_VERSION = "optional-apk-upgrade-your-app-latest-version"
        const val OPTIONAL_APK_UPGRADE_RE_DOWNLOAD = "optional-apk-upgrade-re-download"
        const val OPTIONAL_APK_UPGRADE_RE_DOWNLOAD_TIPS = "optional-apk-upgrade-re-download-tips"
        /**
         * The value is a key string, "privacy-policy-global-url", not a web address.
         */
        const val PRIVACY_POLICY_GLOBAL_URL = "privacy-policy-global-url"

        /**
         * The explicit String type gives the same result as the inferred type on every other
         * entry.
         */
        const val BOOK_CLASS_NOT_EXIST: String = "book-class-not-exist"

        const val SETTING_CONTACTS = "setting-contacts"
        const val SETTING_CONTACTS_SEARCH_HINT = "setting-contacts-search-hint"
        const val SETTING_CONTACTS_SEARCH_NO_MATCH = "setting-contacts-search-no-match"

        /**
         * Setting headers and toggles. Some values shorten their names, such as
         * "setting-header-sg" and "setting-notice-sp".
         */
        const val SETTING_HEADER_STUDY_GROUP="setting-header-sg"
        const val SETTING_HEADER_INFOR_HELP="setting-header-infor-help"
        const val SETTING_SHOW_SCHOOL_DISTANCE="setting-show-school-distance"
        const val SETTING_ENABLE_STUDY_GROUP="setting-enable-sg"
        const val SETTING_NOTICE_STUDY_PLAN="setting-notice-sp"
        const val SETTING_HEADER_PREFERENCE="setting-header-preference"
        const val SETTING_TAKE_CLASS_CELLUAR="setting-take-class-celluar"
        /**
         * The value shortens DOWNLOAD to "dl", so searching for "download" does not find it.
         */
        const val SETTING_DOWNLOAD_OVER_CELLULAR="setting-dl-over-cellular"
        const val SETTING_APP_SETTING="setting-app-setting"
        const val SETTING_ACC_INFO = "setting-acc-info"
        const val  SETTING_SYNC="setting-sync"
        const val SETTING_SEND_TRACK_EVENTS = "setting-send-track-events"
        const val SETTING_ABOUT_GUIDE = "setting-about-guide"
        const val SETTING_ABOUT_COPYRIGHT = "setting-about-copyright"
        const val SETTING_ABOUT_PRIVACY_POLICY = "setting-about-privacy-policy"
        const val SETTING_TERMS_CONDITIONS="setting-terms-conditions"
        const val SETTING_ONLINE_OC_PDF = "setting-online-oc-pdf"
        const val SETTING_ONLINE_OC_VIDEO = "setting-online-oc-video"
        const val SETTING_PROBLEM_FEEDBACK = "setting-problem-feedback"
        const val SETTING_CONTACT_US = "setting-contact-us"
        const val SETTING_CALL_EF = "setting-call-ef"
        const val SETTING_CONTACT_US_MSG = "setting-contact-us-msg"
        /**
         * Three location keys: not enabled, a title and a description. PERMISSION_LOCATION_DENIED
         * above is a separate "permission-" value.
         */
        const val SETTING_LOCATION_NOT_ENABLED = "setting-location-not-enabled"
        const val SETTING_NEED_YOUR_LOCATION_TITLE = "setting-need-your-location-title"
        const val SETTING_NEED_YOUR_LOCATION_DESC = "setting-need-your-location-desc"
    }
}
