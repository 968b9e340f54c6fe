/*
 * Activity that only inflates activity_vendor; its back-press override keeps the default behaviour
 * by calling super.
 */
package app.cytatro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class VendorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
