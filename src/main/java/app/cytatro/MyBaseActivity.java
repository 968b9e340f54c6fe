/*
 * Base activity that wraps every context it attaches through LocalizationUtil with "en". On API 25
 * and below it also applies LocalizationUtil.setLocale to the override configuration before
 * passing it to the framework.
 */
package app.cytatro;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import app.cytatro.Util.LocalizationUtil;

public class MyBaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(LocalizationUtil.onAttach(base, "en"));

    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {

        // Only API levels up to N_MR1 take this branch; newer versions rely on the context wrapped
        // in attachBaseContext.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N_MR1)
        {
            LocalizationUtil.setLocale(this, overrideConfiguration);
        }

        super.applyOverrideConfiguration(overrideConfiguration);

    }
}
