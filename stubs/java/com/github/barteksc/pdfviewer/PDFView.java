// Stand-in for the AndroidPdfViewer library's PDFView, written for this project. There is no PDF renderer
// here: the view draws what it can tell from the file it is given without one, the file's name and its page
// count (the page objects counted in the file), and gives the same text as its content description. It has
// the members the app calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    /** A page object: "/Type /Page", not the "/Type /Pages" of the page tree. */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] lines = {};

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextSize(18 * getResources().getDisplayMetrics().density);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void show(File file, int page) {
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            Matcher pages = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
            int pageCount = 0;
            while (pages.find()) {
                pageCount++;
            }
            lines = new String[]{file.getName(), "Page " + Math.min(page + 1, pageCount) + " of " + pageCount};
        } catch (IOException e) {
            Log.e("PDFView", "cannot read " + file, e);
            lines = new String[]{file.getName(), "Cannot read the file"};
        }
        setContentDescription(String.join("\n", lines));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        float y = 0;
        for (String line : lines) {
            y += paint.getTextSize() * 1.5f;
            canvas.drawText(line, paint.getTextSize(), y, paint);
        }
    }

    /** Collects the load options, then load() shows the document. */
    public class Configurator {
        private final File file;
        private int defaultPage;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        public void load() {
            show(file, defaultPage);
        }
    }
}
