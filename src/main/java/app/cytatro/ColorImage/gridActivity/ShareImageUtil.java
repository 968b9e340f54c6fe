/*
 * Opens the system share chooser for one image, with the app name as subject and promotional text.
 * getInstance creates the single instance lazily but replaces the stored static context on every
 * call. So shareImage uses the context from the latest getInstance call and must come after it.
 */
package app.cytatro.ColorImage.gridActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.cytatro.R;

public class ShareImageUtil {
    private static ShareImageUtil shareImageUtil=null;
    private static Context context=null;
    private ShareImageUtil(){

    }
    public static ShareImageUtil getInstance(Context cxt){
        context=cxt;
        if (shareImageUtil==null){
            shareImageUtil=new ShareImageUtil();
        }
        return shareImageUtil;
    }
    public void shareImage(String sourcePath){
        // Uri.parse does not check the string, so a plain file path becomes a URI with no scheme.
        Uri pic = Uri.parse(sourcePath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT,context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharemywork)+context.getString(R.string.sharecontent));
        intent.putExtra(Intent.EXTRA_STREAM, pic);
        // The chooser is started from the stored context without adding any flags.
        context.startActivity(Intent.createChooser(intent,context.getString(R.string.pleaseselect)));

    }

}
