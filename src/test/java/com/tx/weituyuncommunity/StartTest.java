/*
 * Checks startup and MainActivity behaviour: the welcome screen handing off to the tools tab, the
 * tab shown after recreation, the offer countdown banner, and a double tap on a tool entry. Launch
 * state comes from the stub's recorded events and from values stored through SharedUtil.
 */
package com.tx.weituyuncommunity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.accessibility.automatic.PersonalAutoActivity;

import com.tx.weituyuncommunity.view.main.activity.MainActivity;
import com.tx.weituyuncommunity.view.main.activity.WelcomeActivity;
import com.tx.weituyuncommunity.view.main.fragment.ReptileFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensToolsTab() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // Takes the intent WelcomeActivity started; the same intent is then used to launch
        // MainActivity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = launch(MainActivity.class, next);
        assertTrue(main.findViewById(R.id.bottom_navigation_bar_1).isSelected());
        // The tools tab is the first bar item, with ReptileFragment found by its class name as
        // tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(ReptileFragment.class.getName()).isVisible());
        assertEquals("您当前暂未登录", ((TextView) main.findViewById(R.id.memberdatenumber)).getText().toString());
        // The not-logged-in event is waited for; the start event must be recorded by then as well.
        waitFor(() -> stub.events.contains("APP未登录"));
        assertTrue(stub.events.contains("启动APP"));
    }

    @Test
    public void aRecreatedMainScreenShowsOneTab() {
        ActivityController<MainActivity> main = start(MainActivity.class, new Intent());
        click(main.get(), R.id.bottom_navigation_bar_5);
        // After the fifth tab is selected, recreation brings the screen back to the first tab and
        // its fragment.
        main.recreate();
        assertTrue(shownFragment(main.get()) instanceof ReptileFragment);
        assertTrue(main.get().findViewById(R.id.bottom_navigation_bar_1).isSelected());
    }

    @Test
    public void bannerCountsDownOnlyForTheOffer() {
        MainActivity main = launch(MainActivity.class);
        TextView countdown = main.findViewById(R.id.banertime);
        assertTrue(shown(main, R.id.banertime));
        // The countdown reads as hh:mm:ss, two digits each.
        assertTrue(countdown.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        // Stored before the second launch, so that screen sees a logged-in user without the offer
        // and hides the banner.
        SharedUtil.putString("userID", "token");
        SharedUtil.putBoolean("Discount", false);
        MainActivity member = launch(MainActivity.class);
        assertFalse(shown(member, R.id.banertime));
    }

    @Test
    public void aDoubleTapOpensOneScreen() {
        MainActivity main = launch(MainActivity.class);
        View entry = main.findViewById(R.id.personalautoid);
        entry.performClick();
        // Two taps in a row; started returning null on its second call shows that only one screen
        // was started.
        entry.performClick();
        assertEquals(PersonalAutoActivity.class.getName(), started(PersonalAutoActivity.class).getComponent().getClassName());
        assertNull(started(PersonalAutoActivity.class));
    }
}
