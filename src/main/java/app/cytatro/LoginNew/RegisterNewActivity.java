/*
 * A registration form that validates the username, email and the password with its repeat, then
 * posts them to the performRegistration API. A progress dialog covers the call. On a "true" status
 * the form is cleared and the login screen opens; otherwise the server's message is shown with its
 * periods removed.
 */
package app.cytatro.LoginNew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.cytatro.ApiClient;
import app.cytatro.ApiInterface;
import app.cytatro.MyBaseActivity;
import app.cytatro.R;
import app.cytatro.UserSignup;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterNewActivity extends MyBaseActivity {
    Button buttonUpload;
    CircleImageView chooseimage, imageview;
    String UserName, Email, Password, Repeat_password, Image;
    private EditText email, Username, password, Repeatpassword;
    private Button BnRegister;
    private static final int IMAGE = 100;
    private Bitmap bitmap;
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);

        email = findViewById(R.id.txt_email);
        Username = findViewById(R.id.txt_username);
        password = findViewById(R.id.txt_password);
        Repeatpassword = findViewById(R.id.txt_repeatpassword);

        BnRegister = findViewById(R.id.bn_register);

        BnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performRegistration();

            }
        });


    }

    /**
     * Every check runs before the single return below, so all invalid fields show their error
     * markers at once.
     */
    public void performRegistration() {
        UserName = Username.getText().toString();
        if (UserName.equals("")) {
            Username.setError("Enter user name");
        }

        if (email.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
            Email = email.getText().toString().trim();

        } else {
            // A null Email is the marker the final check below uses to reject the form.
            Email = null;
            email.setError("Required");
        }

        Password = password.getText().toString();
        Repeat_password = Repeatpassword.getText().toString();

        if (Password.equals("") || Repeat_password.equals("")) {
            password.setError("Required");
            Repeatpassword.setError("Required");
        }

        if (!Password.equals(Repeat_password)) {
            password.setError("Password not match");
            Repeatpassword.setError("Password not match");
        }
        // Combines all four earlier checks; any failure stops the request after the errors are
        // shown.
        if (UserName.equals("") || Email == null || Password.equals("") || !Password.equals(Repeat_password)) {
            return;
        }

        // Dismissed in both onResponse and onFailure, so it never outlives the request.
        final ProgressDialog pDialog = ProgressDialog.show(RegisterNewActivity.this, "", "Please wait");
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        Call<UserSignup> call = apiInterface.performRegistration( UserName, Email, Password, Repeat_password);
        call.enqueue(new Callback<UserSignup>() {
            @Override
            public void onResponse(Call<UserSignup> call, Response<UserSignup> response) {
                pDialog.dismiss();
                UserSignup rs = response.body();

                // A null body covers non-success HTTP codes and empty replies.
                if (rs == null) {
                    Toast.makeText(RegisterNewActivity.this, "wrong registration..............", Toast.LENGTH_SHORT).show();
                } else if (rs.status.equals("true")) {


                    email.setText("");
                    Username.setText("");
                    password.setText("");
                    Repeatpassword.setText("");

                    // replace strips every period from the server message before it is shown.
                    Toast.makeText(RegisterNewActivity.this, rs.message.replace(".",""), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity.class));

                } else {
                    Toast.makeText(RegisterNewActivity.this, rs.message.replace(".",""), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserSignup> call, Throwable t) {
                pDialog.dismiss();
                Toast.makeText(RegisterNewActivity.this, "wrong registration..............", Toast.LENGTH_SHORT).show();
        }
        });
    }
}
