/*
 * Decrypts one stored song file in the background, driven by the map in the intent's "schedule"
 * extra. When that map has both an "M" name and an "fPath" path, it passes them to
 * FileUtils.decryptFile with this service as context and false as the last argument. A missing
 * extra, an empty map or a missing key does nothing. IntentService handles queued intents one at a
 * time on its worker thread.
 */
package org.vellanor.aarti.activity.livesantsang;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;

import org.vellanor.aarti.utils.FileUtils;

public class DecryptFileService extends IntentService {
    private static final String TAG = "DecryptFileService";

    public DecryptFileService() {
        super("DecryptFileService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null){
            Log.d(TAG, "onHandleIntent: service started intent not null");
            // The cast is unchecked, so an extra that is some other Serializable type throws
            // ClassCastException here rather than returning null.
            HashMap<String,String> songMap = (HashMap<String, String>) intent.getSerializableExtra("schedule");
            if (songMap != null && songMap.size() > 0){
                Log.d(TAG, "onHandleIntent: map not null");
                // The "M" value is the name of the decrypted copy, and a missing entry skips
                // decryption entirely.
                String fileName = songMap.get("M");
                if (fileName != null){
                    String fileToDecrypt = songMap.get("fPath");
                    Log.d(TAG, "Dec file "+fileToDecrypt);
                    if (fileToDecrypt != null)
                        FileUtils.decryptFile(this,fileToDecrypt,fileName,false);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: service stopped");
    }
}
