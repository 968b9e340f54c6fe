/*
 * Plain screen that only inflates the activity_buy layout and holds no logic of its own.
 */
package app.cytatro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Buy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
    }
}
