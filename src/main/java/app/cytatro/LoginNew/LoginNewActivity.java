/*
 * A login screen that signs the user in by one of three routes and then opens Learn. The username
 * and password route posts the typed values to the backend through performLogin. The Google route
 * runs signIn, then onActivityResult, then firebaseAuthWithGoogle, which exchanges the account for
 * a Firebase credential and passes the email to signinapicall. The Facebook route runs signInfb,
 * fetches the email with a Graph request and also calls signinapicall. Each success writes the
 * session into "Mypref" and the login1/logout1 flags into "Mypref1" before starting Learn, and one
 * shared progress dialog covers the network wait.
 */
package app.cytatro.LoginNew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.cytatro.ApiClient;
import app.cytatro.ApiInterface;
import app.cytatro.Learn;
import app.cytatro.LoginReg.LoginFrragment;
import app.cytatro.LoginReg.User;
import app.cytatro.MyBaseActivity;
import app.cytatro.R;
import app.cytatro.UserSignup;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginNewActivity extends MyBaseActivity {
    private EditText Username, Userpassword;
    private Button LoginBn;
    private TextView RegText;
    String UserName, Password;
    private TextView forgotpass;
    private CheckBox show_hide_password;
    /**
     * is_vendor is copied from the login response and saved to preferences by performLogin.
     */
    boolean is_vendor,login1,logout1;
    ProgressDialog mDialog;
    Context context;
/**
 * pref ("Mypref") holds the session: logged, user, userid and, for password logins, password, role
 * and is_vendor; pref1 ("Mypref1") holds only the login1 and logout1 flags.
 */
SharedPreferences pref,pref1;
    //Tag for the logs
    private static final String TAG = "simplifiedcoding";

    //creating a GoogleSignInClient object
    GoogleSignInClient mGoogleSignInClient;

    //And also a Firebase Auth object
    FirebaseAuth mAuth;
    /**
     * role is filled from the login response inside performLogin before it is stored.
     */
    String role,GPass;
    /**
     * Boxed Integer, so it stays null until performLogin reads an entry from the response list.
     */
    Integer userId;
    /**
     * Request code that marks the Google sign-in result in onActivityResult; a result with any
     * other code is handed to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 234;
    LoginFrragment.OnLoginFormActivityListner loginFormActivityListner;
    public static Uri Gpic;
    CallbackManager callbackManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);

        // Built once and made non-cancelable so the user cannot dismiss it while a request is
        // pending; showLoadingScreen and hideLoadingScreen only toggle this one instance.
        mDialog = new ProgressDialog(LoginNewActivity.this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);

        //initializing firebase auth object
        mAuth = FirebaseAuth.getInstance();

        //then we will get the GoogleSignInClient object from GoogleSignIn class
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build());

        RegText = findViewById(R.id.register_txt);
        forgotpass = findViewById(R.id.forgot_password);
        Username = findViewById(R.id.user_email);
        Userpassword = findViewById(R.id.user_pass);
        LoginBn = findViewById(R.id.login_bn);

        show_hide_password = findViewById(R.id.show_hide_password);

        // Both the input type and the transformation method are switched, so the checkbox fully
        // toggles between visible and masked password text.
        show_hide_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    show_hide_password.setText("Hide Password");// change checkbox text

                    Userpassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    Userpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// show password
                } else {
                    show_hide_password.setText("Show Password");// change checkbox text

                    Userpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Userpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());// hide password

                }

            }
        });

        // Both files are private to the app and are written only after a successful sign-in.
        pref = getSharedPreferences("Mypref",MODE_PRIVATE);
        pref1 = getSharedPreferences("Mypref1",MODE_PRIVATE);


        LoginBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performLogin();
            }
        });


        RegText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RegisterNewActivity.class));

            }
        });

        forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ForgotPassNewActivity.class));

            }
        });

        // The Google and Facebook buttons share one 1000 ms debounce through the static
        // lastClickedTime.
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a tap at 5000 ms stores 5000; a second tap at 5600 ms gives 600 < 1000
                // and is ignored, while a tap at 6100 ms gives 1100 and goes through.
                if(SystemClock.elapsedRealtime() - lastClickedTime < 1000){
                    return;
                }
                lastClickedTime = SystemClock.elapsedRealtime();
                signIn();
            }
        });
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SystemClock.elapsedRealtime() - lastClickedTime < 1000){
                    return;
                }
                lastClickedTime = SystemClock.elapsedRealtime();
                signInfb();
            }
        });

    }
    /**
     * The isShowing guard lets callers invoke this more than once without stacking dialogs.
     */
    private void showLoadingScreen(){
        if(mDialog != null && !mDialog.isShowing()){
            mDialog.show();
        }
    }


    /**
     * Safe to call from every callback path, including when the dialog was never shown, as on the
     * Facebook route.
     */
    private void hideLoadingScreen(){
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
    /**
     * Static, so the debounce time is shared by both buttons and outlives a recreated activity.
     */
    private static long lastClickedTime = 0;


    /**
     * Starts the Facebook login, then creates a fresh CallbackManager and registers the success,
     * cancel and error handlers on it; the login result only reaches them once onActivityResult
     * forwards it to callbackManager.
     */
    private void signInfb() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        try {
                            Log.i("Response", response.toString());
                            // getString throws JSONException when the account returns no email,
                            // which skips the backend call and shows the "Errorgraph" toast.
                            String email = response.getJSONObject().getString("email");
                            Log.d("poipoi", "email: " + email);
                            response.getJSONObject().getString("first_name");
                            response.getJSONObject().getString("last_name");

                            // A 400 by 400 picture URI is built only when a current Profile
                            // exists; otherwise profileURL becomes an empty string, and it is only
                            // logged.
                            Uri fbpic =  Profile.getCurrentProfile()!=null ?
                                    ImageRequest.getProfilePictureUri(Profile.getCurrentProfile().getId(), 400, 400):
                                    null;
                            String profileURL= fbpic!=null? fbpic.toString():"";



                            Log.d("poipoi", "profileURL: " + profileURL);
                            signinapicall(email);

                        }
                        catch ( JSONException e) {
                            Toast.makeText(getApplicationContext(), "Errorgraph", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

                // The "fields" parameter limits the me request to id, email and names;
                // executeAsync returns at once and onCompleted runs when the response arrives.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,email,first_name,last_name");
                request.setParameters(parameters);
                request.executeAsync();
            }


            @Override
            public void onCancel() {
                Log.d("poipoi", "onCancel: ");
                Toast.makeText(getApplicationContext(), "cancel", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();

                Log.d("poipoi", "onError: ");
            }
        });
    }

    /**
     * An existing Firebase user skips this screen; after a Google sign-in succeeds, getCurrentUser
     * is set, so returning here goes straight to Learn.
     */
    @Override
    protected void onStart() {
        super.onStart();

        //if the user is already signed in
        //we will close this activity
        //and take the user to the Learn screen
        if (mAuth.getCurrentUser() != null) {
            finish();
            startActivity(new Intent(this, Learn.class));
        }


    }

    /**
     * Splits results by request code: RC_SIGN_IN goes to the Google flow, and every other code is
     * passed to the Facebook callback manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        //if the requestCode is the Google Sign In code that we defined at starting
        if (requestCode == RC_SIGN_IN) {
            // The dialog stays up until the catch below, a Firebase failure or the backend reply
            // in signinapicall hides it.
            showLoadingScreen();
            //Getting the GoogleSignIn Task
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the Google sign-in was cancelled or failed,
                // which leads to the "Cancel" toast.
                GoogleSignInAccount acct = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(acct);

            } catch (ApiException e) {
                Toast.makeText(getApplicationContext(), "Cancel", Toast.LENGTH_SHORT).show();
                hideLoadingScreen();
            }

        } else {
            // Forwarding the result lets the Facebook SDK dispatch the login outcome to the
            // callback registered on this manager.
            callbackManager.onActivityResult(requestCode, resultCode, data);

        // Registers another callback on the same manager, which logs and shows toasts for the
        // outcome.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("poipoi", "onSuccess:1 ");
                AccessToken accessToken = loginResult.getAccessToken();
                Log.d("poipoi", "accessToken received: " + (accessToken != null));
                GraphRequest request = GraphRequest.newMeRequest(
                        accessToken,
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.d("poipoi", "onCompleted: "+""+object+ "||||||||" + ""+response);

                                object.optString("email");
                                Toast.makeText(getApplicationContext(), "Successfull", Toast.LENGTH_SHORT).show();



                            }
                        });
            }

            @Override
            public void onCancel() {
                Log.d("poipoi", "onCancel:1 ");
                Toast.makeText(getApplicationContext(), "cancel", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();

                Log.d("poipoi", "onError:1 ");
            }
        });
    }
        }


    /**
     * Uses the ID token requested through requestIdToken in onCreate; when Firebase accepts it,
     * the Google email is sent to the backend, and on failure the dialog is hidden and a toast is
     * shown.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId() + "  " + acct.getEmail());

        //getting the auth credential
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);

        //Now using firebase we are signing in the user here
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            mAuth.getCurrentUser();

                            signinapicall(acct.getEmail());


                        } else {
                            hideLoadingScreen();
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(getApplicationContext(), "Authentication failed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The result comes back to onActivityResult with RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Both social routes end here: the email and the Firebase instance token go to signupSocial. A
     * "true" status (new account) and the message "Email already exist." (existing account) are
     * both treated as a sign-in that stores userLogin and iD and opens Learn; any other reply is
     * only logged.
     */
    private void signinapicall(String email) {
        String token = FirebaseInstanceId.getInstance().getToken();
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
         Log.d("poipoi", "signinapicall: "+email);
        Call<UserSignup> call = apiInterface.signupSocial(email,token);
        call.enqueue(new Callback<UserSignup>() {
            @Override
            public void onResponse(Call<UserSignup> call, Response<UserSignup> response) {
                hideLoadingScreen();
                UserSignup rs = response.body();
                Log.d("poipoi", " response.body(): "+response.body());
                // Retrofit returns a null body for non-success HTTP codes or an empty body, so
                // this stops before any field is read.
                if (rs == null) {
                    Toast.makeText(LoginNewActivity.this, "wrong registration..............", Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.d("poipoi", "onResponse:msg " +""+ rs.message +"  "+"status   "+ rs.status);
                // The status arrives as the string "true", not as a boolean.
                if (rs.status.equals("true")){
                    Log.d("poipoi", "onResponse: true "+"");

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("logged", true);
                    editor.putString("user", rs.userdetail.userLogin);
                    editor.putInt("userid", rs.userdetail.iD);
                    editor.apply();
                    Toast.makeText(LoginNewActivity.this, "Signed in successfully", Toast.LENGTH_SHORT).show();
                    // Every successful route writes login1 false and logout1 true.
                    SharedPreferences.Editor editor1 = pref1.edit();
                    editor1.putBoolean("login1", false);
                    editor1.putBoolean("logout1", true);
                    editor1.apply();
                    startActivity(new Intent(getApplicationContext(), Learn.class));

                }
                else if(rs.message.equals("Email already exist.")){
                    Log.d("poipoi", "onResponse: alreadyexist "+rs.userdetail.displayName+" "+rs.userdetail.email+" "+rs.userdetail.userLogin+" "+rs.userdetail.iD);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("logged", true);
                    editor.putString("user", rs.userdetail.userLogin);
                    editor.putInt("userid", rs.userdetail.iD);
                    editor.apply();
                    Toast.makeText(LoginNewActivity.this, "Signed in successfully", Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor1 = pref1.edit();
                    editor1.putBoolean("login1", false);
                    editor1.putBoolean("logout1", true);
                    editor1.apply();
                    startActivity(new Intent(getApplicationContext(), Learn.class));

                }else {
                    Log.d("poipoi", "onResponse:msg "+rs.message);
                }
            }

            @Override
            public void onFailure(Call<UserSignup> call, Throwable t) {
                hideLoadingScreen();
                Toast.makeText(LoginNewActivity.this, "wrong registration..............", Toast.LENGTH_SHORT).show();
                Log.d("poipoi", "onFailure: "+t );
            }
        });
    }


    /**
     * Checks both fields, shows the dialog and posts the username, password and Firebase token to
     * performUserLogin. On a "true" status it stores the session and opens Learn; otherwise it
     * shows the server's message or error.
     */
    private void performLogin() {
        UserName = Username.getText().toString();
        Password = Userpassword.getText().toString();

        // The checks return one at a time, so with both fields empty only the username error is
        // shown.
        if (UserName.equals("")) {
            Username.setError("Please enter username");
            return;
        }
        if (Password.equals("")) {
            Userpassword.setError("Please enter password");
            return;
        }

        showLoadingScreen();
        String token = FirebaseInstanceId.getInstance().getToken();

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        Call<User> call = apiInterface.performUserLogin(UserName,Password,token);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                hideLoadingScreen();
                if (response.body() == null) {
                    Toast.makeText(LoginNewActivity.this, "Error: " + response.code(), Toast.LENGTH_SHORT).show();
                } else if (response.body().status.equals("true")) {
                    // Each entry overwrites the fields, so with several entries the values of the
                    // last one are saved.
                    for (User.User_List_Model u : response.body().mUserlogin) {
                        userId = u.userid;

                        role = u.role;

                        is_vendor = u.is_vendor;

                        Log.d("logindetail","id "+userId);
                        Log.d("logindetail","role "+role);
                        Log.d("logindetail","is_vendor "+ is_vendor);

                    }

                    // Unlike the social route, this path also stores the typed password, the role
                    // and the vendor flag.
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("logged", true);
                    editor.putString("user", UserName);
                    editor.putString("password",Password);
                    editor.putInt("userid", userId);
                    editor.putString("role", role);
                    editor.putBoolean("is_vendor",is_vendor);
                    editor.apply();
                    Toast.makeText(LoginNewActivity.this, "Login Successful", Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor1 = pref1.edit();
                    editor1.putBoolean("login1", false);
                    editor1.putBoolean("logout1", true);
                    editor1.apply();
                    startActivity(new Intent(getApplicationContext(), Learn.class));
                } else {

                    // The server's message is shown as is when the status is not "true".
                    Toast.makeText(LoginNewActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                hideLoadingScreen();
                Toast.makeText(LoginNewActivity.this, "Error: " + t, Toast.LENGTH_SHORT).show();
            }
        });
        // The fields are cleared right after the request is queued; the callback uses the UserName
        // and Password values captured above, not the emptied views.
        Username.setText("");
        Userpassword.setText("");
    }
}
