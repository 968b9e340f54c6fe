/*
 * Hub screen where the user picks an image post or a video post, with a bottom bar leading to
 * Learn, the drawing grid and the profile. The profile button checks the stored user id, where 0
 * means not logged in, and sends such users to the login screen with a toast instead. Because
 * onRestart recreates the activity, onCreate runs again after the user comes back from another
 * screen, and userId is read afresh.
 */
package app.cytatro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.cytatro.ColorImage.gridActivity.GridViewActivity;
import app.cytatro.LoginNew.LoginNewActivity;

public class CreatePost extends MyBaseActivity {

    CardView submitvideocard,submitimagecard;
    LinearLayout house, draw, profile;
    ImageView houseicon, plusicon, profileicon;

    SharedPreferences pref;  //Shared Preference declared
    Integer userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);

        // Read only here; the recreate in onRestart is what picks up a login made on another
        // screen.
        pref = getSharedPreferences("Mypref", MODE_PRIVATE);
        userId = pref.getInt("userid", 0);

        submitvideocard=findViewById(R.id.submitvideocard);
        submitimagecard=findViewById(R.id.submitimagecard);

        house=findViewById(R.id.house);
        profile=findViewById(R.id.profile);

        houseicon=findViewById(R.id.houseicon);
        plusicon=findViewById(R.id.plusicon);
        profileicon=findViewById(R.id.profileicon);
        draw=findViewById(R.id.draw);

        // SRC_ATOP paints white only over the icons' opaque pixels, so their shapes stay as drawn.
        int white=getResources().getColor(R.color.white);
        houseicon.setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
        plusicon.setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
        profileicon.setColorFilter(white, PorterDuff.Mode.SRC_ATOP);

        submitimagecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CreatePost.this,CreatePostImage.class));
            }
        });

        submitvideocard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CreatePost.this,CreatePostVideo.class));

            }
        });

        house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(CreatePost.this, Learn.class));

            }
        });

        draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), GridViewActivity.class));

            }
        });


        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 0 is the default from preferences when no user id is saved, so it stands for a
                // user who is not logged in.
                if(userId.equals(0)){
                    Toast.makeText(CreatePost.this, R.string.please_log_in_message, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CreatePost.this, LoginNewActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(CreatePost.this, MyProfile.class));
                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Opens Learn and then lets the default handling finish this screen, so back always leads
        // to Learn.
        Intent intent = new Intent(CreatePost.this, Learn.class);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the activity so onCreate reads the user id and wires the listeners again.
        this.recreate();
    }
}
