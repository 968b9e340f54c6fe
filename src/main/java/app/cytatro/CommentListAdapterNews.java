/*
 * Shows news comments much like CommentListAdapter, with the author name, a shortened date, the
 * text, an avatar and a nested list of replies, but with no inline reply box. Reply and delete
 * taps go straight to the caller's clickListener, with the comment model as the tag, and the same
 * listener is handed to each row's nested ChildAdapter. The delete action appears only on comments
 * whose author id matches the user id read from preferences.
 */
package app.cytatro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.CommentModelList;
import app.cytatro.RinR.ChildAdapter;
import app.cytatro.RinR.NestedRecyclerLinearLayoutManager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CommentListAdapterNews extends RecyclerView.Adapter<CommentListAdapterNews.MyHolder>{

    LayoutInflater inflater;
    ArrayList<CommentModelList> mComment;
    Context context;



    public View.OnClickListener clickListener;

    public CommentListAdapterNews(Context context, ArrayList<CommentModelList> Comment,View.OnClickListener clickListener) {
        this.context = context;
        this.mComment = Comment;

        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v=inflater.inflate(R.layout.comment_list_news,parent,false);
        return new MyHolder(v);


    }
    @Override
    public void onBindViewHolder( final MyHolder holder, final int position) {

        Typeface gafata = ResourcesCompat.getFont(context, R.font.gafata);
        holder.commentname.setTypeface(gafata);
        holder.commentdate.setTypeface(gafata);
        holder.commentmsg.setTypeface(gafata);
        holder.replytextview.setTypeface(gafata);
        holder.deletetextview.setTypeface(gafata);


        // The author name is shown exactly as stored, with no digits stripped.
        holder.commentname.setText(mComment.get(position).getAuthorName());

        String fullDate = mComment.get(position).date;
        // The date must have at least three space-separated parts and a month of at least three
        // letters, for example "March 3, 2021" becomes "Mar 3, 2021"; anything shorter throws an
        // index exception.
        String[] split_date = fullDate.split(" ");
        String  comment_month =split_date[0];
        String  comment_date =split_date[1];
        String  comment_year = split_date[2];
        String  shortMonth = comment_month.substring(0,3);
        Log.d("2409log", "onBindViewHolder:103 "+shortMonth+ "/" + comment_date + "/" +comment_year);
        holder.commentdate.setText(shortMonth+" "+comment_date+" "+comment_year);


        holder.commentmsg.setText(mComment.get(position).getContent());

        //reply button
        holder.replytextview.setTag(mComment.get(position));
        holder.replytextview.setOnClickListener(clickListener);

        holder.deletetextview.setTag(mComment.get(position));
        holder.deletetextview.setOnClickListener(clickListener);


        Picasso.get()
                .load(mComment.get(position).getAuthorImage())
                .fit().centerInside().
                into(holder.img);

        Log.d("ytrytr", "userId: "+holder.userId);
        Log.d("ytrytr", "getComment_author_id: "+Integer.parseInt(mComment.get(position).getComment_author_id()));

        // Compares by value through autoboxing; a logged-out user has id 0, and a non-numeric
        // author id makes parseInt throw.
        if(holder.userId.equals(Integer.parseInt(mComment.get(position).getComment_author_id()))) {
            Log.d("ytrytr", "if: ");
            holder.deletetextview.setVisibility(View.VISIBLE);
        } else {
            Log.d("ytrytr", "else: ");
            holder.deletetextview.setVisibility(View.GONE);
        }


        //Recyclerview for reply comment
        ArrayList<CommentModelList.CommentChild> childArrayList = mComment.get(position).commentChild;

        // Rebuilt on every bind, so a recycled holder never keeps the replies of the comment it
        // showed before.
        holder.rv_child.setLayoutManager(new NestedRecyclerLinearLayoutManager(context));
        ChildAdapter childAdapter=new ChildAdapter(childArrayList,clickListener,context);
        holder.rv_child.setAdapter(childAdapter);

    }

    @Override
    public int getItemCount() {
        return mComment.size();
    }

    public  class MyHolder extends  RecyclerView.ViewHolder{
        ImageView img;
        RecyclerView rv_child;
        TextView  commentname,commentmsg,commentdate,replytextview,deletetextview;

        /**
         * The user id is read once when the holder is created and defaults to 0 when none is
         * stored.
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

            intentpref = context.getSharedPreferences("intentpref", Context.MODE_PRIVATE);
            pref = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
            userId = pref.getInt("userid", 0);

        }
    }
}
