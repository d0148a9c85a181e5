/*
 * Checks the resources square tab in MainActivity and the contact page: pages of results from the
 * stub, the empty and error messages, saving a picture from a row's dialog, and the contact page's
 * privacy link. Each call to square launches a fresh MainActivity on the third tab, and pages
 * counts page requests by their path.
 */
package com.tx.weituyuncommunity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tx.weituyuncommunity.view.main.activity.MainActivity;
import com.tx.weituyuncommunity.view.main.activity.WebviewActivity;
import com.tx.weituyuncommunity.view.main.fragment.ResourcesFragment;
import com.tx.weituyuncommunity.view.sonview.my.ContactmeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The resources square (人脉广场) tab, and the contact page.
 */
public class ResourcesTest extends AppTest {

    /** The third bottom-bar tab's page. */
    private View square() {
        // Launches a new MainActivity per call, so one test can look at the tab under different
        // stub states.
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.bottom_navigation_bar_3);
        assertTrue(main.findViewById(R.id.bottom_navigation_bar_3).isSelected());
        // The fragment is found by its class name as tag; the returned root view scopes the later
        // lookups.
        return main.getSupportFragmentManager().findFragmentByTag(ResourcesFragment.class.getName()).getView();
    }

    private static long pages() {
        // Counts every getResources request recorded so far, earlier pages included, so callers
        // compare against a snapshot.
        return stub.requests.stream().filter(path -> path.endsWith("getResources")).count();
    }

    private static String message(View page) {
        return ((TextView) page.findViewById(R.id.tv_no_date)).getText().toString();
    }

    @Test
    public void pagesOfTenAndLoadMoreAtTheEnd() {
        View page = square();
        RecyclerView list = page.findViewById(R.id.rlvisitor);
        // The first page brings 10 rows; scrolling far past the end asks for the next, which
        // brings the total to 15.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        long asked = pages();
        list.scrollBy(0, 100000);
        // One more page is requested at the end; settle lets its answer apply, and the count
        // staying at 15 with the list visible shows it added nothing.
        waitFor(() -> pages() == asked + 1);
        settle();
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void emptyAndErrorStates() {
        stub.resources.clear();
        View empty = square();
        waitFor(() -> "暂无数据".equals(message(empty)));

        // With the stub down, the message switches to the network-failure text and the list is
        // hidden.
        stub.down = true;
        View error = square();
        waitFor(() -> "网络故障，请检查网络".equals(message(error)));
        assertEquals(View.GONE, error.findViewById(R.id.rlvisitor).getVisibility());
    }

    @Test
    public void savingAResourcePicture() {
        login("13800000008");
        View page = square();
        RecyclerView list = page.findViewById(R.id.rlvisitor);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.saveimage).performClick();
        // The toast is the save prefix followed by the file path; the path after the prefix must
        // name a non-empty file.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("保存至"));
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring("保存至".length())).length() > 0);
    }

    @Test
    public void contactPageAndPrivacyLink() {
        // With type 2 the hezuo section is shown.
        Intent intent = new Intent().putExtra("title", "商务合作").putExtra("type", 2);
        ContactmeActivity contact = launch(ContactmeActivity.class, intent);
        assertEquals("商务合作", ((TextView) contact.findViewById(R.id.tv_sign_in)).getText().toString());
        assertTrue(shown(contact, R.id.hezuo));
        // No WeChat package is registered here, so the tap only gets the download-WeChat toast.
        click(contact, R.id.gotowx);
        assertEquals("赶紧下载安装微信吧", ShadowToast.getTextOfLatestToast());

        click(contact, R.id.privacy);
        // The privacy tap starts WebviewActivity; launching it from the recorded intent checks the
        // title and url it was given.
        WebviewActivity web = launch(WebviewActivity.class, started(WebviewActivity.class));
        assertEquals("微兔云·运营宝隐私政策", ((TextView) web.findViewById(R.id.tv_sign_in)).getText().toString());
        assertEquals("https://tool.privacy.example/Operation/privacyPolicy/privacyPolicy.html",
                web.getIntent().getStringExtra("url"));
    }
}
