/*
 * Builds one profile screen for either the logged-in user or another author, chosen in onCreate by
 * comparing the authorID extra with the stored userid. onCreate applies the saved language, wires
 * the views and tabs, then calls GetProfile. GetProfile's Retrofit callback fills the name and
 * pictures, and for the own profile also the point balance and the stored profile fields. Picking
 * a picture goes through onActivityResult into uploadPicture, which chains two calls: the file
 * upload, then setting the returned attachment as the user's picture. One ProgressDialog, mDialog,
 * is shown for each network step and is dismissed on every answer or failure.
 */
package app.cytatro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.cytatro.LoginNew.LoginNewActivity;
import app.cytatro.ModelClasses.ProfileModel;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.preference.PowerPreference;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The logged-in user's own profile: name, pictures and point balance, with the user's posts and
 * points in tabs, the link to Setting and the profile picture picker. Started with an "authorID"
 * extra (SingleProduct) it shows that author's profile and posts instead.
 */
public class MyProfile extends MyBaseActivity {
    /** The logged-in user's point balance, read by PointHistoryFragment; null until it is known. */
    public static Integer balanceValue;
    /**
     * Request code attached to the picker so that onActivityResult can tell its result apart from
     * others.
     */
    static final int PICK_IMAGE_REQUEST = 34;
    TabLayout tabLayout;
    ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private ProgressDialog mDialog;
    ImageView followwhiteimg, setting, coverphoto, changetextcolorbtn;
    CircleImageView profile_img, selectprofile;
    TextView profile_username, profile_fullname, point_txt;
    ImageView houseicon, plusicon, profileicon;
    LinearLayout house, profile, createpost;
    SharedPreferences pref;
    /**
     * Zero stands for no logged-in user; it is also the default when Mypref holds no userid.
     */
    Integer userId = 0;
    /**
     * Id of the profile shown; 0 from the extra means the own profile, and onCreate then replaces
     * it with userId.
     */
    Integer profileId;
    /**
     * The back extra; only the value "product" changes what onBackPressed does.
     */
    String back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language code, "en" by default, becomes the default locale and is pushed into
        // the resources before setContentView, so the layout's strings inflate in that language.
        final String lang = PowerPreference.getDefaultFile().getString("lang", "en");
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration conf = new Configuration();
        conf.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_author_profile_page);
        pref = getSharedPreferences("Mypref", MODE_PRIVATE);
        userId = pref.getInt("userid", 0);
        // SingleProduct puts the author's id as an Integer, and "back"="product" to return there.
        profileId = getIntent().getIntExtra("authorID", 0);
        back = getIntent().getStringExtra("back");
        // The own profile is meant when no authorID came (0) or it equals the logged-in id. For
        // example, authorID 57 with userid 57 is the own profile; 57 with 12 is someone else's.
        final boolean own = profileId == 0 || profileId.equals(userId);
        // Only the own profile needs a login: with userid 0 the user is sent to LoginNewActivity,
        // and this activity ends before any view is touched.
        if (own && userId == 0) {
            Toast.makeText(this, getResources().getString(R.string.please_log_in_message), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginNewActivity.class));
            finish();
            return;
        }
        if (own) {
            profileId = userId;
            // The static Learn_Video_Activity.authorID is set before FragmentMyPost is created
            // below: "00" for the own profile, otherwise the author's id as text.
            Learn_Video_Activity.authorID = "00";
        } else {
            Learn_Video_Activity.authorID = String.valueOf(profileId);
        }
        // Not cancelable, so the dialog stays up until a callback dismisses it.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        followwhiteimg = findViewById(R.id.followwhiteimg);
        setting = findViewById(R.id.setting);
        coverphoto = findViewById(R.id.coverphoto);
        point_txt = findViewById(R.id.point_txt);
        changetextcolorbtn = findViewById(R.id.changetextcolorbtn);
        selectprofile = findViewById(R.id.selectprofile);
        profile_img = findViewById(R.id.profile_img);
        profile_username = findViewById(R.id.profile_username);
        profile_fullname = findViewById(R.id.profile_fullname);
        houseicon = findViewById(R.id.houseicon);
        plusicon = findViewById(R.id.plusicon);
        profileicon = findViewById(R.id.profileicon);
        house = findViewById(R.id.house);
        createpost = findViewById(R.id.createpost);
        profile = findViewById(R.id.profile);
        // Following and gifts belong to AuthorProfilePage.
        followwhiteimg.setVisibility(View.GONE);
        findViewById(R.id.fab).setVisibility(View.GONE);
        BottomSheetBehavior.from(findViewById(R.id.bottom_sheet)).setState(BottomSheetBehavior.STATE_HIDDEN);

        // Tabs are added in order: Post always, Points only for the own profile. Another author's
        // page therefore has one tab and the own page has two.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.AddFragment(new FragmentMyPost(), "Post");
        if (own) {
            viewPagerAdapter.AddFragment(new PointHistoryFragment(), "Points");
        } else {
            // Another author's profile hides the controls that show or change the logged-in user's
            // own data.
            setting.setVisibility(View.GONE);
            point_txt.setVisibility(View.GONE);
            selectprofile.setVisibility(View.GONE);
            changetextcolorbtn.setVisibility(View.GONE);
        }
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // A saved colour of 0 means none was ever picked. The random colours below always have
        // alpha 255, so none of them can be 0.
        int textColor = PowerPreference.getDefaultFile().getInt("textcolorchange", 0);
        if (textColor != 0) {
            profile_username.setTextColor(textColor);
            profile_fullname.setTextColor(textColor);
        }
        int color = getResources().getColor(R.color.white);
        // Tints the three bottom-bar icons white; SRC_ATOP keeps each icon's own shape.
        houseicon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        plusicon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        profileicon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyProfile.this, Setting.class));
            }
        });
        selectprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery picker; the chosen image comes back to onActivityResult under
                // PICK_IMAGE_REQUEST.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });
        changetextcolorbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random rnd = new Random();
                // Full opacity with random red, green and blue values from 0 to 255. The colour is
                // applied now and saved, so the next onCreate reuses it.
                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                profile_username.setTextColor(color);
                profile_fullname.setTextColor(color);
                PowerPreference.getDefaultFile().setInt("textcolorchange", color);
            }
        });
        house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyProfile.this, Learn.class));
            }
        });
        createpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyProfile.this, CreatePost.class));
            }
        });

        // Loads with the resolved id, which for the own profile is now userId.
        GetProfile(profileId, own);
    }

    /**
     * Fetches the profile for id and fills the header from the first entry of its data list. The
     * own flag decides whether the balance and the profile fields are also stored.
     */
    private void GetProfile(Integer id, final boolean own) {
        mDialog.show();
        Call<ProfileModel> call = ApiClient.getApiClient().create(ApiInterface.class).getProfile(id);
        call.enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                // Dismissed before any check, so an empty answer does not leave the dialog up.
                if (mDialog.isShowing())
                    mDialog.dismiss();
                // A missing body, a missing list or an empty list shows the error toast and leaves
                // the views as they are.
                if (response.body() == null || response.body().getData() == null || response.body().getData().isEmpty()) {
                    Toast.makeText(MyProfile.this, getResources().getString(R.string.errortxt), Toast.LENGTH_SHORT).show();
                    return;
                }
                ProfileModel.ProfileList profileInfo = response.body().getData().get(0);
                profile_username.setText(profileInfo.username);
                profile_fullname.setText(profileInfo.fullname);
                // A cover that is null, empty or the literal text "false" loads nothing, so the
                // layout's cover image stays.
                if (profileInfo.cover_image != null && !profileInfo.cover_image.equals("false") && !profileInfo.cover_image.isEmpty()) {
                    Picasso.get().load(profileInfo.cover_image).centerInside().fit().into(coverphoto);
                }
                if (profileInfo.userImage != null && !profileInfo.userImage.isEmpty()) {
                    Picasso.get().load(profileInfo.userImage).centerInside().fit().into(profile_img);
                }
                if (own) {
                    // Commas are dropped before parsing, so "1,250" becomes 1250 in balanceValue,
                    // while the label keeps showing "1,250 Points".
                    balanceValue = Integer.valueOf(profileInfo.pointBalance.replace(",", ""));
                    point_txt.setText(profileInfo.pointBalance + " Points");
                    // Setting fills its fields from these, as Learn stores them.
                    PowerPreference.getDefaultFile().setString("username", profileInfo.username);
                    PowerPreference.getDefaultFile().setString("fullname", profileInfo.fullname);
                    PowerPreference.getDefaultFile().setString("pointBalance", profileInfo.pointBalance);
                    PowerPreference.getDefaultFile().setString("facebook", profileInfo.facebook);
                    PowerPreference.getDefaultFile().setString("instagram", profileInfo.instagram);
                    PowerPreference.getDefaultFile().setString("url", profileInfo.url);
                    PowerPreference.getDefaultFile().setString("about", profileInfo.about);
                    PowerPreference.getDefaultFile().setString("email", profileInfo.email);
                }
            }

            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {
                if (mDialog.isShowing())
                    mDialog.dismiss();
                // The throwable's text is appended to the error toast.
                Toast.makeText(MyProfile.this, getResources().getString(R.string.errortxt) + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from this activity's picker that includes an image address starts
        // the upload; a cancelled pick does nothing.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadPicture(data.getData());
        }
    }

    // Copies the picked picture into the cache, uploads it, then makes the upload the user's picture.
    private void uploadPicture(Uri uri) {
        // The time in milliseconds gives each cache copy a new name, so earlier copies are not
        // overwritten.
        File file = new File(getCacheDir(), "profile_" + System.currentTimeMillis() + ".jpg");
        // Both streams close when the block ends. A read or write failure, or a null stream, ends
        // the method with a toast before any request is sent.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in chunks of up to 8192 bytes until read reports no more data.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            Toast.makeText(this, getResources().getString(R.string.errortxt) + e, Toast.LENGTH_SHORT).show();
            return;
        }
        String type = getContentResolver().getType(uri);
        // The part's media type comes from the content resolver, falling back to image/jpeg when
        // it reports none.
        RequestBody requestFile = RequestBody.create(MediaType.parse(type != null ? type : "image/jpeg"), file);
        // Sent as the multipart form field "file", under the cache file's name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        mDialog.show();
        // Kept final so the nested callback can reuse the same service for the second call.
        final ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        api.uploadImage(body).enqueue(new Callback<MyResponseAttid>() {
            @Override
            public void onResponse(Call<MyResponseAttid> call, Response<MyResponseAttid> response) {
                // Without an attachment in the answer there is nothing to link, so the chain stops
                // here.
                if (response.body() == null || response.body().data == null) {
                    mDialog.dismiss();
                    Toast.makeText(MyProfile.this, getResources().getString(R.string.errortxt), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Second step: the attachment id from the upload is set as the picture of userId.
                // The dialog stays shown from the upload until this call answers.
                api.profilepic(response.body().data.attachmentID, userId).enqueue(new Callback<ProfilePicUpdate>() {
                    @Override
                    public void onResponse(Call<ProfilePicUpdate> call, Response<ProfilePicUpdate> response) {
                        mDialog.dismiss();
                        ProfilePicUpdate update = response.body();
                        if (update == null) {
                            Toast.makeText(MyProfile.this, getResources().getString(R.string.errortxt), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The server's message is shown as it arrives; the picture view reloads
                        // only when a URL comes back.
                        Toast.makeText(MyProfile.this, "" + update.message, Toast.LENGTH_SHORT).show();
                        if (update.data != null && update.data.attachmentURL != null) {
                            Picasso.get().load(update.data.attachmentURL).centerInside().fit().into(profile_img);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfilePicUpdate> call, Throwable t) {
                        mDialog.dismiss();
                        Toast.makeText(MyProfile.this, getResources().getString(R.string.errortxt) + t, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<MyResponseAttid> call, Throwable t) {
                mDialog.dismiss();
                // A failed upload is logged as well as shown in a toast.
                Log.d("MyProfile", "upload failed: " + t);
                Toast.makeText(MyProfile.this, getResources().getString(R.string.errortxt) + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opened from a product, back returns there; otherwise it leads home.
        if ("product".equals(back)) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(MyProfile.this, Learn.class));
            finish();
        }
    }
}
