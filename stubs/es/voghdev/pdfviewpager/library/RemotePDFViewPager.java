// Stand-in for the voghdev PdfViewPager library's RemotePDFViewPager (not served): hands a URL to a DownloadFile with a cache-directory destination.
package es.voghdev.pdfviewpager.library;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;

public class RemotePDFViewPager extends ViewPager {

    /**
     * Starts the download at once into getCacheDir()/(the URL after its last '/'). The given
     * DownloadFile reports the outcome itself; listener is what a DownloadFile that takes one
     * would call.
     */
    public RemotePDFViewPager(Context context, DownloadFile downloadFile, String url, DownloadFile.Listener listener) {
        super(context);
        downloadFile.download(url, new File(context.getCacheDir(), url.substring(url.lastIndexOf('/') + 1)).getAbsolutePath());
    }
}
