/*
 * Prunes the app's liveaarati/download folder down to the videos still named by the stored satsang
 * schedule. doInBackground gathers video names from the single "M", "Mantra" and "Instruction"
 * schedules and from each "Pravachan" entry, skipping null models and blank names, then deletes
 * every folder entry whose name starts with none of them. fileNameList is filled during the run
 * and never cleared, which fits AsyncTask's limit of one execute per instance.
 */
package org.vellanor.aarti.activity.livesantsang.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.satsangschedule.ScheduleModel;
import org.vellanor.aarti.utils.Utilities;

public class DeleteOldFiles extends AsyncTask<String, Void, String> {
    private static final String TAG = DeleteOldFiles.class.getSimpleName();
    private Context context;
    private DBAdapter dbAdapter;
    private ArrayList<String> fileNameList;
    public DeleteOldFiles(Context context, DBAdapter dbAdapter) {
        this.context = context;
        this.dbAdapter = dbAdapter;
        this.fileNameList = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... strings) {
        ScheduleModel scheduleMadhur = dbAdapter.getSatsangSchedule("M");
        ScheduleModel scheduleMantra = dbAdapter.getSatsangSchedule("Mantra");
        ScheduleModel scheduleInstruction = dbAdapter.getSatsangSchedule("Instruction");
        // A null or empty Pravachan list adds no names, because isNullOrEmptyList guards the loop
        // below.
        ArrayList<ScheduleModel> schedulePravachan = dbAdapter.getSatsangScheduleList("Pravachan");
        if (scheduleMadhur != null && !Utilities.isNullOrBlank(scheduleMadhur.getVideoName())){
            fileNameList.add(scheduleMadhur.getVideoName());
        }
        if (scheduleMantra != null && !Utilities.isNullOrBlank(scheduleMantra.getVideoName())){
            fileNameList.add(scheduleMantra.getVideoName());
        }
        if (scheduleInstruction != null && !Utilities.isNullOrBlank(scheduleInstruction.getVideoName())){
            fileNameList.add(scheduleInstruction.getVideoName());
        }
        if (!Utilities.isNullOrEmptyList(schedulePravachan)){
            for (ScheduleModel scheduleModel : schedulePravachan){
                if (scheduleModel != null && !Utilities.isNullOrBlank(scheduleModel.getVideoName())){
                    fileNameList.add(scheduleModel.getVideoName());
                }
            }
        }
        // With no names collected the folder is left untouched, so an empty or missing schedule
        // never wipes every download.
        if (!Utilities.isNullOrEmptyList(fileNameList)){
            File dir = new File(Utilities.getFileDirPath(context, "/liveaarati/download/"));
            if(dir.exists()) {
                if (dir.listFiles() != null && dir.listFiles().length>0){
                    for (File file : dir.listFiles()){
                        Log.d(TAG, "File Name : " +file.getPath());
                        boolean shouldDelete = true;
                        for (String fileName : fileNameList){
                            // Matching is by prefix: with "abc" collected, "abc.mp4" and
                            // "abc_1.mp4" are kept while "xyz.mp4" is deleted; later names are
                            // still checked after a match, which does not change the outcome.
                            if (file.getName().startsWith(fileName)){
                                shouldDelete = false;
                            }
                        }
                        if (shouldDelete){
                            // Subdirectories reach delete too, which removes them only if they are
                            // empty; the return value is not checked.
                            file.delete();
                            Log.d(TAG, "File Deleted : "+file.getPath());
                        }
                    }
                }
            }
        }
        return null;
    }
}
