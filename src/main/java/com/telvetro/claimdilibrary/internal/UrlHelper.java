/*
 * Lists the server endpoints as paths relative to the base URL that AuthenticationModel.init
 * stores. The models build each request URL by joining the domain and one of these strings, so a
 * domain ending in "v2/" plus "task/log_call" gives ".../v2/task/log_call". None of the paths
 * starts with a slash, because the stored base URLs already end with one. The strings are sent
 * exactly as written, so changing any letter, case or spelling changes the URL that is requested.
 */
package com.telvetro.claimdilibrary.internal;

public class UrlHelper {
    /**
     * AuthenticationModel.getSecretKey fetches this with GET, sending user_key and password
     * headers. BaseModel also reaches it, through getSecretKey, to renew the key after a "401"
     * status.
     */
    public static final String GET_SECRET_KEY   = "authentication/secret_key";

    public static final String SIGN_UP                = "user/signup";
    public static final String SIGN_UP_FACEBOOK       = "user/signup_by_facebook";
    public static final String SIGN_IN                = "user/signin";
    public static final String SIGN_IN_FACEBOOK       = "user/signin_by_facebook";
    public static final String SIGN_IN_INFO           = "user/";
    public static final String SUBSCRIBE              = "user/Subscribe";
    public static final String SIGNOUT                = "user/signout";

    /**
     * CallModel.callCustomer posts here with the task, account and device ids, the coordinates and
     * the call code.
     */
    public static final String LOG_CALL               = "task/log_call";

    public static final String SYNC_MASTER_DATA       = "master/sync";
    public static final String SYNC_MASTER_AUMPHUR    = "master/amphurByProvinceCode";
    public static final String SYNC_MASTER_DISTRICT   = "master/districtByAmphurCode";

    /**
     * Same path as UPDATE_SETTING, so both constants resolve to the same URL.
     */
    public static final String GET_SETTING            = "user/setting";

    public static final String UPDATE_SETTING         = "user/setting";

    public static final String GET_TASKS                        = "task/list";
    public static final String GET_TASK_DETAILS                 = "task/details";
    public static final String GET_CAR_INSURER                  = "task/car_insurer";
    public static final String GET_AUTO_ASSIGN                  = "task/auto_assign";
    public static final String GET_TASK_DETAILS_FULL_REPORT_GEN = "task/generate_full_report_format_template";
    public static final String GET_TASK_DETAILS_FULL_REPORT     = "task/details_full_report_tracking";

    public static final String GET_Template = "master/templateNaResults";

    public static final String UPDATE_STATUS            = "task/update_status";
    public static final String UPDATE_STATUS_REJECT     = "task/update_status_reject";
    public static final String UPDATE_CAR_INSURER       = "task/update_car_insurer";
    public static final String UPDATE_INFORMATION_CLAIM = "task/update_infomation_claim";
    public static final String UPDATE_INFORMATION_BIKE  = "task/update_infomation_bike";

    /**
     * CommentModel.getComments reads this with a GET, and BaseModel passes its acc_id and task_id
     * on as form data parts. SAVE_COMMENT, with singular "comment", is the POST target of
     * saveComment.
     */
    public static final String COMMENT                  = "task/task_comments";
    public static final String WOUNDEDS                 = "task/woundeds";
    public static final String WOUNDED                  = "task/wounded";
    public static final String DELETE_WOUNDEDS          = "task/delete_wounded";
    public static final String CAR_PARTIES              = "task/car_parties";
    public static final String CAR_PARTY                = "task/car_party";
    public static final String DELETE_CAR_PARTY         = "task/delete_car_party";
    public static final String PROPERTY_DAMAGES         = "task/property_damages";
    public static final String DELETE_PROPERTY_DAMAGE   = "task/delete_property_damage";
    public static final String PROPERTY_DAMAGE          = "task/property_damage";
    public static final String DELETE_CAR_DAMAGE        = "task/delete_car_damage";
    public static final String SURVEYOR_CHARGES         = "task/surveyor_charges";
    public static final String SURVEYOR_CHARGE          = "task/surveyor_charge";
    public static final String DELETE_SURVEYOR_CHARGE   = "task/delete_surveyor_charge";
    public static final String ACCEPT_QUEUE             = "task/accept_queue_assign";
    public static final String REJECT_QUEUE             = "task/reject_queue_assign";
    public static final String DELETE_IMAGE             = "task/delete_image";
    public static final String UPLOAD_IMAGE             = "task/upload_image";
    public static final String TASK_TOKEN               = "task/task_token";
    public static final String SAVE_COMMENT             = "task/task_comment";
    public static final String SUMMARY_OF_CASE          = "task/summary_of_case";

    /**
     * AnnouncementModel posts to both. ANNOUNCEMENT gets page index and size, while
     * ANNOUNCEMENT_ALL_ID gets the account id only.
     */
    public static final String ANNOUNCEMENT             = "announcement/list";
    public static final String ANNOUNCEMENT_ALL_ID      = "announcement/list_active";

    public static final String INCOME                   = "user/income/details";
    public static final String INCOME_CURRENT_ISP       = "user/income/current/details";
    public static final String INCOME_CLAIM             = "user/income/details_claim";
    public static final String INCOME_CURRENT_CLAIM     = "user/income/current/details_claim";

    /**
     * Grouped under the surveyorpoint prefix. POINT is that prefix alone, with a trailing slash.
     */
    public static final String CURRENT_POINT_OF_MONTH   = "surveyorpoint/current_point_of_month";
    public static final String LEVEL_OF_MEMBER          = "surveyorpoint/level_of_member";
    public static final String HISTORY_POINT            = "surveyorpoint/history_point_of_month";
    public static final String POINT                    = "surveyorpoint/";
    public static final String RAKING_POINT             = "surveyorpoint/current_ranking_of_month";
}
