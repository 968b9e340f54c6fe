/*
 * Shows the reply comments of one parent comment as rows with the author, a shortened date, the
 * text and the avatar. Tapping a row's reply link opens an inline reply box on that row alone; the
 * send button posts the reply through the Retrofit API and asks the hosting screen to reload its
 * comments. The delete link is shown only on the signed-in user's own replies, and the listener
 * passed in handles it. Tapping a row collapses the list to one item or expands it again, one item
 * per 50 ms, using a backup copy taken at construction and a shared handler.
 */
package app.cytatro.RinR;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ApiClient;
import app.cytatro.ApiInterface;
import app.cytatro.Learn_Video_Activity;
import app.cytatro.Learn_Video_Activity_NEW;
import app.cytatro.LoginNew.LoginNewActivity;
import app.cytatro.ModelClasses.AddComment;
import app.cytatro.ModelClasses.CommentModelList;
import app.cytatro.NewsSingle;
import app.cytatro.R;
import app.cytatro.staticmethod.ConStant;

import com.preference.PowerPreference;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CommentModelList.CommentChild> childData;
    /**
     * Snapshot of the full list, made once in the constructor. Collapse removes from the end and
     * expand appends backup items by index, so while only those runnables change childData it
     * stays a leading part of this list.
     */
    private ArrayList<CommentModelList.CommentChild> childDataBk;
    public ChildAdapter adapter;
    public View.OnClickListener clickListener;
    SharedPreferences pref;
    Context context;
    HashMap<Integer, ViewHolder> holderlist;
    ProgressDialog mDialog;
    /**
     * Index of the row whose reply box is open, or -1 when none is. Only one row can be open
     * because a click rebinds every row against this single value.
     */
    private int currentSelectedPosition = -1;

    public ChildAdapter(ArrayList<CommentModelList.CommentChild> childModelList, View.OnClickListener onClickListener, Context context) {
        this.childData = childModelList;
        this.childDataBk = new ArrayList<>(childData);
        this.clickListener = onClickListener;
        this.context = context;
        this.adapter = this;
    }

    /**
     * Created when the adapter is built, so it posts to that thread's looper. Both list runnables
     * use it, which lets one call cancel whichever animation is pending.
     */
    final Handler handler = new Handler();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nested_recycler_item_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        pref = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        // A stored id of 0 means no one is signed in, and the send button then opens the login
        // screen instead of posting.
        final Integer userId = pref.getInt("userid", 0);
        final ViewHolder childHolder = (ViewHolder) holder;

        Log.d("TAG", "onBindViewHolder: ffffffff  " + position + " " + getItemCount() + " " + childDataBk.size());

        childHolder.replytextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("2209log", "onClick:137 ");
                currentSelectedPosition = position;
                // Rebinding every row closes the box on the previously selected row and opens it
                // on this one.
                notifyDataSetChanged();
            }
        });
        // This runs on every bind of the selected row, so a rebind from a collapse or expand step
        // requests focus and the keyboard again.
        if (currentSelectedPosition == position) {
            childHolder.childreplyLinear.setVisibility(View.VISIBLE);
            childHolder.childreplyedittext.requestFocus();  // this will request focus on edittext
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(childHolder.childreplyedittext, InputMethodManager.SHOW_IMPLICIT); // this will open keyboard
        } else {
            childHolder.childreplyLinear.setVisibility(View.GONE);
        }

        childHolder.childreplyEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userId.equals(0)) {
                    context.startActivity(new Intent(context, LoginNewActivity.class));
                } else if (!childHolder.childreplyedittext.getText().toString().equals("") && childHolder.childreplyedittext != null) {
                    Log.d("0110log", "onClick:202 ");
                    final ProgressDialog dialog = new ProgressDialog(context);
                    dialog.setMessage("Loading.....");
                    dialog.show();

                    ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

                    // Sends the reply text with this reply's post, the current user id and this
                    // reply's id.
                    Call<AddComment> call = apiInterface.getAddComment(childData.get(position).post, userId, childHolder.childreplyedittext.getText().toString(),
                            childData.get(position).id);


                    call.enqueue(new Callback<AddComment>() {
                        @Override
                        public void onResponse(Call<AddComment> call, Response<AddComment> response) {

                            Log.d("0110log", "onClick:212 ");

                            dialog.dismiss();
                            // An error status has no body; a refused reply (say, only spaces) has status false.
                            AddComment body = response.body();
                            if (body == null || !Boolean.TRUE.equals(body.status)) {
                                Toast.makeText(context, body != null ? body.message : "Error in PostComments " + response.code(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(context, "Submit comment successfully!! ", Toast.LENGTH_SHORT).show();
                            childHolder.childreplyedittext.setText("");

                            // The context is checked against three activity types, and a match
                            // reloads its comments. On any other host the reply is posted, but
                            // only the toast appears and the box is cleared.
                            if (context instanceof Learn_Video_Activity) {
                                ((Learn_Video_Activity) context).getcommentmethod();
                            }
                            if (context instanceof Learn_Video_Activity_NEW) {
                                ((Learn_Video_Activity_NEW) context).getcommentmethod();
                            }
                            if (context instanceof NewsSingle) {
                                ((NewsSingle) context).getcommentmethod();
                            }

                        }

                        @Override
                        public void onFailure(Call<AddComment> call, Throwable t) {
                            dialog.dismiss();
                            Toast.makeText(context, "Error in PostComments" + t, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(context, "Please add comment", Toast.LENGTH_SHORT).show();
                }


            }
        });





        childHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dropping pending steps first keeps a collapse and an expand from running at the
                // same time.
                handler.removeCallbacksAndMessages(null);

                // The current count chooses the direction. With 4 items a tap removes 3, one every
                // 50 ms, leaving 1. A second tap, with 1 item left, adds them back from the backup
                // until the list holds 4 again.
                if (getItemCount() > 1) {
                    //collapse!
                    handler.post(collapseList);
                } else {
                    //expand!
                    handler.post(expandList);
                }




            }
        });

        childHolder.commentname.setText(childData.get(position).authorName);

        String date = childData.get(position).date;

        // The date must hold at least three space-separated parts, with a month name of three or
        // more letters first. Otherwise the indexing or substring throws. The month is cut to its
        // first three letters and the parts are joined again with spaces.
        String[] dateParts = date.split(" ");
        String monthName = dateParts[0];
        String day = dateParts[1];
        String year = dateParts[2];


        String month = monthName.substring(0, 3);

        Log.d("2409log", "onBindViewHolder:103 " + month + "/" + day + "/" + year);
        childHolder.commentdate.setText(month + " " + day + " " + year);
        childHolder.commentmsg.setText(childData.get(position).content);


        // The shared click listener gets the reply object from this tag, so it knows which reply
        // to delete.
        childHolder.deletetextview.setTag(childData.get(position));

        Picasso.get().load(childData.get(position).authorImage).fit().centerInside().into(childHolder.img);



        childHolder.deletetextview.setOnClickListener(clickListener);

        // The author id arrives as a string, and a value that is not numeric throws
        // NumberFormatException. The compared user id is the one the holder read when it was
        // created.
        if (childHolder.userId.equals(Integer.parseInt(childData.get(position).commentAuthorId))) {

            Log.d("ytrytr", "if: ");
            childHolder.deletetextview.setVisibility(View.VISIBLE);
        } else {
            Log.d("ytrytr", "else: ");
            childHolder.deletetextview.setVisibility(View.GONE);
        }
    }



    @Override
    public int getItemCount() {
        // Every call writes the size to the default PowerPreference file. The stored value
        // therefore follows each collapse and expand step as well as normal layout.
        PowerPreference.getDefaultFile().setInt("childadaptersize", childData.size());
        Log.d("2309log", "onResponse:261 " + childData.size());

        return childData.size();

    }

    public ViewHolder getViewByPosition(int pos) {
        Log.d("2109log", "getViewByPosition:136 " + pos);

        // Looks the holder up by adapter position, and the lookup gives null for any position it
        // does not hold.
        return holderlist.get(pos);
    }


    /**
     * Caches the row's views and the current user id once per holder. A recycled holder keeps the
     * id it read at creation.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        SharedPreferences intentpref;
        ImageView expandCollapseToggle;
        CircleImageView img;
        TextView commentname, commentmsg, commentdate, replytextview, deletetextview;
        LinearLayout childreplyLinear;
        Button childreplyEnter;
        EditText childreplyedittext;
        SharedPreferences pref;
        Integer userId;


        public ViewHolder(View parent) {
            super(parent);
            expandCollapseToggle = parent.findViewById(R.id.iv_expand_collapse_toggle);
            img = parent.findViewById(R.id.comment_image);
            commentname = parent.findViewById(R.id.comment_personname);
            commentmsg = parent.findViewById(R.id.comment_msg);
            commentdate = parent.findViewById(R.id.comment_date);
            replytextview = parent.findViewById(R.id.replychild);

            deletetextview = parent.findViewById(R.id.deletechild);


            childreplyLinear = parent.findViewById(R.id.childreplyLinear);
            childreplyEnter = parent.findViewById(R.id.childreplyEnter);
            childreplyedittext = parent.findViewById(R.id.childreplyedittext);


            // Converted to int and boxed back into Integer, so the bind code can compare it with
            // equals.
            userId = ConStant.getMyUSERID().intValue();

        }
    }




    // Removes the last item every 50 ms until only one is left
    Runnable collapseList = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling when one item is left, so a collapse never empties the list.
            if (getItemCount() > 1) {
                childData.remove(childData.size() - 1);
                notifyDataSetChanged();
                handler.postDelayed(collapseList, 50);
            }
        }
    };

    // Restores items from the backup list one by one every 50 ms
    Runnable expandList = new Runnable() {
        @Override
        public void run() {
            int count = childData.size();
            // Equal sizes mean everything is restored, so the runnable returns without posting
            // itself again.
            if (count == childDataBk.size()) {
                return;
            } else if (count == 0) {
                // Because childData is a leading part of the backup, index count is the first
                // missing item. With 2 of 5 shown, the backup item at index 2 is appended.
                childData.add(childDataBk.get(count));
            } else {
                childData.add(childDataBk.get(count));
            }

            notifyDataSetChanged();
            handler.postDelayed(expandList, 50);
        }
    };







}
