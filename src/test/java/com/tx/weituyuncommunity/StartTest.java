package com.tx.weituyuncommunity;

import android.content.Intent;
import android.widget.TextView;

import com.tx.weituyuncommunity.view.main.activity.MainActivity;
import com.tx.weituyuncommunity.view.main.activity.WelcomeActivity;
import com.tx.weituyuncommunity.view.main.fragment.ReptileFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensToolsTab() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = launch(MainActivity.class, next);
        assertTrue(main.findViewById(R.id.bottom_navigation_bar_1).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(ReptileFragment.class.getName()).isVisible());
        assertEquals("您当前暂未登录", ((TextView) main.findViewById(R.id.memberdatenumber)).getText().toString());
        waitFor(() -> stub.events.contains("APP未登录"));
        assertTrue(stub.events.contains("启动APP"));
    }
}
