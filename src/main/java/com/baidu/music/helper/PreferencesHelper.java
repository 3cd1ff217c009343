/*
 * Wraps the app's default SharedPreferences in one process-wide instance that reads and writes
 * typed settings: login tokens, download and filter options, search history, and the state of the
 * 免流 flow service with its tips, banners and proxy address. Every setter puts into one shared
 * Editor and calls commit() at once, so the change is written before the method returns. Getters
 * read straight from SharedPreferences with a default for each key. Lists are kept as one joined
 * string and split back by the static helpers. Several flow values use keys with the stored phone
 * number appended, so setFlowPhone decides which set of those values the other flow methods read
 * and write.
 */
package com.baidu.music.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.preference.PreferenceManager;

import com.baidu.music.util.NetworkUtil;
import com.baidu.utils.TextUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class PreferencesHelper {
	/**
	 * Default for getRecentlyAddedDays when no value has been saved; it is a count of days.
	 */
	public static final int RECENTLY_ADDED_DAYS_LIMIT = 14;
	public static final int ONLINE_LISTEN_STRATEGY_ONE = 0;
	public static final int ONLINE_LISTEN_STRATEGY_TWO = 1;
	// 默认文件过滤大小
	public static final long DEFAULT_FILTER_SIZE = 500L;

	/**
	 * The single instance returned by getPreferences. It is built with the first Context passed
	 * in, and isFlowFree later uses that Context.
	 */
	private static PreferencesHelper mPreferences;
	private Context mContext;
	public static final String FIRST_LAUNCH = "first_launch";
	public static final String DOWNLOAD_DIRECTORY = "download_directory";
	/**
	 * Computed once when the class loads, from ConfigurationHelper. getDownloadDirectory falls
	 * back to it until a directory has been saved.
	 */
	public static final String DEFAULT_DOWNLOAD_DIR = ConfigurationHelper
			.getDefaultDownloadPath();
	public static final String BAIDU_MP3_VERSION = "baidu_mp3_version";
	/**
	 * Default for both getAppVersion and getLatestVersion, so both report this same value until a
	 * setter stores another.
	 */
	public static final String INIT_APP_VERSION = "1.6.0";
	public static final String USER_LOGIN_STATUS = "user_login_status";
	public static final String USER_LOGIN_BDUSS = "user_login_bduss";
	public static final String USER_LOGIN_PTOKEN = "user_login_ptoken";
	public static final String USER_LOGIN_STOKEN = "user_login_stoken";
	public static final String USER_NAME = "user_name";
	public static final String USER_NICKNAME = "user_nickname";
	public static final String USER_PWD = "user_pwd";
	public static final String LATEST_VERSION = "latest_version";
	public static final String AUTO_DOWNLOAD_LYRIC = "auto_download_lyric";
	public static final String AUTO_DOWNLOAD_IMAGE = "auto_download_image";
	public static final String AUTO_DOWNLOAD_PLAY = "auto_download_play";

	public static final String RECENTLY_ADDED_DAYS = "recently_added_days";

	public static final String MUSIC_AUTOCLOSE_FILTER = "music_autoclose_filter";
	public static final String MUSIC_SIZE_FILTER = "music_size_filter";

	public static final String SEARCH_HISTORY = "search_history";

	public static final String TOTAL_CACHE_SIZE = "total_cache_size";
	public static final boolean USE_STREAM = false;

	public static final String MUSIC_DIRECTORY_FILTER = "music_directory_filter";

	/**
	 * The keys in this group are used either as they stand or with getFlowPhone() appended. Song
	 * count, total flow, phone sign, start time and mobile rate are phone-scoped: with stored
	 * phone "123" the song count lives under "flow_song_num123", and with no phone saved under
	 * plain "flow_song_num".
	 */
	public static final String FLOW_USERSTATUS = "flow_user_status";
	public static final String FLOW_SONGNUM = "flow_song_num";
	public static final String FLOW_SAVE_MONTH = "flow_save_month";
	public static final String FLOW_ALLFLOW = "flow_all_flow";
	public static final String FLOW_MEMBERSHIP = "flow_membership";
	public static final String FLOW_PROXY_WAP_PORT = "flow_proxy_wap_port";
	public static final String FLOW_PROXY_WAP_URL = "flow_proxy_wap_url";
	public static final String FLOW_PROXY_PORT = "flow_proxy_port";
	public static final String FLOW_PROXY_URL = "flow_proxy_url";
	public static final String FLOW_START_TIME = "flow_start_time";
	public static final String FLOW_PHONE_SIGN = "flow_phone_sign";
	// 免流手机号码
	public static final String FLOW_PHONE_NO = "flow_phone_no";
	public static final String FLOW_DISPLAY = "flow_display";
	public static final String FLOW_FIRST_LIMIT_TIPS = "flow_first_limit";
	// 在线听手机流量比例
	public static final String FLOW_MOBILE_RATE = "flow_mobile_rate";

	// 是否免流服务
	public static final String FLOW_SERVICE_OPEN = "flow_service_open";
	// 分享第一次提示
	public static final String FLOW_SHARE_FIRST_TIP = "flow_share_first_tip";
	// web搜索第一次的提示
	public static final String FLOW_WEB_SEARCH_FIRST_TIP = "flow_web_search_first_tip";
	// 在线听消耗超过一定流量的第一次提示
	public static final String FLOW_LISTEN_ALARM_TIP = "flow_listen_alarm_tip";
	public static final String FLOW_LISTEN_ALARM_TIME = "flow_listen_alarm_time";
	// 下载超过一定流量的第一次提示
	public static final String FLOW_DOWNLOAD_ALARM_TIP = "flow_download_alarm_tip";
	public static final String FLOW_DOWNLOAD_ALARM_TIME = "flow_download_alarm_time";
	// 仅wifi第一次提示
	public static final String FLOW_ONLYWIFI_FIRST_TIP = "flow_onlywifi_first_tip";
	// 免流设置冲值流量包第一次提示
	public static final String FLOW_SET_CHR_FIRST_TIP = "flow_set_chr_first_tip";
	// 每日免流设置流量检查时间
	public static final String FLOW_SETTINGS_CHECK_TIME = "flow_settings_check_time";
	public static final String FLOW_MV_FIRST_TIP = "flow_mv_first_tip";
	public static final String FLOW_RECOMMEND_FIRST_TIP = "flow_recommend_first_tip";
	public static final String FLOW_APP_DOWNLOAD_FIRST_TIP = "flow_app_download_first_tip";
	public static final String FLOW_DIALOG_TIME = "flow_dialog_time";

	public static final String FLOW_BANNER_URL = "flow_banner_url";
	// 分隔符
	public static final String SPLIT_CHAR = ";";
	/**
	 * Both separators go through String.split, so they are read as regular expressions. That works
	 * here because neither holds a regex metacharacter. SPLIT_CHAR joins filter directories and
	 * SEARCH_SPLIT_CHAR joins search history.
	 */
	public static final String SEARCH_SPLIT_CHAR = ";\n";

	// 我的音乐第一次用提示框来连接免流
	public static final String FLOW_MYMUSIC_FIRST_TIP = "flow_mymusic_first_tip";
	public static final String FLOW_MYMUSIC_SECOND_TIP = "flow_mymusic_second_tip";
	// 免流服务的提示时间
	public static final String FLOW_SERVICE_TIME = "flow_service_time";
	public static final String FLOW_SERVICE_TIME_MONTH = "flow_service_time_month";
	// 信用卡提示Banner
	public static final String CREDIT_CARD_ACTIVE_URL = "credit_card_active_url";
	public static final String CREDIT_CARD_BANNER_URL = "credit_card_banner_url";

	/**
	 * Holds weak references to listeners given to addListener, so being tracked here does not keep
	 * a listener reachable. indexOfListener prunes entries whose referent has been collected. Only
	 * the synchronized addListener and removeListener touch it.
	 */
	private ArrayList<WeakReference<OnSharedPreferenceChangeListener>> mListeners = new ArrayList<WeakReference<OnSharedPreferenceChangeListener>>();
	/**
	 * Edits are batched on the Editor until the next commit(). Because one Editor is shared by
	 * every setter, a commit also writes anything another caller has put but not yet committed.
	 */
	private SharedPreferences mSharedPreferences;
	private Editor mEditor;

	/**
	 * Private, so instances come only from getPreferences. The Editor is obtained once here and
	 * reused for the object's whole lifetime.
	 */
	private PreferencesHelper(Context context) {
		this.mContext = context;
		this.mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		this.mEditor = mSharedPreferences.edit();
	}
	
	/**
	 * Returns the position of listener in mListeners by identity (==), or -1. It first walks the
	 * list backwards, removing entries whose weak referent was collected; going from the end keeps
	 * the indexes of the entries not yet visited valid. Both callers are synchronized, so the walk
	 * runs under the object lock.
	 */
	private int indexOfListener(OnSharedPreferenceChangeListener listener) {
		for (int i = mListeners.size() - 1; i >= 0; i--) {
			if (mListeners.get(i).get() == null) {
				mListeners.remove(i);
			}
		}
		for (int i = 0; i < mListeners.size(); i++) {
			if (mListeners.get(i).get() == listener) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns true only when listener was found in mListeners and removed. The unregister call on
	 * SharedPreferences runs in every case, including for a listener that was never tracked here.
	 */
	public synchronized boolean removeListener(OnSharedPreferenceChangeListener listener) {
		boolean result = false;
		if (listener != null) {
			int index = indexOfListener(listener);
			if (index >= 0) {
				mListeners.remove(index);
				result = true;
			}
		}
		mSharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
		return result;
	}

	/**
	 * Registers listener with SharedPreferences and tracks it weakly. A null listener does nothing
	 * and returns false. A listener that is already tracked is not added a second time, so the
	 * result is false, yet it is registered with SharedPreferences again. The result is true only
	 * for a newly tracked listener.
	 */
	public synchronized boolean addListener(OnSharedPreferenceChangeListener listener) {
		boolean result = false;
		if (listener != null) {
			WeakReference<OnSharedPreferenceChangeListener> wrl = new WeakReference<OnSharedPreferenceChangeListener>(
					listener);
			if (indexOfListener(listener) < 0) {
				result = mListeners.add(wrl);
			}
			mSharedPreferences.registerOnSharedPreferenceChangeListener(listener);
		}
		return result;
	}
	
	
	/**
	 * Lazily creates the instance on the first call; the context given on any later call is
	 * ignored. The method is synchronized on the class, so two threads cannot both see null and
	 * build two instances.
	 */
	public synchronized static PreferencesHelper getPreferences(
			Context context) {
		if (mPreferences == null) {
			mPreferences = new PreferencesHelper(context);
		}

		return mPreferences;
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setSharePreferencesListener(
			OnSharedPreferenceChangeListener listener) {
		// Registers directly with SharedPreferences and skips mListeners, so removeListener
		// returns false for a listener added this way. It still unregisters it.
		this.mSharedPreferences.registerOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * 删除监听
	 * 
	 * @param listener
	 */
	public void delPreferencesListener(OnSharedPreferenceChangeListener listener) {
		this.mSharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * 设置一个String值
	 * 
	 * @param key
	 * @param value
	 */
	public void setString(String key, String value) {
		// Like every setter below, this puts through the shared Editor and commits at once;
		// commit() writes synchronously on the calling thread.
		this.mEditor.putString(key, value);
		this.mEditor.commit();
	}
 
	/**
	 * 获取一个String值
	 * 
	 * @param key
	 * @return
	 */
	public String getString(String key) {
		// Returns "" when the key is absent, so an unset key cannot be told from one saved as "".
		// SharedPreferences throws ClassCastException if the key holds a value of another type,
		// and these generic getters can be called with the same keys the typed methods use.
		return this.mSharedPreferences.getString(key, "");
	}

	/**
	 * 设置一个int值
	 * 
	 * @param key
	 * @param value
	 */
	public void setInt(String key, int value) {
		this.mEditor.putInt(key, value);
		this.mEditor.commit();
	}

	/**
	 * 获取一个int值
	 * 
	 * @param key
	 * @return
	 */
	public int getInt(String key) {
		// Returns -1 when the key is absent, so a stored -1 reads the same as no value.
		return this.mSharedPreferences.getInt(key, -1);
	}

	/***
	 * 设置一个boolean值
	 * 
	 * @param key
	 * @param value
	 */
	public void setBoolean(String key, boolean value) {
		this.mEditor.putBoolean(key, value);
		this.mEditor.commit();
	}

	/**
	 * 获取一个boolean值
	 * 
	 * @param key
	 * @return
	 */
	public boolean getBoolean(String key) {
		return this.mSharedPreferences.getBoolean(key, false);
	}

	/**
	 * 获取总的缓存大小
	 * 
	 * @return
	 */
	public long getTotalCacheSize() {
		// 0 when no total has been saved.
		return this.mSharedPreferences.getLong(TOTAL_CACHE_SIZE, 0);
	}

	/**
	 * 设置总的缓存大小
	 * 
	 * @param size
	 */
	public void setTotalCacheSize(long size) {
		this.mEditor.putLong(TOTAL_CACHE_SIZE, size);
		this.mEditor.commit();
	}

	/**
	 * 获取最近添加的天数
	 * 
	 * @return
	 */
	public int getRecentlyAddedDays() {
		// Returns RECENTLY_ADDED_DAYS_LIMIT, that is 14, until setRecentlyAddedDays stores a
		// value. Neither side checks the range.
		return this.mSharedPreferences.getInt(RECENTLY_ADDED_DAYS, RECENTLY_ADDED_DAYS_LIMIT);
	}

	/**
	 * 设置最近添加的天数
	 * 
	 * @param days
	 */
	public void setRecentlyAddedDays(int days) {
		this.mEditor.putInt(RECENTLY_ADDED_DAYS, days);
		this.mEditor.commit();
	}

	/**
	 * 是否第一次启动系统
	 * 
	 * @return
	 */
	public boolean isFirstLaunch() {
		// The flag is stored as an int. A missing key reads as 1, which means first launch;
		// setFirstLaunch writes 0, after which this returns false. Any other stored value also
		// gives false, e.g. 2 gives false.
		int i = this.mSharedPreferences.getInt(FIRST_LAUNCH, 1);
		if (i == 1)
			return true;
		return false;
	}

	/***
	 * 设置第一次启动
	 */
	public void setFirstLaunch() {
		this.mEditor.putInt(FIRST_LAUNCH, 0);
		this.mEditor.commit();
	}

	/**
	 * 设置下载路径
	 * 
	 * @param directory
	 */
	public void setDownloadDirectory(String directory) {
		// Input that TextUtil.isEmpty flags is ignored. The previous directory stays, so
		// getDownloadDirectory keeps returning it, or DEFAULT_DOWNLOAD_DIR if none was saved.
		if (!TextUtil.isEmpty(directory)) {
			this.mEditor.putString(DOWNLOAD_DIRECTORY, directory);
			this.mEditor.commit();
		}
	}

	/**
	 * 获取下载路径
	 * 
	 * @return
	 */
	public String getDownloadDirectory() {
		return this.mSharedPreferences.getString(DOWNLOAD_DIRECTORY,
				DEFAULT_DOWNLOAD_DIR);
	}

	/**
	 * 获取APP版本号
	 * 
	 * @return
	 */
	public String getAppVersion() {
		return this.mSharedPreferences.getString(BAIDU_MP3_VERSION,
				INIT_APP_VERSION);
	}

	/**
	 * 设置APP版本号
	 * 
	 * @param version
	 */
	public void setAppVersion(String version) {
		// null or "" leaves the stored version unchanged, so getAppVersion keeps its last value or
		// INIT_APP_VERSION.
		if ((version == null) || (version.length() == 0))
			return;
		this.mEditor.putString(BAIDU_MP3_VERSION, version);
		this.mEditor.commit();
	}

	/**
	 * 获取用户登录状态
	 * 
	 * @return
	 */
	public int getLoginLevel() {
		// 0 until a login level has been stored.
		return this.mSharedPreferences.getInt(USER_LOGIN_STATUS, 0);
	}

	/***
	 * 设置用户登录状态
	 * 
	 * @param level
	 */
	public void setLoginLevel(int level) {
		this.mEditor.putInt(USER_LOGIN_STATUS, level);
		this.mEditor.commit();
	}

	/**
	 * 设置返回的bduss
	 * 
	 * @param bduss
	 */
	public void setUserBduss(String bduss) {
		this.mEditor.putString(USER_LOGIN_BDUSS, bduss);
		this.mEditor.commit();
	}

	/**
	 * 设置返回的bduss、ptoken和stoken
	 */
	public void setUserBduss(String bduss,String ptoken,String stoken) {
		// All three tokens are put before a single commit, so they are written together in one
		// write.
		this.mEditor.putString(USER_LOGIN_BDUSS,bduss);
		this.mEditor.putString(USER_LOGIN_PTOKEN,ptoken);
		this.mEditor.putString(USER_LOGIN_STOKEN,stoken);
		this.mEditor.commit();
	}

	/**
	 * 设置用户名
	 * 
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.mEditor.putString(USER_NAME, userName);
		this.mEditor.commit();
	}
	
	/**
	 * 获取返回的bduss
	 * 
	 * @return
	 */
	public String getUserBduss() {
		return this.mSharedPreferences.getString(USER_LOGIN_BDUSS, "");
	}
	
	/**
	 * 获取返回的ptoken
	 * @return
	 */
	public String getUserPtoken() {
		return this.mSharedPreferences.getString(USER_LOGIN_PTOKEN, "");
	}
	
	/**
	 * 获取返回的stoken
	 * @return
	 */
	public String getUserStoken() {
		return this.mSharedPreferences.getString(USER_LOGIN_STOKEN, "");
	}
	
	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public String getUserName() {
		return this.mSharedPreferences.getString(USER_NAME, "");
	}

	/**
	 * 获取用户昵称
	 */
	public String getUserNickname() {
		return this.mSharedPreferences.getString(USER_NICKNAME, "");
	}

	/**
	 * 获取密码
	 */
	public String getUserPwd() {
		return this.mSharedPreferences.getString(USER_PWD, "");
	}

	/**
	 * 获取服务器上的APP最新版本号
	 * 
	 * @return
	 */
	public String getLatestVersion() {
		return this.mSharedPreferences.getString(LATEST_VERSION,
				INIT_APP_VERSION);
	}

	/***
	 * 设置服务器上的APP最新版本号
	 * 
	 * @param version
	 */
	public void setLatestVersion(String version) {
		// Same rule as setAppVersion: null or "" keeps the previous latest version.
		if ((version == null) || (version.length() == 0))
			return;
		this.mEditor.putString(LATEST_VERSION, version);
		this.mEditor.commit();
	}

	/**
	 * 获取是否下载歌词
	 * 
	 * @return
	 */
	public boolean getDownLoadLyric() {
		// Lyric and image downloads both default to true and stay on until their setters store
		// false.
		return this.mSharedPreferences.getBoolean(AUTO_DOWNLOAD_LYRIC, true);
	}

	/**
	 * 设置是否下载歌词
	 * 
	 * @param enabled
	 */
	public void setDownLoadLyric(boolean enabled) {
		this.mEditor.putBoolean(AUTO_DOWNLOAD_LYRIC, enabled);
		this.mEditor.commit();
	}

	/**
	 * 获取是否下载情景图片
	 * 
	 * @return
	 */
	public boolean getDownLoadImage() {
		return this.mSharedPreferences.getBoolean(AUTO_DOWNLOAD_IMAGE, true);
	}

	/**
	 * 设置是否下载情景图片
	 * 
	 * @param enabled
	 */
	public void setDownLoadImage(boolean enabled) {
		this.mEditor.putBoolean(AUTO_DOWNLOAD_IMAGE, enabled);
		this.mEditor.commit();
	}

	/**
	 * 获取是否下载
	 * 
	 * @return
	 */
	public boolean getOnlineListenStrategy() {
		// Stored as a boolean under AUTO_DOWNLOAD_PLAY, default false; setOnlineListenStrategy
		// writes the same key.
		return this.mSharedPreferences.getBoolean(AUTO_DOWNLOAD_PLAY, false);
	}

	/**
	 * 设置是边下边播
	 * 
	 * @param enabled
	 */
	public void setOnlineListenStrategy(boolean enabled) {
		this.mEditor.putBoolean(AUTO_DOWNLOAD_PLAY, enabled);
		this.mEditor.commit();
	}

	public long getFilterSize() {
		// Returns DEFAULT_FILTER_SIZE, 500, when nothing is saved. The unit is whatever callers
		// pass to setFilterSize.
		return this.mSharedPreferences.getLong(MUSIC_SIZE_FILTER, DEFAULT_FILTER_SIZE);
	}

	public void setFilterSize(long l) {
		this.mEditor.putLong(MUSIC_SIZE_FILTER, l);
		this.mEditor.commit();
	}

	/**
	 * 清空搜索历史
	 */
	public void clearSearchHistory() {
		// Stores "" instead of removing the key; getSearchHistory then returns null, not an empty
		// list.
		this.mEditor.putString(SEARCH_HISTORY, "");
		this.mEditor.commit();
	}

	/**
	 * 设置搜索历史
	 * 
	 * @param history
	 */
	public void setSearchHistory(ArrayList<String> history) {
		// Adds SEARCH_SPLIT_CHAR after every entry: ["a", "b"] is stored as "a;", newline, "b;",
		// newline. A null or empty list is stored as "".
		String str = covertArraysToString(history, SEARCH_SPLIT_CHAR);
		this.mEditor.putString(SEARCH_HISTORY, str);
		this.mEditor.commit();
	}

	/**
	 * 取出搜索历史
	 * 
	 * @return
	 */
	public ArrayList<String> getSearchHistory() {
		String str = this.mSharedPreferences.getString(SEARCH_HISTORY, "");
		// Returns null when nothing is saved, so callers must check for null before iterating. An
		// entry that itself contains the separator comes back as several entries.
		return covertStringToArrays(str, SEARCH_SPLIT_CHAR);
	}

	/**
	 * 获取过滤目录
	 * 
	 * @return
	 */
	public ArrayList<String> getFilterPaths() {
		String str = this.mSharedPreferences.getString(
				MUSIC_DIRECTORY_FILTER, "");
		// Same null-on-empty rule as getSearchHistory, with SPLIT_CHAR as the separator; a
		// directory whose name contains ";" comes back split into pieces.
		return covertStringToArrays(str, SPLIT_CHAR);
	}

	/**
	 * 根据已有列表得到已经设置的列表项
	 */

	public ArrayList<String> getFilterPaths(ArrayList<String> paths) {
		String str = this.mSharedPreferences.getString(
				MUSIC_DIRECTORY_FILTER, "");
		ArrayList<String> savedPaths = covertStringToArrays(str,
				SPLIT_CHAR);
		// Keeps the saved directories that also appear in paths, in saved order. Saved "/a;/b;"
		// with paths [/b, /c] gives [/b]. The result is null when paths is null or empty, when
		// nothing is saved, or when no saved directory matches.
		return findOverLapString(paths, savedPaths);
	}
	

	/**
	 * 设置过滤路径
	 * 
	 * @param paths
	 */
	public void setFilterPaths(ArrayList<String> paths) {
		String str = covertArraysToString(paths, SPLIT_CHAR);
		this.mEditor.putString(MUSIC_DIRECTORY_FILTER, str);
		this.mEditor.commit();
	}

	/***
	 * 把数组转成字符串
	 * 
	 * @param list
	 * @param separator
	 * @return
	 */
	public static String covertArraysToString(ArrayList<String> list,
			String separator) {
		// The separator follows every element, the last one included. A null element is appended
		// as the text "null" by StringBuilder.append.
		if ((list == null) || (list.size() == 0))
			return "";
		StringBuilder builder = new StringBuilder();
		Iterator iterator = list.iterator();
		while (true) {
			if (!iterator.hasNext())
				return builder.toString();
			String str = (String) iterator.next();
			builder.append(str);
			builder.append(separator);
		}
	}

	/**
	 * 字符串变成列表
	 * 
	 * @param text
	 * @param separator
	 * @return
	 */
	public static ArrayList<String> covertStringToArrays(String text,
			String separator) {
		ArrayList<String> list = null;
		// A null or "" text, or a null or empty separator, returns null rather than an empty list.
		if ((text == null) || (text.length() == 0)) {
			return null;
		}
		if ((separator == null) || (separator.length() == 0)) {
			return null;
		}

		// String.split treats separator as a regular expression and drops trailing empty strings,
		// so "a;b;" with ";" gives [a, b]. A text made only of separators, such as ";", gives a
		// zero-length array, and the method returns null.
		String[] pieces = text.split(separator);
		if ((text == null) || (pieces.length == 0)) {
			return null;
		}

		list = new ArrayList();
		for (int i = 0;; i++) {
			if (i >= pieces.length) {
				return list;
			}
			String str = pieces[i];
			// Empty pieces from leading or doubled separators are skipped: ";;a;" yields [a].
			if ((str == null) || (str.length() == 0)) {
				continue;
			}
			list.add(str);
		}
	}

	/***
	 * 判断两个列表中相重部分的字符串，用来解决本地的目录和已设置的过滤目录做对比
	 * 
	 * @param referenceList
	 * @param candidateList
	 * @return
	 */
	public static ArrayList<String> findOverLapString(
			ArrayList<String> referenceList, ArrayList<String> candidateList) {
		ArrayList<String> list = null;
		// Keeps candidate entries that are non-empty and equal, by equals, to some element of
		// referenceList, in candidate order; duplicates in candidateList are kept. Either list
		// being null or empty, or no match at all, returns null instead of an empty list. Each
		// contains call scans referenceList, so the cost grows with the product of the two sizes.
		if ((referenceList == null) || (referenceList.size() == 0))
			return null;
		if ((candidateList == null) || (candidateList.size() == 0))
			return null;

		list = new ArrayList<String>();
		Iterator iterator = candidateList.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				if (list.size() == 0)
					return null;
				return list;
			}
			String str = (String) iterator.next();
			if ((str == null) || (str.length() == 0)
					|| (!referenceList.contains(str)))
				continue;
			list.add(str);
		}
	}

	/***
	 * Checkbox选择项
	 * 
	 * @param items
	 * @param checkedItems
	 * @return
	 */
	public static boolean[] getCheckItems(ArrayList<String> items,
                                         ArrayList<String> checkedItems) {
		// Returns null for null or empty items. Otherwise it builds a flag array parallel to
		// items, where index j is true when checkedItems contains items.get(j): items [x, y, z]
		// with checked [z] give [false, false, true]. A null checkedItems gives all false.
		if ((items == null) || (items.size() == 0)) {
			return null;
		}
		int i = items.size();
		boolean[] checkFlags = new boolean[i];
		for (int j = 0; j < i; j++) {
			String item = items.get(j);
			if ((checkedItems == null)
					|| (!checkedItems.contains(item)))
				checkFlags[j] = false;
			else
				checkFlags[j] = true;
		}

		return checkFlags;
	}

	// 免流用户状态
	public void setFlowUserStatus(int userstatus) {
		// Not phone-scoped, unlike the song count and the total flow.
		this.mEditor.putInt(FLOW_USERSTATUS, userstatus);
		this.mEditor.commit();
	}

	public int getFlowUserStatus() {
		return this.mSharedPreferences.getInt(FLOW_USERSTATUS, 0);
	}

	// 免流音乐首数
	public void addFlowSongNum() {
		// Increments the count kept under the current phone's key: a count of 5 becomes 6. After
		// setFlowPhone switches to a new number, counting starts again from 0 under that number's
		// key.
		int num = getFlowSongNum();
		num++;
		this.mEditor.putInt(FLOW_SONGNUM + getFlowPhone(), num);
		this.mEditor.commit();
	}

	public int getFlowSongNum() {
		return this.mSharedPreferences.getInt(FLOW_SONGNUM + getFlowPhone(), 0);
	}

	// 免流流量累计月份
	public void setFlowSaveMonth() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so January stores 0 and December 11. The default of 0 in
		// getFlowSaveMonth therefore reads the same as January.
		int month = calendar.get(Calendar.MONTH);
		this.mEditor.putInt(FLOW_SAVE_MONTH, month);
		this.mEditor.commit();
	}

	public int getFlowSaveMonth() {
		return this.mSharedPreferences.getInt(FLOW_SAVE_MONTH, 0);
	}

	// 免流流量累计
	public void clearFlowAllFlow() {
		// Sets the current phone's total to 0. This is the only method that lowers the total,
		// because setFlowAllFlow only raises it.
		this.mEditor.putLong(FLOW_ALLFLOW + getFlowPhone(), (long) 0);
		this.mEditor.commit();
	}

	public void setFlowAllFlow(long allflow) {
		// The month is stamped before the comparison, so it changes even when the total does not.
		// The total only grows: with 500 stored, allflow 300 leaves 500, while allflow 800
		// replaces it.
		setFlowSaveMonth();
		long mflow = getFlowAllFlow();
		if (allflow > mflow) {
			this.mEditor.putLong(FLOW_ALLFLOW + getFlowPhone(), allflow);
			this.mEditor.commit();
		}
	}

	public long getFlowAllFlow() {
		return this.mSharedPreferences.getLong(FLOW_ALLFLOW + getFlowPhone(),
				0);
	}

	// 免流流量签名
	public void setFlowPhoneSign(String sign) {
		this.mEditor.putString(FLOW_PHONE_SIGN + getFlowPhone(), sign);
		this.mEditor.commit();
	}

	public String getFlowPhoneSign() {
		// Returns null when no sign is stored for the current phone, where most string getters
		// here default to "".
		return this.mSharedPreferences.getString(FLOW_PHONE_SIGN
				+ getFlowPhone(), null);
	}

	// 免流membership类型设置
	public void setFlowMemberShip(int membership) {
		this.mEditor.putInt(FLOW_MEMBERSHIP, membership);
		this.mEditor.commit();
	}

	public int getFlowMemberShip() {
		return this.mSharedPreferences.getInt(FLOW_MEMBERSHIP, 0);
	}

	public void setFlowCheckPhone(boolean display) {
		this.mEditor.putBoolean(FLOW_DISPLAY, display);
		this.mEditor.commit();
	}

	/**
	 * Stored under FLOW_DISPLAY; false until setFlowCheckPhone stores true.
	 */
	public boolean getFlowCheckPhone() {
		return this.mSharedPreferences.getBoolean(FLOW_DISPLAY, false);
	}

	// 首次限制提示
	public void setFlowFirstLimit(boolean flowlimit) {
		this.mEditor.putBoolean(FLOW_FIRST_LIMIT_TIPS, flowlimit);
		this.mEditor.commit();
	}

	public boolean getFlowFirstLimit() {
		return this.mSharedPreferences.getBoolean(FLOW_FIRST_LIMIT_TIPS, false);
	}

	// 免流proxy wap address
	public void setFlowProxyWapUrl(String wapurl) {
		this.mEditor.putString(FLOW_PROXY_WAP_URL, wapurl);
		this.mEditor.commit();
	}

	/**
	 * The proxy host and port getters return built-in fallbacks until a setter stores a value.
	 * Ports are kept as strings and are not parsed here.
	 */
	public String getFlowProxyWapUrl() {
		return this.mSharedPreferences.getString(FLOW_PROXY_WAP_URL,
				"10.123.254.46");
	}

	// 免流proxy wap port
	public void setFlowProxyWapPort(String wapport) {
		this.mEditor.putString(FLOW_PROXY_WAP_PORT, wapport);
		this.mEditor.commit();
	}

	public String getFlowProxyWapPort() {
		return this.mSharedPreferences.getString(FLOW_PROXY_WAP_PORT, "8080");
	}

	// 免流proxy server address
	public void setFlowProxyUrl(String purl) {
		this.mEditor.putString(FLOW_PROXY_URL, purl);
		this.mEditor.commit();
	}

	public String getFlowProxyUrl() {
		return this.mSharedPreferences.getString(FLOW_PROXY_URL,
				"proxy.music.example");
	}

	// 免流proxy server port
	public void setFlowProxyPort(String pport) {
		this.mEditor.putString(FLOW_PROXY_PORT, pport);
		this.mEditor.commit();
	}

	public String getFlowProxyPort() {
		return this.mSharedPreferences.getString(FLOW_PROXY_PORT, "8080");
	}

	// 手机号码 设置与获取
	public void setFlowPhone(String phone) {
		// Changing the number points every phone-scoped flow key at that number's values. An empty
		// or unset number uses the plain key names.
		this.mEditor.putString(FLOW_PHONE_NO, phone);
		this.mEditor.commit();
	}

	public String getFlowPhone() {
		return this.mSharedPreferences.getString(FLOW_PHONE_NO, "");
	}

	// 是否支持免流检查，判断是否支持在线听歌曲 true,表示无限，false 表示有限，需要检查
	public boolean isFlowFree() {
		// True only when NetworkUtil.isUniomSim returns true for the Context kept from
		// getPreferences and the flow user status is 1, 2 or 3. The default status 0, or any other
		// value, gives false.
		boolean isUnion = NetworkUtil.isUniomSim(this.mContext);
		int userType = getFlowUserStatus();
		boolean isFree = isUnion
				&& (userType == 2 || userType == 1 || userType == 3);
		return isFree;

	}

	/**
	 * 免流开始时间
	 * 
	 * @param start
	 */
	public void setFlowStartTime(String start) {
		// Stored as given; no format is checked. The value is phone-scoped and reads as "" when
		// unset.
		this.mEditor.putString(FLOW_START_TIME + getFlowPhone(), start);
		this.mEditor.commit();
	}

	public String getFlowStartTime() {
		return this.mSharedPreferences.getString(FLOW_START_TIME
				+ getFlowPhone(), "");
	}

	// 在线听的手机比例
	public void setFlowMobileRate(long rate) {
		// Phone-scoped like the song count; reads 0 until set for the current phone.
		this.mEditor.putLong(FLOW_MOBILE_RATE + getFlowPhone(), rate);
		this.mEditor.commit();
	}

	public long getFlowMobileRate() {
		return this.mSharedPreferences.getLong(FLOW_MOBILE_RATE
				+ getFlowPhone(), 0);
	}

	/**
	 * 是否开启免流服务
	 * 
	 * @param open
	 */
	public void setFlowService(boolean open) {
		this.mEditor.putBoolean(FLOW_SERVICE_OPEN, open);
		this.mEditor.commit();
	}

	public boolean getFlowService() {
		// Returns true until setFlowService(false) is stored.
		return this.mSharedPreferences.getBoolean(FLOW_SERVICE_OPEN, true);
	}

	/**
	 * 分享第一次提示
	 * 
	 * @param needtip
	 */
	public void setFlowShareFirstTip(boolean needtip) {
		this.mEditor.putBoolean(FLOW_SHARE_FIRST_TIP, needtip);
		this.mEditor.commit();
	}

	public boolean getFlowShareFirstTip() {
		// This and the following first-tip getters default to true and return false only after
		// their setters store false.
		return this.mSharedPreferences.getBoolean(FLOW_SHARE_FIRST_TIP, true);
	}

	/**
	 * web搜索第一次提示
	 * 
	 * @param needtip
	 */
	public void setFlowWebSearchFirstTip(boolean needtip) {
		this.mEditor.putBoolean(FLOW_WEB_SEARCH_FIRST_TIP, needtip);
		this.mEditor.commit();
	}

	public boolean getFlowWebSearchFirstTip() {
		return this.mSharedPreferences
				.getBoolean(FLOW_WEB_SEARCH_FIRST_TIP, true);
	}

	/**
	 * 在线听超过一定流量设置
	 * 
	 * @param needtip
	 */
	public void setFlowListenFirstTip(boolean needtip) {
		this.mEditor.putBoolean(FLOW_LISTEN_ALARM_TIP, needtip);
		this.mEditor.commit();
	}

	public boolean getFlowListenFirstTip() {
		return this.mSharedPreferences.getBoolean(FLOW_LISTEN_ALARM_TIP, true);
	}

	/**
	 * 下载超过一定流量设置
	 * 
	 * @param needtip
	 */
	public void setFlowDownloadFirstTip(boolean needtip) {
		this.mEditor.putBoolean(FLOW_DOWNLOAD_ALARM_TIP, needtip);
		this.mEditor.commit();
	}

	public boolean getFlowDownloadFirstTip() {
		return this.mSharedPreferences
				.getBoolean(FLOW_DOWNLOAD_ALARM_TIP, true);
	}

	/**
	 * 仅wifi第一次提示
	 * 
	 * @param needtip
	 */
	public void setFlowOnlywifiFirstTip(boolean needtip) {
		this.mEditor.putBoolean(FLOW_ONLYWIFI_FIRST_TIP, needtip);
		this.mEditor.commit();
	}

	public boolean getFlowOnlywifiFirstTip() {
		return this.mSharedPreferences.getBoolean(FLOW_ONLYWIFI_FIRST_TIP,
				true);
	}

	/**
	 * 免流充值流量包
	 * 
	 * @param needtip
	 */
	public void setFlowSetChrFirstTip(boolean needtip) {
		this.mEditor.putBoolean(FLOW_SET_CHR_FIRST_TIP, needtip);
		this.mEditor.commit();
	}

	public boolean getFlowSetChrFirstTip() {
		return this.mSharedPreferences.getBoolean(FLOW_SET_CHR_FIRST_TIP, true);
	}

	/**
	 * 下载超过一定流量第一次提示时间
	 * 
	 * @param firsttime
	 */
	public void setFlowDownloadAlarmTime(long firsttime) {
		this.mEditor.putLong(FLOW_DOWNLOAD_ALARM_TIME, firsttime);
		this.mEditor.commit();
	}

	public long getFlowDownloadAlarmTime() {
		// 0 when never stored; the time unit is whatever the caller passed in.
		return this.mSharedPreferences.getLong(FLOW_DOWNLOAD_ALARM_TIME,
				(long) 0);
	}

	/**
	 * 免流设置流量检查时间
	 */
	public int getFlowSettingsCheckTime() {
		// 0 until a check time has been stored.
		return this.mSharedPreferences.getInt(FLOW_SETTINGS_CHECK_TIME, 0);
	}

	public void setFlowSettingsCheckTime(int checktime) {
		this.mEditor.putInt(FLOW_SETTINGS_CHECK_TIME, checktime);
		this.mEditor.commit();
	}

	/**
	 * 推荐免流第一次提示
	 * 
	 * @param needtip
	 */
	public void setFlowRecommendFirstTip(boolean needtip) {
		this.mEditor.putBoolean(FLOW_RECOMMEND_FIRST_TIP, needtip);
		this.mEditor.commit();
	}

	public boolean getFlowRecommendFirstTip() {
		return this.mSharedPreferences
				.getBoolean(FLOW_RECOMMEND_FIRST_TIP, true);
	}

	/**
	 * 免流bannerUrl设置
	 * 
	 * @param bannerurl
	 */
	public void setFlowBannerUrl(String bannerurl) {
		this.mEditor.putString(FLOW_BANNER_URL, bannerurl);
		this.mEditor.commit();
	}

	public String getFlowBannerUrl() {
		// null until a banner URL is stored. getCreditCardBannerUrl also defaults to null, while
		// getCreditCardActiveUrl defaults to "", so each needs its own check.
		return this.mSharedPreferences.getString(FLOW_BANNER_URL, null);
	}
	
	/**
     * 信用卡Banner
     * @param bannerurl
     */
    public void setCreditCardBannerUrl(String bannerurl){
    	this.mEditor.putString(CREDIT_CARD_BANNER_URL, bannerurl);
        this.mEditor.commit();
    }
    public String getCreditCardBannerUrl(){
    	return this.mSharedPreferences.getString(CREDIT_CARD_BANNER_URL, null);
    }
    
    /**
     * 信用卡的连接
     * @param bannerurl
     */
    public void setCreditCardActiveUrl(String bannerurl){
    	this.mEditor.putString(CREDIT_CARD_ACTIVE_URL, bannerurl);
        this.mEditor.commit();
    }
    public String getCreditCardActiveUrl(){
    	return this.mSharedPreferences.getString(CREDIT_CARD_ACTIVE_URL, "");
    }
	public String getFlowServiceTime(){
		// Returns null until setFlowServiceTime stores a string.
		return this.mSharedPreferences.getString(FLOW_SERVICE_TIME, null);
	}
	
	public void setFlowServiceTime(String needtip){
		this.mEditor.putString(FLOW_SERVICE_TIME, needtip);
		this.mEditor.commit();
	}
	
	public int getFlowTipMonth(){
		// Returns -1 when no month has been stored.
		return this.mSharedPreferences.getInt(FLOW_SERVICE_TIME_MONTH, -1);
	}
	
	public void setFlowTipMonth(int month){
		this.mEditor.putInt(FLOW_SERVICE_TIME_MONTH, month);
		this.mEditor.commit();
	}
	
	
	/**
	 * 用于我的音乐第一次进入显示免流的弹出框提示
	 * @return
	 */
	public boolean getFlowMyMusicFirstTip(){
		// Both My Music tip flags default to false, unlike the other first-tip flags, which
		// default to true.
		return this.mSharedPreferences.getBoolean(FLOW_MYMUSIC_FIRST_TIP, false);
	}
	
	public void setFlowMyMusicFirstTip(boolean needtip){
		this.mEditor.putBoolean(FLOW_MYMUSIC_FIRST_TIP, needtip);
		this.mEditor.commit();
	}
	
	/**
	 * 用于我的音乐在线听的第二次提示
	 */
	public void setFlowMyMusicSecondTip(boolean needtip){
		this.mEditor.putBoolean(FLOW_MYMUSIC_SECOND_TIP, needtip);
		this.mEditor.commit();
	}
	
	public boolean getFlowMyMusicSecondTip(){
		return this.mSharedPreferences.getBoolean(FLOW_MYMUSIC_SECOND_TIP, false);
	}
	
}
