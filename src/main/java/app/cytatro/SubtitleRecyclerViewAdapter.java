/*
 * Feeds a RecyclerView whose rows each show a subtitle in the user's chosen language under the
 * main-language subtitle at the same position, plus a position label, a repeat toggle and a
 * language button. The row count follows the user-choice list, and the main list is matched by
 * index only. Lists arrive through setData and setMainLanguageSubtitles, which post to the main
 * thread so callers may be on any thread. Row touches, the language dialog's show and dismiss, and
 * language picks go to one registered onSubtitleTouchListener, while repeatCurrentSubtitle is a
 * single flag shared by every row.
 */
package app.cytatro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubtitleRecyclerViewAdapter extends RecyclerView.Adapter<SubtitleRecyclerViewAdapter.SubtitleViewHolder>
{
    private Context mContext;
    /**
     * Shown on each row's language button and preselected in the dialog; rewritten when the user
     * picks a language.
     */
    private String currentLanguageId ;
    private List<Subtitle> mUserChoiceSubtitles = new ArrayList<>();
    private List<Subtitle> mMainSubtitles = new ArrayList<>();
    /**
     * Must be set before any language button is tapped, because the dialog builds its names and
     * its checked index from this array.
     */
    private String[] availableLanguages;
    /**
     * One flag for the whole list: toggling it on any row changes it for all rows, though other
     * rows' icons only update on their next bind.
     */
    public boolean repeatCurrentSubtitle;

    private onSubtitleTouchListener onSubtitleTouchListener;

    public SubtitleRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public interface onSubtitleTouchListener{
        void onTouchSubtitle();
        void onReleaseSubtitle();
        void onShowDialog();
        void onDismissDialog();
        void onChangeLanguage(String languageId);
    }

    public void setOnTouchSubtitleListener(onSubtitleTouchListener onSubtitleTouchListener){
        this.onSubtitleTouchListener = onSubtitleTouchListener;
    }


    public void setCurrentLanguageCode(String currentLanguageId){
        this.currentLanguageId = currentLanguageId;
    }


    public void removeOnTouchSubtitleListener(){
        this.onSubtitleTouchListener = null;
    }

    @NonNull
    @Override
    public SubtitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subtitle_item_view, parent, false);
        return new SubtitleViewHolder(view);
    }


    /**
     * Replaces the list reference rather than copying it, then redraws every row; posting keeps
     * the adapter's data changes on the main thread even when the caller is a background thread.
     */
    public void setData(final List<Subtitle> userChoiceSubtitles)  {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mUserChoiceSubtitles = userChoiceSubtitles;
                notifyDataSetChanged();
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mUserChoiceSubtitles = userChoiceSubtitles;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Uses the same main-thread posting as setData. Positions past the end of this list fall back
     * to the user-choice subtitle in onBindViewHolder.
     */
    public void setMainLanguageSubtitles(final ArrayList<Subtitle> mainLanguageSubtitles){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainSubtitles = mainLanguageSubtitles;
                notifyDataSetChanged();
            }
        });
    }

    public void setAvailableLanguages(String[] languages){
        this.availableLanguages = languages;
    }

    /**
     * Scratch state for one bind: these hold the quote-adjusted texts between the check and the
     * setText calls, and quoteReplaced is reset after use so the next bind starts false.
     */
    String mainSubtitle;
    String userSubtitle;
    boolean quoteReplaced=false;
    @Override
    public void onBindViewHolder(@NonNull final SubtitleViewHolder holder, final int position) {
        final Subtitle userChoiceSubtitle = mUserChoiceSubtitles.get(position);
        Log.d("TAG", "onBindViewHolder: subtile" +userChoiceSubtitle.getText());
        Subtitle tempMainSubtitle;
        try {
            // If the main list is shorter, get throws and the row shows the user-choice subtitle
            // in both places. With 10 user-choice and 8 main subtitles, positions 8 and 9 do this.
            tempMainSubtitle  = mMainSubtitles.get(position);
        }catch (Exception e){
            tempMainSubtitle = userChoiceSubtitle;
        }
        final Subtitle mainLanguageSubtitle = tempMainSubtitle;

        // Adding touch event for holding subtitle
        if(onSubtitleTouchListener != null) {
            // Attached only when a listener is registered at bind time; otherwise a recycled row
            // keeps whatever touch listener an earlier bind set.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true on ACTION_DOWN is what keeps the later ACTION_UP (or the
                    // ACTION_CANCEL when the list takes over a drag) coming to this listener, so
                    // press and release pair up.
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        onSubtitleTouchListener.onTouchSubtitle();
                        return true;
                    }
                    else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        onSubtitleTouchListener.onReleaseSubtitle();
                        return true;
                    }
                    // Other actions, such as ACTION_MOVE, are left unconsumed.
                    return false;
                }
            });
        }

        if(repeatCurrentSubtitle){
            holder.repeatSubtitleBtn.setImageResource(R.drawable.ic_baseline_repeat_on);
        } else {
            holder.repeatSubtitleBtn.setImageResource(R.drawable.ic_baseline_repeat_off);
        }

        // Flips the shared flag and this row's icon together. The icon choice just above makes a
        // recycled row match the flag when it is bound.
        holder.repeatSubtitleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!repeatCurrentSubtitle){
                    holder.repeatSubtitleBtn.setImageResource(R.drawable.ic_baseline_repeat_on);
                    repeatCurrentSubtitle = true;
                } else {
                    holder.repeatSubtitleBtn.setImageResource(R.drawable.ic_baseline_repeat_off);
                    repeatCurrentSubtitle = false;
                }
            }
        });

        // Only a double quote in the main text triggers replacement, and then only the first
        // double quote in each of the two texts becomes an opening curly quote, so a "b" c shows
        // as a “b" c. A quote that appears only in the user text is left as it is.
        if(mainLanguageSubtitle.getText().contains("\"") )
        {

            mainSubtitle = mainLanguageSubtitle.getText().replaceFirst("\"","“");
            userSubtitle = userChoiceSubtitle.getText().replaceFirst("\"","“");

            quoteReplaced= true;
        }

        Log.d("TAG", "onBindViewHolder: subtitle"+mMainSubtitles.toString());
