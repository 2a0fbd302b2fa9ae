/*
 * Edits the profile on PersonSetActivity and checks the result on the server through onTheServer,
 * which makes the app's refresh call and blocks until the first answer. tap clicks a view and
 * drains the main looper, so dialogs and posted work exist before the next step. jpeg writes a
 * square image of a given size to act as the gallery photo or the crop output. The main test
 * covers nickname, gender picker, birthday dialog, gallery pick and crop results, then saves and
 * compares the uploaded bytes with the cropped file. The other two tests check that a cancelled
 * crop leaves the avatar alone and that an empty nickname blocks the save.
 */
package com.torvovio.gp.online.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torvovio.gp.online.AppHost;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.ApiService;
import com.torvovio.gp.online.network.entity.RefreshUserInfoRequest;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.vn.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Profile editing: nickname, gender, birthday and a cropped gallery avatar, saved on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonSetJobsTest extends AppHost {

    private static void tap(android.view.View view) {
        view.performClick();
        // Idling the main looper runs the click's posted work now, so a dialog the click opens is
        // already the latest dialog when the next line reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File jpeg(File file, int size) throws Exception {
        // The sizes differ on purpose: 64 for the gallery photo and 8 for the crop. The two files
        // therefore have different byte lengths, which the upload check relies on.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The user as the server has it now, fetched the way the app refreshes it. */
    public static UserInfo onTheServer(int userId) {
        RefreshUserInfoRequest request = new RefreshUserInfoRequest();
        request.setUserId(userId);
        // blockingFirst waits on the calling thread, so callers read the server's state as it is
        // at that moment.
        return RetrofitClient.getInstance().createService(ApiService.class).refreshUserInfo(request)
                .flatMap(RetrofitClient::handleResponse).blockingFirst();
    }

    @Test
    public void editTheProfileWithACroppedGalleryPhoto() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        registerAndLogin("person1@example.com", "secret1");
        tap(main.findViewById(R.id.main_tab4));
        tap(main.findViewById(R.id.top_container));
        // The tap on the Mine header must have started the profile screen; follow returns the
        // started activity, and its type is checked next.
        Activity edit = follow(main);
        assertTrue(edit instanceof PersonSetActivity);
        assertEquals("person1", ((EditText) edit.findViewById(R.id.et_nickname)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_nickname)).setText("Night reader");
        tap(edit.findViewById(R.id.linear_sex));
        settle(2);
        Dialog sex = ShadowDialog.getLatestDialog();
        ((com.torvovio.gp.online.widget.NumberPickerView) sex.findViewById(R.id.picker)).setValue(2);
        tap(sex.findViewById(R.id.tv_sure));
        assertEquals(edit.getResources().getStringArray(R.array.me_select_sex)[2],
                ((TextView) edit.findViewById(R.id.tv_sex)).getText().toString());

        tap(edit.findViewById(R.id.linear_birthday));
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is the fifth month. The label therefore shows month
        // 05 and day 05.
        birthday.updateDate(1999, 4, 5);
        tap(birthday.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("05/05/1999", ((TextView) edit.findViewById(R.id.tv_birthday)).getText().toString());

        tap(edit.findViewById(R.id.headContainer));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_pic));
        // The avatar dialog's picture option asks for a result with ACTION_PICK.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = jpeg(new File(edit.getCacheDir(), "gallery.jpg"), 64);
        // The returned data is a file URI to the 64-pixel JPEG; the screen answers by starting
        // UCropActivity for a result.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // The output location comes from the screen's own crop intent. Writing the 8-pixel JPEG
        // there does the cropper's part, because UCropActivity itself is never run.
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        jpeg(new File(cropped.getPath()), 8);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        // right_text is the save action; the screen finishes only after the save goes through.
        tap(edit.findViewById(R.id.right_text));
        assertTrue(waitUntil(edit::isFinishing));
        UserInfo saved = onTheServer(UserRepository.getInstance().getUserId());
        assertEquals("Night reader", saved.getName());
        assertEquals(Integer.valueOf(2), saved.getGender());
        // The locally stored user must carry the same avatar address as the server.
        assertEquals(saved.getAvatar(), UserRepository.getInstance().getUserInfo().getAvatar());
        // The app saves the upload's address as https (CommonUtils.toHttps); the stand-in serves it
        // over plain HTTP on the same host and port.
        String stored = "https://127.0.0.1:" + content.port() + "/cos/avatars/avatar/";
        assertTrue(saved.getAvatar(), saved.getAvatar().startsWith(stored));
        String path = saved.getAvatar().substring("https://".length()).replaceFirst("\\?v=\\d+$", "");
        try (InputStream in = new URL("http://" + path).openStream()) {
            // the cropped picture, not the one picked from the gallery
            assertEquals(new File(cropped.getPath()).length(), in.readAllBytes().length);
        }
        settle(5);
        // After settling, the Mine header shows the new nickname, so the save also reached the
        // main screen.
        assertEquals("Night reader", ((TextView) main.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void aPhotoWhoseCropIsCancelledIsNotUploaded() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        registerAndLogin("person3@example.com", "secret1");
        // The avatar is read before editing, so the final comparison shows the cancelled crop left
        // it unchanged.
        String avatar = onTheServer(UserRepository.getInstance().getUserId()).getAvatar();
        Activity edit = Robolectric.buildActivity(PersonSetActivity.class).setup().get();
        tap(edit.findViewById(R.id.headContainer));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_pic));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        File photo = jpeg(new File(edit.getCacheDir(), "gallery.jpg"), 64);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A cancelled crop returns no data. The screen must still accept the save and finish
        // without changing the avatar.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_CANCELED, null);

        tap(edit.findViewById(R.id.right_text));
        assertTrue(waitUntil(edit::isFinishing));
        assertEquals(avatar, onTheServer(UserRepository.getInstance().getUserId()).getAvatar());
    }

    @Test
    public void anEmptyNicknameIsRefusedAndTheScreenStays() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        registerAndLogin("person2@example.com", "secret1");
        Activity edit = Robolectric.buildActivity(PersonSetActivity.class).setup().get();
        tap(edit.findViewById(R.id.et_nickname));
        // img_delete empties the nickname field before the save is tried.
        tap(edit.findViewById(R.id.img_delete));
        tap(edit.findViewById(R.id.right_text));
        // Leaves time for any request. The screen staying open, and the name unchanged both on the
        // server and locally, show the empty name was refused.
        settle(40);
        assertFalse(edit.isFinishing());
        assertEquals("person2", onTheServer(UserRepository.getInstance().getUserId()).getName());
        assertEquals("person2", UserRepository.getInstance().getUserInfo().getName());
    }
}
