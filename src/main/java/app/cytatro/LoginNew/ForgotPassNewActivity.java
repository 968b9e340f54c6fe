/*
 * The screen has one field and one button. performForgotPass checks the field, shows a progress
 * dialog the user cannot cancel, and sends the trimmed text to the server's forgot-password call.
 * The reply's message is shown for every parsed reply. The screen closes only when the status
 * matches "true"; otherwise it stays for another try.
 */
package app.cytatro.LoginNew;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.cytatro.ApiClient;
import app.cytatro.ApiInterface;
import app.cytatro.LoginReg.User;
import app.cytatro.MyBaseActivity;
import app.cytatro.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to reset the password of the account with the typed username or e-mail, shows
 * its answer, and goes back to the login screen when the reset was sent.
 */
public class ForgotPassNewActivity extends MyBaseActivity {
    private EditText UserEmail;
    private Button BnReset;
    ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass_new);

        mDialog = new ProgressDialog(ForgotPassNewActivity.this);
        mDialog.setMessage("Loading...");
        // The user cannot cancel the dialog while the call runs; every reply path dismisses it.
        mDialog.setCancelable(false);

        UserEmail = findViewById(R.id.forgot_user_email);
        BnReset = findViewById(R.id.bn_reset_password);

        BnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performForgotPass();
            }
        });
    }

    private void performForgotPass() {
        String UserNameOrEmail = UserEmail.getText().toString().trim();
        // The text is trimmed first, so spaces alone count as empty, and a field error is shown
        // instead of a call.
        if (UserNameOrEmail.equals("")) {
            UserEmail.setError("Please enter username or email");
            return;
        }

        mDialog.show();
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<User> call = apiInterface.performForgotPass(UserNameOrEmail);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                mDialog.dismiss();
                User rs = response.body();
                // A null body, as on an HTTP error status, shows the status code; for example
                // "Error: 500".
                if (rs == null) {
                    Toast.makeText(ForgotPassNewActivity.this, "Error: " + response.code(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(ForgotPassNewActivity.this, rs.message, Toast.LENGTH_SHORT).show();
                // Compared for equality with the string "true"; any other value, including null,
                // keeps the screen open.
                if ("true".equals(rs.status)) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                mDialog.dismiss();
                // A network failure shows the Throwable's text and leaves the screen open for a
                // retry.
                Toast.makeText(ForgotPassNewActivity.this, "Error: " + t, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
