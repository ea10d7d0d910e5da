/*
 * Static store for the detection settings, backed by the app's default SharedPreferences, which
 * init opens. init has to run before any other method that reads or writes settings, since they
 * all use the shared mPreferences field. Config objects are saved as Gson JSON strings. They are
 * read back with a fallback to each config's Builder defaults when the stored value is empty or
 * the JSON does not parse. Action sequences are stored as one string of ints joined by ';',
 * written through convertIntegerListToArray and join and read back through splitWorker or
 * splitStringWorker.
 */
package com.minonia.selfie.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensetime.ssidmobile.sdk.liveness.model.config.ColorConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.DefakeConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.LivenessConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.MotionConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.OnlineConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.QualityConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.SilentConfig;

import java.util.ArrayList;
import java.util.List;

public final class PreferenceUtil {
  // Color Sequence Keys
  private static final String KEY_COLOR_SEQUENCE = "key_color_sequence";

  // Color Config Keys
  private static final String KEY_COLOR_THRESHOLD_CONFIG = "KEY_COLOR_THRESHOLD_CONFIG";

  // Liveness Sequence Keys
  private static final String KEY_LIMIT_SEQUENCE_AMOUNT = "key_limit_sequence_amount";
  private static final String KEY_RANDOM_SEQUENCE = "key_random_sequence";
  private static final String KEY_SEQUENCE_AMOUNT_INDEX = "key_random_sequence_size";
  private static final String KEY_SEQUENCE = "key_sequence";

  // Liveness Config Keys
  private static final String KEY_LIVENESS_THRESHOLD_CONFIG = "KEY_LIVENESS_THRESHOLD_CONFIG";

  // Defake Config Keys
  private static final String KEY_THRESHOLD_DEFAKE_CONFIG = "KEY_THRESHOLD_DEFAKE_CONFIG";

  // License key
  private static final String KEY_LICENSE_PATH = "key_license_path";

  // Online Config Keys
  private static final String KEY_THRESHOLD_ONLINE_CONFIG = "KEY_THRESHOLD_ONLINE_CONFIG";

  // Quality Config Keys
  private static final String KEY_THRESHOLD_CONFIG = "key_threshold_config";

  // Silent Config Keys
  private static final String KEY_SILENT_THRESHOLD_CONFIG = "KEY_SILENT_THRESHOLD_CONFIG";

  // Save online enable Key
  private static final String KEY_SAVE_ONLINE_ABLE = "KEY_SAVE_ONLINE_ABLE";

  // Save online verify url
  private static final String KEY_SAVE_ONLINE_URL = "KEY_SAVE_DEFAKE_URL";

  // motion ready timeout
  private static final String KEY_TIMEOUT = "key_timeout";

  // motion timeout
  private static final String KEY_MOTION_TIMEOUT = "key_motion_timeout";

  /**
   * Used to join and split every stored sequence.
   */
  private static final char SEPARATOR = ';';
  /**
   * Evaluates left to right as string concatenation: 1 plus ";" gives "1;", then "1;2", and
   * finally "1;2;4;8". This is the value used when no sequence has been saved.
   */
  private static final String DEFAULT_SEQUENCE = 1 + String.valueOf(SEPARATOR) + 2 + String
      .valueOf(SEPARATOR) + 4 + String.valueOf(SEPARATOR) + 8;

  /**
   * Null until init runs; every accessor dereferences it directly.
   */
  private static SharedPreferences mPreferences = null;

  /**
   * convert {@link List<Integer>} to primitive array
   *
   * @param integerList {@link List<Integer>}
   * @return primitive array
   */
  public static int[] convertIntegerListToArray(List<Integer> integerList) {
    // An empty list gives an empty array. A null list throws NullPointerException at isEmpty, and
    // a null element throws it when unboxed.
    if (integerList.isEmpty()) {
      return new int[]{};
    }

    int[] intArray = new int[integerList.size()];
    for (int i = 0; i < integerList.size(); i++) {
      intArray[i] = integerList.get(i);
    }

    return intArray;
  }

