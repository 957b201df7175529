/*
 * Holds the values the models share: string status codes that BaseModel compares with each parsed
 * response, the keys it reads and writes in the app's default SharedPreferences, a JPEG media type
 * for OkHttp, and one mutable debug flag.
 */
package com.telvetro.claimdilibrary.internal;

import okhttp3.MediaType;

public class Constants {

    /**
     * Process-wide and mutable. AuthenticationModel.init sets it to true for any mode other than
     * Production, and no shown code sets it back to false.
     */
    public static boolean isDebug = false;

    /**
     * These are strings because BaseModel matches them with equals against the parsed statusCode.
     * "200" leads to the success hook, and "401" leads to secret-key renewal and a retry.
     */
    public static final String CODE_SUCCESS              = "200";
    public static final String CODE_DATA_NOTFOUND        = "403";
    public static final String CODE_SECRET_KEY_EXPIRED   = "401";
    public static final String CODE_UPDATE_APP           = "409";
    public static final String CODE_NO_INTERNET          = "500";
    public static final String CODE_TIME_OUT             = "5001";

    /**
     * AuthenticationModel.getSecretKey writes the user key, password and secret key together.
     * BaseModel reads the first two back when it renews an expired key.
     */
    public static final String PREF_USER_KEY       = "claim_id_library_user_key";
    public static final String PREF_PASSWORD       = "claim_id_library_password";
    public static final String PREF_APP_KEY        = "claim_id_library_app_key";
    public static final String PREF_SECRET_KEY     = "claim_id_library_secret_key";
    /**
     * Holds the base URL chosen in AuthenticationModel.init. Each BaseModel reads it once, in its
     * constructor.
     */
    public static final String PREF_DOMAIN_URL     = "claim_id_library_mode";
    public static final String PREF_MODE           = "claim_id_library_name_mode";

    public static final String PREF_LASTNAME                 = "last_name";
    public static final String PREF_FIRSTNAME                = "first_name";
    public static final String PREF_TEL                      = "tel";
    public static final String PREF_DEP_ID                   = "dep_id";
    public static final String PREF_ROLE_ID                  = "role_id";
    public static final String PREF_ROLE_NAME                = "role_name";
    public static final String PREF_COM_ID                   = "com_id";
    public static final String PREF_USER_ID                  = "claim_id_sdk_user_id";
    public static final String PREF_USER_NAME                = "claim_id_sdk_user_name";
    public static final String PREF_USER_PASSWORD            = "claim_id_sdk_user_password";
    public static final String PREF_DEVICE_ID                = "pref_device_id";
    public static final String PREF_IS_AVAILABLE             = "claim_id_sdk_is_available";
    public static final String PREF_IS_AUTO_ACCEPT           = "claim_id_sdk_is_auto_accept";

    public static final String PREF_IS_LOCK_WORK             = "claim_id_sdk_is_lock_work";
    public static final String PREF_IS_EMP_PERMANENT         = "claim_id_sdk_is_emp_permanent";

    public static final String PREF_CAll_CENTER_TEL          = "claim_id_sdk_call_center_tel";

    public static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
}
