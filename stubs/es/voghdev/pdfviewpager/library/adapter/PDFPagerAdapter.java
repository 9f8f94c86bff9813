// Stand-in for the voghdev PdfViewPager library's PDFPagerAdapter (not served): one placeholder page per page of a PDF file.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The pages are counted from the file's "/Type /Page" objects (at least one; none and no file
 * when it cannot be read), and each page is a text saying the file name and the page number.
 */
public class PDFPagerAdapter extends PagerAdapter {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final Context context;
    private final File file;
    private final int pageCount;

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        this.file = new File(pdfPath);
        int pages;
        try {
            byte[] bytes = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(bytes);
            }
            Matcher matcher = PAGE_OBJECT.matcher(new String(bytes, "ISO-8859-1"));
            pages = 0;
            while (matcher.find()) {
                pages++;
            }
            pages = Math.max(1, pages);
        } catch (IOException e) {
            pages = 0;
        }
        pageCount = pages;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setText(file.getName() + "\n" + (position + 1) + " / " + pageCount);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
