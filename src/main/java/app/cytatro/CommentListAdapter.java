/*
 * Shows comments, each with the author name, a shortened date, the text, an avatar, a nested list
 * of replies and an expandable reply box. At most one reply box is open: tapping reply stores that
 * row's position in currentSelectedPosition and rebinds every row, and only the matching row shows
 * the box and asks for the keyboard. Reply-submit and delete taps, and taps handled by the nested
 * ChildAdapter, all go to the one clickListener given by the caller, with the comment model as the
 * view's tag. holderlist and getViewByPosition let the caller reach the holder bound at a
 * position.
 */
package app.cytatro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.CommentModelList;
import app.cytatro.RinR.ChildAdapter;
import app.cytatro.RinR.NestedRecyclerLinearLayoutManager;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.MyHolder>{

    LayoutInflater inflater;
    ArrayList<CommentModelList> mComment;
    Context context;


    /**
     * -1 means no reply box is open, since row positions start at 0.
     */
    private int currentSelectedPosition = -1;


    public View.OnClickListener clickListener;
    /**
     * Keeps the holder bound last at each position; getViewByPosition returns it only while it is
     * still bound there.
     */
    HashMap<Integer,MyHolder> holderlist ;
    public CommentListAdapter(Context context, ArrayList<CommentModelList> Comment,View.OnClickListener clickListener) {
        this.context = context;
        this.mComment = Comment;

        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
        holderlist = new HashMap<>();

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v=inflater.inflate(R.layout.comment_list,parent,false);
        return new MyHolder(v);


    }
    @Override
    public void onBindViewHolder( final MyHolder holder, final int position) {
        // Overwrites any older holder stored for this position; a holder later rebound elsewhere
        // stays under its old key, which is why getViewByPosition checks the position again.
        holderlist.put(position, holder);
        Typeface gafata = ResourcesCompat.getFont(context, R.font.gafata);

        holder.commentname.setTypeface(gafata);
        holder.commentdate.setTypeface(gafata);
        holder.commentmsg.setTypeface(gafata);
        holder.replytextview.setTypeface(gafata);
        holder.deletetextview.setTypeface(gafata);

        String str = mComment.get(position).getAuthorName();
        // Keeps only the text before the first digit, so "anna42" shows "anna"; a name that begins
        // with a digit gives an empty first piece and shows blank.
        String[] splited = str.split("[0-9]");        //to remove the number from the name
        holder.commentname.setText(splited[0]);


        String dateText = mComment.get(position).date;
        // The date must have at least three space-separated parts with a month of at least three
        // letters, for example "September 12, 2020" becomes "Sep 12, 2020"; fewer parts or a
        // shorter month throws an index exception.
        String[] split_date = dateText.split(" ");
        String  comment_month =split_date[0];
        String  comment_date =split_date[1];
        String  comment_year = split_date[2];
        str = comment_month.substring(0,3);
        Log.d("2409log", "onBindViewHolder:103 "+str+ "/" + comment_date + "/" +comment_year);
        holder.commentdate.setText(str+" "+comment_date+" "+comment_year);


        holder.commentmsg.setText(mComment.get(position).getContent());


        //Expandable reply box
        holder.replytextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("2209log", "onClick:74 ");
                // Uses the position captured at bind time; notifyDataSetChanged rebinds every row,
                // which closes the box that was open before.
                currentSelectedPosition = position;
                notifyDataSetChanged();
            }


        });
        // Evaluated on every bind, so the open row requests focus and shows the keyboard again
        // each time it is rebound.
        if (currentSelectedPosition == position) {
            holder.replyLinear.setVisibility(View.VISIBLE);
            holder.replyedittext.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(holder.replyedittext, InputMethodManager.SHOW_IMPLICIT);
        } else {
            holder.replyLinear.setVisibility(View.GONE);

        }
        // The tag is how the shared listener tells which comment the tap belongs to.
        holder.replyEnter.setTag(mComment.get(position));
        holder.replyEnter.setOnClickListener(clickListener);
        holder.deletetextview.setTag(mComment.get(position));
        holder.deletetextview.setOnClickListener(clickListener);


        Picasso.get()
                .load(mComment.get(position).getAuthorImage())
                .fit().centerInside().
                into(holder.img);

        Log.d("ytrytr", "userId: "+holder.userId);
        Log.d("ytrytr", "getComment_author_id: "+Integer.parseInt(mComment.get(position).getComment_author_id()));

        // userId.equals autoboxes the parsed int, so values are compared; delete is offered only
        // on the user's own comments, and a non-numeric author id throws.
        if(holder.userId.equals(Integer.parseInt(mComment.get(position).getComment_author_id()))) {
            Log.d("ytrytr", "if: ");
            holder.deletetextview.setVisibility(View.VISIBLE);
        } else {
            Log.d("ytrytr", "else: ");
            holder.deletetextview.setVisibility(View.GONE);
        }


        //Recyclerview for reply comment
        ArrayList<CommentModelList.CommentChild> childArrayList = mComment.get(position).commentChild;

        // A new layout manager and ChildAdapter are built on each bind, replacing whatever the
        // recycled holder showed before.
        holder.rv_child.setLayoutManager(new NestedRecyclerLinearLayoutManager(context));
        ChildAdapter childAdapter=new ChildAdapter(childArrayList,clickListener,context);
        holder.rv_child.setAdapter(childAdapter);
        holder.rv_child.invalidate();

    }

    @Override
    public int getItemCount() {
        Log.d("2409log", "getItemCount:coomentadapter "+mComment.size());

        return mComment.size();
    }

    public  class MyHolder extends  RecyclerView.ViewHolder{
        CircleImageView img;
        RecyclerView rv_child;
        TextView  commentname,commentmsg,commentdate,replytextview,deletetextview;
        EditText replyedittext;
        LinearLayout replyLinear;
        Button replyEnter;

        /**
         * Read once when the holder is created, so userId stays fixed for that holder's life; 0 is
         * used when no user id is stored.
         */
        SharedPreferences intentpref, pref;   //Shared Preference declared
        Integer userId;
        public MyHolder(View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.comment_image);
            commentname=itemView.findViewById(R.id.comment_personname);
            commentmsg=itemView.findViewById(R.id.comment_msg);
            commentdate=itemView.findViewById(R.id.comment_date);
            replytextview=itemView.findViewById(R.id.replytextview);
            deletetextview = itemView.findViewById(R.id.deletetextview);

            rv_child=itemView.findViewById(R.id.childcomment_recycler);

            replyedittext = itemView.findViewById(R.id.replyedittext);
            replyLinear = itemView.findViewById(R.id.replyLinear);
            replyEnter = itemView.findViewById(R.id.replyEnter);


            intentpref = context.getSharedPreferences("intentpref", Context.MODE_PRIVATE);
            pref = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
            userId = pref.getInt("userid", 0);

        }
    }

    /**
     * Returns null for a position that no holder is bound to now.
     */
    public MyHolder getViewByPosition(int pos) {
        Log.d("2109log", "getViewByPosition:136 "+pos);

        MyHolder holder = holderlist.get(pos);
        // Returns null when the stored holder has since been rebound to another position, so a
        // caller never gets a row showing a different comment.
        return holder != null && holder.getAdapterPosition() == pos ? holder : null;
    }
}
