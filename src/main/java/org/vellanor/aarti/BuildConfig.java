package org.vellanor.aarti;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.vellanor.aarti";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.0.5";
  public static final String ID_SERVER_URL = "https://idcard.example:14251/IDCard/";
  public static final String SERVER_URL = "https://oms.example/OMSMob/";
  public static final String SERVER_URL_OMS = "https://oms.example/OMSMob/";
  public static final String ID_BASIC_AUTH_USER = "BASIC_AUTH_USER";
  public static final String enc_key = "ENC_KEY_PLACEHLD";
  public static final String app_name = "Aarti";
  public static final boolean IS_PRODUCTION = true;
  public static final boolean SHOW_DB = false;
  public static final String FILE_AUTHORITY = "org.vellanor.aarti.FileProvider";
}
