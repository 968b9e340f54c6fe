/*
 * Binds a list of Flashcard items to recycler rows and, when a row is tapped, flips that row's
 * card between its front and back with 3D rotation animators. Each view holder inflates its own
 * pair of AnimatorSets and records which side is showing in isFrontVisible. Listeners on those
 * sets switch the two sides' visibility when a flip starts and ends. onViewRecycled resets the
 * side state, so a reused row starts front-up. setData replaces the list on the main thread and
 * refreshes every row.
 */
package app.cytatro.quizzes.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.R;
import app.cytatro.quizzes.models.Flashcard;

import java.util.List;

public class EditQuizContentRecyclerViewAdapter extends RecyclerView.Adapter<EditQuizContentRecyclerViewAdapter.EditQuizContentViewHolder> {

    /**
     * Reports the adapter position of a card that was tapped, before the flip starts.
     */
    interface QuizFlashcardClickListener {
        void onFlashcardClickListener(int position);
    }

    private List<Flashcard> mData;
    private Context mContext;
    private QuizFlashcardClickListener listener;

    /**
     * Private, so outside this class a listener can only be supplied through the three-argument
     * constructor.
     */
    private void setQuizFlashcardClickListener(QuizFlashcardClickListener listener) {
        this.listener = listener;
    }

    /**
     * An identical reference and a null list are both ignored. A new list is assigned and
     * announced from a Runnable posted to the main looper, so the swap and the refresh run on the
     * UI thread even when called from another thread, but only after this method has returned.
     */
    public void setData(final List<Flashcard> data) {
        if (data == mData) {
            return; //same data, shouldn't be replaced
        }
        if (data != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mData = data;
                    EditQuizContentRecyclerViewAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * With no listener, a tap only flips the card.
     */
    public EditQuizContentRecyclerViewAdapter(Context mContext, List<Flashcard> mData) {
        this.mData = mData;
        this.mContext = mContext;
    }

    public EditQuizContentRecyclerViewAdapter(Context mContext, List<Flashcard> mData, QuizFlashcardClickListener listener) {
        this.mData = mData;
        this.mContext = mContext;
        this.listener = listener;
    }


    @Override
    public EditQuizContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View rootView = inflater.inflate(R.layout.editable_quiz_item, parent, false);
        return new EditQuizContentViewHolder(rootView);
    }

    @Override
    public void onViewRecycled(EditQuizContentViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled holder may still be showing its back or be rotated part-way, so it is put
        // front-up before it is bound to another item.
        resetFlashcardState(holder);
    }

    @Override
    public void onBindViewHolder(EditQuizContentViewHolder holder, int position) {
        // mData must be non-null here and in getItemCount, which calls size() on it.
        final Flashcard flashcard = mData.get(position);

        final View.OnClickListener flashcardClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // reflects later inserts and removals. It can be NO_POSITION (-1) if the item
                    // is gone.
                    listener.onFlashcardClickListener(holder.getAdapterPosition());
                }
                flipFlashcard(holder);
            }
        };

        // All four views share one listener, so a tap anywhere on either side flips the card.
        holder.frontCard.setOnClickListener(flashcardClickListener);
        holder.backCard.setOnClickListener(flashcardClickListener);
        holder.frontCardText.setOnClickListener(flashcardClickListener);
        holder.backCardText.setOnClickListener(flashcardClickListener);
        holder.frontCardText.setText(flashcard.getFrontText());
        holder.backCardText.setText(flashcard.getBackText());

    }

    /**
     * Restores visibility, alpha and rotation for front-up display. Running animators are not
     * cancelled.
     */
    public void resetFlashcardState(EditQuizContentViewHolder holder) {
        holder.frontCard.setVisibility(View.VISIBLE);
        holder.frontCard.setAlpha(1);
        holder.frontCard.setRotationY(0f);
        holder.backCard.setVisibility(View.GONE);
        holder.backCard.setAlpha(1);
        holder.backCard.setRotationY(0f);
        holder.isFrontVisible = true;
    }

    /**
     * The same two sets are retargeted on every flip: the out set rotates away the side now
     * showing, and the in set rotates the other side in. isFrontVisible is toggled only by the in
     * set's end listener, and the running check stops a second flip from reading the flag before
     * then.
     */
    public void flipFlashcard(EditQuizContentViewHolder holder) {
        if (holder.mAnimSetLeftIn.isRunning() || holder.mAnimSetRightOut.isRunning()) {
            return; //if current card is animated do nothing.
        }
        if (holder.isFrontVisible) {
            holder.mAnimSetRightOut.setTarget(holder.frontCard);
            holder.mAnimSetLeftIn.setTarget(holder.backCard);
            holder.mAnimSetRightOut.start();
            holder.mAnimSetLeftIn.start();
            holder.backCard.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bounce));
            holder.frontCard.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bounce));
        } else {
            holder.mAnimSetRightOut.setTarget(holder.backCard);
            holder.mAnimSetLeftIn.setTarget(holder.frontCard);
            holder.mAnimSetRightOut.start();
            holder.mAnimSetLeftIn.start();
            holder.backCard.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bounce));
            holder.frontCard.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bounce));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public static class EditQuizContentViewHolder extends RecyclerView.ViewHolder {

        FrameLayout frontCard;
        FrameLayout backCard;
        TextView frontCardText;
        TextView backCardText;
        AnimatorSet mAnimSetRightOut;
        AnimatorSet mAnimSetLeftIn;
        boolean isFrontVisible;

        public EditQuizContentViewHolder(View itemView) {
            super(itemView);

            frontCard = itemView.findViewById(R.id.flashcard_front);
            backCard = itemView.findViewById(R.id.flashcard_back);
            // Only the front shows at first, which matches isFrontVisible being true.
            backCard.setVisibility(View.GONE);

            changeCameraDistance(itemView.getContext());
            frontCardText = itemView.findViewById(R.id.flashcard_front_text);
            backCardText = itemView.findViewById(R.id.flashcard_back_text);
            isFrontVisible = true;

            loadAnimations();
        }

        private void changeCameraDistance(Context context) {
            // A larger camera distance flattens the perspective during rotationY. At density 2.0,
            // for example, this gives 10000 pixels.
            float newCameraDistance = context.getResources().getDisplayMetrics().density * 5000;
            frontCard.setCameraDistance(newCameraDistance);
            backCard.setCameraDistance(newCameraDistance);
        }


        /**
         * Each holder loads its own sets so that rows animate independently of each other.
         */
        private void loadAnimations() {
            mAnimSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(itemView.getContext(), R.animator.out_animation);
            mAnimSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(itemView.getContext(), R.animator.in_animation);

            mAnimSetRightOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // isFrontVisible still names the side that was showing before the flip, so
                    // this hides the card that rotated out.
                    if (isFrontVisible) {
                        frontCard.setVisibility(View.GONE);
                    } else {
                        backCard.setVisibility(View.GONE);
                    }
                }
            });

            mAnimSetLeftIn.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (isFrontVisible) {
                        frontCard.setVisibility(View.GONE);
                    } else {
                        backCard.setVisibility(View.GONE);
                    }
                    // The flag is toggled only after the incoming side has finished rotating in.
                    isFrontVisible = !isFrontVisible;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    // At the start of a flip, the incoming side is made visible so it can rotate
                    // into view.
                    if (isFrontVisible) {
                        backCard.setVisibility(View.VISIBLE);
                    } else {
                        frontCard.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

}
