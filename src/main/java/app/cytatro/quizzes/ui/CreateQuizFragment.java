/*
 * Shows a full-screen dialog for creating a quiz or editing an existing one: a title, a
 * description, an optional thumbnail image and the front and back languages for its flashcards.
 * The dialog is built in onCreateDialog, which wires the views and, for an edit, fills them from
 * the quiz passed to the constructor. Picking a thumbnail copies the chosen image into a private
 * folder, and the new path replaces imagePath. Replaced or removed thumbnails go into
 * pendingDelete and are deleted only when Save runs, after the quiz has been inserted or updated
 * through QuizViewModel. Languages are shown by name in the spinners and stored as short codes,
 * converted by the two switch methods at the end.
 */
package app.cytatro.quizzes.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.cytatro.R;
import app.cytatro.quizzes.database.QuizViewModel;
import app.cytatro.quizzes.models.Quiz;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CreateQuizFragment extends DialogFragment {

    private ImageButton discardQuizBtn, saveQuizBtn;
    private EditText quizNameEditText, quizDescEditText;
    private ImageView thumbnailImageView;
    private Button selectQuizThumbnailBtn;
    private Spinner frontLanguageSpinner, backLanguageSpinner;
    private File imagePath;
    private boolean isEdit;
    private Quiz currentQuiz;
    private Context mContext;
    private QuizViewModel quizViewModel;
    /**
     * Request code sent to the image chooser, so that onActivityResult can tell its result from
     * other results.
     */
    private static final int PICK_IMAGE_REQUEST = 504;
    /**
     * Holds files whose deletion waits until Save. Discard only dismisses the dialog, so files
     * queued here stay on disk when the user discards.
     */
    private List<File> pendingDelete = new ArrayList<>();
    /**
     * The spinner entries, in adapter order, so a spinner position is an index into this array.
     * Index 0, "Not Specified", has no case in languageNameToCode and is saved as a null code.
     */
    private String[] languages = {"Not Specified", "Korean", "English", "Arabic", "Chinese", "Filipino", "Indonesian", "Malay", "Spanish", "Thai", "Taiwanese", "Vietnamese"};

    /**
     * Takes the quiz and edit flag directly rather than through fragment arguments. With isEdit
     * false the quiz is replaced by a new Quiz on Save.
     */
    public CreateQuizFragment(Quiz quiz, boolean isEdit){
        this.isEdit = isEdit;
        this.currentQuiz = quiz;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // mContext must be set before initViews, because initViews builds the spinner adapter from
        // it.
        View root = getActivity().getLayoutInflater().inflate(R.layout.create_quiz_fragment, null, false);
        mContext = requireContext();
        initViews(root);
        // Scoped to this fragment, so the view model lives only as long as the dialog.
        quizViewModel = new ViewModelProvider(this).get(QuizViewModel.class);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.getContext().getTheme().applyStyle(R.style.MyAlertDialog, true);
        dialogBuilder.setView(root);

        if(isEdit){
            quizNameEditText.setText(currentQuiz.getQuizTitle());
            if(currentQuiz.getQuizDescription() != null){
                quizDescEditText.setText(currentQuiz.getQuizDescription());
            }
            // An empty stored path is treated like null, leaving imagePath null and the
            // placeholder thumbnail unchanged.
            if(currentQuiz.getImagePath() != null && !currentQuiz.getImagePath().isEmpty()){
                imagePath = new File(currentQuiz.getImagePath());
                thumbnailImageView.setImageURI(android.net.Uri.fromFile(imagePath));
            }
            if(currentQuiz.getFlashcardsFrontLanguage() != null && !currentQuiz.getFlashcardsFrontLanguage().isEmpty()){
                // A stored code such as "ko" becomes "Korean" and then position 1, so the spinner
                // opens on Korean.
                frontLanguageSpinner.setSelection(getLanguageNameIndex(currentQuiz.getFlashcardsFrontLanguage()));
            }
            if(currentQuiz.getFlashcardsBackLanguage() != null && !currentQuiz.getFlashcardsBackLanguage().isEmpty()){
                backLanguageSpinner.setSelection(getLanguageNameIndex(currentQuiz.getFlashcardsBackLanguage()));
            }
        }
        return dialogBuilder.create();
    }

    /**
     * Both spinners share one adapter over the languages array. The click listeners set here read
     * fields such as quizNameEditText, which is assigned at the end of this method; they only run
     * after the dialog is shown.
     */
    private void initViews(View root){
        ArrayAdapter<String> languageAdapter =
                new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, languages);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        frontLanguageSpinner = root.findViewById(R.id.front_language_spinner);
        backLanguageSpinner = root.findViewById(R.id.back_language_spinner);
        frontLanguageSpinner.setAdapter(languageAdapter);
        backLanguageSpinner.setAdapter(languageAdapter);

        discardQuizBtn = root.findViewById(R.id.discard_quiz_btn);
        saveQuizBtn = root.findViewById(R.id.save_quiz_btn);

        thumbnailImageView = root.findViewById(R.id.quiz_thumbnail);
        thumbnailImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no thumbnail there is nothing to remove, so the tap does nothing.
                        if(imagePath == null) return;
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("Remove Thumbnail");
                        builder.setMessage("Do you want to remove the current Thumbnail from the Quiz? This will not delete the actual image file.");
                        builder.setPositiveButton(
                                        "Delete",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                if(imagePath != null){
                                                    if(imagePath.exists()) {
                                                        // Only queues the file, and only if it exists; the
                                                        // removal becomes final when Save clears it from the
                                                        // quiz and deletes the file.
                                                        pendingDelete.add(new File(imagePath.getAbsolutePath()));
                                                    }
                                                }
                                                // Clearing imagePath here makes Save store a null
                                                // image path and stops the queued file from matching
                                                // imagePath in the delete loop.
                                                imagePath = null;
                                                thumbnailImageView.setImageDrawable(new ColorDrawable(Color.parseColor("#CFCFCF")));
                                            }
                                        })
                                .setNegativeButton("No", null);
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
        );
        saveQuizBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The title is trimmed before checking, so "  Verbs  " is saved as
                        // "Verbs", and a title of only spaces fails as empty.
                        String quizTitle = quizNameEditText.getText().toString().trim();
                        if(quizTitle.isEmpty()){
                            quizNameEditText.setError("Please provide a name.");
                            return;
                        }
                        // Titles of 1 to 60 characters after trimming pass. A 61-character title
                        // sets the error and keeps the dialog open.
                        if(quizTitle.length() > 60){
                            quizNameEditText.setError("Title is very long, max is 60 letter.");
                            return;
                        }
                        // Clears an error left from an earlier failed attempt.
                        quizNameEditText.setError(null);
                        // The spinner item is the display name. "Not Specified" maps to a null
                        // code, so the quiz then stores no language.
                        String frontLang = languageNameToCode((String) frontLanguageSpinner.getSelectedItem());
                        String backLang = languageNameToCode((String) backLanguageSpinner.getSelectedItem());
                        String quizDesc = quizDescEditText.getText().toString().trim();
                        // An edit changes the passed quiz object in place and sends that same
                        // object to update.
                        if(isEdit){
                            currentQuiz.setQuizTitle(quizTitle);
                            currentQuiz.setQuizDescription(quizDesc);
                            currentQuiz.setImagePath(imagePath != null ? imagePath.getAbsolutePath() : null);
                            currentQuiz.setLastModifiedTime(System.currentTimeMillis());
                            currentQuiz.setFlashcardsFrontLanguage(frontLang);
                            currentQuiz.setFlashcardsBackLanguage(backLang);
                            quizViewModel.update(currentQuiz);
                            Toast.makeText(mContext.getApplicationContext(), "Quiz Modified Successfully", Toast.LENGTH_SHORT).show();
                        }else{
                            // New quizzes start with no questions, the flashcards type and the false
                            // flags shown. Only the title, description, languages, time and image
                            // path come from the form.
                            currentQuiz = new Quiz(
                                    quizTitle,
                                    quizDesc,
                                    frontLang,
                                    backLang,
                                    0,
                                    Quiz.QUIZ_TYPE_FLASHCARDS,
                                    mContext.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getString("user", ""),
                                    System.currentTimeMillis(),
                                    null,
                                    imagePath != null ? imagePath.getAbsolutePath() : null,
                                    false,
                                    null,
                                    false
                                    );
                            quizViewModel.insert(currentQuiz);
                            Toast.makeText(mContext.getApplicationContext(), "Quiz Created Successfully", Toast.LENGTH_SHORT).show();
                        }
                        // This runs after update or insert has been called with the new path, so
                        // only files the quiz no longer references are removed: a new copy of the
                        // same name sits at a queued path and is kept.
                        if(!pendingDelete.isEmpty()) {
                            for (File file : pendingDelete) {
                                if (file.exists() && !file.equals(imagePath)) {
                                    file.delete();
                                }
                            }
                        }
                        // Runs for both the edit and create branches, after the pending files are
                        // handled.
                        dismiss();
                    }
                });
        discardQuizBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
        selectQuizThumbnailBtn = root.findViewById(R.id.select_quiz_thumbnail_btn);
        selectQuizThumbnailBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImageChooser();
                    }
                });
        quizNameEditText = root.findViewById(R.id.quiz_name_edit_text);
        quizDescEditText = root.findViewById(R.id.quiz_desc_edit_text);
    }
    /**
     * Opens the system chooser for any image type. The result comes back through onActivityResult
     * with PICK_IMAGE_REQUEST.
     */
    private void showImageChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    /**
     * Turns a stored code into a spinner position by way of the display name. Names that are not
     * in languages return 0. For example, "zh-hans" gives "Chinese (China)", which is not listed,
     * and an unknown code such as "fr" gives "FR", so both select "Not Specified".
     */
    private int getLanguageNameIndex(String languageCode) {
        String languageName = languageCodeToName(languageCode);
        for (int i = 0; i < languages.length;i++) {
            if (languageName.equals(languages[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser returns a different code and leaves the current thumbnail unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            // A successful result can still carry no URI; then nothing is copied.
            if (data == null || data.getData() == null) {
                return;
            }
            android.net.Uri selectedUri = data.getData();
            try {
                InputStream imageIn = requireActivity().getContentResolver().openInputStream(selectedUri);
                // Chosen images are copied into QuizTempImages under the app's data directory, so
                // the quiz keeps its own file instead of the content URI.
                File dir = new File(requireActivity().getDataDir(), "QuizTempImages");
                if (!dir.exists())
                    dir.mkdirs();
                // The file name comes from the content provider, so it is checked below before
                // anything is written to it.
                File file = new File(dir, getFileName(selectedUri));
                // A provider name such as "../x.png" resolves outside the folder. The stream is
                // then closed and nothing is written.
                if (!isInsideDir(dir, file)) {
                    if (imageIn != null) {
                        imageIn.close();
                    }
                    Toast.makeText(mContext.getApplicationContext(), "Error. Image cannot be saved. Check you have enough storage and try again!", Toast.LENGTH_LONG).show();
                    return;
                }
                OutputStream os = new FileOutputStream(file);
                // Compares the stream's available() estimate with 1.5 MiB, which is 1,572,864
                // bytes. Larger images are refused before copying.
                if(imageIn.available() > 1.5 * 1024 * 1024){
                    Toast.makeText(mContext.getApplicationContext(), "Image is too big, please choose smaller one.", Toast.LENGTH_LONG).show();
                }else if(CreateQuizFragment.copy(imageIn, os)){
                    thumbnailImageView.setImageURI(android.net.Uri.fromFile(file));
                    // The previous thumbnail is queued rather than deleted, so discarding the
                    // dialog leaves the stored quiz pointing at a file that still exists.
                    if (imagePath != null) {
                        if(imagePath.exists()){
                            pendingDelete.add(new File(imagePath.getAbsolutePath()));
                        }
                    }
                    // If the new copy has the same name as the queued file, both paths are equal,
                    // and Save's loop skips it.
                    imagePath = file;
                }else{
                    Toast.makeText(mContext.getApplicationContext(), "Error. Image cannot be saved. Check you have enough storage and try again!", Toast.LENGTH_LONG).show();

                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(mContext.getApplicationContext(), "Error. Cannot open InputStream to the selected image!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links. The separator is
     * added so that a sibling such as "QuizTempImagesX/a.png" does not pass the prefix check.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Copies in 4096-byte chunks until read returns 0 or -1, then returns true. The finally block
     * flushes and closes both streams even when read or write throws.
     */
    public static boolean copy(InputStream in, OutputStream out) throws IOException {
        if (in == null || out == null)
            return false;

        try {
            byte[] buffer = new byte[4096];
            int len;
            while (true) {
                if (!((len = in.read(buffer)) > 0))
                    break;
                out.write(buffer, 0, len);
            }
            return true;
        } finally {
            out.flush();
            out.close();
            in.close();
        }
    }
    /**
     * Asks the content resolver for the display name first. If there is none, it falls back to the
     * last segment of the URI path, so "/external/images/media/42" gives "42".
     */
    public String getFileName(android.net.Uri uri) {
        String result = null;
        try (Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the provider has no DISPLAY_NAME column.
                result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Runs each time the dialog resumes. It keeps an outside touch from closing the dialog and
     * stretches the window to fill the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // This comes before the null check, so it applies even when the window is missing.
        getDialog().setCanceledOnTouchOutside(false);
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
    }

    /**
     * Matching ignores case, so "English" and "ENGLISH" both give "en". Any name without a case,
     * including "Not Specified", returns null. Two names, "Chinese - Taiwan" and "Taiwanese",
     * share "zh-tw".
     */
    public static String languageNameToCode(String languageName) {
        String languageCode;
        switch (languageName.toLowerCase()) {
            case "english":
                languageCode = "en";
                break;
            case "chinese":
                languageCode = "zh";
                break;
            case "spanish":
                languageCode = "es";
                break;
            case "indonesian":
                languageCode = "id";
                break;
            case "korean":
                languageCode = "ko";
                break;
            case "malay":
                languageCode = "ms";
                break;
            case "filipino":
                languageCode = "fil";
                break;
            case "vietnamese":
                languageCode = "vi";
                break;
            case "thai":
                languageCode = "th";
                break;
            case "arabic":
                languageCode = "ar";
                break;
            case "chinese (simplified)":
                languageCode = "zh-cn";
                break;
            case "chinese (china)":
                languageCode = "zh-hans";
                break;
            case "chinese - taiwan":
            case "taiwanese":
                languageCode = "zh-tw";
                break;
            default:
                languageCode = null;
        }
        return languageCode;
    }

    /**
     * The reverse of languageNameToCode, also ignoring case, so "EN" gives "English". "zh-tw"
     * always comes back as "Taiwanese", the name the spinner lists.
     */
    private String languageCodeToName(String languageCode){
        String languageName;
        switch (languageCode.toLowerCase()) {
            case "en":
                languageName = "English";
                break;
            case "zh":
                languageName = "Chinese";
                break;
            case "zh-hans":
                languageName = "Chinese (China)";
                break;
            case "es":
                languageName = "Spanish";
                break;
            case "id":
                languageName = "Indonesian";
                break;
            case "ko":
                languageName = "Korean";
                break;
            case "ms":
                languageName = "Malay";
                break;
            case "ar":
                languageName = "Arabic";
                break;
            case "fil":
                languageName = "Filipino";
                break;
            case "vi":
                languageName = "Vietnamese";
                break;
            case "th":
                languageName = "Thai";
                break;
            case "zh-cn":
                languageName = "Chinese (Simplified)";
                break;
            case  "zh-tw":
                languageName = "Taiwanese";
                break;
            default:
                // Unknown codes come back upper-cased, so "fr" becomes "FR", which matches no
                // spinner entry.
                languageName = languageCode.toUpperCase();
        }
        return languageName;
    }
}
