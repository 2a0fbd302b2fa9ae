/*
 * Opens a Facebook Open Graph share dialog built from intent extras, reports the outcome to the
 * SDK's share listener, then closes itself. onCreate announces the share view, builds the result
 * callback, assembles the object, action and content, and shows the dialog. onActivityResult
 * forwards results to the callback manager shared through TGFacebook, which is how the dialog's
 * outcome reaches shareCallback. Every callback branch ends in finish, so the cache's share flag
 * is cleared and the view-close notice is sent whatever the result.
 */
package com.ixsatix.tgamesdkloginfacebook.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.bradavia.commandcenter.Command;
import com.bradavia.commandcenter.CommandCenter;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.tgamesdkloginfacebook.R;
import com.ixsatix.tgamesdkloginfacebook.facebook.TGFacebook;

public class TGFacebookShareActivity extends Activity {
    /**
     * Reference to this activity, used by the anonymous callback to close it after any outcome.
     */
    private Activity activity;
    /**
     * Registered on the shared callback manager in onCreate; it only fires if onActivityResult
     * forwards the dialog's result.
     */
    private FacebookCallback<Sharer.Result> shareCallback;
    public TGFacebookShareActivity() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.translucent);

        activity = this;

        // The view listener is optional, so every call is null-checked; this open notice is paired
        // with the close notice in finish.
        if (TGSDK.getInstance().getTGViewResult() != null) {
            TGSDK.getInstance().getTGViewResult().onViewOpen(TGSDK.TGViewType.TG_VIEW_SHARE);
        }

        shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result facebookShareResult) {

                if(TGSDK.getInstance().getTGShareResult() != null) {
                    TGSDK.getInstance().getTGShareResult().shareSucc();
                }// 通知开发者

                // Only a successful share sends the asynchronous "facebookShare" command to
                // ITGSocialModule; cancel and error do not.
                Command command = new Command("ITGSocialModule",
                    "facebookShare");
                CommandCenter.getInstance().executeAsync(command);
                activity.finish();
            }
            @Override
            public void onCancel() {
                if(TGSDK.getInstance().getTGShareResult() != null) {
                    TGSDK.getInstance().getTGShareResult().shareFail();
                }// 通知开发者
                activity.finish();
            }
            @Override
            public void onError(FacebookException e) {
                if(TGSDK.getInstance().getTGShareResult() != null) {
                    TGSDK.getInstance().getTGShareResult().shareFail();
                }// 通知开发者
                activity.finish();
            }
        };

        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and string concatenation below then
        // yields the text "null", e.g. nameSpace "game" with no objectType gives "game:null".
        String nameSpace = intent.getStringExtra("nameSpace");
        String actionType = intent.getStringExtra("actionType");
        String objectType = intent.getStringExtra("objectType");
        String picture = intent.getStringExtra("picture");
        String title = intent.getStringExtra("title");
        String caption = intent.getStringExtra("caption");
        String description = intent.getStringExtra("description");
        String link = intent.getStringExtra("link");

        // Types are namespace-qualified: nameSpace "mygame" with objectType "level" gives og:type
        // "mygame:level", and actionType "beat" gives action type "mygame:beat".
        ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
                .putString("og:type", nameSpace + ":" + objectType)
                .putString("og:title", title)
                .putString("og:caption", caption)
                .putString("og:description", description)
                .putString("og:link", link)
                .putString("og:image", picture)
                .build();
        // The object is stored under the plain objectType key, not the qualified type.
        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType(nameSpace + ":" + actionType)
                .putObject(objectType, object)
                .build();
        // The preview property name must equal the key used in putObject above, or the content has
        // no preview object.
        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName(objectType)
                .setAction(action)
                .build();

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(TGFacebook.getInstance().getFBCallbackManager(), shareCallback);
        shareDialog.show(content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the registered shareCallback never runs and the activity never
        // finishes.
        TGFacebook.getInstance().getFBCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Overriding finish puts the flag reset and close notice on every exit path, including the
        // three callback branches.
        TGCache.getInstance().setAPIDoShare(false);
        if (TGSDK.getInstance().getTGViewResult() != null) {
            TGSDK.getInstance().getTGViewResult().onViewClose(TGSDK.TGViewType.TG_VIEW_SHARE);
        }
        super.finish();
    }

    public static void main(String[] args) {}
}
