/*
 * Binds a list of quizzes to rows that show a thumbnail, title, optional description and question
 * count, and opens FlashcardActivity for the tapped quiz. setData swaps in a new list but defers
 * the swap and the full refresh to the main thread. A flag chosen at construction decides whether
 * the launch marks the quiz as pending approval.
 */
package app.cytatro.quizzes.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.R;
import app.cytatro.quizzes.models.Quiz;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

public class QuizRecyclerViewAdapter extends RecyclerView.Adapter<QuizRecyclerViewAdapter.QuizViewHolder> {



    private Context mContext;

    private List<Quiz> mData;

    /**
     * When true, each launch adds the IsPending extra set to true; the two-argument constructor
     * leaves it false.
     */
    private boolean isPendingQuizzes;


    /**
     * Ignores null and the list already held, compared by reference, so passing the same list
     * after changing it in place triggers no refresh. Otherwise the swap and notifyDataSetChanged
     * are posted to the main looper, so they run after the current message even when called from
     * the main thread.
     */
    public void setData(List<Quiz> newData){
        if(newData == mData) return;

        if(newData != null){
            new Handler(Looper.getMainLooper()).post(
                    new Runnable() {
                        @Override
                        public void run() {
                            mData = newData;
                            notifyDataSetChanged();
                        }
                    }
            );
        }

    }


    /**
     * mData must not be null, since getItemCount reads its size directly.
     */
    public QuizRecyclerViewAdapter(Context mContext, List<Quiz> mData, boolean isPendingQuizzes) {
        this.mData = mData;
        this.mContext = mContext;
        this.isPendingQuizzes = isPendingQuizzes;
    }


    public QuizRecyclerViewAdapter(Context mContext, List<Quiz> mData) {
        this.mData = mData;
        this.mContext = mContext;
        this.isPendingQuizzes = false;
    }


    @NonNull
    @Override
    public QuizViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_item, parent, false);
        return new QuizViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull QuizViewHolder holder, int position) {

        Quiz currentQuiz = mData.get(position);

        // A null or empty URL hides the image with GONE so it takes no space. Rows are recycled,
        // so each branch sets visibility explicitly; otherwise a row could keep the state of an
        // earlier quiz.
        if (currentQuiz.getThumbnailUrl() == null || currentQuiz.getThumbnailUrl().isEmpty()){
            holder.thumbnail.setVisibility(View.GONE);
        }else{
            Glide.with(mContext).load(currentQuiz.getThumbnailUrl()).into(holder.thumbnail);
            holder.thumbnail.setVisibility(View.VISIBLE);
        }

        if (currentQuiz.getQuizDescription() == null || currentQuiz.getQuizDescription().isEmpty()){
            holder.description.setVisibility(View.GONE);
        }else{
            holder.description.setText(currentQuiz.getQuizDescription());
            holder.description.setVisibility(View.VISIBLE);
        }

        holder.title.setText(currentQuiz.getQuizTitle());


        // One listener is made per bind and captures this row's quiz, so the row and its review
        // button both open the same quiz; rebinding replaces it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches pass the quiz id and the front and back flashcard languages; only
                // the pending branch adds IsPending.
                if(isPendingQuizzes){
                    Intent intent = new Intent(mContext, FlashcardActivity.class);
                    intent.putExtra("app.cytatro.flashcards.quizId", currentQuiz.getQuizId());
                    intent.putExtra("app.cytatro.flashcards.IsPending", true);
                    intent.putExtra("app.cytatro.flashcards.flashcardFrontLanguage", currentQuiz.getFlashcardsFrontLanguage());
                    intent.putExtra("app.cytatro.flashcards.flashcardBackLanguage", currentQuiz.getFlashcardsBackLanguage());


                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, FlashcardActivity.class);
                    intent.putExtra("app.cytatro.flashcards.quizId", currentQuiz.getQuizId());
                    intent.putExtra("app.cytatro.flashcards.flashcardFrontLanguage", currentQuiz.getFlashcardsFrontLanguage());
                    intent.putExtra("app.cytatro.flashcards.flashcardBackLanguage", currentQuiz.getFlashcardsBackLanguage());

                    mContext.startActivity(intent);
                }

            }
        };


        holder.itemView.setOnClickListener(onClickListener);
        holder.reviewQuizBtn.setOnClickListener(onClickListener);


        // The flashcards type is labelled as flashcards and every other type as questions.
        // Locale.ENGLISH keeps the digits ASCII, e.g. 12 gives "12 Flashcards".
        if (currentQuiz.getQuizType() == Quiz.QUIZ_TYPE_FLASHCARDS) {
            holder.numberOfQuestions.setText(String.format(Locale.ENGLISH,"%d Flashcards", currentQuiz.getNumberOfQuestion()));
        } else {
            holder.numberOfQuestions.setText(String.format(Locale.ENGLISH,"%d Questions", currentQuiz.getNumberOfQuestion()));
        }


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }



    /**
     * Looks up the row's child views once per inflated row, so binding needs no further lookups.
     */
    public static class QuizViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView title;
        TextView description;
        TextView numberOfQuestions;
        Button reviewQuizBtn;

        public QuizViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.quiz_thumbnail);
            title = itemView.findViewById(R.id.quiz_title);
            description = itemView.findViewById(R.id.quiz_desc);
            numberOfQuestions = itemView.findViewById(R.id.quiz_number_of_questions);
            reviewQuizBtn = itemView.findViewById(R.id.review_quiz_btn);
        }
    }


}
