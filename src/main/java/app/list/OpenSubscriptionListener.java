/*
 * Dialog button listener that opens the AbonelikIslemleri screen and then dismisses the dialog.
 */
package app.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.belnozo.nevramevzuatis.AbonelikIslemleri;

public class OpenSubscriptionListener implements DialogInterface.OnClickListener {
    public final Context context;

    public OpenSubscriptionListener(AdManager adManager, Context context) {

        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
         Intent intent = new Intent(context, AbonelikIslemleri.class);
         // With CLEAR_TOP, an AbonelikIslemleri already in the task is reused and the activities
         // above it are closed.
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        dialogInterface.dismiss();
    }
}