  /**
   * 获取颜色的阈值配置
   */
  public static ColorConfig getColorConfig() {
    // A missing key returns the empty default, which TextUtils.isEmpty catches, so the result is a
    // Builder-default config.
    String value = mPreferences.getString(KEY_COLOR_THRESHOLD_CONFIG, "");
    if (TextUtils.isEmpty(value)) {
      return new ColorConfig.Builder().build();
    }
    try {
      // Malformed JSON is logged and replaced by defaults. The same pattern repeats in each config
      // getter below.
      return new Gson().fromJson(value, ColorConfig.class);
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
      return new ColorConfig.Builder().build();
    }
  }

  /**
   * 获取防假配置
   */
  public static DefakeConfig getDefakeConfig() {
    String value = mPreferences.getString(KEY_THRESHOLD_DEFAKE_CONFIG, "");
    if (TextUtils.isEmpty(value)) {
      return new DefakeConfig.Builder().build();
    }
    try {
      return new Gson().fromJson(value, DefakeConfig.class);
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
      return new DefakeConfig.Builder().build();
    }
  }

  /**
   * 获取默认检测序列
   *
   * @return 检测序列
   */
  public static int[] getDefaultSequences() {
    // Parses the built-in default without reading preferences, which gives {1, 2, 4, 8}.
    return splitWorker(DEFAULT_SEQUENCE, SEPARATOR, false);
  }

  /**
   * 获取license的路径
   */
  public static String getLicensePath() {
    return mPreferences.getString(KEY_LICENSE_PATH, "");
  }

  /**
   * 获取动作准备超时时间
   */
  public static long getMotionReadyTimeOutMillis() {
    // When no timeout is stored, the default is the readyTimeoutMillis of a freshly built
    // MotionConfig, so it follows that builder's default.
    return mPreferences
        .getLong(KEY_TIMEOUT, new MotionConfig.Builder().build().readyTimeoutMillis);
  }

  /**
   * 获取动作超时时间
   */
  public static long getMotionTimeOutMillis() {
    return mPreferences
        .getLong(KEY_MOTION_TIMEOUT, new MotionConfig.Builder().build().motionTimeoutMillis);
  }

  /**
   * 获取在线认证配置
   */
  public static OnlineConfig getOnlineConfig() {
    String value = mPreferences.getString(KEY_THRESHOLD_ONLINE_CONFIG, "");
    if (TextUtils.isEmpty(value)) {
      return new OnlineConfig.Builder().build();
    }

    try {
      return new Gson().fromJson(value, OnlineConfig.class);
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
      return new OnlineConfig.Builder().build();
    }
  }

  /**
   * Returns the stored URL, or a built-in default address when none has been saved.
   */
  public static String getOnlineUrl() {
    return mPreferences.getString(KEY_SAVE_ONLINE_URL, "https://sensestudio-id.sensetime.com/kliveness/");
  }

  /**
   * 获取质量检测阈值
   */
  public static QualityConfig getQualityConfig() {
    String value = mPreferences.getString(KEY_THRESHOLD_CONFIG, "");
    if (TextUtils.isEmpty(value)) {
      return new QualityConfig.Builder().build();
    }
    try {
      return new Gson().fromJson(value, QualityConfig.class);
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
      return new QualityConfig.Builder().build();
    }
  }

  /**
   * 获取当前检测动作序列(1;2;4;8)
   *
   * @return 检测序列
   */
  public static int[] getSequence() {
    // Falls back to DEFAULT_SEQUENCE when nothing is stored. A saved "2;4" gives {2, 4}, and a
    // token that is not an int makes Integer.parseInt throw NumberFormatException.
    return splitWorker(mPreferences.getString(KEY_SEQUENCE, DEFAULT_SEQUENCE), SEPARATOR, false);
  }

  /**
   * 获取当前检测动作序列对应的index
   */
  public static int getSequenceAmountIndex() {
    // Returns 0 when setSequenceAmountIndex has never been called.
    return mPreferences.getInt(KEY_SEQUENCE_AMOUNT_INDEX, 0);
  }

  /**
   * 获取当前检测动作序列(1;2;4;8)
   *
   * @return 检测序列
   */
  public static List<Integer> getSequenceList() {
    // Uses the same stored string and parsing as getSequence, but returns a boxed list instead of
    // an array.
    return splitStringWorker(mPreferences.getString(KEY_SEQUENCE, DEFAULT_SEQUENCE), SEPARATOR,
        false);
  }

