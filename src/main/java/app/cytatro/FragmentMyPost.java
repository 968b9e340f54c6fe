/*
 * Shows one author's learning posts as a paged two-column grid, fetched from the server one page
 * at a time. onCreateView applies the stored language and picks the author id. That id is the
 * static Learn_Video_Activity.authorID, or the logged-in user's id when authorID is "00". It then
 * requests page 1, and the Previous and Next buttons change the shared page field and request
 * again. Each reply with a body goes through getUserPost, which stores it in userLearn, rebuilds
 * the grid and sets the buttons and the empty-state text. onPause and onDestroy reset authorID to
 * "00", so the next creation falls back to the user's own posts.
 */
package app.cytatro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.cytatro.LoginNew.LoginNewActivity;
import app.cytatro.ModelClasses.LearnModelList;
import app.cytatro.ModelClasses.UserLearn;

import com.preference.PowerPreference;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMyPost extends Fragment {


    RecyclerView mypostrecycler;
    PostHomeRecycler postHomeRecycler;
    ArrayList<LearnModelList> mLearn;

    View v;
    Button prevbtn, nextbtn;
    /**
     * The 1-based page the buttons move through. The buttons change it before each request, so it
     * can run ahead of the page last shown.
     */
    int page = 1;

    Integer userId;
    ProgressDialog mDialog;
    SharedPreferences pref;
    /**
     * Holds the last reply that had a body. Next reads totalPages from it, so it stays null until
     * the first successful reply.
     */
    UserLearn userLearn;
    TextView nopost;
    /**
     * The author id as text, parsed by Integer.valueOf in getUserPost. When it stays "00", the
     * request goes out with id 0.
     */
    String bothid="00";

    String languageToLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The locale is set before inflation so the layout's strings resolve in the stored
        // language ("en" when none is stored).
        languageToLoad= PowerPreference.getDefaultFile().getString("lang","en");
        Log.d("0210log", "onClick:71 "+languageToLoad);
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        v = inflater.inflate(R.layout.mypost_fragment, container, false);
        mypostrecycler = v.findViewById(R.id.mypostrecycler);
        prevbtn = v.findViewById(R.id.userpost_prevbtn);
        nextbtn = v.findViewById(R.id.userpost_nextbtn);
        nopost=v.findViewById(R.id.nopost);
        pref = getActivity().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        // The id is 0 when "Mypref" holds no "userid".
        userId = pref.getInt("userid", 0);


        Log.d("productlistprev", "user id " + userId);

        Log.d("mnmn","authorID "+Learn_Video_Activity.authorID);
        Log.d("mnmn","userid "+userId);

        // An authorID other than "00" wins over the user id: "42" gives bothid "42" whatever
        // userId is. With "00" and userId 0, the login screen starts, but the request below is
        // still sent with bothid "00".
        if (!Learn_Video_Activity.authorID.equals("00")){
            bothid=Learn_Video_Activity.authorID;
        }else if (Learn_Video_Activity.authorID.equals("00")&&userId==0){
            startActivity(new Intent(getContext(), LoginNewActivity.class));
        }else {
            bothid= String.valueOf(userId);
        }


        // The dialog is not cancelable, so every reply and failure path of getUserPost dismisses
        // it.
        mDialog=new ProgressDialog(getActivity());
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();

        }
        //get user post
        getUserPost(page);


        //previous btn
        prevbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is decremented before the request. Reaching page 1 hides Previous right
                // away, before the server's currentPage confirms it. A later page exists, so Next
                // shows again.
                page--;
                nextbtn.setVisibility(View.VISIBLE);
                Log.d("productlistprev", "minus  page " + page);
                if (page == 1) {
                    prevbtn.setVisibility(View.GONE);
                    Log.d("productlistprev", "equal one " + page);
                    if (mDialog != null && !mDialog.isShowing()) {
                        mDialog.show();

                    }
                    getUserPost(page);
                } else {
                    Log.d("productlistprev", "preve else page " + page);
                    if (mDialog != null && !mDialog.isShowing()) {
                        mDialog.show();

                    }
                    getUserPost(page);
                }
            }
        });
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("productlistmore", "total page " + userLearn.totalPages);
                // This reads totalPages from the last response with a body, so it needs an earlier
                // request to have set userLearn. For example, with totalPages 3, going from page 2
                // to 3 hides Next.
                page++;
                Log.d("productlist", "page +1 " + page);
                // totalPages is compared with the page just incremented, so Next hides when this
                // request is for the last page.
                if (page == userLearn.totalPages) {
                    nextbtn.setVisibility(View.GONE);
                    if (mDialog != null && !mDialog.isShowing()) {
                        mDialog.show();

                    }
                    getUserPost(page);
                } else {
                    nextbtn.setVisibility(View.VISIBLE);
                    Log.d("productlist", "page show " + page);
                    if (mDialog != null && !mDialog.isShowing()) {
                        mDialog.show();
                    }
                    getUserPost(page);

                }
            }
        });


        return v;
    }

    /**
     * The callback reads this parameter, not the field, so page==1 below means the page this
     * request asked for.
     */
    private void getUserPost(int page) {

        Log.d("productlist", "getuserpost page  " + page);
        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);
        // "00" parses to 0 here. A non-numeric bothid would throw NumberFormatException before the
        // call is sent.
        Call<UserLearn> call=apiService.getuserPost(Integer.valueOf(bothid),page);
        call.enqueue(new Callback<UserLearn>() {
            @Override
            public void onResponse(Call<UserLearn> call, Response<UserLearn> response) {
                // A null body (an HTTP error) keeps the last page's totals for Next.
                if (response.body() != null) {
                    userLearn = response.body();
                }
                Log.d("productlist","onResponse  ");


                Log.d("productlist","ul  "+userLearn);
                Log.d("productlist","if se phle   ");



                // The dialog is dismissed before the context check, so it closes even after the
                // fragment has been detached.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // The screen was left: no context to show the reply in.
                if (getContext() == null) {
                    return;
                }


                if (response.body()!=null){

                    Log.d("productlist","if  ");
                    // A reply reveals Next only from page 1 and only when there are more than 10
                    // results in total: 11 shows it, 10 does not.
                    if (page==1&&userLearn.totalResults>10){

                        Log.d("productlist ","current value "+page);
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        nextbtn.setVisibility(View.VISIBLE);
                    }
                    // An empty list shows the nopost text and leaves the grid as it was. Nothing
                    // in this class hides nopost again.
                    if (userLearn.getmLearn().size() == 0) {

                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        Log.d("logggg","elseif  ");
                        nopost.setVisibility(View.VISIBLE);


                    } else {
                        Log.d("logggg", "size " + userLearn.getmLearn().size());
                        Log.d("logggg","if k else me  ");
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }


                        // A new layout manager and adapter are made on each reply, so the grid
                        // shows only the requested page instead of adding to the earlier ones.
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

                        mypostrecycler.setLayoutManager(layoutManager);
                        postHomeRecycler = new PostHomeRecycler(getContext(), userLearn.mLearn);
                        mypostrecycler.setAdapter(postHomeRecycler);

                    }

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    // totalPages 0 means no results at all, so Next is hidden.
                    if (userLearn.totalPages.equals(0)) {

                        nextbtn.setVisibility(View.GONE);
                    }


                    // Previous follows the server's currentPage: page 1 hides it, and any other
                    // page shows it.
                    if (userLearn.currentPage == 1) {

                        prevbtn.setVisibility(View.GONE);
                    } else {

                        prevbtn.setVisibility(View.VISIBLE);
                    }

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                }else {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // This branch runs for a reply without a body, such as an HTTP error status.
                    // The fragment is attached here, because the context check above returned
                    // otherwise.
                    Toast.makeText(getContext(),"Error in postlist",Toast.LENGTH_SHORT).show();
                    Log.d("productlist","else  ");
                }

            }

            @Override
            public void onFailure(Call<UserLearn> call, Throwable t) {
                // A network or parsing failure closes the dialog, and the toast appears only while
                // a context exists.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (getContext() != null) {
                    Toast.makeText(getContext(),"Error in postlist",Toast.LENGTH_SHORT).show();
                }
                Log.d("productlist","onfailurre  ");
            }
        });





    }

    @Override
    public void onDestroy() {
        // The reset keeps a stale author id from carrying over to the next time this screen is
        // created.
        Learn_Video_Activity.authorID="00";
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // authorID is read only in onCreateView, so resetting it on pause affects only a later
        // creation of the view.
        Learn_Video_Activity.authorID="00";
        super.onPause();
    }
}
