/*
 * Binds a list of quizzes to cards that show a thumbnail, title, optional description and item
 * count, and wires each card's buttons. Tapping the card or its add-flashcards button opens the
 * quiz editor. The review button opens the flashcard screen, but only for a quiz with at least one
 * item. The more-options popup forwards edit and delete to a QuizMenuListener, which may be null.
 * The list is held by reference and is swapped in by setData on the main thread.
 */
package app.cytatro.quizzes.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.R;
import app.cytatro.quizzes.models.Quiz;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

public class MyQuizRecyclerViewAdapter extends RecyclerView.Adapter<MyQuizRecyclerViewAdapter.MyQuizViewHolder> {
    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so it
     * must never be null.
     */
    private List<Quiz> mData;
    private Context mContext;
    private QuizMenuListener quizMenuListener;

    /**
     * Ignores a null list and the list instance already held. Any other list is assigned and
     * announced with notifyDataSetChanged inside a Runnable posted to the main looper. Callers on
     * any thread may use it, but the swap happens after setData returns, not during the call.
     */
    public void setData(final List<Quiz> data) {
        if (data != mData) {
            if (data != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mData = data;
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Passing null detaches the listener. The popup menu checks for null before each call.
     */
    public void setQuizMenuListener(QuizMenuListener quizMenuListener) {
        this.quizMenuListener = quizMenuListener;
    }

    public MyQuizRecyclerViewAdapter(Context mContext, List<Quiz> mData) {
        this.mData = mData;
        this.mContext = mContext;
    }

    public MyQuizRecyclerViewAdapter(Context mContext, List<Quiz> mData, QuizMenuListener quizMenuListener) {
        this.mData = mData;
        this.mContext = mContext;
        this.quizMenuListener = quizMenuListener;
    }

    @Override
    public MyQuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // still passed so the item gets the right layout params.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.my_quiz_item, parent, false);

        return new MyQuizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyQuizViewHolder holder, int position) {
        // Rows are recycled, so the thumbnail and description each get both their visible and gone
        // case set. Otherwise a reused row could keep the previous quiz's image or text.
        final Quiz currentQuiz = mData.get(position);

        if (currentQuiz.getImagePath() != null && !currentQuiz.getImagePath().isEmpty()) {
            // Glide loads the image path into the thumbnail using the context given to the
            // adapter.
            Glide.with(mContext).load(currentQuiz.getImagePath()).into(holder.thumbnail);
            holder.thumbnail.setVisibility(View.VISIBLE);
        } else {
            holder.thumbnail.setVisibility(View.GONE);
        }

        if (currentQuiz.getQuizDescription() != null && !currentQuiz.getQuizDescription().isEmpty()) {
            holder.description.setText(currentQuiz.getQuizDescription());
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        holder.description.setText(currentQuiz.getQuizDescription());
        holder.title.setText(currentQuiz.getQuizTitle());

        // One listener serves both the whole card and the add-flashcards button. Both open
        // EditQuizActivity with the quiz id under the savedQuizId key.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditQuizActivity.class);
                intent.putExtra("app.cytatro.flashcards.savedQuizId", currentQuiz.getQuizId());
                mContext.startActivity(intent);
            }
        };

        holder.itemView.setOnClickListener(clickListener);
        holder.addFlashcardsToQuizBtn.setOnClickListener(clickListener);

        holder.reviewQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quiz with zero items only gets a toast. Otherwise the flashcard screen
                // receives the id, the offline flag set to true, and the front and back languages.
                if (currentQuiz.getNumberOfQuestion() == 0) {
                    Toast.makeText(mContext.getApplicationContext(), "Please add flashcards to this quiz first.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(mContext, FlashcardActivity.class);
                    intent.putExtra("app.cytatro.flashcards.quizId", currentQuiz.getQuizId());
                    intent.putExtra("app.cytatro.flashcards.isOfflineQuiz", true);
                    intent.putExtra("app.cytatro.flashcards.flashcardFrontLanguage", currentQuiz.getFlashcardsFrontLanguage());
                    intent.putExtra("app.cytatro.flashcards.flashcardBackLanguage", currentQuiz.getFlashcardsBackLanguage());
                    mContext.startActivity(intent);
                }
            }
        });

        holder.moreOptionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create a PopupMenu
                PopupMenu popupMenu = new PopupMenu(mContext, holder.moreOptionsBtn);

                // Inflate the popup menu from the XML resource
                popupMenu.inflate(R.menu.quiz_more_options_menu);

                // Set a listener for menu item clicks
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Both handled items return true whether or not a listener is set, so the
                        // click counts as consumed. Any other id returns false.
                        switch (item.getItemId()) {
                            case R.id.quiz_option_edit:
                                if (quizMenuListener != null) {
                                    quizMenuListener.onActionEditClicked(currentQuiz);
                                }
                                return true;
                            case R.id.quiz_option_delete:
                                if (quizMenuListener != null) {
                                    quizMenuListener.onActionDeleteClicked(currentQuiz);
                                }
                                return true;
                            default:
                                return false;
                        }
                    }
                });

                // Show the popup menu
                popupMenu.show();
            }
        });

        // The flashcards type gets the "Flashcards" label and any other type gets "Questions", e.g.
        // 12 gives "12 Questions". Locale.ENGLISH keeps the number formatting fixed.
        if (currentQuiz.getQuizType() == Quiz.QUIZ_TYPE_FLASHCARDS) {
            holder.numberOfQuestions.setText(String.format(Locale.ENGLISH, "%d Flashcards", currentQuiz.getNumberOfQuestion()));
        } else {
            holder.numberOfQuestions.setText(String.format(Locale.ENGLISH, "%d Questions", currentQuiz.getNumberOfQuestion()));
        }
    }

    @Override
    public int getItemCount() {
        // Counts whatever list is current, including one swapped in by setData.
        return mData.size();
    }

    /**
     * Looks up each child view once, when the row is created, so every later bind reuses the same
     * references.
     */
    public static class MyQuizViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView description;
        TextView numberOfQuestions;
        Button reviewQuizBtn;
        Button addFlashcardsToQuizBtn;
        ImageButton moreOptionsBtn;

        public MyQuizViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.quiz_thumbnail);
            title = itemView.findViewById(R.id.quiz_title);
            description = itemView.findViewById(R.id.quiz_desc);
            numberOfQuestions = itemView.findViewById(R.id.quiz_number_of_questions);
            reviewQuizBtn = itemView.findViewById(R.id.review_quiz_btn);
            addFlashcardsToQuizBtn = itemView.findViewById(R.id.add_flashcards_quiz_btn);
            moreOptionsBtn = itemView.findViewById(R.id.quiz_more_options_btn);
        }
    }

    /**
     * Callback for the popup menu's edit and delete items. MyQuizListActivity implements it to
     * open the edit dialog or ask for delete confirmation.
     */
    interface QuizMenuListener {
        void onActionDeleteClicked(Quiz quiz);

        void onActionEditClicked(Quiz quiz);
    }
}
