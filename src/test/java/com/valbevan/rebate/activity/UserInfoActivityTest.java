/*
 * Tests the profile screen opened from the settings screen after a log-in, against a stubbed
 * backend. One test removes the user from every backend session before the screen starts, and
 * checks that the loading dialog still closes. The other changes the nickname (an empty one is
 * rejected), the birthday on the wheel dialog, and the head image via gallery pick, uCrop and
 * upload. It checks the stored fields, the empty clipboard and the image size, then the new
 * nickname on the member tab. openUserInfo returns an Intent rather than an activity, so a test
 * can change the backend before the screen is built.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.stored;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.touch;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelnelix.view.TwoTextImage;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/** 个人资料：从设置页打开，改昵称（空昵称只提示）、生日和头像（相册选图、裁剪、上传），后台存下，会员中心显示新昵称。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own StubBackend
     * holding the seeded user.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /** A field of the seed user 13800138000. */
    private static String storedUser(String field) throws Exception {
        // Takes the first matching row; get(0) throws if the seeded user is missing.
        return stored("users", "phone", "13800138000", field).get(0);
    }

    /** From the member tab's settings, 个人资料 (after the log-in check): the Intent that opens it. */
    private static Intent openUserInfo(MainActivity main) throws Exception {
        // The settings screen is built from the Intent the main screen started, not found on
        // screen.
        tap(main, R.id.iv_set);
        SetActivity set = Robolectric.buildActivity(SetActivity.class, nextStarted(main)).setup().get();
        tap(set, R.id.set_user_info);
        final Intent[] started = new Intent[1];
        // Polled because the profile entry runs a log-in check before it starts the screen; the
        // array carries the Intent out of the lambda.
        waitFor(() -> (started[0] = nextStarted(set)) != null);
        return started[0];
    }

    @Test
    public void aProfileAnswerOtherThanSuccessStillClosesTheLoadingDialog() throws Exception {
        Intent started = openUserInfo(logInFromMemberTab().get());
        // 会话在后台过期：资料答未登录
        for (Object session : (List<?>) GetTreasureActivityTest.store("table", "sessions")) {
            session.getClass().getMethod("remove", String.class).invoke(session, "userId");
        }
        // Built only after the sessions change, so the first profile request already sees the
        // expired session.
        Robolectric.buildActivity(UserInfoActivity.class, started).setup();
        // Read right after setup, so this is the loading dialog the screen showed while starting.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(AccountScreens::answered);
        assertFalse(loading.isShowing());
    }

    @Test
    public void changesNicknameBirthdayAndHeadImage() throws Exception {
        ActivityController<MainActivity> controller = logInFromMemberTab();
        MainActivity main = controller.get();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, openUserInfo(main)).setup().get();
        TwoTextImage nickname = info.findViewById(R.id.tti_nickname);
        TwoTextImage birthday = info.findViewById(R.id.tti_birthday);
        // The profile loads asynchronously; the seeded nickname marks that it has arrived.
        waitFor(() -> "张伟".equals(nickname.getCenterText()));
        // 该用户的账号和生日
        assertEquals("13800138000", ((TextView) info.findViewById(R.id.center_text)).getText().toString());
        assertEquals("1990年05月12日", birthday.getCenterText());

        // 昵称：空的只提示；新昵称存进后台，对话框关闭，资料页重新载入
        touch(nickname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The toast is asserted with no wait, so the empty-nickname check runs on the same pass as
        // the click.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("新昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_nickname)).setText("伟哥");
        dialog.findViewById(R.id.tv_ok).performClick();
        // The new name only shows after the screen reloads the profile, so it is polled.
        waitFor(() -> "伟哥".equals(nickname.getCenterText()));
        assertFalse(dialog.isShowing());
        assertEquals("伟哥", storedUser("nickname"));

        // 生日：滚轮选 1992-03-08
        touch(birthday);
        Dialog wheel = ShadowDialog.getLatestDialog();
        // The wheel's first three children are year, month and day in that order, each set
        // directly as a NumberPicker value.
        LinearLayout date = wheel.findViewById(R.id.wdv_wheel_date);
        ((NumberPicker) date.getChildAt(0)).setValue(1992);
        ((NumberPicker) date.getChildAt(1)).setValue(3);
        ((NumberPicker) date.getChildAt(2)).setValue(8);
        wheel.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "1992年03月08日".equals(birthday.getCenterText()));
        // The backend stores the birthday with a zero time part.
        assertEquals("1992-03-08T00:00:00", storedUser("birth"));

        // 头像：允许相机权限后从相册选一张图，裁剪后上传，后台换成新头像
        String oldHead = storedUser("headimg");
        // The camera permission is granted before the tap, so the flow does not stop at a
        // permission request.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.rl_set_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_poto).performClick();
        // 相册（请求码 4097）；先前打开别的页的记录跳过
        final ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        // Each poll removes one queued for-result start, so entries with other request codes are
        // discarded until the gallery request appears.
        waitFor(() -> (opened[0] = shadowOf(info).getNextStartedActivityForResult()) != null && opened[0].requestCode == 4097);
        ShadowActivity.IntentForResult pick = opened[0];
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 200 by 200 blue bitmap is turned into PNG bytes and registered as the content of a
        // media URI, so the app can read it as the picked photo.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri chosen = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(info.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));
        // The gallery result is delivered by hand, carrying the registered URI as its data.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        GestureCropImageView image = cropper.findViewById(com.yalantis.ucrop.R.id.image_view_crop);
        // The crop is run only after the image has loaded into the crop view.
        waitFor(() -> image.getDrawable() != null);
        shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitFor(() -> cropper.isFinishing());
        // The cropper's code and Intent are handed back to the profile screen by hand, which
        // starts the upload.
        shadowOf(info).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Polled until the stored head image URL differs from the one saved before the change.
        waitFor(() -> !oldHead.equals(storedUser("headimg")));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // 上传的图片不留在剪贴板上
        assertFalse(((ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        // 后台存下的是裁剪出的那张图
        long cropped = new File(UCrop.getOutput(shadowOf(cropper).getResultIntent()).getPath()).length();
        assertEquals(String.valueOf(cropped), stored("headImages", "url", storedUser("headimg"), "size").get(0));

        // 会员中心：新昵称
        info.finish();
        // Pausing and resuming runs MainActivity's lifecycle again after the profile screen
        // finishes; the wait then expects the new name on the member tab.
        controller.pause().resume();
        TextView name = main.findViewById(R.id.myrebate_username);
        waitFor(() -> "伟哥".equals(name.getText().toString()));
    }
}
