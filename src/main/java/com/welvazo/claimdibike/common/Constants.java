/*
 * Shared compile-time values for the app: date patterns, image sizes and file suffixes, folder
 * names, keys for stored preferences and passed extras, request and result codes, action strings,
 * timing intervals and the database name. The class declares no methods. It extends the library
 * class of the same simple name, so that class's accessible static members are also reachable
 * through this one, and a field declared here with the same name hides the inherited one.
 */
package com.welvazo.claimdibike.common;

public class Constants extends com.telvetro.claimdilibrary.internal.Constants {

	/**
	 * Day, month and four-digit year separated by slashes. DATE_FORMAT2 uses year-month-day order.
	 * The two DB patterns add 24-hour time, and the FULL one goes down to seconds and three-digit
	 * milliseconds. These are SimpleDateFormat patterns, so MM is the month while mm is minutes.
	 */
	public final static String DATE_FORMAT = "dd/MM/yyyy";
	public final static String DATE_FORMAT2 = "yyyy-MM-dd";
	public final static String DATE_FORMAT_DB = "yyyy-MM-dd HH:mm";
	public final static String DATE_FORMAT_DB_FULL = "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String TAG="telvetro-BIKE";
	public final static String ID = "ID";
	public final static String INDEX = "index";
	public final static float THUMBNAIL_SIZE = 0.2f;
	public final static int REQUEST_CODE_GPS = 101;
	public final static int REQUEST_NOTIFY = 101;
	public final static int REQUEST_DOCUMENT = 3003;
	/**
	 * 120 by 90 is a 4:3 box (120/90 = 4/3) for both thumbnail pairs, while the image size of 1600
	 * by 900 is 16:9.
	 */
	public final static int THUMBNAIL_WIDTH = 120, THUMBNAIL_HEIGHT = 90;
	public final static int THUMB_MAX_WIDTH = 120, THUMB_MAX_HEIGHT = 90;
	public final static int IMAGE_WIDTH = 1600, IMAGE_HEIGHT = 900;
	/**
	 * Appending each suffix to one base name such as abc gives abc_thumb.jpg and abc.jpg, so a
	 * thumbnail and its image differ only by the _thumb part.
	 */
	public static final String THUMB_EXTENSION = "_thumb.jpg";
	public static final String IMAGE_EXTENSION = ".jpg";
	public static final String TEMP_IMAGE = "temp.jpg";
	public static final String STATE_TASK_NOTIFY = "NOTIFY";
	public static final String STATE_TASK_TRACK = "TRACK";
	public static final int PASSWORD_LENGTH = 6;
	public static final String THIPPAYA = "3";

	/**
	 * These are bare folder names with no path separator, so each names a folder only once it is
	 * joined to a parent path; renaming one leaves files already written under the old name where
	 * they were.
	 */
	public static final String FOLDER_SIGNATURE = "signatures";
	public static final String FOLDER_PROFILE_IMAGE = "profile_images";
	public static final String FOLDER_ACCESSORY_IMAGE = "accessory_images";
	public static final String FOLDER_DAMAGE_IMAGE = "damage_images";
	public static final String FOLDER_NA_DAMAGE_IMAGE = "na_damage_images"; //noclaim accident
	public static final String FOLDER_CAR_INSURED = "car_insure";
	public static final String FOLDER_CAR_PARTY = "car_party";
	public static final String FOLDER_ISP_APPLICATION = "isp_application";
	public static final String FOLDER_DOC_CAR_INSURED = "doc_car_insure";
	public static final String FOLDER_BODYPART_IMAGE = "bodypart_images";
	public static final String FOLDER_DOCUMENT_IMAGE = "document_images";
	public static final String FOLDER_FILE_TO_UPLOAD = "folder_file_toupload";
	public final static String PROPERTY_DATA = "car_property_data";
	public final static String PROPERTY_ID = "car_property_id";
	public final static String PROPERTY_REG_ID = "registration_id";
	public final static String PROPERTY_APP_VERSION = "appVersion";

