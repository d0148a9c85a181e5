/*
 * Drives the app's picture uploads end to end under Robolectric: a screen opens the content
 * picker, the test answers it with a picture, and the app uploads the picture with an OSS PUT to
 * the in-process stub server before posting the resulting URL. The stub server, login, screen
 * launching, clicks, typing and waiting are all inherited from AppTest. pick must follow the click
 * that opened the picker, because it answers the next for-result start the screen made. Each test
 * then checks what the stub server recorded (request paths, suggestions, stored objects) against
 * the picked bytes.
 */
package com.tx.weituyuncommunity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.accessibility.automatic.LivecodeActivity;
import com.tx.weituyuncommunity.view.main.activity.MainActivity;
import com.tx.weituyuncommunity.view.sonview.my.FeedbackActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pictures picked through the system picker and uploaded with OSS to the stand-in.
 */
public class UploadTest extends AppTest {
    /**
     * Fixed bytes that are compared byte for byte with what the stub server stored or served, so a
     * test shows the content passed unchanged through the pick, the upload and the download.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};

    /** Waits until the picked picture is stored and the screen has heard so. */
    private static void uploaded(String prefix) {
        // Upload PUTs arrive under /weituyun/ followed by the object key, so the prefix picks out
        // one kind of upload.
        waitFor(() -> stub.requests.stream().anyMatch(path -> path.startsWith("/weituyun/" + prefix)));
        // A path joins requests only after its reply has gone out, so the app may still be
        // handling that reply when the wait ends; settle runs before the test looks at the screen.
        settle();
    }

    /** Answers the picker the screen opened with a picture file. */
    private static void pick(Activity screen) throws Exception {
        // A real file in the app's cache, so the file Uri handed back can be opened like a picked
        // one.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        Files.write(picture.toPath(), PICTURE);
        // Each call rewrites the same qr.png, so one pick per test is what this supports.
        pick(screen, Uri.fromFile(picture));
    }

    private static void pick(Activity screen, Uri picture) {
        // Takes the next activity the screen started for a result, which the preceding click must
        // have started.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Confirms the start was the content picker, not some other screen.
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Hands RESULT_OK with the Uri as data back to the screen for that same request, as the
        // picker would.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void feedbackWithAPicture() throws Exception {
        // Logs in first so the feedback is sent under a user rather than as a guest.
        login("13800000006");
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        // Submitting with no text is refused with a toast before anything is uploaded or posted.
        click(feedback, R.id.submission);
        assertEquals("请填写宝贵意见", ShadowToast.getTextOfLatestToast());

        // Tapping the picture slot opens the picker.
        click(feedback, R.id.idjust);
        pick(feedback);
        uploaded("sales/image/");
        ImageView picture = feedback.findViewById(R.id.idjust);
        // Waits until the picked picture is shown before the text is typed and the form submitted.
        waitFor(() -> picture.getDrawable() != null);
        type(feedback, R.id.feeaback, "希望增加定时群发");
        click(feedback, R.id.submission);
        waitFor(feedback::isFinishing);
        String[] sent = stub.suggestions.get(0);
        // The first recorded field is what the app posted as userToken, which must equal the
        // stored userID.
        assertEquals(SharedUtil.getString("userID"), sent[0]);
        assertEquals("希望增加定时群发", sent[1]);
        // The third field is the picture URL the app posted; stub.object strips the server address
        // and returns the stored bytes.
        assertArrayEquals(PICTURE, stub.object(sent[2]));
        assertEquals("提交成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestFeedbackWithThePictureRemoved() throws Exception {
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        click(feedback, R.id.idjust);
        pick(feedback);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Back is pressed while the upload runs, and the loading dialog must stay up.
        loading.onBackPressed();
        assertTrue(loading.isShowing());
        uploaded("sales/image/");
        // close1 drops the picked picture after it was uploaded, so the submit must not carry that
        // picture's URL.
        click(feedback, R.id.close1);
        type(feedback, R.id.feeaback, "很好用");
        click(feedback, R.id.submission);
        waitFor(feedback::isFinishing);
        // A guest's feedback arrives as 游客, and with the picture removed the picture field is x.
        assertArrayEquals(new String[]{"游客", "很好用", "x"}, stub.suggestions.get(0));
    }

    @Test
    public void liveCodeUploadsAQrPicture() throws Exception {
        login("13800000007");
        launch(MainActivity.class);
        // MainActivity stores fixedUrl from the user info; the stub server builds it from its own
        // address, /live/ and the user id.
        waitFor(() -> SharedUtil.getString("fixedUrl") != null);
        String fixedUrl = SharedUtil.getString("fixedUrl");
        // With nothing uploaded yet, the live link answers 404.
        assertEquals(404, ((HttpURLConnection) new URL(fixedUrl).openConnection()).getResponseCode());
        LivecodeActivity livecode = launch(LivecodeActivity.class);
        // The QR shown on the live-code screen must encode that same link.
        assertEquals(fixedUrl, qrText(livecode.findViewById(R.id.livecodeqr)));
        click(livecode, R.id.addqr);
        // the system picker answers with a content Uri, which has no file path of its own
        Uri picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
        // Lets the app's content resolver open the content Uri and read PICTURE from it, since no
        // file lies behind it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(PICTURE));
        pick(livecode, picture);
        RecyclerView pictures = livecode.findViewById(R.id.rv);
        // The list gains its one entry once the upload and the qrcodeUser call have finished.
        waitFor(() -> pictures.getAdapter().getItemCount() == 1);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // uploadImg, stored by the app, is the uploaded object's URL, which the stub server
        // resolves back to the bytes.
        assertArrayEquals(PICTURE, stub.object(SharedUtil.getString("uploadImg")));
        assertTrue(stub.requests.contains("/SrabbitCloud/Userextend/qrcodeUser"));
        // the live code now leads to the uploaded picture
        assertArrayEquals(PICTURE, new URL(fixedUrl).openStream().readAllBytes());
    }
}
