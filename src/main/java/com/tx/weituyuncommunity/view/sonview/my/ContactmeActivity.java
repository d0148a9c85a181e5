/*
 * Contact screen whose heading comes from the "title" extra and whose cooperation section (hezuo)
 * is shown only when the "type" extra is 2. One button launches another installed app by its
 * package name, another opens the privacy policy page in WebviewActivity, and imgclose closes the
 * screen. A long press on the image copies the view's pixels through its drawing cache, saves them
 * with SDCardUtil and asks the media scanner to index the saved file.
 */
package com.tx.weituyuncommunity.view.sonview.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.util.SDCardUtil;
import com.tx.weituyuncommunity.view.main.activity.WebviewActivity;

/**
 * 联系我们
 */
public class ContactmeActivity extends AppCompatActivity {

    private TextView tv_sign_in;
    private TextView hezuo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactme);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_sign_in = findViewById(R.id.tv_sign_in);
        hezuo = findViewById(R.id.hezuo);
        findViewById(R.id.gotowx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry, and that case falls through to the toast.
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (intent != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "赶紧下载安装微信吧", Toast.LENGTH_LONG).show();
                }
            }
        });
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        tv_sign_in.setText(title);
        // A missing extra reads as 0, so hezuo keeps its layout visibility unless type is exactly
        // 2.
        int type = intent.getIntExtra("type", 0);
        if (type == 2) {
            hezuo.setVisibility(View.VISIBLE);
        }
        ImageView imageView = findViewById(R.id.image);
        //保存二维码到相册
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Bitmap bitmap = saveBitmapFile(imageView);
                if (bitmap != null) {

                    String path = SDCardUtil.savePhotoToSD(bitmap, ContactmeActivity.this);
                    // Scanning the returned path adds the new file to the media store so gallery
                    // apps can list it; passing null MIME types leaves detection to the scanner.
                    MediaScannerConnection.scanFile(ContactmeActivity.this, new String[]{path}, null, null);
                    Toast.makeText(ContactmeActivity.this, "二维码保存至" + path, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ContactmeActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactmeActivity.this, WebviewActivity.class);
                intent.putExtra("title", "微兔云·运营宝隐私政策");
                intent.putExtra("url", "https://tool.privacy.example/Operation/privacyPolicy/privacyPolicy.html");
                startActivity(intent);
            }
        });
    }

    /**
     * Writes nothing to storage: it copies the current drawing cache into a new Bitmap and turns
     * caching on only for the time the copy takes. The copy is made before caching is turned off,
     * because turning it off releases the cached bitmap.
     */
    public Bitmap saveBitmapFile(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }
}