	public static final String DATA_TEL_CONTACT = "data_contact";
	public static final String TASK_DATA = "task_data";
	public static final String CAR_DATA = "report_data";
	public static final String FACEBOOK_DATA = "facebook_data";
	public static final String INCOME_HISTORY = "income_history";
	public static final String INCOME_TYPE = "income_type";
	public static final String MAP_DATA = "MAP_DATA";
	public static final String MAP_FORM_LOCATION = "MAP_FORM_LOCATION";
	public static final String MAP_TO_LCOATION = "MAP_TO_LCOATION";
	public static final String PREF_IS_SAVE_INFO_CAR = "info_car";

	/**
	 * Unlike the int REQUEST_ codes around it, REQUEST_OK is a String, so it must be compared with
	 * equals rather than ==.
	 */
	public static final String REQUEST_OK = "OK";
	public static final String TEMPLATE_TYPE = "template_type";
	/**
	 * Together with REQUEST_DOCUMENT, REQUEST_FISNISH_TASK and the two RESULT_ codes below, the
	 * numbers 3000 through 3007 are each used exactly once, so the next free number in that run is
	 * 3008.
	 */
	public static final int REQUEST_INFO_CAR = 3002;
	public static final int REQUEST_ADD_DETAIL = 3005;
	public static final int REQUEST_ADD_CLAIM_DETAIL = 3006;
	public static final int REQUEST_PART_CAR = 3004;
	
	public static final int RESULT_DO_REPORT = 90;
	public static final int RESULT_DO_CLAIM = 100;

	public static final int RESULT_ACCEPT_SUCCESS = 3001;
	public static final int RESULT_AUTO_ASSIGN_CAN_NOT_GET_TASK = 3007;

	/**
	 * Each action string carries the full package prefix, so it is unlikely to match another app's
	 * action; a sender and its receiver pair up only when the text is identical.
	 */
	public final static String ACTION_MAIN_ACTIVITY = "com.welvazo.claimdibike.intent.action.MAIN_ACTIVITY";
	public final static String ACTION_BASE_ACTIVITY = "com.welvazo.claimdibike.intent.action.BASE_ACTIVITY";

	public final static String ACTION_LOCATION = "com.welvazo.claimdibike.intent.action.LocationChanged";
	public final static String ACTION_CONNECTION_RESULT = "com.welvazo.claimdibike.intent.action.connectionResult";

	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String USER_KEY = "YOUR_USER_KEY";
	public final static String CASUALTY_ID = "casualty_id";
	public final static String CAR_PARTY_ID = "car_party_id";
	public static final String PASSWORD_KEY = "YOUR_PASSWORD_KEY";
	public static final String TASK_TRACK = "task_id_track";
	public static final String TASK_WORKING = "working";
	public static final String TASK_ID = "task_id";
	public static final String TASK_PROCESS_ID = "task_process_id";

	public static final String STATE_TASK = "state_task";
	public static final int PAGESIZE = 20;
	/**
	 * These are keys under which values are stored. Changing a key's text makes values saved under
	 * the old text unreachable through the new key. The claim_id_sdk_ prefix on some keys is part
	 * of the stored name itself.
	 */
	public static final String PREF_NOTI_SOUND = "pref_noti_sound";
	public static final String PREF_NOTI_VIBRATE = "pref_noti_vibrate";
	public static final String PREF_DEVICE_ID = "pref_device_id";
	public static final String PREF_REGISTRATION_ID = "pref_registration_id";
	public static final String PREF_APP_VERSION = "pref_app_version";
	public static final String PREF_DB_VERSION = "pref_db_version";
	public static final String PREF_MIN_UPLOAD_SPEED = "pref_min_upload_speed";
	public static final String PREF_SYNC_DETAIL = "pref_sync_detail";
	public static final String PREF_USER_ID = "claim_id_sdk_user_id";
	public static final String PREF_IS_AVAILABLE = "claim_id_sdk_is_available";
	public static final String PREF_IS_AUTO_ACCEPT = "claim_id_sdk_is_auto_accept";
	public static final String PREF_IS_AUTO_ACCEPT_FORM_ME = "claim_id_sdk_is_auto_accept_form_me";
	public static final String PREF_TIME_ONLINE = "pref_time_online";
	public static final String PREF_START_TIME_ONLINE = "pref_start_time";
	public static final String PREF_TASK_ID_WORKING = "pref_task_id_working";
	public static final String PREF_TYPE_WORKING = "pref_type_working";
	public static final String PREF_CURRENT_TYPE = "current_type";
	public final static String PREF_SYNC_MASTER_DATA = "pref_sync_master_data";
	public final static String PREF_SYNC_MY_TASKS_LIST_CRITERIA = "pref_sync_my_tasks_list_criteria";
	public static final String PREF_FIRST_ANNOUNCEMENT="pref_first_announcement";
	public static final String PREF_IS_WORKING="pref_is_working";
	public static final String PREF_CALL_CENTER_TEL="claim_id_sdk_call_center_tel";
	public static final String PREF_SYNC_MSG_ALERT="pref_sync_msg";
	
