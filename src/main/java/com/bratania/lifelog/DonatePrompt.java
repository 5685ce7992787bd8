/*
 * Asks the user whether to donate and, if they agree, runs an in-app purchase of the "lldonate"
 * item through IabHelper, then consumes it. The steps are chained through callbacks: the yes
 * button starts setup, a successful setup launches the purchase flow, and a successful purchase of
 * that item leads to consumption. A failed setup or a failed purchase shows an error toast. The
 * context is cast to Activity to launch the purchase flow, so it has to be one. OnDispose releases
 * the helper.
 */
package com.bratania.lifelog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.bratania.lifelog.util.IabHelper;
import com.bratania.lifelog.util.IabResult;
import com.bratania.lifelog.util.Purchase;

public class DonatePrompt {
    Context context;
    IabHelper iabHelper;

    /**
     * The product id sent to the purchase flow and checked against the returned purchase.
     */
    final String SKU_DONATE = "lldonate";

    public DonatePrompt(Context c) {
        context = c;
    }

    public void ShowDonatePrompt() {
        // The message is two string resources joined by a newline.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(context.getResources().getString(R.string.donate_message_1) + "\n" +
                context.getResources().getString(R.string.donate_message_2));
        dialogBuilder.setTitle(R.string.donate_boxtitle);
        dialogBuilder.setPositiveButton(R.string.donate_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    StartIAP();
                } catch (Exception e) {

                }
            }
        });
        dialogBuilder.setNegativeButton(R.string.donate_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        // A cancelable dialog can be dismissed with back or an outside tap, which ends it the same
        // way as the no button, doing nothing.
        dialogBuilder.setCancelable(true);
        dialogBuilder.create();
        dialogBuilder.show();
    }

    private void StartIAP() {
        final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        // A new helper is made on each yes tap and kept in the field, so Purchase, Consume and
        // OnDispose all work on the same instance.
        iabHelper = new IabHelper(context, base64EncodedPublicKey);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult iabResult) {
                if (iabResult.isSuccess()) {
                    Purchase();
                } else {
                    Toast.makeText(context, R.string.donate_error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void Purchase() {
        // 10001 is the request code under which the purchase result comes back to the Activity.
        iabHelper.launchPurchaseFlow((Activity) context, SKU_DONATE, 10001, PurchaseFinishedListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
    }

    private void Consume(Purchase p) {
        // Consuming the purchase lets the same item be bought again.
        iabHelper.consumeAsync(p, ConsumeFinishedListener);
    }

    IabHelper.OnIabPurchaseFinishedListener PurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult iabResult, Purchase purchase) {
            if (iabResult.isFailure()) {
                Toast.makeText(context, R.string.donate_error, Toast.LENGTH_LONG).show();
            } else {
                // Only a purchase of the donate item is consumed; any other item is left as it is.
                if (purchase.getSku().equals(SKU_DONATE))
                    Consume(purchase);
            }
        }
    };
    IabHelper.OnConsumeFinishedListener ConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult iabResult) {

        }
    };

    /**
     * Clearing the field makes any later call do nothing until a new purchase is started.
     */
    public void OnDispose() {
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }
}
