/*
 * Shows a PDF whose path is stored under "filename" in the default PowerPreference file, opening
 * it at the first page. A path without ".pdf" leaves the viewer empty.
 */
package app.cytatro;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.preference.PowerPreference;

import java.io.File;

public class PdfShowActivity extends AppCompatActivity {
    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_show);
        getIntent();
        String pdfpath = "/data/user/0/bookapp.cytatro/cache/Le Fanu - Carmilla.epub";
        File file = new File(pdfpath);
        Log.d("pdfshowlog", "onCreate: ");
        String filePath = PowerPreference.getDefaultFile().getString("filename");
        Log.d("sundaylog", "onCreate:file " + filePath);

        // This is a substring match, so any path containing ".pdf" anywhere is handed to the
        // viewer.
        if (filePath.contains(".pdf")) {
            Log.d("sundaylog", "onCreate:60 " + filePath);
            File pdfFile = new File(filePath);
            pdfView = findViewById(R.id.pdfView);
            pdfView.fromFile(pdfFile).defaultPage(0).load();
        }

    }

    @Override
    public void onBackPressed() {

        // finish is called before super, which would also finish the activity.
        finish();
        super.onBackPressed();
    }
}
