/*
 * Holds process-wide state: one DBAdapter opened at startup and shared through getDb, a static
 * application Context, a static person image path, and ID-card fields that other code reads and
 * sets. At creation it installs a default uncaught-exception handler. An exception no other
 * handler catches then runs handleUncaughtException, which appends the stack trace to
 * crash_log.txt and the database, relaunches the splash screen and ends the process. The locale
 * helpers build a Locale from a language code kept in the default shared preferences.
 */
package org.vellanor.aarti.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.vellanor.aarti.SplashScreenActivity;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

public class App extends Application {

	private DBAdapter db;
	private static final String TAG = "App";
	private static Context context;
	App app;
	private String tag = "App";
	private boolean downloadingIDCard=true;
	private String idcardJnmsID;

	/**
	 * Opens a new DBAdapter only when none is set, for example after setDb(null); otherwise it
	 * returns the one opened in onCreate, so callers share one open adapter.
	 */
	public DBAdapter getDb() {
		if(db==null)
		{
			db = new DBAdapter(this);
			db.open();
		}
		return db;
	}

	public void setDb(DBAdapter db) {
		this.db = db;
	}

	public boolean isDownloadingIDCard() {
		return downloadingIDCard;
	}

	public void setDownloadingIDCard(boolean downloadingIDCard) {
		this.downloadingIDCard = downloadingIDCard;
	}

	public String getIdcardJnmsID() {
		return idcardJnmsID;
	}

	public void setIdcardJnmsID(String idcardJnmsID) {
		this.idcardJnmsID = idcardJnmsID;
	}

	/**
	 * The database is opened before the crash handler is installed, because
	 * handleUncaughtException writes through db.
	 */
	@Override
	public void onCreate() {
		context = getApplicationContext();
		db = new DBAdapter(this);
		db.open();
		super.onCreate();
		// Replaces the default handler for every thread without its own. The previous default is
		// not kept or called, so only this handler's crash path runs.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Log.v("App", "uncaughtException - " + ex.getMessage());
				handleUncaughtException(thread, ex);
			}
		});
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Sets the static context when the base context attaches, before onCreate, so
		// getAppContext already returns a value then; onCreate later replaces it with
		// getApplicationContext.
		context = this;
	}

	public static Context getAppContext() {

		return context;
	}

	@Override
	public void onTerminate() {
		Log.v(tag, "Stop Alarm");

		// Android calls onTerminate only in emulated environments, so this close is not a
		// dependable cleanup on devices.
		db.close();
		super.onTerminate();
	}





	public void handleUncaughtException(Thread thread, Throwable e) {

		e.printStackTrace();
		// Renders the full stack trace into a string so the same text can go to both the log file
		// and the database.
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		String stacktrace = result.toString();
		printWriter.close();


		long currentTime = System.currentTimeMillis();
		String dateString = "";
		dateString = new SimpleDateFormat("MMM dd,yyyy HH:mm").format(new Date(
				currentTime));
		String errorMsg = stacktrace;
		addLog(errorMsg);
		db.insertSantsangCrashLog(errorMsg);

		// After the splash screen is started, System.exit(1) ends the process, so no further code
		// of the crashed process runs.
		Intent intent = new Intent(this, SplashScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Needed to start a new activity from outside of an activity context
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
		System.exit(1);
	}

	/**
	 * Appends a CRLF and then the message to crash_log.txt under Utilities.getFileDirPath,
	 * creating the directory and file when missing. Any exception is swallowed, so this cannot
	 * throw out of the crash handler.
	 */
	public void addLog(String strMsg) {
		try {
			Log.i("test",strMsg);
			File dir = new File(Utilities.getFileDirPath(context));
			if (!dir.exists()) {
				dir.mkdir();
			}

			File file = new File(dir.getPath(), "crash_log" + ".txt");
			if (!file.exists() && dir.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file, true);
			fos.write("\r\n".getBytes());

			fos.write(strMsg.getBytes());
			fos.close();
		} catch (Exception e) {
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	private void setLocale() {
		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		Locale curLocale = getLocale(this);
		if (!conf.locale.equals(curLocale)) {
			conf.setLocale(curLocale);
			res.updateConfiguration(conf, null);
		}
	}

	/**
	 * Reads the stored code under the key "en". Both cases and the fallback build the same Locale
	 * from that code, so "hi" yields new Locale("hi").
	 */
	public Locale getLocale(Context context) {

		getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
		String language = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("en", null);
		String lanuageSelected = language;

		switch (lanuageSelected) {
		case English:
			lanuageSelected = English;

			return new Locale(lanuageSelected);
		case Hindi:
			lanuageSelected = Hindi;

			return new Locale(lanuageSelected);
		}

		return new Locale(lanuageSelected);
	}




	// Language codes
	private static final String English = "en";
	private static final String Hindi = "hi";
	private static String personImage;

	public static String getPersonImage() {
		return personImage;
	}

	/**
	 * Writes the static field through an instance method, so the value is shared by every caller
	 * of getPersonImage.
	 */
	public void setPersonImage(String personImage) {
		this.personImage = personImage;
	}

}
