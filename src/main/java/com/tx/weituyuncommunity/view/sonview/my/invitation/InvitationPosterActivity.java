/*
 * Builds an invitation poster the user can share or save. onCreate loads the stored avatar and
 * starts a worker thread that turns the stored invitation link into a QR bitmap for the poster's
 * image view. Each share or save action captures the materialcard view as a bitmap through
 * saveBitmapFile. The three share paths use one sharing flag, so only one share dialog can be open
 * at a time. The save path writes the capture to storage and asks the media scanner to index the
 * file.
 */
package com.tx.weituyuncommunity.view.sonview.my.invitation;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.design.card.MaterialCardView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.sumimakito.awesomeqr.AwesomeQRCode;
import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.util.SDCardUtil;
import com.tx.weituyuncommunity.util.ShareArticle;
import com.tx.weituyuncommunity.util.SharedUtil;

public class InvitationPosterActivity extends AppCompatActivity {

    private ImageView invitationqrimage;
    /**
     * Written on the worker thread and handed to the image view only inside runOnUiThread.
     */
    private Bitmap qrBitmap;
    /**
     * Stops a second QR build from starting; it is set on the calling thread and cleared on the UI
     * thread when the build ends.
     */
    private boolean generating = false;
    /**
     * Passed to the QR builder as its background image; nothing in this class ever assigns it.
     */
    private Bitmap backgroundImage=null;
    private MaterialCardView materialcard;
    /**
     * Shared by the friend, moments and dialog share paths; each sets it before sharing and clears
     * it in onCancel or when the capture comes back null.
     */
    boolean  sharing=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_poster);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        //关闭当前页面
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //加载头像
        ImageView heardlogo=findViewById(R.id.heardlogo);
        // Glide is called only when an avatar link is stored; otherwise the layout's default image
        // stays.
        if (SharedUtil.getString("headimgurl")!=null) {
            Glide.with(this)
                    .load(SharedUtil.getString("headimgurl"))
                    .into(heardlogo);
        }

        TextView textname=findViewById(R.id.textname);
        String username=SharedUtil.getString("username");


        //分享邀请海报
        findViewById(R.id.shares).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareInvitationPoster();
            }
        });


        //设置二维码
        invitationqrimage=findViewById(R.id.invitationqrimage);
         materialcard=findViewById(R.id.materialcard);
        try {
            // 800 px code, margin 20, black dots on white, no background and no logo. This catch
            // only sees exceptions thrown before the worker thread starts. Failures inside
            // generation are reported by the same toast from that thread.
            generate(SharedUtil.getString("InvitationUrl"), 800,  20,  1.0f, Color.BLACK, Color.WHITE, backgroundImage, false, false, false,  128, false,  null,  10  , 8,  10.0f);

        } catch (Exception e) {
            Toast.makeText(InvitationPosterActivity.this, "发生错误，请检查配置。", Toast.LENGTH_LONG).show();

        }


        //微信好友
        findViewById(R.id.wechathaoyou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Returns at once while any share is in progress, so a double tap cannot open two
               // share flows.
               if (sharing)return;
                sharing=true;
                Bitmap bitmap = saveBitmapFile(materialcard);
                if (bitmap!=null) {
                    new ShareArticle().SharePosters(InvitationPosterActivity.this,bitmap, new ShareArticle.Isshowlistener() {
                        @Override
                        public void onCancel() {
                            sharing=false;

                        }
                    });
                }else {
                    sharing=false;
                    Toast.makeText(InvitationPosterActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
                }


            }
        });

        //微信朋友圈
        findViewById(R.id.shardwechatmoments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharing)return;
                sharing=true;
                Bitmap bitmap = saveBitmapFile(materialcard);
                if (bitmap!=null) {
                    // Same flow as the friend button, but the capture goes to SharePosterss.
                    new ShareArticle().SharePosterss(InvitationPosterActivity.this,bitmap, new ShareArticle.Isshowlistener() {
                        @Override
                        public void onCancel() {
                            sharing=false;

                        }
                    });
                }else {
                    sharing=false;
                    Toast.makeText(InvitationPosterActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
                }

            }
        });



        //保存海报
        findViewById(R.id.savepost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving does not use the sharing guard, so it can run during a share flow.
                Bitmap bitmap = saveBitmapFile(materialcard);
                if (bitmap!=null){
                    // savePhotoToSD returns the saved path, and that path is handed to the media
                    // scanner and shown in the toast.
                    String fileName = SDCardUtil.savePhotoToSD(bitmap,InvitationPosterActivity.this);

                    // A null MIME type array lets the scanner infer the type from the file
                    // extension; scanning makes the new file visible to gallery apps.
                    MediaScannerConnection.scanFile(InvitationPosterActivity.this, new String[]{fileName}, null, null);
                    Toast.makeText(InvitationPosterActivity.this, "海报保存至" + fileName, Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(InvitationPosterActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }


    /**
     * Shares through showDialogSharePoster using the same guard and capture steps as the two share
     * buttons in onCreate.
     */
    public void ShareInvitationPoster(){
        if (sharing)return;
        sharing=true;
        Bitmap bitmap = saveBitmapFile(materialcard);
        if (bitmap!=null) {
            new ShareArticle().showDialogSharePoster(this,bitmap, new ShareArticle.Isshowlistener() {
                @Override
                public void onCancel() {
                    sharing=false;

                }
            });
        }else {
            sharing=false;
            Toast.makeText(InvitationPosterActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
        }



    }

    //将布局保存为图片
    public Bitmap saveBitmapFile(View view) {
        // The drawing cache is turned on only for the capture, so the bitmap reflects what the
        // view draws at the moment of the tap.
        view.setDrawingCacheEnabled(true);  //开启View的绘图缓存
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());  // 获得可绘制的图片
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }


    /**
     * Builds the QR bitmap off the UI thread. The generating flag lets only one build run at a
     * time. It is reset when the build ends, and a failed build is reported by a toast.
     */
    private void generate(final String contents, final int size, final int margin, final float dotScale, final int colorDark, final int colorLight, final Bitmap background, final boolean whiteMargin, final boolean autoColor, final boolean binarize, final int binarizeThreshold,final boolean roundedDD, final Bitmap logoImage,
                          final int logoMargin, final int logoCornerRadius, final float logoScale)  {



        // A call made while a build is running returns without starting a build and without a
        // toast.
        if (generating) return;
        generating = true;
        Runnable generateTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the worker thread, so building a large code (800 px here) does not
                    // block the UI.
                    qrBitmap = AwesomeQRCode.create(contents, size, margin, dotScale, colorDark, colorLight, background, whiteMargin,autoColor, binarize, binarizeThreshold, roundedDD, logoImage, logoMargin, logoCornerRadius, logoScale);
                    // The image view may be touched only on the UI thread; the flag is cleared
                    // there too, so it is read and written on that thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            invitationqrimage.setImageBitmap(qrBitmap);
                            generating = false;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failure is also reported on the UI thread, because a toast needs that
                    // thread's looper.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            generating = false;
                            Toast.makeText(InvitationPosterActivity.this, "发生错误，请检查配置。", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        // A plain thread not tied to the activity's lifecycle; if the page closes first, its
        // result is still posted through runOnUiThread.
        new Thread(generateTask).start();
    }

}