  public static void init(Context context) {
    // Must be called before any getter or setter here.
    mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static boolean isLimitSequenceAmount() {
    return mPreferences.getBoolean(KEY_LIMIT_SEQUENCE_AMOUNT, false);
  }

  /**
   * 获取是否在线验证头像
   */
  public static boolean isOnlineAble() {
    return mPreferences.getBoolean(KEY_SAVE_ONLINE_ABLE, false);
  }

  /**
   * 动作序列是否随机
   */
  public static boolean isRandomSequence() {
    return mPreferences.getBoolean(KEY_RANDOM_SEQUENCE, false);
  }

  /**
   * Joins array[startIndex, endIndex) with the separator between elements and none at the end. A
   * null array gives null, and an empty or reversed range gives an empty string.
   */
  private static String join(int[] array, char separator, int startIndex, int endIndex) {
    if (array == null) {
      return null;
    }
    int bufSize = endIndex - startIndex;
    if (bufSize <= 0) {
      return "";
    }
    // The capacity is only a hint: the count times (digits of the first element + 1). For {1, 2,
    // 4, 8} over 0..4 that is 4 × 2 = 8 for the 7-char "1;2;4;8". The builder grows if later
    // elements are longer.
    bufSize *= (String.valueOf(array[startIndex]).length() + 1);
    StringBuilder buf = new StringBuilder(bufSize);
    for (int i = startIndex; i < endIndex; i++) {
      if (i > startIndex) {
        buf.append(separator);
      }
      buf.append(array[i]);
    }
    return buf.toString();
  }

  /**
   * 获取检测的阈值配置
   */
  public static LivenessConfig getLivenessConfig() {
    String value = mPreferences.getString(KEY_LIVENESS_THRESHOLD_CONFIG, "");
    if (TextUtils.isEmpty(value)) {
      return new LivenessConfig.Builder().build();
    }
    try {
      return new Gson().fromJson(value, LivenessConfig.class);
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
      return new LivenessConfig.Builder().build();
    }
  }

  /**
   * 获取静默配置
   */
  public static SilentConfig getSilentConfig() {
    String value = mPreferences.getString(KEY_SILENT_THRESHOLD_CONFIG, "");
    if (TextUtils.isEmpty(value)) {
      return new SilentConfig.Builder().build();
    }
    try {
      return new Gson().fromJson(value, SilentConfig.class);
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
      return new SilentConfig.Builder().build();
    }
  }

  /**
   * 保存在线认证url
   */
  public static void saveOnlineUrl(String url) {
    mPreferences.edit().putString(KEY_SAVE_ONLINE_URL, url).apply();
  }

  /**
   * 配置颜色的配置
   */
  public static void setColorConfig(ColorConfig live) {
    // Gson serializes the config's fields to JSON, the form that getColorConfig parses back.
    mPreferences.edit().putString(KEY_COLOR_THRESHOLD_CONFIG, new Gson().toJson(live)).apply();
  }

  /**
   * 保存颜色活动序列
   */
  public static void setColorSequenceList(List<Integer> sequences) {
    // Stored under its own key in the same ';' format. The end index is the list size, so the
    // whole list is written.
    mPreferences.edit().putString(KEY_COLOR_SEQUENCE, join(convertIntegerListToArray(sequences),
        SEPARATOR, 0, sequences.size())).apply();
  }

  /**
   * 防假配置保存
   */
  public static void setDefakeConfig(DefakeConfig defake) {
    mPreferences.edit().putString(KEY_THRESHOLD_DEFAKE_CONFIG, new Gson().toJson(defake)).apply();
  }

  /**
   * 设置是否限制动作个数
   */
  public static boolean setLimitSequenceAmountEnable(boolean isEnable) {
    // commit writes synchronously and returns whether the write succeeded. The apply-based setters
    // instead return nothing and write in the background.
    return mPreferences.edit().putBoolean(KEY_LIMIT_SEQUENCE_AMOUNT, isEnable).commit();
  }

  /**
   * 设置活体检测配置
   */
  public static void setLivenessConfig(LivenessConfig live) {
    mPreferences.edit().putString(KEY_LIVENESS_THRESHOLD_CONFIG, new Gson().toJson(live)).apply();
  }

  /**
   * 设置动作准备超时时间
   */
  public static void setMotionReadyTimeOutMillis(long timeout) {
    mPreferences.edit().putLong(KEY_TIMEOUT, timeout).apply();
  }

  /**
   * 设置动作超时时间
   */
  public static void setMotionTimeOutMillis(long timeout) {
    mPreferences.edit().putLong(KEY_MOTION_TIMEOUT, timeout).apply();
  }

  /**
   * 保存是否在线头像
   */
  public static void setOnlineAble(boolean isAble) {
    mPreferences.edit().putBoolean(KEY_SAVE_ONLINE_ABLE, isAble).apply();
  }

  /**
   * 在线认证配置
   */
  public static void setOnlineConfig(OnlineConfig onlineConfig) {
    mPreferences.edit()
        .putString(KEY_THRESHOLD_ONLINE_CONFIG, new Gson().toJson(onlineConfig))
        .apply();
  }

  /**
   * 配置质量检测的阈值
   */
  public static void setQualityConfig(QualityConfig quality) {
    mPreferences.edit().putString(KEY_THRESHOLD_CONFIG, new Gson().toJson(quality)).apply();
  }

  /**
   * 设置动作序列是否随机
   */
  public static boolean setRandomSequence(boolean isEnable) {
    return mPreferences.edit().putBoolean(KEY_RANDOM_SEQUENCE, isEnable).commit();
  }

  /**
   * 设置随机动作个数对应的Index
   */
  public static boolean setSequenceAmountIndex(int index) {
    return mPreferences.edit().putInt(KEY_SEQUENCE_AMOUNT_INDEX, index).commit();
  }

  /**
   * 修改当前默认的动作序列
   */
  public static void setSequenceList(List<Integer> sequences) {
    // Overwrites the string that getSequence and getSequenceList read. An empty list is stored as
    // an empty string, which those getters parse to an empty result rather than to the default
    // sequence.
    mPreferences.edit().putString(KEY_SEQUENCE, join(convertIntegerListToArray(sequences),
        SEPARATOR, 0, sequences.size())).apply();
  }

  /**
   * 静默配置设置
   */
  public static void setSilentConfig(SilentConfig silent) {
    mPreferences.edit().putString(KEY_SILENT_THRESHOLD_CONFIG, new Gson().toJson(silent)).apply();
  }

  /**
   * Splits on separatorChar. With preserveAllTokens false, which every caller here passes, empty
   * tokens from adjacent, leading or trailing separators are skipped, so "1;;2;" yields [1, 2].
   * match records that the current token has characters, and start moves past each separator. Null
   * input gives null, and empty input gives an empty list.
   */
  private static List<Integer> splitStringWorker(String str, char separatorChar,
      boolean preserveAllTokens) {
    if (str == null) {
      return null;
    }
    int len = str.length();
    if (len == 0) {
      return new ArrayList<>();
    }
    List<Integer> list = new ArrayList<>();
    int i = 0, start = 0;
    boolean match = false;
    boolean lastMatch = false;
    while (i < len) {
      if (str.charAt(i) == separatorChar) {
        if (match || preserveAllTokens) {
          list.add(Integer.parseInt(str.substring(start, i)));
          match = false;
          lastMatch = true;
        }
        start = ++i;
        continue;
      }
      lastMatch = false;
      match = true;
      i++;
    }
    // Emits the last token, which has no separator after it; for "1;2" this adds 2.
    if (match || preserveAllTokens && lastMatch) {
      list.add(Integer.parseInt(str.substring(start, i)));
    }
    return list;
  }

  /**
   * Splits exactly as splitStringWorker does, then copies the tokens into an int array.
   */
  private static int[] splitWorker(String str, char separatorChar, boolean preserveAllTokens) {
    if (str == null) {
      return null;
    }
    int len = str.length();
    if (len == 0) {
      return new int[]{};
    }
    // Raw list: the cast below unboxes each Integer that parseInt added.
    List list = new ArrayList<>();
    int i = 0, start = 0;
    boolean match = false;
    boolean lastMatch = false;
    while (i < len) {
      if (str.charAt(i) == separatorChar) {
        if (match || preserveAllTokens) {
          list.add(Integer.parseInt(str.substring(start, i)));
          match = false;
          lastMatch = true;
        }
        start = ++i;
        continue;
      }
      lastMatch = false;
      match = true;
      i++;
    }
    if (match || preserveAllTokens && lastMatch) {
      list.add(Integer.parseInt(str.substring(start, i)));
    }

    int[] intArray = new int[list.size()];
    for (int j = 0; j < list.size(); ++j) {
      intArray[j] = (int) list.get(j);
    }

    return intArray;
  }
}