	public static final String FLAG_ADD = "add";
	public static final String FLAG_NEWS = "news";
	public static final String IMAGE_CAR_INSURED = "image_car_insured";
	public static final String IMAGE_CAR_PARTY = "image_car_party";
	public static final String IMAGE_DOC_INSURED = "image_doc_insured";
	public static final String IMAGE_CAR_ASSET = "image_car_asset";
	public static final String TAB_POLICY = "tabpolicy";
	public static final String TAB_CAR = "tabcar";
	public static final String TAB_ACTIVE = "tab_active";
	public static final String CAR_REGIS = "CarRegis";
	public static final String JOB_TYPE = "job_type";
	public static final String IS_SHOW_NOTE_VIEW = "is_show_note_view";
	public static final String IS_DISPLAY_POP_RECOMMEND = "is_display_pop_recommend";
	public static final String HAVE_VALIDATE = "have_validate";
	public static final String CAR_PARTY = "car_party_id";

	public static final String FLAG_ACCESSORY_NAME = "accessory_name";
	public static final String URL_FULL_REPORT = "url_full_report";

	/**
	 * 20 * 1000 folds to 20000 at compile time. Read like the intervals below, whose comments give
	 * 10 * 1000 as 10 secs, it is 20 seconds expressed in milliseconds.
	 */
	public static final int CONNECTION_TIMEOUT = 20 * 1000;
	/**
	 * DbHandler declares its own private DB_NAME with the same text rather than reading this one,
	 * so changing only one of them makes the two disagree.
	 */
	public static final String DB_NAME = "telvetroBike";

	/*****************************************************************/
	/**************************** Google Map ************************/
	/*****************************************************************/
	public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	public static final String EXTRA_LOCATION = "location";
	public static final String EXTRA_CONNECTION_RESULT = "connectionResult";
	/**
	 * As the comments state, these are milliseconds: FASTEST_INTERVAL at 1000 is a tenth of
	 * UPDATE_INTERVAL, and TIME_UPDATE_PUBLISH at 20000 is twice it.
	 */
	public static final long UPDATE_INTERVAL = 10 * 1000; /* 10 secs */
	public static final long TIME_UPDATE_PUBLISH = 20 * 1000; /* 20 secs */
	public static final long FASTEST_INTERVAL = 1000; /* 1 sec */
	public static final long LOCATION_ACCURACY = 100;
	public static final int MIN_UPLOAD_SPEED_REQUIRED = 20;
	
	public static final String GOOGLE_API_PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";

	/**
	 * The task request codes take each thousand from 1000 to 5000 once; 3000 also starts the run
	 * that 3001 to 3007 continue.
	 */
	public static final int REQUEST_CLAIM_TASK = 4000;
	public static final int REQUEST_FISNISH_TASK = 3000;
	public static final int REQUEST_MY_TASK=2000;
	public static final int REQUEST_ALL_TASK=1000;
	public static final int REQUEST_NEARBY_TASK=5000;
	/**
	 * These three are static but not final, so unlike every other field here they are not
	 * compile-time constants: they cannot serve as switch case labels, and they are read from the
	 * field at run time rather than inlined into the calling class.
	 */
	public static String EXTRA_SYNC_BADGE = "extra_sync_badge";
	public static String EXTRA_SYNC_NEWS_BADGE = "extra_sync_news_badge";
	public static String EXTRA_SYNC_PUSH = "extra_sync_push";
	
}
