/*
 * Feedback form that sends the typed text together with an optional image URL. Tapping idjust
 * opens the Matisse picker (one image, camera allowed). onActivityResult previews the chosen file
 * with Glide, shows close1 and a Showbuffer dialog, and uploads the file on a new thread through
 * PutObjectSamples; a successful upload stores the returned url in photoPath. close1 clears the
 * preview and resets photoPath to "x". Submitting needs non-empty text. putfeedback sends the user
 * id, or "游客" when none is stored, with the text and photoPath, and closes the screen only when
 * the server answers with code 1.
 */
package com.tx.weituyuncommunity.view.sonview.my;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.api.ApiRetrofit;
import com.tx.weituyuncommunity.comm.MyGlideEngine;
import com.tx.weituyuncommunity.entity.Codeentity;
import com.tx.weituyuncommunity.util.PutObjectSamples;
import com.tx.weituyuncommunity.util.SDCardUtil;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.util.Showbuffer;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *意见反馈界面
 */
public class FeedbackActivity extends AppCompatActivity {

    /**
     * idjust is both the picker button and the image preview; close1 is shown only while an image
     * is chosen.
     */
    private ImageView close1, idjust;//上传图片控件

    /**
     * Holds "x" until an upload succeeds, then the uploaded file's url. A submit tapped while an
     * upload is still running sends whatever value the field holds at that moment.
     */
    private String photoPath = "x";
    private EditText feeaback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        idjust = findViewById(R.id.idjust);
        idjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callGallery();
            }
        });
        close1 = findViewById(R.id.close1);
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close1.setVisibility(View.GONE);
                idjust.setImageResource(R.drawable.icon_imageadd);
                // Resetting the value keeps an image the user removed from being sent with the
                // feedback.
                photoPath = "x";
            }
        });
        feeaback = findViewById(R.id.feeaback);
        findViewById(R.id.submission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = feeaback.getText().toString();
                String phone = SharedUtil.getString("phonenumber");
                // TextUtils.isEmpty tests only for null or zero length, so text made only of
                // spaces still passes.
                if (!TextUtils.isEmpty(content)) {
                    if (TextUtils.isEmpty(phone)) {
                        phone = "x";
                    }
                    putfeedback(content, phone, photoPath);
                } else {
                    Toast.makeText(FeedbackActivity.this, "请填写宝贵意见", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //添加建议
    private void putfeedback(String content, String phone, String photoPath) {
        // Without a stored user id, the feedback is sent as "游客".
        String usrid = (SharedUtil.getString("userID") != null) ? SharedUtil.getString("userID") : "游客";
        ApiRetrofit.getInstance().getApiService().addSuggestions(usrid, content, photoPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failure is reported by a toast. The screen stays open with the typed text
                    // intact.
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(FeedbackActivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity v) {
                        System.out.println(v);
                        // The server's message is shown for every reply, but only code 1 closes
                        // the form; other codes leave the text in place for another try.
                        Toast.makeText(FeedbackActivity.this, v.getMsg(), Toast.LENGTH_SHORT).show();
                        if (v.getCode() == 1) {
                            finish();
                        }
                    }
                });
    }



    private void callGallery() {
        // Picker settings: JPEG, PNG or GIF, at most one item, camera capture on. The capture
        // authority is the package name plus ".provider", which must match a FileProvider declared
        // for the app. Request code 1 ties this call to the check in onActivityResult.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true,
                                getApplicationContext().getPackageName() + ".provider"))
                .forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results change nothing.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                List<Uri> selected = Matisse.obtainResult(data);
                Log.d("printm", this.getClass().getSimpleName() + ">>>>------------->" + selected.get(0));
                // The picked content Uri is turned into a file path because both the Glide preview
                // and the uploader take a path.
                String photoPaths = SDCardUtil.getphonepath(this,selected.get(0));
                Log.d("printm", this.getClass().getSimpleName() + ">>>>----x--------->" + photoPaths);
                // With memory and disk caching off, each pick is decoded fresh from the file
                // instead of coming from an earlier load.
                Glide.with(this).load(photoPaths).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(idjust);
                close1.setVisibility(View.VISIBLE);
                Showbuffer showbuffer = new Showbuffer().showdialog(this);
                // The upload runs on a new thread so it does not block the UI; the buffer dialog
                // stays up until one of the callbacks closes it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The upload goes under the "sales/image/" key prefix, and the callbacks
                        // below receive the outcome.
                        new PutObjectSamples(FeedbackActivity.this, "YOUR_BUCKET_NAME", "sales/image/", photoPaths, new PutObjectSamples.Putimage() {
                            @Override
                            public void onSuccess(String url) {
                                Log.d("print", this.getClass().getSimpleName() + ">>>>---上传图片成功---------->下载地址" + url);
                                // putfeedback reads this field when the user submits, so the
                                // uploaded url is sent with the next submit.
                                photoPath = url;
                                showbuffer.closedialog();
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(FeedbackActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                // The dialog is closed on failure as well, and photoPath keeps its
                                // earlier value.
                                showbuffer.closedialog();
                            }
                        }).asyncPutObjectFromLocalFile();
                    }
                }).start();
            }
        }
    }
}
