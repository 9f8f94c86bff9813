/*
 * Fetches the intro clip and the current aarti audio files from Amazon S3 and saves them to the
 * app's download folder. onCreate decrypts the bucket credentials from the "qrdata" S3Model, then
 * startDownload builds scheduleList: the intro first, only if it is not already saved, then the
 * names from Utilities.getCurrentFourAratis. Files download one at a time. Each DownloadFile task
 * reports back through onPostExecute, which either moves on or retries, and both paths go through
 * updateStatusAndDownload and downloadFileFromAws. Those methods share totalRemaining and
 * retryCount. When the list is done or the retries run out, the screen closes itself after ten
 * seconds if it is still alive.
 */
package org.vellanor.aarti.activity.livesantsang;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectMetadataRequest;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.BaseActivity;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.AartiDataModel;
import org.vellanor.aarti.model.LoginData;
import org.vellanor.aarti.model.S3Model;
import org.vellanor.aarti.utils.ConfigUtil;
import org.vellanor.aarti.utils.PaymentSecurity;
import org.vellanor.aarti.utils.Utilities;

public class DownloadAartiActivity extends BaseActivity {

    private final static String TAG = "DownloadAartiActivity";

    /**
     * Static and overwritten by startDownload, so the last language chosen carries over to later
     * instances of this activity.
     */
    private static String AARTI_LANG = "M";
    private static String INTRO_MODEL = "SM";
    private LinearLayout llDownloadStatus;
    private DownloadFile downloadFile;
    private boolean isLive = false;
    ArrayList<String> scheduleList = new ArrayList<>();
    private S3Model s3Model;
    private AartiDataModel aartiDataModel;
    private TextView TxtWelcome;
    private App app;
    private DBAdapter db;
    private String lang = "Marathi";
    /**
     * Static, so showProgress and stopProgress reach the bar of the most recently created
     * instance.
     */
    public static ProgressBar dwProgressBar;
    String downloadMessage = "";
    PaymentSecurity qrCodeENCDEC;
    String accessKey = null;
    String secretKey = null;
    String bucketName = null;
    String directory = null;
    /**
     * Counts schedule entries not yet started; downloadFileFromAws derives the next index as
     * scheduleList.size() minus this value.
     */
    private int totalRemaining = 0;
    /**
     * Shared by every file in the run, not reset per file: three failures in total are retried,
     * and the fourth ends the run.
     */
    private int retryCount = 3;
    private ArrayList<String> artis = new ArrayList<>();
    LoginData loginData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLanguage();
        setContentView(R.layout.activity_download);
        Log.d(TAG, "DownloadActivity onCreate called");
        app = (App) getApplication();
        db = app.getDb();
        // Cleared in onDestroy; the delayed callbacks check it so they neither finish nor start
        // downloads for a destroyed screen.
        isLive = true;
        aartiDataModel = db.getAaratiData();
        setLanguage();
        s3Model = (S3Model) getIntent().getSerializableExtra("qrdata");
        llDownloadStatus = (LinearLayout) findViewById(R.id.ll_downloadStatus);

        TxtWelcome = (TextView) findViewById(R.id.txt_welcome);
        dwProgressBar = (ProgressBar) findViewById(R.id.dw_progress);
        dwProgressBar.setIndeterminate(false);
        dwProgressBar.setVisibility(View.INVISIBLE);

        Log.d(TAG, "calling DownloadPravachanFiles async task");

        qrCodeENCDEC = new PaymentSecurity();

        // All four values are decrypted with the same key from the S3Model. If one call throws, it
        // and every value after it stay null, and startDownload still runs.
        try {
            accessKey = qrCodeENCDEC.decrypt(s3Model.getS3AccessKeyAarti(), s3Model.getSecretKeyAarti());
            secretKey = qrCodeENCDEC.decrypt(s3Model.getS3SecretAarti(), s3Model.getSecretKeyAarti());
            bucketName = qrCodeENCDEC.decrypt(s3Model.getS3BucketNameAarti(), s3Model.getSecretKeyAarti());
            directory = qrCodeENCDEC.decrypt(s3Model.getS3RawPathAarti(), s3Model.getSecretKeyAarti());
        } catch (Exception e) {
            e.printStackTrace();
        }
        startDownload();