if(quoteReplaced)
{
    holder.mainSubtitleText.setText(mainSubtitle);
    holder.userChoiceSubtitleText.setText(userSubtitle);
    Log.d("TAG", "onBindViewHolder:subititle  1 " + mUserChoiceSubtitles.size());
    quoteReplaced = false;
}
else if(!mainLanguageSubtitle.getText().isEmpty()) {
    holder.mainSubtitleText.setText(mainLanguageSubtitle.getText());
    holder.userChoiceSubtitleText.setText(userChoiceSubtitle.getText());
    Log.d("TAG", "onBindViewHolder:subititle  2 " + mUserChoiceSubtitles.size());


}
else {
    holder.mainSubtitleText.setText(userChoiceSubtitle.getText());
    holder.userChoiceSubtitleText.setText(userChoiceSubtitle.getText());
    Log.d("TAG", "onBindViewHolder:subititle  3 "+mUserChoiceSubtitles.size());
}

        // One-based label: position 2 of 10 rows shows 3/10.
        holder.subtitlePosition.setText(String.format("%d/%d", position + 1, mUserChoiceSubtitles.size()));
        Log.d("TAG", "onBindViewHolder:bb "+mUserChoiceSubtitles.size());

        // A new dialog is built on each tap, so it uses availableLanguages and currentLanguageId
        // as they are at that moment. indexOf gives -1 when the current code is not listed, which
        // leaves no item checked.
        holder.changeLanguageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // array of languages in String[]
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setSingleChoiceItems(CaptionsUtils.getLanguagesNamesOfCodes(availableLanguages), Arrays.asList(availableLanguages).indexOf(currentLanguageId),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Picking an item does not close the dialog, and the
                                        // button text changes only when the row is bound again.
                                        currentLanguageId = availableLanguages[which];
                                        if(onSubtitleTouchListener != null){
                                            onSubtitleTouchListener.onChangeLanguage(currentLanguageId);
                                        }
                                    }
                                })
                        .setNeutralButton("Close", null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if(onSubtitleTouchListener != null){
                                    onSubtitleTouchListener.onDismissDialog();
                                }
                            }
                        })
                        .create();
                dialog.show();
                // Fires after show(), so the listener sees the dialog already on screen.
                if(onSubtitleTouchListener != null){
                    onSubtitleTouchListener.onShowDialog();
                }
            }
        });

        holder.changeLanguageBtn.setText(currentLanguageId);
    }

    @Override
    public int getItemCount() {
        return mUserChoiceSubtitles.size();
    }

    /**
     * Finds the row's views once per inflated layout, so each bind only sets content.
     */
    static class SubtitleViewHolder extends RecyclerView.ViewHolder{

        TextView mainSubtitleText, userChoiceSubtitleText, subtitlePosition, changeLanguageBtn;
        ImageView repeatSubtitleBtn;

        public SubtitleViewHolder(View view){
            super(view);
            mainSubtitleText = view.findViewById(R.id.main_subtitle);
            userChoiceSubtitleText = view.findViewById(R.id.user_choice_subtitle);
            subtitlePosition = view.findViewById(R.id.subtitle_position_textview);
            changeLanguageBtn = view.findViewById(R.id.change_language_btn);
            repeatSubtitleBtn = view.findViewById(R.id.repeat_subtitle_btn);
        }
    }
}