        updateSantsangDayTime();

    }

    /**
     * Chooses "SM" for Marathi and "SH" for any other non-empty language; with no data model or an
     * empty language the earlier static value is kept.
     */
    private void setLanguage(){
        if (aartiDataModel != null && !TextUtils.isEmpty(aartiDataModel.getAartiLang())){
            if (aartiDataModel.getAartiLang().equalsIgnoreCase("Marathi"))
                INTRO_MODEL = "SM";
            else
                INTRO_MODEL = "SH";
        }
    }

    /**
     * Left empty, so the back button does nothing and the screen closes only through the delayed
     * finish calls.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Shows "day | slot" from aartiDataModel and falls back to the raw time string when
     * Utilities.getSlotTime throws.
     */
    private void updateSantsangDayTime(){
        TextView tvSantsangDay = findViewById(R.id.tv_santsang_day);
        String playDay = aartiDataModel.getPlayDayOfWeek();
        String dayName = ConfigUtil.getDayOfWeek(playDay);
        String time = aartiDataModel.getPlayTimeOfDay();
        try {
            String slotTime = Utilities.getSlotTime(time, this);
            String dayAndTime = dayName + " | " + slotTime;
            tvSantsangDay.setText(dayAndTime);
        } catch (Exception e) {
            String dayAndTime = dayName + " | " + time;
            tvSantsangDay.setText(dayAndTime);
        }
    }

    /**
     * Rebuilds the schedule from scratch. For example, Marathi with a saved last-viewed value of
     * "-1" gives lastViewed 0, and "SM.mp3" is queued ahead of the aarti names unless it is
     * already saved.
     */
    private void startDownload(){
        scheduleList.clear();
        artis.clear();

        try {
            lang = db.getConfigValue("aartiLang");

            // Any value other than "Marathi" (case ignored) selects "H". A null config value
            // throws here, the empty catch leaves the list empty, and the run goes straight to the
            // finished message.
            AARTI_LANG = lang.equalsIgnoreCase("Marathi") ? "M" : "H";

            String introName = "S"+AARTI_LANG+ ".mp3";

            String aartiNo = aartiDataModel.getLastViewedAarti();
            if (TextUtils.isEmpty(aartiNo) || aartiNo.equals("-1")){
                aartiNo = "0";
            }

            int lastViewed = Integer.parseInt(aartiNo);

            boolean downloaded = checkFileDownloaded(introName);

            if (!downloaded){
                // intro not on disk yet: add it to the pending list
                scheduleList.add(introName);
            }

            artis = Utilities.getCurrentFourAratis(lastViewed,lang,db);
            scheduleList.addAll(artis);

        }catch (Exception e){

        }

        // Set only after the try, so a partial list built before an exception is still downloaded.
        totalRemaining = scheduleList.size();

        updateRemainingFileStatus();

        downloadFileFromAws(lang);
    }

    /**
     * Starts the next pending file, or shows the finished message when none remain. With 5 entries
     * and totalRemaining 5 the index is 0; after the decrement to 4 the next call takes index 1.
     * The decrement happens right after execute, before the task ends, which is why a retry adds
     * one back.
     */
    private void downloadFileFromAws(String lang) {
        Log.d(TAG, "downloadFileFromAws : "+totalRemaining);
        if (totalRemaining > 0){
            int total = scheduleList.size();
            int pos = total - totalRemaining;
            String fileName = scheduleList.get(pos);
            downloadMessage = "Downloading";
            // The two intro names get a notice message; every other file gets the aarti message
            // for the current language.
            switch (fileName){
                case "SM.mp3":
                    downloadMessage = "सूचना डाउनलोड होत आहे";
                    break;
                case "SH.mp3":
                    downloadMessage = "सूचना डाउनलोड हो रही है";
                    break;
                default:
                    downloadMessage = getDownloadMessage(lang);
                    break;
            }
            TxtWelcome.setText(downloadMessage);
            downloadFile = new DownloadFile(fileName);
            downloadFile.execute();
            totalRemaining--;
        }else{
            TxtWelcome.setText(R.string.finishdownloading);
            // Waits 10000 ms so the finished text stays readable, then closes only if the activity
            // is still live.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLive){
                        finish();
                    }
                }
            }, 10000);
        }
    }

    /**
     * Any language other than Marathi gets the Hindi text.
     */
    private String getDownloadMessage(String lang) {
        String message;
        if (!lang.equalsIgnoreCase("Marathi")) {
            message = "आरती डाउनलोड हो रही है..";
        } else {
            message = "आरती डाउनलोड होत आहे..";
        }
        return message;
    }


    /**
     * Redraws the status row. The first item shows a circle for the first aarti name when there
     * are more than two, otherwise for the suchna name. Every remaining name gets a star, green
     * when checkFileDownloaded finds it. Language and last-viewed number come from config values
     * here, not from aartiDataModel. For example, four names give one circle and three stars.
     */
    private void updateRemainingFileStatus(){
        if (llDownloadStatus != null)
            llDownloadStatus.removeAllViews();

        LinearLayout llItem = (LinearLayout) getLayoutInflater().inflate(R.layout.item_download_status_bhajan,null);
        ImageView imageView = llItem.findViewById(R.id.iv_status);
        ArrayList<String> currentAartis = new ArrayList<>();
        String lang = db.getConfigValue("aartiLang");

        String aartiNo = db.getConfigValue("lastViewedAarti");
        if (TextUtils.isEmpty(aartiNo))
            aartiNo = "0";

        String aartiName = null;
        try {
            int lastViewed = Integer.parseInt(aartiNo);

            currentAartis = Utilities.getCurrentFourAratis(lastViewed,lang,db);

            // With two or fewer names nothing is removed, so all of them get stars as well as the
            // suchna circle.
            if (currentAartis != null && currentAartis.size() > 2){
                aartiName = currentAartis.get(0);
                currentAartis.remove(0);
            }else
                aartiName = Utilities.getSuchnaName(lang);
        }catch (Exception e){
        }

        // If an exception left aartiName null, the circle keeps the image the layout gives it.
        boolean downloaded = false;
        if (aartiName != null) {
            downloaded = checkFileDownloaded(aartiName);
            if (downloaded) {
                imageView.setImageResource(R.drawable.ic_circle_green);
            } else {
                imageView.setImageResource(R.drawable.ic_circle_border_red);
            }
        }
        if (llDownloadStatus != null)
            llDownloadStatus.addView(llItem);

        if (!Utilities.isNullOrEmptyList(currentAartis)) {
            for (String str : currentAartis) {
                llItem = (LinearLayout) getLayoutInflater().inflate(R.layout.item_download_status_bhajan, null);
                ImageView imageView1 = llItem.findViewById(R.id.iv_status);
                View tvTitle = llItem.findViewById(R.id.tv_pipe);
                tvTitle.setVisibility(View.GONE);
                downloaded = checkFileDownloaded(str);
                if (downloaded) {
                    imageView1.setImageResource(R.drawable.ic_star_green);
                } else {
                    imageView1.setImageResource(R.drawable.ic_star_border_red);
                }
                if (llDownloadStatus != null)
                    llDownloadStatus.addView(llItem);
            }
        }

        // Repeats the day and time line, this time from the config values "playDayOfWeek" and
        // "playTimeOfDay".
        TextView tvSantsangDay = findViewById(R.id.tv_santsang_day);
        String playDay = db.getConfigValue("playDayOfWeek");
        String dayName = ConfigUtil.getDayOfWeek(playDay);
        String time = db.getConfigValue("playTimeOfDay");
        try {
            String slotTime = Utilities.getSlotTime(time, this);
            String dayAndTime = dayName + " | " + slotTime;
            tvSantsangDay.setText(dayAndTime);
        } catch (Exception e) {
            String dayAndTime = dayName + " | " + time;
            tvSantsangDay.setText(dayAndTime);
        }
    }

    /**
     * Counts a file as downloaded only when the final name (not the ".temp" copy) is a regular
     * file larger than 20000 bytes. A 15000-byte file therefore reads as missing. Also creates the
     * download folder if it does not exist.
     */
    public boolean checkFileDownloaded(String fileName) {

        String dir = Utilities.getFileDirPath(mContext, "/liveaarati/download/");
        Utilities.createDirIfNotExists(dir);
        File mp3file = new File(dir + fileName);
        if (mp3file.exists() && mp3file.isFile()) {
            if(mp3file.length()>Long.parseLong("20000")) {
                return true;
            }
        }
        return false;
    }


    public void showProgress() {
        if (dwProgressBar != null)
            dwProgressBar.setVisibility(View.VISIBLE);
    }

    public void stopProgress() {
        if (dwProgressBar != null)
            dwProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "OnResume");
    }

    /**
     * Clearing isLive stops pending callbacks. A running task is cancelled with interruption, so
     * AsyncTask skips its onPostExecute and no retry follows.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isLive = false;
        if(downloadFile != null && downloadFile.getStatus()==AsyncTask.Status.RUNNING){
            downloadFile.cancel(true);
        }
    }

    /**
     * Downloads one S3 object named by the constructor argument, resuming from any earlier ".temp"
     * copy. execute is called without arguments. The result is "success" when the file was saved,
     * otherwise null.
     */
    public class DownloadFile extends AsyncTask<String, Float, String> {

        private String filename;
        public DownloadFile(String filename) {
            this.filename = filename;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                final File downloadDir = new File(Utilities.getFileDirPath(mContext, "/liveaarati/download/"));
                // Partial data lives under name + ".temp". A new file logs "downloadStarted"; an
                // existing one logs "downloadResumed" and its length becomes the resume offset.
                File file = new File(downloadDir.getPath(), filename+".temp");
                if (!downloadDir.exists()) downloadDir.mkdirs();
                long resumeBytes = 0;
                if (!file.exists()) {
                    file.createNewFile();
                    db.insertSantsangDownloadLog(filename, "downloadStarted","");
                }else{
                    resumeBytes = file.length();
                    db.insertSantsangDownloadLog(filename, "downloadResumed","");
                }

                GetObjectRequest request = new GetObjectRequest(bucketName,directory+filename);
                // A non-zero offset asks S3 for the bytes from that offset to the end; for
                // example, a 300000-byte temp file requests from byte 300000 onward.
                if (!Utilities.isNullOrZeroNumber(resumeBytes)){
                    request.setRange(resumeBytes);
                }
                AmazonS3Client client = Utilities.initialiseAWSConnection(accessKey,secretKey);
                S3Object s3object = client.getObject(request);

                // The metadata call returns the whole object's size, not the ranged length, so the
                // percentage below is measured against the full file.
                GetObjectMetadataRequest requestTotalFileSize = new GetObjectMetadataRequest(bucketName, directory+filename);
                ObjectMetadata objectMetadata = client.getObjectMetadata(requestTotalFileSize);
                float entireFileSize = objectMetadata.getContentLength();

                S3ObjectInputStream inputStream = s3object.getObjectContent();

                BufferedInputStream in = new BufferedInputStream(inputStream);
                long downloadBytes = 0;
                float downloadPer = 0;
                float lastPublished = 0;
                // A progress update is published only once the percentage passes the last
                // published value plus 0.02, which limits UI updates; after publishing 10.00, the
                // next goes out above 10.02.
                double increaseBy = 0.02;

                Log.d(TAG, "File Created : "+file.getName());

                FileOutputStream fout = null;
                try {
                    // Appends when resuming so earlier bytes are kept; otherwise it truncates the
                    // empty temp file.
                    if (!Utilities.isNullOrZeroNumber(resumeBytes)){
                        fout = new FileOutputStream(file,true);
                    }else{
                        fout = new FileOutputStream(file);
                    }
                    byte[] data = new byte[4096];
                    int bytecount = 0;
                    while ((bytecount = in.read(data)) > -1) {
                        fout.write(data,0,bytecount);
                        // The percentage counts bytes resumed from an earlier partial file plus
                        // bytes read so far, this chunk included, measured against the full object
                        // size.
                        downloadPer = (downloadBytes + bytecount + resumeBytes) / entireFileSize * 100;
                        if(lastPublished < downloadPer){
                            publishProgress(downloadPer);
                            Log.d(TAG, "Download Progress : "+downloadPer);
                            lastPublished = (float) (downloadPer+increaseBy);
                        }
                        downloadBytes += bytecount;
                    }
                    fout.flush();
                    fout.close();
                    in.close();
                    Log.d(TAG, "Downloading : Completed");
                    // Publishes the final percentage, since the loop may have skipped the last
                    // chunk's update.
                    publishProgress(downloadPer);
                    // The file is renamed only once the percentage passes 98, so a file that ends
                    // short stays as ".temp" and is resumed on the next attempt.
                    if (downloadPer > 98 && file.exists()){
                        File savedFile = new File(downloadDir.getPath(), filename);
                        file.renameTo(savedFile);
                        Log.d(TAG, "File Saved : "+savedFile.getName());
                        return "success";
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();

                } finally {
                    // Closed on every path, also when a read or write throws or the task is
                    // cancelled.
                    if (fout != null) fout.close();
                    in.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Values above 100 are shown as 100.00. For example, 45.678 is shown as "(45.68%)", and
         * the bar gets the truncated integer 45.
         */
        @Override
        protected void onProgressUpdate(final Float... values) {
            super.onProgressUpdate(values);
            final float progress = values[0];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(progress > 100)
                    {
                        TxtWelcome
                                .setText(downloadMessage
                                        + "("
                                        + String.format("%.2f", 100.00) + "%)");
                    }
                    else
                    {
                        TxtWelcome
                                .setText(downloadMessage
                                        + "("
                                        + String.format("%.2f", progress) + "%)");
                    }
                    dwProgressBar.setProgress((int) progress);
                }
            });
        }

        /**
         * Only the exact result "success" (case ignored) advances to the next file; null from any
         * failure path triggers a retry.
         */
        @Override
        protected void onPostExecute(final String s) {
            super.onPostExecute(s);
            stopProgress();
            if(!Utilities.isNullOrBlank(s) && s.equalsIgnoreCase("success")){
                updateStatusAndDownload();
                Log.d(TAG, "onPostExecute : "+s);
            }else{
                retryDownload();
                Log.d(TAG, "onPostExecute : Failed");
            }
        }
    }

    /**
     * Adding one back to totalRemaining makes downloadFileFromAws pick the same index again. Once
     * retryCount reaches zero, err108 is shown and the screen closes after ten seconds if still
     * live.
     */
    private void retryDownload() {
        if (retryCount > 0){
            totalRemaining = totalRemaining +1;
            updateStatusAndDownload();
            Log.d(TAG, "retryDownload : "+totalRemaining);
            retryCount--;
        }else{
            TxtWelcome.setText(R.string.err108);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLive){
                        finish();
                    }
                }
            }, 10000);
        }
    }

    /**
     * Does nothing once the activity is destroyed. Otherwise it refreshes the status row and
     * starts the next download 2000 ms later, using the lang field set in startDownload.
     */
    private void updateStatusAndDownload() {
        if (isLive){
            updateRemainingFileStatus();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadFileFromAws(lang);
                    Log.d(TAG, "updateStatusAndDownload : "+totalRemaining);
                }
            }, 2000);
        }
    }


    /**
     * Get object size (without downloading the object) using a HEAD operation on Amazon S3
     *
     * @param amazonS3Client {@link AmazonS3Client}
     * @param bucketName     {@link String}     bucket name
     * @param objectKey      {@link String}     object key
     * @return fileSize in {@link Long}, 0 if the metadata could not be read
     */
    public Long getObjectSize(final AmazonS3Client amazonS3Client, final String bucketName, final String objectKey) {

        Long fileSize = 0L;

        // Any exception, including a missing object or a network failure, gives 0, so the result
        // cannot tell an empty object from a failed lookup.
        try {
            // Retrieve the object metadata
            final ObjectMetadata objectMetadata = amazonS3Client.getObjectMetadata(bucketName, objectKey);

            // Get content length i.e., file size
            fileSize = objectMetadata.getContentLength();

        } catch (Exception e) {
            fileSize = 0L;
        }

        return fileSize;
    }


}
